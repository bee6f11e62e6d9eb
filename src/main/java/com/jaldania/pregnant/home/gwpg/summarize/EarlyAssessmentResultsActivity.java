/*
 * Shows the early assessment result for the stage index passed in the "Classification" extra. On
 * every resume it fetches a report from the API, stores five counts, an index and an isView flag
 * in fields, and fills four text views and a ring pie chart from them. The check button reads
 * those fields and opens the detail screen, asks the membership endpoint first, or opens the
 * no-risk report. The retry menu item clears stored answers, posts a reset and reopens the
 * questionnaire. Menu items and both buttons share one clock field, so a tap within a second of
 * any accepted tap is ignored.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.VO.GWDVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.checkVIPVO;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

public class EarlyAssessmentResultsActivity extends ActionBarActivity implements
		View.OnClickListener {
	
	/**
	 * Minimum gap in milliseconds between accepted taps, compared against lastClickTime by
	 * onOptionsItemSelected and onClick.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private Button check;
	private Button exsample;
	/**
	 * This count and the four fields below stay null until the first report response with a
	 * parsable body, and are replaced on each later one.
	 */
	private Integer hardhighriskcnt;
	private Integer normalhighriskcnt;
	private Integer simplehighriskcnt;
	private Integer latenthighriskcnt;
	private Integer fitnesscnt;
	private BigDecimal highriskindex;
	private GWDVO gwdvo;
	private TextView exetremrisk;
	private TextView normalrisk;
	private TextView simplerisk;
	private TextView potetionrisk;
	private MenuItem menuItem;
	private Intent intent;
	private DataCache mCache;
	/**
	 * Copied from the report; when true, the check button opens the detail screen without asking
	 * the membership endpoint.
	 */
	private boolean isView = false;
	/**
	 * Stage index from the intent, 0 when the extra is absent; it picks the title, forms the
	 * report and reset URIs, and is forwarded to every screen started here.
	 */
	private int Classification_2;
	/**
	 * One timestamp shared by every click path, so a tap on the button also blocks a menu tap that
	 * comes within MIN_CLICK_DELAY_TIME.
	 */
	private long lastClickTime = 0;
	private TextView TVresult;
	private PieChart pieChart;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assessment_results);
		// Must be read before initView, which takes the stage index from this intent.
		intent = getIntent();
		
		initView();

	}

	/**
	 * Runs after onCreate has built mCache, and refetches on every return, so counts and chart are
	 * refreshed after visiting the detail or purchase screens.
	 */
	protected void onResume() {
		super.onResume();
		mCache.viewData(new getSimpleReport(), true);
	}

	private void initView() {
		mCache = new DataCache(getApplicationContext());
		Classification_2=intent.getIntExtra("Classification", 0);
		ActionBar bar = this.getSupportActionBar();
		// Only 0 to 3 set a title; any other index leaves the action bar untitled.
		switch (Classification_2) {
		case 0:
			ActionBarUtil.setActionBar(bar, "备孕期-初期评估结果", true, this);
			break;
		case 1:
			ActionBarUtil.setActionBar(bar, "早孕期-初期评估结果", true, this);
			break;
		case 2:
			ActionBarUtil.setActionBar(bar, "中孕期-初期评估结果", true, this);
			break;
		case 3:
			ActionBarUtil.setActionBar(bar, "晚孕期-初期评估结果", true, this);
			break;
		}
		pieChart=(PieChart) findViewById(R.id.spreadPieChart);
		check = (Button) findViewById(R.id.BTNcheck);
		exsample = (Button) findViewById(R.id.BTNexample);
		check.setOnClickListener(this);
		exsample.setOnClickListener(this);
		exetremrisk = (TextView) findViewById(R.id.TVextreme);
		normalrisk = (TextView) findViewById(R.id.TVhigh);
		simplerisk = (TextView) findViewById(R.id.TVcommon);
		potetionrisk = (TextView) findViewById(R.id.TVpotential);
		TVresult = (TextView) findViewById(R.id.TVresult);


	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.retry, menu);
		menuItem = menu.findItem(R.id.retry);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both checks use the same clock reading, and each accepted tap updates lastClickTime before
	 * acting.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Example: a tap 800 ms after the last accepted one fails 800 > 1000 and does nothing.
		if (item.getItemId() == android.R.id.home
				&& currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			this.finish();
		}
		if (item.getItemId() == R.id.retry
				&& currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			// Confirmation dialog: the left button only closes it, the right one performs the
			// reset.
			final NormalDialog dialog = DialogUtil.setDialog(
					EarlyAssessmentResultsActivity.this,
					getString(R.string.isTestAgain), new TextView(
							getApplicationContext()), false, true,
					new EditText(getApplicationContext()));
			dialog.setCanceledOnTouchOutside(false);
			dialog.btnNum(2);
			dialog.btnText(getString(R.string.btn_cancel),
					getString(R.string.btn_ok));
			dialog.setOnBtnClickL(new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					dialog.dismiss();
				}

			}, new OnBtnClickL() {
				@Override
				public void onBtnClick() {
					dialog.dismiss();
					QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
							getApplicationContext());
					String userName = EnvManager.getInstance(
							getApplicationContext()).getUserName();
					// Removes the saved answers for this stage by index; for the 晚孕 stage a second
					// call removes them by the enum's name as well.
					questionDaoImpl.deleteTitle(userName, Classification_2);
					if(Classification_2==Enums.Classification.晚孕.ordinal()){
						questionDaoImpl.deleteTitle(userName, Enums.Classification.晚孕.toString());
					}
					// Overwrites the intent field; the screen finishes right after, so the old
					// value is not read again.
					intent = new Intent(
							EarlyAssessmentResultsActivity.this,
							QuestionActivity.class);
					intent.putExtra("Classification", Classification_2);
					// The reset request is started and the questionnaire opened at once, without
					// waiting for the response.
					mCache.viewData(new RetryGetter(), true);
					startActivity(intent);
					finish();
				}
			});
		}
		return super.onOptionsItemSelected(item);

	}
	
	/**
	 * Builds five slices in a fixed order: fitness, latent, simple, normal, hard. count only sets
	 * how many blank x labels exist and must be 5 to match the entries.
	 */
	private PieData getPieData(int count, float range) {

		ArrayList<String> xValues = new ArrayList<String>();

		for (int i = 0; i < count ; i++) {
			xValues.add("");
		}
		ArrayList<Entry> yValues = new ArrayList<Entry>();
		// All five counts must be non-null here; the report handler assigns them before calling
		// this method.
		float quarterly1 = fitnesscnt.intValue();
		float quarterly2 = latenthighriskcnt.intValue();
		float quarterly3 = simplehighriskcnt.intValue();
		float quarterly4 = normalhighriskcnt.intValue();
		float quarterly5 = hardhighriskcnt.intValue();
		yValues.add(new Entry(quarterly1, 0));
		yValues.add(new Entry(quarterly2, 1));
		yValues.add(new Entry(quarterly3, 2));
		yValues.add(new Entry(quarterly4, 3));
		yValues.add(new Entry(quarterly5, 4));


		// y轴的数据集合
		PieDataSet pieDataSet = new PieDataSet(yValues, "");

		// 用y轴的集合来设置参数
		pieDataSet.setSliceSpace(15f); // 设置个饼状图之间的距离
		pieDataSet.setDrawValues(false);

		// 遍历每个数据的颜色集合
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colours are applied by position, so the first goes to the fitness slice and the last to
		// the hard slice; reordering either list changes which count gets which colour.
		colors.add(Color.rgb(24, 179, 236));
		colors.add(Color.rgb(188, 188, 188));
		colors.add(Color.rgb(244, 191, 86));
		colors.add(Color.rgb(247, 84, 84));
		colors.add(Color.rgb(181, 15, 55));
		pieDataSet.setColors(colors);

		// 饼状Item被选中时偏移5dp
		float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
		pieDataSet.setSelectionShift(px);

		PieData pieData = new PieData(xValues, pieDataSet);
		return pieData;
	}
	
	/**
	 * 设置饼状图的样式
	 * 
	 * @param pieChart
	 *            图表的对象
	 * @param pieData
	 *            图表的数据
	 */

	private void showChart(PieChart pieChart, PieData pieData) {

		pieChart.setHoleColorTransparent(true);
		pieChart.setHoleRadius(70f);
		pieChart.setTransparentCircleRadius(74f);
		pieChart.setDescription(""); // 设置图表的描述
		pieChart.setDrawCenterText(true); // 是否绘制中间的文字

		// Slice values are hidden by setDrawValues(false) in getPieData, so these text and
		// formatter settings do not show on the chart.
		pieData.setValueTextSize(12f);
		pieData.setValueTextColor(R.color.blue);
		pieChart.setDrawHoleEnabled(true);
		pieChart.setRotationAngle(90f);
		pieChart.setRotationEnabled(true);
		pieChart.setUsePercentValues(false); // 不显示成百分比
		pieData.setValueFormatter(new PercentFormatter());
		pieChart.setCenterTextColor(getResources().getColor(R.color.blue));
		// The index appears on a second line under the label; highriskindex must be non-null here.
		pieChart.setCenterText(getString(R.string.highRiskIndex)+"\n"+ highriskindex.toString());
		pieChart.setData(pieData);

		Legend mLegend = pieChart.getLegend(); // 设置比例图
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART); // 最右边显示
		// The legend is disabled, so the position set above has no visible effect.
		mLegend.setEnabled(false);
		pieChart.animateXY(1000, 1000);

	}
	
	public void onClick(View v) {

		if (v.getId() == R.id.BTNcheck) {

			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// Any non-zero high-risk count takes the detail path; fitnesscnt is not
				// considered, and a null count is treated like zero.
				if ((hardhighriskcnt != null && hardhighriskcnt != 0)
						|| (normalhighriskcnt != null && normalhighriskcnt != 0)
						|| (simplehighriskcnt != null && simplehighriskcnt != 0)
						|| (latenthighriskcnt != null && latenthighriskcnt != 0)) {
					if(isView){
						Intent intent=new Intent(this,
								DetailedAssessmentActivity.class);
						intent.putExtra("fitnesscnt", fitnesscnt);
						intent.putExtra("hardhighriskcnt", hardhighriskcnt);
						intent.putExtra("normalhighriskcnt", normalhighriskcnt);
						intent.putExtra("simplehighriskcnt", simplehighriskcnt);
						intent.putExtra("latenthighriskcnt", latenthighriskcnt);
						intent.putExtra("Classification", Classification_2);
						// The index is sent as a float, so the detail screen receives a float
						// extra rather than a BigDecimal.
						intent.putExtra("highriskindex", highriskindex.floatValue());
						startActivity(intent);
					}else{
						// Without isView, the decision moves to checkVipGetter's handler once the
						// membership response arrives.
						mCache.viewData(new checkVipGetter(), true);
					}
					
					
				} else {
					// When every high-risk count is zero or null, the no-risk report gets only the
					// stage and fitnesscnt.
					Intent intent = new Intent(this,
							GwpgOkDetailReportActivity.class);
					intent.putExtra("Classification", Classification_2);
					intent.putExtra("fitnessCnt",fitnesscnt);
					startActivity(intent);

				}
			}
		} else if (v.getId() == R.id.BTNexample) {

			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// Same debounce as the check button, because lastClickTime is shared.
				intent = new Intent(this, ShowPictureActivity.class);
				startActivity(intent);
			}
		}
	}
	
	

	/**
	 * Posts a reset for the current stage. A successful response is ignored, and any other result
	 * shows the API error toast.
	 */
	private final class RetryGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			// 需要处理的逻辑
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries the ordinal of a Results value, which is mapped back here.
					switch (Results.values()[msg.what]) {

					case OK:
						break;
					default:
						Toast.makeText(EarlyAssessmentResultsActivity.this.getApplicationContext(), getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});

		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.POST);
			// 请求参数
			requestInfo.setUri("Api/patient/reset/" + Classification_2);
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
			requestInfo.setRequestBody(body);
			// The request is returned only after mCache.setHeader has processed it, as in every
			// getter here.
			return mCache.setHeader(requestInfo);
		}

	}

	/**
	 * Loads the stage report and is the only place that fills the count fields, the index, isView
	 * and the chart.
	 */
	private final class getSimpleReport extends
			AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// Example: stage 1 requests "Api/patient/GWDetection/1" with GET.
			requestInfo.setUri("Api/patient/GWDetection/" + Classification_2);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {

			// 需要处理的逻辑
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Only OK and Failed are handled; any other result falls through without a
					// toast.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						// If the body cannot be parsed into a GWDVO, the fields and views keep
						// their previous values.
						gwdvo = JSONUtil.JSONToObj(data, GWDVO.class);
						if(gwdvo!=null){
							hardhighriskcnt=gwdvo.getHardhighriskcnt();
							normalhighriskcnt=gwdvo.getNormalhighriskcnt();
							simplehighriskcnt=gwdvo.getSimplehighriskcnt();
							latenthighriskcnt=gwdvo.getLatenthighriskcnt();
							fitnesscnt=gwdvo.getFitnesscnt();
							highriskindex=gwdvo.getHighriskindex();
							isView=gwdvo.isView();
							// Each string resource is a format applied to one count.
							String sInfoFormat = getString(R.string.hardHighRiskReport);
							exetremrisk.setText(String.format(sInfoFormat,
									hardhighriskcnt));
							sInfoFormat = getString(R.string.normalHighRiskReport);
							normalrisk.setText(String.format(sInfoFormat,
									normalhighriskcnt));
							sInfoFormat = getString(R.string.simpleHighRiskReport);
							simplerisk.setText(String.format(sInfoFormat,
									simplehighriskcnt));
							sInfoFormat = getString(R.string.latentHighRiskReport);
							potetionrisk.setText(String.format(sInfoFormat,
									latenthighriskcnt));
							TVresult.setText(gwdvo.getReport());
							// Unboxing in this sum requires all five counts in the response to be
							// present.
							Integer sum=fitnesscnt+hardhighriskcnt+normalhighriskcnt+simplehighriskcnt+latenthighriskcnt;
							// 5 matches the five entries built in getPieData.
							PieData mypiedata = getPieData(5, sum);
							showChart(pieChart, mypiedata);
						}					

						break;
					case Failed:

						Toast.makeText(EarlyAssessmentResultsActivity.this.getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});

		}

	}
	
	/**
	 * Asks the membership endpoint and branches on its pay dialog state to open the detail screen,
	 * offer a points-or-VIP choice, or open the purchase screen.
	 */
	private final class checkVipGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/front");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {

			// 需要处理的逻辑
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						checkVIPVO vo = JSONUtil.JSONToObj(data, checkVIPVO.class);
						if(vo!=null){
							// A non-expired member gets the same extras as the direct isView path
							// in onClick.
							if ( vo.getPaydialog()== Enums.PayDialog.会员未过期) {
								 Intent intent = new Intent(EarlyAssessmentResultsActivity.this,
										 DetailedAssessmentActivity.class);
								 intent.putExtra("fitnesscnt", fitnesscnt);
									intent.putExtra("hardhighriskcnt", hardhighriskcnt);
									intent.putExtra("normalhighriskcnt", normalhighriskcnt);
									intent.putExtra("simplehighriskcnt", simplehighriskcnt);
									intent.putExtra("latenthighriskcnt", latenthighriskcnt);
									intent.putExtra("Classification", Classification_2);
									intent.putExtra("highriskindex", highriskindex.floatValue());
									startActivity(intent);
							} else if (vo.getPaydialog() == Enums.PayDialog.有挂号单非会员) {
								// This state gets a three-button dialog whose listeners follow the
								// button order: use points opens the detail screen, buy VIP opens
								// the purchase screen, and cancel only closes it.
								final NormalDialog dialog = DialogUtil
										.setDialog(
												EarlyAssessmentResultsActivity.this,
												getString(R.string.needPointHint),
												new TextView(getApplicationContext()),
												false,
												true,
												new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(3);
								dialog.btnText(
										getString(R.string.usePoint),
										getString(R.string.buyVip),
										getString(R.string.btn_cancel));
								dialog.setOnBtnClickL(
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent(
														EarlyAssessmentResultsActivity.this,
														DetailedAssessmentActivity.class);
												intent.putExtra("fitnesscnt", fitnesscnt);
												intent.putExtra("hardhighriskcnt", hardhighriskcnt);
												intent.putExtra("normalhighriskcnt", normalhighriskcnt);
												intent.putExtra("simplehighriskcnt", simplehighriskcnt);
												intent.putExtra("latenthighriskcnt", latenthighriskcnt);
												intent.putExtra("Classification", Classification_2);
												intent.putExtra("highriskindex", highriskindex
														.floatValue());
												startActivity(intent);
												dialog.dismiss();
											}

										},
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent(
														EarlyAssessmentResultsActivity.this,
														BuyVIPActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
										}, new OnBtnClickL() {

											@Override
											public void onBtnClick() {
												dialog.dismiss();
											}
										});
							} else if (vo.getPaydialog() == Enums.PayDialog.无挂号单非会员) {
								Intent intent = new Intent(
										EarlyAssessmentResultsActivity.this,
										BuyVIPActivity.class);
								startActivity(intent);
							} else if (vo.getPaydialog() == Enums.PayDialog.会员已过期) {
								Intent intent = new Intent(
										EarlyAssessmentResultsActivity.this,
										BuyVIPActivity.class);
								startActivity(intent);
							}
						}
						
						break;
					// Any result other than OK, including Failed, shows the API error toast.
					default:
						Toast.makeText(EarlyAssessmentResultsActivity.this.getApplicationContext(),
								getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});

		}

	}
	
}

/*
 * Loads a patient's weight series from the API and plots three lines on an MPAndroidChart
 * LineChart: measured weights plus upper and lower bounds. onCreate shows a waiting dialog,
 * innitView styles the chart and hands a weightGetter to DataCache; the getter builds a GET to
 * api/PatientWeight/{patient id} and supplies the Handler that receives the result. On OK the JSON
 * becomes a weightVO, tire turns each of its three lists into a styled LineDataSet while widening
 * the shared maxvalue and minValue fields, and the handler sets the y-axis range from them. Error
 * outcomes hide the chart or show a dialog, and each handled message closes the waiting dialog.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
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
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;

import java.util.ArrayList;
import java.util.List;

public class WeightMonitorActivity extends ActionBarActivity {

	private LineChart weightlinechart;
	private ActionBar actionBar;
	private DataCache mCache;
	/**
	 * Read in innitView before viewData is called, so getRequestInfo sees the value when it builds
	 * the path.
	 */
	private long PatientId;
	private WaitingProgress waiting;
	private List<PatientLowerModel> patientlowermodelvo;
	private List<PatientModel> patientmodelsVO;
	private List<PatientUpperModel> patientuppermodelvo;

	private Float weightowerlimit = 0.0f;
	private Float weightupperlimit = 0.0f;// 边界值
	private ImageView weightgrow;
	private weightVO bean;
	private TextView weightText;
	private LimitLine line;
	/**
	 * Running maximum of every plotted weight, starting at 0, raised only in tire and never reset
	 * here; the OK handler sets the y-axis top 5 above it.
	 */
	private Float maxvalue = 0.0f;

	private LimitLine weightupLine;
	private LimitLine weightlowerLine;
	/**
	 * Starts at 0 and tire lowers it only for a weight below 0, so with weights such as 50 to 70
	 * it stays 0 and becomes the y-axis bottom.
	 */
	private Float minValue = 0.0f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_monitor);
		waiting = new WaitingProgress(this);
		// Shown before the request starts; the result handler dismisses it.
		waiting.show();
		innitView();
	}

	private void innitView() {
		weightlinechart = (LineChart) findViewById(R.id.weightGrow);
		// Styles the chart before the marker and formatter are attached, and before any data
		// exists.
		Chart(weightlinechart);

		weightgrow = (ImageView) findViewById(R.id.weightIMG);
		weightText = (TextView) findViewById(R.id.weightText);
		ChartMarker mv=new ChartMarker(this, R.layout.markview);
		weightlinechart.setMarkerView(mv);
		// The image stays hidden unless the server answers BadRequest, InternalServerError or
		// NotFound.
		weightgrow.setVisibility(View.GONE);

		// 自定义显示的数据
		YAxisValueFormatter custom = new MyYAxisValueFormatter();
		weightlinechart.getAxisLeft().setValueFormatter(custom);

		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, "体重监测图", true, this);

		PatientId = EnvManager.getInstance(getApplicationContext())
				.getPatientId();

		mCache = new DataCache(getApplicationContext());
		// weightGetter supplies both the request and the Handler that reacts to the outcome.
		mCache.viewData(new weightGetter(), true);
	}

	private void Chart(LineChart mplinechart) {

		// Extra space around the plot: 0 left, 44 top, 20 right, 10 bottom.
		mplinechart.setExtraOffsets(0f, 44f, 20f, 10f);
		mplinechart.setNoDataText("");
		mplinechart.setNoDataTextDescription("暂无数据");

		// Only the left axis is drawn, and it is the axis whose range the OK handler later sets.
		mplinechart.getAxisRight().setEnabled(false);

		mplinechart.setDescription("");
		// 显示图例
		Legend legend = mplinechart.getLegend();
		legend.setEnabled(true);
		// 自定义图示
		legend.setForm(Legend.LegendForm.LINE);
		// 左边表格不显示横线
		mplinechart.getAxisLeft().setDrawGridLines(false);
		// 下面表格不显示竖线
		mplinechart.getXAxis().setDrawGridLines(false);
		// 懂数据可以左右滑
		mplinechart.setDragEnabled(true);
		// 禁止双击放大
		mplinechart.setDoubleTapToZoomEnabled(false);
		// 可以缩放
		mplinechart.setScaleEnabled(true);
		// 如果禁用,扩展可以在x轴和y轴分别完成
		mplinechart.setPinchZoom(false);
		// 透明
		mplinechart.setDrawGridBackground(false);

		YAxis yaxis = mplinechart.getAxisLeft();
		// Y轴开始不显示限制线
		yaxis.removeAllLimitLines(); // 重置所有的限制栏位
		yaxis.setTextColor(Color.WHITE);
		yaxis.setAxisLineColor(Color.WHITE);
		// The range of 2 to 8 holds only until the OK handler replaces both bounds from the data.
		yaxis.setAxisMaxValue(8f);
		yaxis.setAxisMinValue(2f);
		// 设置显示LimitLine为底部
		yaxis.setDrawLimitLinesBehindData(true);
		XAxis xAxis = mplinechart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setAxisLineColor(Color.WHITE);
		xAxis.setTextColor(Color.WHITE);
	}

	private void redrawble(PatientModel bean) {
	}

	/**
	 * Builds one LineDataSet from a list whose element type num selects: 0 PatientModel, 1
	 * PatientUpperModel, 2 PatientLowerModel; a list of another type throws ClassCastException.
	 * Each element becomes an Entry with its weight as y and its week as x index, and every weight
	 * also updates the shared maxvalue and minValue. Any other num gives each entry value 0 at x
	 * index 0.
	 */
	private LineDataSet tire(int num, List ls, String name, int color) {
		// 每张线分别对应的点函数
		List<Entry> yVals = new ArrayList<>();
		for (int i = 0; i < ls.size(); i++) {
			Float temp = 0.0f;
			// x轴的每个坐标点对应的值
			int GESTATION_WEEK = 0;
			switch (num) {
			case 0:
				PatientModel patientmodelsvo = (PatientModel) ls.get(i);
				// Weight is dereferenced and week unboxed, so both must be non-null in every row.
				temp = patientmodelsvo.getWeight().floatValue();
				GESTATION_WEEK = patientmodelsvo.getGestation_week();
				break;
			case 1:
				PatientUpperModel patientuppermodelVO = (PatientUpperModel) ls
						.get(i);
				temp = patientuppermodelVO.getWeight().floatValue();
				GESTATION_WEEK = patientuppermodelVO.getGestation_week();
				break;
			case 2:
				PatientLowerModel patientlowermodelvo = (PatientLowerModel) ls
						.get(i);
				temp = patientlowermodelvo.getWeight().floatValue();
				GESTATION_WEEK = patientlowermodelvo.getGestation_week();
				break;
			}
			// 求出y轴的刻度。(最小值和最大值)
			if (temp > maxvalue) {
				maxvalue = temp;
			}
			if (temp < minValue) {
				minValue = temp;
			}

			// The week is the x index, so it must fall in 0..40 to line up with the 41 labels the
			// handler builds.
			yVals.add(new Entry(temp, GESTATION_WEEK));
		}
		LineDataSet lineDataSet = new LineDataSet(yVals, name);
		// color is a resource id and is resolved here to a colour value.
		lineDataSet.setColor(getResources().getColor(color));
		lineDataSet.setLineWidth(1f);
		lineDataSet.setValueTextSize(12f);
		lineDataSet.setValueTextColor(Color.BLACK);
		// 不显示数值(string)
		lineDataSet.setDrawValues(false);

		// 只有第一条显示轴点以及尺寸，其他都无
		if (num == 0) {
			lineDataSet.setCircleSize(3f);
			// 轴点是否为空
			lineDataSet.setDrawCircleHole(true);
			// 设置轴点的颜色
			lineDataSet.setCircleColor(getResources().getColor(
					R.color.textblue));
		} else {
			// 启用/禁用虚线模式。
			lineDataSet.disableDashedLine();
			// 轴点是否为空
			lineDataSet.setDrawCircleHole(false);

			lineDataSet.setCircleColor(getResources().getColor(
					R.color.transparent));// 透明色
			// Dashes of length 6 with gaps of 3 and no phase set the bound lines apart from the
			// solid measured line.
			lineDataSet.enableDashedLine(6f, 3f, 0f);

		}
		return lineDataSet;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button closes this screen; the item still goes to super afterwards.
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * As an inner class its handler reads and writes the activity's fields and views directly.
	 */
	private final class weightGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			// Handler(Callback) binds to the looper of the thread that calls initHandler, and the
			// view updates below need that to be the main thread.
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is taken as a Results ordinal, so the sender must use the same enum
					// order.
					switch (Results.values()[msg.what]) {
					case OK:
						Bundle bundler = msg.getData();
						String result = bundler.getString("result");
						bean = JSONUtil.JSONToObj(result, weightVO.class);
						weightgrow.setVisibility(View.GONE);
						weightlinechart.setVisibility(View.VISIBLE);
						weightText.setVisibility(View.VISIBLE);
						// 从服务器取得到真正的体重数据
						List<LineDataSet> lineDataSets = new ArrayList<>();
						// All three lists pass through tire before the axis range is read, so
						// maxvalue and minValue cover every line.
						lineDataSets.add(tire(0, bean.getPatientmodelsVO(),
								"实际体重增长", R.color.textblue));
						lineDataSets.add(tire(1, bean.getPatientuppermodelvo(),
								"正常增长上限", R.color.upline));
						lineDataSets.add(tire(2, bean.getPatientlowermodelvo(),
								"正常增长下限", R.color.lowline));

						YAxis leftAxis = weightlinechart.getAxisLeft();
						// A maxvalue of 68.4 gives an axis top of 73.4.
						leftAxis.setAxisMaxValue(maxvalue + 5);
						leftAxis.setAxisMinValue(minValue);
						// The capacity hint is 40, but the loop adds 41 labels, 0周 through 40周,
						// one per x index.
						List<String> xVals = new ArrayList<String>(40) {
							{
								for (int i = 0; i < 41; i++) {
									add(i + "周");
								}
							}
						};

						// Labels pair by position with the entries' x indexes, so week 12 sits at
						// label 12周.
						LineData lineData = new LineData(xVals, lineDataSets);
						weightlinechart.setData(lineData);
						// X轴方向的动画
						weightlinechart.animateX(20);
						break;
					case Failed: {
						// Only this outcome leaves chart and image visibility as they were; the
						// single button just closes the dialog.
						final NormalDialog dialog = DialogUtil.setDialog(
								getApplicationContext(),
								"服务器通讯失败",
								new TextView(getApplicationContext()), false,
								true,
								new EditText(getApplicationContext()));
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						});
						break;
					}
					// BadRequest, InternalServerError and NotFound all swap the chart and text for
					// the image.
					case BadRequest:
						weightgrow.setVisibility(View.VISIBLE);
						weightlinechart.setVisibility(View.GONE);
						weightText.setVisibility(View.GONE);
						break;
					case InternalServerError:
						weightgrow.setVisibility(View.VISIBLE);
						weightlinechart.setVisibility(View.GONE);
						weightText.setVisibility(View.GONE);

						break;
					case NotFound:
						weightgrow.setVisibility(View.VISIBLE);
						weightlinechart.setVisibility(View.GONE);
						weightText.setVisibility(View.GONE);
						break;
					}
					// Runs after every case, including Results values with no case.
					waiting.dismiss();
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The patient id becomes the last path segment, for example api/PatientWeight/1024.
			requestInfo.setUri("api/PatientWeight/" + PatientId);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// The request passes through mCache.setHeader before it is returned, so whatever that
			// adds applies to this GET.
			return mCache.setHeader(requestInfo);
		}
	}
}

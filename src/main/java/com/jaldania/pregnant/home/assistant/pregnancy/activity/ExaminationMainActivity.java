/*
 * Shows the pregnancy-test assistant home screen. It turns the stored last-period date into a
 * whole-week count, and on every resume it sends that week to the API to fill the remaining-days
 * and current-items labels and to set the births flag and kind. Tapping the evaluation tile reads
 * the user's locally saved questions and then requests the report, and the response decides which
 * dialog or screen follows. Tapping the test-item tile opens a birth-kind picker, or goes straight
 * to the item screen once the server has reported that births are set. The handlers write shared
 * fields (localTopic, birthsFlg, babyBirthKind) that the click paths read later.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.assistant.pregnancy.adapter.BabyBirthDialogAdapter;
import com.jaldania.pregnant.home.birthkind.VO.DialogItemVO;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ExaminationMainActivity extends ActionBarActivity implements
		View.OnClickListener {
	private LinearLayout baseEvaluation, pregnancyTestItem;
	private TextView textViewRemainDays, textViewCurrentItems;
	private DataCache mCache;
	/**
	 * Stays false until an OK index response sets it from "BirthsFlg"; while false, a test-item
	 * tap shows the picker instead of opening the item screen.
	 */
	private boolean birthsFlg = false;
	//上一次月经第一天（字符串）
	private String mcFirstDay;
	//选择的胎数种类
	private int babyBirthKind;
	/**
	 * Whole weeks since the last-period date, or 0 when no date is stored or it fails to parse;
	 * sent as the last segment of the index URI.
	 */
	private int week = 0;
	/**
	 * Created only on an evaluation tap; the "again" button in the BadRequest dialog uses it, and
	 * that dialog only follows such a tap.
	 */
	private QuestionDaoImpl questionDaoImpl;
	/**
	 * 存贮本地的题目
	 */
	private String localTopic;
	/**
	 * 存贮用户名
	 */
	private String userName;
	private ImageView backgroudImg;

	/**
	 * Its ordinal keys the local question store and its enum name is appended to the report URI.
	 */
	private final Enums.Classification Classification_2 = Enums.Classification.孕检助手;
	/**
	 * 上一次月经第一天
	 */
	private Date lastMcFirstDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActionBarUtil.setActivityMenuColor(this);
		super.onCreate(savedInstanceState);
		// Must exist before onResume, which runs after onCreate and immediately uses the cache.
		mCache = new DataCache(getApplicationContext());
		setContentView(R.layout.activity_assistant_pregnancy_main);
		initView();
	}

	private void initView() {
		// ActionBar
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.pregnancyTestAssistantTitle),
				true, this);
		baseEvaluation = (LinearLayout) findViewById(R.id.base_evaluating);
		pregnancyTestItem = (LinearLayout) findViewById(R.id.pregnancy_test_item);
		textViewRemainDays = (TextView) findViewById(R.id.remain_days);
		textViewCurrentItems = (TextView) findViewById(R.id.currentItems);
		backgroudImg = (ImageView) findViewById(R.id.backgroudImg);
		//获取月经第一天，如果存在则计算孕周
		mcFirstDay = EnvManager.getInstance(getApplicationContext()).getLastMcFirstDay();
		if (TextUtils.isEmpty(mcFirstDay)) {
			backgroudImg.setImageResource(R.drawable.pregnancytest_nodata_img_n);
			week = 0;
		} else {
			backgroudImg.setImageResource(R.drawable.pregnancytest_daysremaining02_img);
			try {
				// 得到当前孕龄的月经第一天，与当前的时间做比较
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(mcFirstDay);

				// Milliseconds divided by 86,400,000 give whole days, and dividing by 7 gives
				// whole weeks, both truncating toward zero: a date 20 days back gives 20 / 7 = 2,
				// and a date 3 days ahead gives -3 days and so week 0.
				long days = (new Date().getTime() - date.getTime())
						/ (60 * 60 * 24 * 1000) / 7;
				String dayStr = String.valueOf(days);
				// Narrows the long week count to int by way of its decimal string.
				week = Integer.parseInt(dayStr);
			} catch (ParseException e) {
				week = 0;
			}
		}
		baseEvaluation.setOnClickListener(this);
		pregnancyTestItem.setOnClickListener(this);
		// Used later, together with the classification ordinal, as the key for reading and
		// deleting locally saved questions.
		userName = EnvManager.getInstance(getApplicationContext()).getUserName();
	}

	@Override
	public void onClick(View v) {
		// Only the test-item branch fills and uses this intent.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.base_evaluating:
			questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
			// Read before the request is sent so the report handler can branch on whether it is
			// null.
			localTopic = questionDaoImpl.findAll(userName, Classification_2.ordinal());
			mCache.viewData(new PregnancyReportGetter(), true);
			break;
		case R.id.pregnancy_test_item:
			// Rebuilt on each tap, one item per string-array entry; the picker records a tapped
			// row's position as babyBirthKind.
			List<DialogItemVO> listdialogitem = new ArrayList<DialogItemVO>();
			String[] babyBirths = getResources().getStringArray(R.array.babyBirthsArray);
			for (String babyBirth:babyBirths){
				DialogItemVO dialogItemVO = new DialogItemVO();
				dialogItemVO.setItemname(babyBirth);
				listdialogitem.add(dialogItemVO);
			}
			// Once the server has marked births as set, the picker is skipped and the kind taken
			// from the index response is passed on.
			if (!birthsFlg) {
				diaglog(listdialogitem, getApplicationContext().getString(R.string.dialogselector));
			} else {
				intent.putExtra("babyBirthKind", babyBirthKind);
				intent.setClass(ExaminationMainActivity.this,
						PregnancyTestItemActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes this screen; any other item is left to the superclass result.
		boolean onOptionsItemSelected = false;
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				onOptionsItemSelected = true;
				break;
			default:
				onOptionsItemSelected = super.onOptionsItemSelected(item);
		}
		return onOptionsItemSelected;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning from a child screen refreshes the labels and flags;
		// it always uses the week computed in onCreate.
		mCache.viewData(new PregnancyIndexGetter(), true);
	}

	/**
	 * Requests the evaluation report; its handler chooses the next screen from the result code and
	 * from whether localTopic is null.
	 */
	private final class PregnancyReportGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Pregnancy/CheckPregnancy/" + Classification_2);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal of that enum.
					switch (Results.values()[msg.what]) {
						case OK:
							//  取得评估报告
							if (localTopic == null) {
								final NormalDialog dialog = DialogUtil.setDialog(ExaminationMainActivity.this,
										getResources().getString(R.string.viewOrAgain), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getResources().getString(R.string.viewReport), getResources().getString(R.string.testAgain));
								dialog.setOnBtnClickL(
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent();
												intent.setClass(ExaminationMainActivity.this, PregnancyTestReportActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
										},

										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent();
												intent.setClass(ExaminationMainActivity.this, PregnancyBaseQuestionActitivy.class);
												startActivity(intent);
												dialog.dismiss();
											}
										});
							} else {
								final NormalDialog dialog = DialogUtil.setDialog(ExaminationMainActivity.this,
										getResources().getString(R.string.viewOrContinue), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getResources().getString(R.string.viewReport), getResources().getString(R.string.testContinue));

								dialog.setOnBtnClickL(
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent();
												intent.setClass(ExaminationMainActivity.this, PregnancyTestReportActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
										},
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												Intent intent = new Intent();
												intent.setClass(ExaminationMainActivity.this, PregnancyBaseQuestionActitivy.class);
												startActivity(intent);
												dialog.dismiss();
											}
										}
								);
							}
							break;
						// BadRequest: with no saved questions the question screen opens directly;
						// otherwise the user picks continue or start again.
						case BadRequest:
							//  取得评估问题
							// 本地数据库里面有题目继续或重新测试
							if (localTopic == null) {
								Intent intent = new Intent();
								intent.setClass(ExaminationMainActivity.this, PregnancyBaseQuestionActitivy.class);
								startActivity(intent);
							} else {
								final NormalDialog dialog = DialogUtil.setDialog(ExaminationMainActivity.this,
										getString(R.string.againOrContinue), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.testContinue), getString(R.string.testAgain));

								dialog.setOnBtnClickL(
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												Intent intent = new Intent(ExaminationMainActivity.this, PregnancyBaseQuestionActitivy.class);
												startActivity(intent);
											}
										},
										new OnBtnClickL() {
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												//清空本地数据库
												questionDaoImpl.deleteTitle(userName, Classification_2.ordinal());
												Intent intent = new Intent(ExaminationMainActivity.this, PregnancyBaseQuestionActitivy.class);
												startActivity(intent);
											}
										}
								);
							}
							break;
						// NotModified and Failed both show the same API error toast.
						case NotModified:
							Toast.makeText(ExaminationMainActivity.this, getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
						case Failed:
							Toast.makeText(ExaminationMainActivity.this, getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
					}
					// Returning false lets the Handler also run its own handleMessage after this
					// callback.
					return false;
				}
			});
		}
	}

	/**
	 * Requests the index for the current week and copies its fields into the labels and flags.
	 */
	private final class PregnancyIndexGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Pregnancy/PregnancyIndex/" + week);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
						case OK:
							// The response body arrives as a JSON string in the message bundle
							// under "result".
							String result = msg.getData().getString("result");
							try {
								JSONObject jsonObject = new JSONObject(result);
								// Day is shown only when a last-period date exists; otherwise the
								// label keeps its layout text.
								if (!TextUtils.isEmpty(mcFirstDay)) {
									textViewRemainDays.setText(String.valueOf
											(jsonObject.getInt("Day")) + getString(R.string.day));
								}
								textViewCurrentItems.setText(jsonObject
										.getString("NowProject"));
								// These reads run in order and any exception is swallowed, so a
								// failure leaves later fields as they were: an unknown BirthNum
								// name still updates birthsFlg but keeps the previous
								// babyBirthKind.
								birthsFlg = jsonObject.getBoolean("BirthsFlg");
								// Stored as an ordinal so it goes out under the same
								// "babyBirthKind" extra as a picker position.
								babyBirthKind = Enums.BabyBirths.valueOf(jsonObject.getString("BirthNum")).ordinal();
							} catch (Exception e) {
							}
							break;
						case NotModified:
							Toast.makeText(ExaminationMainActivity.this, getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
						case Failed:
							Toast.makeText(ExaminationMainActivity.this, getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
							break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * 弹出选择胎数的对话框
	 *
	 * @param dialogItemVOs 要显示的数据
	 * @param title         浮出框的标题
	 */
	private void diaglog(List<DialogItemVO> dialogItemVOs, String title) {
		// The dialog is shown first so that its window exists before its content view is set.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_selector);
		LayoutInflater layoutInflater = getLayoutInflater();
		layoutInflater.inflate(R.layout.dialog_selector, null);
		// 标题
		TextView tv_title = (TextView) window
				.findViewById(R.id.tv_dialog_title);
		tv_title.setText(title);
		//要显示的数据
		ListView listview = (ListView) window.findViewById(R.id.tv_dialog_message);
		final BabyBirthDialogAdapter listviewadapter = new BabyBirthDialogAdapter(this, dialogItemVOs);
		listview.setAdapter(listviewadapter);
		//对listview列表中的数据加入响应事件
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
			                        int position, long id) {
				// Marks the tapped row in the adapter and records its position; with no tap, the
				// value already in babyBirthKind is sent.
				listviewadapter.setChecked(position);
				babyBirthKind = position;
			}
		});
		//设置一次只能选择其中一个
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		//选择完成后
		Button btnOK = (Button) window.findViewById(R.id.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("babyBirthKind", babyBirthKind);
				intent.setClass(ExaminationMainActivity.this,
						PregnancyTestItemActivity.class);
				startActivity(intent);
				// Reset after launching so the next picker starts from 0 unless a row is tapped,
				// though an index response on resume may overwrite it.
				babyBirthKind = 0;
				alertDialog.dismiss();
			}
		});

	}

}

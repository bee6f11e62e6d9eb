/*
 * Loads the signed-in user's pregnancy check report and shows it as advice text above an
 * expandable list of risk groups, all built in PregnancyReportGetter's handler. The report request
 * starts in onCreate, and the data cache then passes the HTTP result to the getter's handler as a
 * Message. A submitted report fills the views, an unsubmitted one or a BadRequest shows a blocking
 * dialog that closes the screen, and other failures only show a toast. The test button sends a
 * second request through introductionGetter. Its answer either prompts the user to fill in
 * personal information or opens SummarizeActivity.
 */
package com.jaldania.pregnant.home.assistant.pregnancy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.CustomExpandableListView;
import com.jaldania.pregnant.home.Bean.YYMZVO;
import com.jaldania.pregnant.home.assistant.pregnancy.adapter.PregnancyTestReportAdapter;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.EvaluatingBean;
import com.jaldania.pregnant.home.assistant.pregnancy.bean.PregnancyReportBean;
import com.jaldania.pregnant.home.gwpg.summarize.SummarizeActivity;
import com.jaldania.pregnant.home.gwpg.summarize.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.selfGroupdetailVO;
import com.jaldania.pregnant.my.activity.InformationActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 孕检报告
 * 
 */
public class PregnancyTestReportActivity extends ActionBarActivity implements
		View.OnClickListener {
	private Button mButtonTest, mButtonExit;
	private DataCache mCache;
	private CustomExpandableListView mListView;
	private LinearLayout LL;
	private PregnancyTestReportAdapter mAdapter;
	/**
	 * Minimum gap in milliseconds between two handled clicks; onClick drops any tap that comes
	 * sooner.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 500;
	/**
	 * Time of the last accepted click. Because it starts at 0, the first click is always handled.
	 */
	private long lastClickTime = 0;
	private TextView mTextViewResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pregnancytest_report);
		// Both getters call mCache.setHeader, so the cache must exist before any request is sent.
		mCache = new DataCache(getApplicationContext());
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getResources()
				.getString(R.string.pregnancyTestReportTitle), true, this);

		// Must run before the report request, because the response handler writes into
		// mTextViewResult, LL and mListView.
		initView();
		// The response arrives asynchronously in the Handler built by
		// PregnancyReportGetter.initHandler.
		mCache.viewData(new PregnancyReportGetter());
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mTextViewResult = (TextView) findViewById(R.id.textview_result);
		mListView = (CustomExpandableListView) findViewById(R.id.listview_report);
		mButtonTest = (Button) findViewById(R.id.btn_do_test);
		mButtonExit = (Button) findViewById(R.id.btn_do_exit);
		LL = (LinearLayout) findViewById(R.id.LL);
		mButtonTest.setOnClickListener(this);
		mButtonExit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Debounce check. With the last click at 1000 ms, a click at 1400 gives a gap of 400 and
		// is ignored, and so is one exactly 500 ms later. A click at 1600 is handled and becomes
		// the new lastClickTime.
		if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
			lastClickTime = currentTime;
			switch (v.getId()) {
			case R.id.btn_do_test:
				// The patient check's result decides whether the user is sent to fill in personal
				// information or to the test itself.
				mCache.viewData(new introductionGetter(), true);
				break;
			case R.id.btn_do_exit:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean valueToReturn;
		switch (item.getItemId()) {
		// The action bar's up arrow closes the screen, just like the exit button.
		case android.R.id.home:
			finish();
			valueToReturn = true;
			break;
		default:
			valueToReturn = super.onOptionsItemSelected(item);
			break;
		}
		return valueToReturn;
	}

	/**
	 * 孕检报告http请求
	 */
	private final class PregnancyReportGetter extends AbstractCachedDataGetter {

		/**
		 * Builds a GET request to the API host whose path ends with the string form of the
		 * classification enum constant. setHeader returns the request that is actually sent.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo info = new RequestInfo();
			// 请求的地址
			info.setHosts(Hosts.API);
			// 具体的接口
			info.setUri("Api/Pregnancy/CheckPregnancy/" + Enums.Classification.孕检助手);
			// 使用的http请求方式
			info.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(info);
		}

		@Override
		public void initHandler() {
			// mHandler is the field inherited from AbstractCachedDataGetter; the cache posts the
			// request outcome to it.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal of that enum.
					switch (Results.values()[msg.what]) {
					// 请求成功
					case OK:
						String data = msg.getData().getString("result");
						// Any exception while parsing or building the groups is swallowed, and the
						// views stay as they were.
						try {
							PregnancyReportBean list = JSONUtil.JSONToObj(data,
									PregnancyReportBean.class);
							if (list != null) {
								// isSubmit false means the user has no report yet, so the same
								// closing dialog as for BadRequest is shown.
								if (list.isSubmit()) {
									mTextViewResult
											.setVisibility(View.VISIBLE);
									LL.setVisibility(View.VISIBLE);
									mTextViewResult.setText(list.getAdvice());
									List<EvaluatingBean> resultList = list.getEvaluatings();
									List<selfGroupdetailVO> one = new ArrayList<selfGroupdetailVO>();
									selfGroupdetailVO og = new selfGroupdetailVO();
									List<SelfChilddetailVO> tc = new ArrayList<SelfChilddetailVO>();
									SelfChilddetailVO ctc = new SelfChilddetailVO();
									// Set to true once any entry at the 危险 risk level has a count
									// above zero. It then decides the advice text color.
									boolean flag = false;
									// Each EvaluatingBean becomes one group. Its contents become
									// children tagged with the group's risk level, and its count
									// and risk go on the group. For example, a 危险 entry with count
									// 2 and contents [a, b] yields a group of two children and
									// sets flag.
									for (int i = 0; i < resultList.size(); i++) {
										og = new selfGroupdetailVO();
										tc = new ArrayList<SelfChilddetailVO>();
										EvaluatingBean bean = resultList.get(i);
										Enums.HighRisk h = bean.getHighRisk();
										int count = bean.getCount();
										List<String> contents = bean
												.getContents();
										if (h == Enums.HighRisk.危险) {
											if (count > 0) {
												flag = true;
											}
										}
										for (String content : contents) {
											ctc = new SelfChilddetailVO();
											ctc.setContent(content);
											ctc.setTitlecolor(h);
											tc.add(ctc);
										}
										og.setSelfchilddetailvo(tc);
										og.setNumber(count);
										og.setColor(h);
										one.add(og);
									}

									// A new adapter is made for every response, so an earlier list
									// is replaced, not merged.
									mAdapter = new PregnancyTestReportAdapter(
											PregnancyTestReportActivity.this);
									mAdapter.setList(one);
									mListView.setAdapter(mAdapter);
									// 隐藏向下的箭头
									mListView.setGroupIndicator(null);
									// The item count is read once before the loop, and each group
									// up to it is expanded so the whole report shows open.
									int groupCount = mListView.getCount();
									for (int i = 0; i < groupCount; i++) {
										mListView.expandGroup(i);
									}
									if (flag) {
										mTextViewResult.setTextColor(
												getResources().getColor(
														R.color.red));
									} else {
										mTextViewResult.setTextColor(
												getResources().getColor(
														R.color.blue));
									}
								} else {
									// The dialog can't be dismissed by touching outside it. Its
									// single button both dismisses it and finishes the activity,
									// so the user can't stay on an empty report.
									final NormalDialog dialog = DialogUtil
											.setDialog(
													PregnancyTestReportActivity.this,
													getString(R.string.haveNot),
													new TextView(
															getApplicationContext()),
													false,
													true,
													new EditText(
															getApplicationContext()));
									dialog.setCanceledOnTouchOutside(false);
									dialog.btnNum(1);
									dialog.setOnBtnClickL(new OnBtnClickL() {
										@Override
										public void onBtnClick() {
											dialog.dismiss();
											finish();
										}
									});
								}
							}
						} catch (Exception e) {
							// 解析失败时不做处理
						}
						break;
					case BadRequest:
						final NormalDialog dialog = DialogUtil.setDialog(
								PregnancyTestReportActivity.this,
								getString(R.string.haveNot),
								new TextView(getApplicationContext()), false,
								true, new EditText(getApplicationContext()));
						dialog.setCanceledOnTouchOutside(false);
						dialog.btnNum(1);
						dialog.setOnBtnClickL(new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog.dismiss();
								finish();
							}
						});
						break;
					// 失败
					case Failed:
						// Failed and NotModified are handled the same way: only a toast, and the
						// screen stays open.
						Toast.makeText(
								PregnancyTestReportActivity.this,
								PregnancyTestReportActivity.this.getResources()
										.getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					// 请求失败
					case NotModified:
						Toast.makeText(
								PregnancyTestReportActivity.this,
								PregnancyTestReportActivity.this.getResources()
										.getString(R.string.apiError),
								Toast.LENGTH_LONG).show();
						break;
					default:
						break;
					}
					// Returning false lets the Handler also run its own handleMessage after this
					// callback.
					return false;
				}
			});
		}
	}

	/**
	 * 开始测试 http请求
	 */
	private final class introductionGetter extends AbstractCachedDataGetter {

		/**
		 * Asks the server for the patient check whose YYMZ flag decides the next screen.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo info = new RequestInfo();
			// 请求的地址
			info.setHosts(Hosts.API);
			// 具体的接口
			info.setUri("api/patient/CheckPatient");
			// 使用的http请求方式
			info.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(info);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Only OK is acted on. Every other result is ignored without feedback.
					switch (Results.values()[msg.what]) {
					// 请求成功
					case OK:
						String data = msg.getData().getString("result");
						YYMZVO bean = JSONUtil.JSONToObj(data, YYMZVO.class);
						if (bean != null) {
							// A false flag shows a titled one-button dialog. Its button opens
							// InformationActivity for a result with request code 0 and then closes
							// the dialog. A true flag opens SummarizeActivity directly.
							boolean result = bean.getYYMZ();
							if (!result) {
								final NormalDialog dialog = DialogUtil.setDialog(
										PregnancyTestReportActivity.this,
										getString(R.string.hintFirst),
										new TextView(getApplicationContext()),
										false, true,
										new EditText(getApplicationContext()));
								dialog.btnNum(1);
								dialog.title(getString(R.string.sure));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										Intent intent = new Intent(
												PregnancyTestReportActivity.this,
												InformationActivity.class);
										startActivityForResult(intent, 0);
										dialog.dismiss();
									}
								});
							} else {
								Intent intent = new Intent(
										PregnancyTestReportActivity.this,
										SummarizeActivity.class);
								startActivity(intent);
							}
						}
						break;
					default:
						break;
					}
					return false;
				}
			});
		}
	}
}

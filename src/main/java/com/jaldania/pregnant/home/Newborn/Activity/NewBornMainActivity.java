/*
 * Shows a newborn assessment summary. On each resume it requests a summary from the server through
 * DataCache. NewbornMainGetter's handler picks the result panel with drawResult and fills the rate
 * texts. It then either resets the bar with initProgress or animates it through showConent and
 * doProgress. The judge button first reads any locally saved answers into localTopic, then asks
 * the server through checkReportExists whether a report was submitted, and those two facts decide
 * which dialog or screen opens. progressWidth, maxProgress, currentProgress and progressRun are
 * shared between the handler, the worker thread and the UI-thread updates.
 */
package com.jaldania.pregnant.home.Newborn.Activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ScrollListView;
import com.jaldania.pregnant.home.Newborn.Adapter.NewbornMainAdapter;
import com.jaldania.pregnant.home.Newborn.Bean.NewbornBasicReportBean;
import com.jaldania.pregnant.home.Newborn.Bean.NewbornMainBean;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class NewBornMainActivity extends ActionBarActivity implements
		View.OnClickListener {
	private ActionBar mActionBar;
	private ImageButton iv_newborn_judge;

	private ImageView icon;
	private TextView tv_ok_rate;
	private TextView tv_ok_result;
	private TextView tv_ng_result;
	private LinearLayout layout_no_result;
	private LinearLayout layout_ok_result;
	private LinearLayout layout_ng_result;
	private LinearLayout layout_progress;
	private ScrollListView lv_ok_result;
	private ScrollListView lv_ng_result;
	private NewbornMainAdapter newbornNgAdapter;
	private NewbornMainAdapter newbornOkAdapter;
	/**
	 * Full bar width in pixels for 100%, set in onResume before any request, so doProgress can
	 * scale against it.
	 */
	private int progressWidth;
	/**
	 * Target percentage with one decimal, written by the OK handler just before showConent reads
	 * it.
	 */
	private double maxProgress;
	/**
	 * Percentage that maps to the full progressWidth.
	 */
	private final static float PROGRESS_MAX = 100f;
	/**
	 * Starting point of the next animation; the OK handler resets it to 0.0 and the worker thread
	 * never writes it, so each animation starts from zero.
	 */
	private double currentProgress = 0.0;
	/**
	 * Number of the latest progress animation; an older animation loop stops when it changes.
	 */
	private volatile int progressRun;
	private DataCache mCache;
	/**
	 * Answers saved locally for this user and classification; null means none, and that choice
	 * selects the dialog in checkReportExists.
	 */
	private String localTopic;
	private QuestionDaoImpl questionDaoImpl;
	private String userName;// 当前登录用户的姓名
	/**
	 * Rebuilt on each resume from a string array; both the qualified and the unqualified lists
	 * show this same list.
	 */
	private List<String> contents = new ArrayList<String>();// 指标合格的内容
	/**
	 * Its ordinal keys the local question store in both findAll and deleteTitle.
	 */
	private final Enums.Classification Classification_2 = Enums.Classification.新生儿;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newborn_main);
		mActionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(mActionBar,
				getString(R.string.newbornMainTitle), true, this);
		// Created before onResume and the click handler use it for requests.
		mCache = new DataCache(getApplicationContext());
		initView();
	}

	private void initView() {
		layout_progress = (LinearLayout) findViewById(R.id.layout_progress);
		icon = (ImageView) findViewById(R.id.icon);
		tv_ok_rate = (TextView) findViewById(R.id.tv_ok_rate);
		tv_ok_result = (TextView) findViewById(R.id.tv_ok_result);
		tv_ng_result = (TextView) findViewById(R.id.tv_ng_result);
		layout_no_result = (LinearLayout) findViewById(R.id.layout_no_result);
		layout_ok_result = (LinearLayout) findViewById(R.id.layout_ok_result);
		layout_ng_result = (LinearLayout) findViewById(R.id.layout_ng_result);
		lv_ok_result = (ScrollListView) findViewById(R.id.lv_ok_result);
		lv_ng_result = (ScrollListView) findViewById(R.id.lv_ng_result);
		iv_newborn_judge = (ImageButton) findViewById(R.id.iv_newborn_judge);
		iv_newborn_judge.setOnClickListener(new NoDoubleClickListener() {

			@Override
			public void onNoDoubleClick(View v) {
				// The DAO created here is reused later by the "test again" button to delete saved
				// answers, so that button depends on this click having run first.
				questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
				// localTopic is read before the request starts, so it is already set when
				// checkReportExists's handler runs.
				localTopic = questionDaoImpl.findAll(userName,
						Classification_2.ordinal());
				mCache.viewData(new checkReportExists(), true);
			}

		});
		// Set in onCreate, which runs before any click can reach the listener above, so findAll
		// gets the logged-in name.
		userName = EnvManager.getInstance(getApplicationContext())
				.getUserName();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int width = dm.widthPixels;
		// Reserves 84dp of the screen width for the space around the bar; the value is recomputed
		// on each resume.
		progressWidth = width
				- ScreenSizeUtil.dip2px(getApplicationContext(), 84);

		String[] okResults = getResources().getStringArray(
				R.array.newbornNormalArray);
		// A fresh list on each resume keeps repeated resumes from adding the strings twice.
		contents = new ArrayList<String>();
		for (String okResult : okResults) {
			contents.add(okResult);
		}
		// Runs on every resume, so returning from the question or report screens refreshes the
		// summary.
		mCache.viewData(new NewbornMainGetter(), true);
	}

	/**
	 * 
	 * @describe 根据是否合格等显示相关结果
	 * @param result
	 */
	private void drawResult(Enums.IndexOk result) {
		// Exactly one of the three panels is made visible. Any other value, including null, leaves
		// the panels and lists as they were.
		if (result == Enums.IndexOk.未测过) {
			layout_no_result.setVisibility(View.VISIBLE);
			layout_ok_result.setVisibility(View.GONE);
			layout_ng_result.setVisibility(View.GONE);
		} else if (result == Enums.IndexOk.合格) {
			layout_no_result.setVisibility(View.GONE);
			layout_ok_result.setVisibility(View.VISIBLE);
			layout_ng_result.setVisibility(View.GONE);

			// A new adapter is built on each call and receives the current contents list.
			newbornOkAdapter = new NewbornMainAdapter(getApplicationContext());
			lv_ok_result.setAdapter(newbornOkAdapter);
			newbornOkAdapter.setRecordInfo(contents);

		} else if (result == Enums.IndexOk.不合格) {
			layout_no_result.setVisibility(View.GONE);
			layout_ok_result.setVisibility(View.GONE);
			layout_ng_result.setVisibility(View.VISIBLE);

			newbornNgAdapter = new NewbornMainAdapter(getApplicationContext());
			lv_ng_result.setAdapter(newbornNgAdapter);
			newbornNgAdapter.setRecordInfo(contents);
		}
	}

	/**
	 * Requests the summary with a GET request and turns the OK response into panel visibility,
	 * rate texts and the bar animation.
	 */
	private final class NewbornMainGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as a Results ordinal; a value outside that enum's range
					// throws ArrayIndexOutOfBoundsException.
					switch (Results.values()[msg.what]) {
					case OK:
						// The response body arrives as a JSON string under the "result" key of the
						// message bundle.
						String data = msg.getData().getString("result");
						NewbornMainBean bean = JSONUtil.JSONToObj(data,
								NewbornMainBean.class);
						if (bean != null) {
							Integer qualifiedCnt = bean.getQualifiedCnt();// 合格人数
							Integer totalCnt = bean.getTotalCnt();// 总人数
							Integer userUseCnt = bean.getUserUseCnt();// 宝宝打败占比分母
																		// （使用小宝指导人数）
							Integer otherUseCnt = bean.getOtherUseCnt();// 宝宝打败占比分子（超越使用小宝指导人数）
							Integer ngCnt = bean.getNoQualifiedCnt();// 不合格（人数）
							Enums.IndexOk impProject = bean.getImpProject();
							// Panels are switched before the texts and the bar are set, so the
							// visible panel matches the texts below.
							drawResult(impProject);
							if (impProject == Enums.IndexOk.未测过) {
								// 未测过
								tv_ok_rate.setText("");
								tv_ok_result
										.setText(getString(R.string.notJudgedYet));
								// Untested state shows the bar at its 15dp starting width with no
								// rate text.
								initProgress();
							} else {
								// 进度条
								tv_ok_rate.setText("0%");
								// The rate is divided to one decimal: 7 of 9 qualified gives
								// 700/9 = 77.8. A zero totalCnt throws ArithmeticException, and
								// a null count throws a NullPointerException.
								BigDecimal b = new BigDecimal(
										qualifiedCnt.intValue() * 100).divide(
										new BigDecimal(totalCnt.intValue()), 1,
										BigDecimal.ROUND_HALF_UP);
								maxProgress = b.setScale(1,
										BigDecimal.ROUND_HALF_UP).doubleValue();
								currentProgress = 0.0;

								// 新生儿打败百分之多少的小宝宝
								String sInfoFormat = getResources().getString(
										R.string.beatBabyRate);
								// A count of 1 shows 100% directly. Otherwise the share uses
								// integer division, so 3 of 8 gives 300/8 = 37%, with the fraction
								// dropped.
								if (userUseCnt.intValue() == 1) {
									tv_ok_result.setText(String.format(
											sInfoFormat, 100 + "%"));
								} else {
									tv_ok_result.setText(String.format(
											sInfoFormat, otherUseCnt.intValue()
													* 100 / userUseCnt.intValue()
													+ "%"));
								}

								// Only animates when maxProgress is above zero; a 0.0 rate leaves
								// "0%" and the bar as it was.
								showConent();
							}
							// 不合格
							String sInfoFormat = getResources().getString(
									R.string.newbornNgResult1);
							// The unqualified-count line is filled in whether or not the user was
							// tested.
							tv_ng_result.setText(String
									.format(sInfoFormat, ngCnt));
						} else {
							// 未测过
							tv_ok_rate.setText("");
							tv_ok_result
									.setText(getString(R.string.notJudgedYet));
							drawResult(Enums.IndexOk.未测过);
							initProgress();
						}
						break;
					default:
						// Any result other than OK only shows the API error toast.
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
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
			requestInfo.setUri("Api/Newborn/NewbornIndex");
			requestInfo.setHttpmethod(HttpMethod.GET);
			// The cache adds its request headers and returns the object that is sent.
			return mCache.setHeader(requestInfo);
		}

	}

	/**
	 * 判断是否曾经测试过
	 */
	private final class checkReportExists extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The classification ordinal is appended as the last path segment.
			requestInfo.setUri("Api/Newborn/check/"
					+ Enums.Classification.新生儿.ordinal());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Failed shows a toast; results other than Failed and OK are ignored.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					case OK:
						String data = msg.getData().getString("result");

						NewbornBasicReportBean answerCheckVO = JSONUtil
								.JSONToObj(data, NewbornBasicReportBean.class);
						// submitted with no saved answers: view report or test again. Submitted
						// with saved answers: view report or continue. Not submitted with no saved
						// answers: open the questions directly. Not submitted with saved answers:
						// continue, or test again after deleting them.
						if (answerCheckVO != null && answerCheckVO.isSubmit()) {
							if (localTopic == null) {
								final NormalDialog dialog = DialogUtil
										.setDialog(NewBornMainActivity.this,
												getString(R.string.viewOrAgain),
												new TextView(
														getApplicationContext()),
												false, true, new EditText(
														getApplicationContext()));
								// Only the two buttons close the dialog; a touch outside does not.
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(
										getString(R.string.viewReport),
										getString(R.string.testAgain));
								// Left opens the submitted report and right opens the question
								// screen; each closes the dialog.
								dialog.setOnBtnClickL(
										new OnBtnClickL() { // left
											@Override
											public void onBtnClick() {
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewBornBasicReportActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
										},
										new OnBtnClickL() { // right
											@Override
											public void onBtnClick() {
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewbornQuestionActitivy.class);
												startActivity(intent);
												dialog.dismiss();
											}
										});

							} else {
								final NormalDialog dialog = DialogUtil
										.setDialog(NewBornMainActivity.this,
												getString(R.string.viewOrContinue),
												new TextView(
														getApplicationContext()),
												false, true, new EditText(
														getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(
										getString(R.string.viewReport),
										getString(R.string.testContinue));
								dialog.setOnBtnClickL(
										new OnBtnClickL() { // left
											@Override
											public void onBtnClick() {
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewBornBasicReportActivity.class);
												startActivity(intent);
												dialog.dismiss();
											}
										},
										new OnBtnClickL() { // right
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewbornQuestionActitivy.class);
												startActivity(intent);
											}
										});
							}
						} else {
							if (localTopic == null) {
								Intent intent = new Intent(
										NewBornMainActivity.this,
										NewbornQuestionActitivy.class);
								startActivity(intent);
							} else {
								final NormalDialog dialog = DialogUtil
										.setDialog(NewBornMainActivity.this,
												getString(R.string.againOrContinue),
												new TextView(
														getApplicationContext()),
												false, true, new EditText(
														getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(
										getString(R.string.testContinue),
										getString(R.string.testAgain));
								dialog.setOnBtnClickL(
										new OnBtnClickL() { // left
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewbornQuestionActitivy.class);
												startActivity(intent);
											}
										},
										new OnBtnClickL() { // right
											@Override
											public void onBtnClick() {
												dialog.dismiss();
												// Saved answers for this user and classification are
												// removed before the question screen opens, so that
												// screen does not find them.
												questionDaoImpl.deleteTitle(
														userName,
														Classification_2
																.ordinal());
												Intent intent = new Intent(
														NewBornMainActivity.this,
														NewbornQuestionActitivy.class);
												startActivity(intent);
											}
										});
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

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home arrow closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * 进度条百分比
	 */
	public void showConent() {
		// 只有合格率大于0才显示
		if (maxProgress > 0) {
			// Every call starts a new thread with its own counter; a newer call makes an older
			// loop stop at its next step.
			final int runId = ++progressRun;
			// The target is copied so that a later write to maxProgress does not change this run's
			// stopping point.
			final double target = maxProgress;
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Starts from currentProgress, which the OK handler set to 0.0.
					double progress = currentProgress;

					// The loop ends after the last step passes the target, or as soon as a newer
					// call has raised progressRun.
					while (progress <= target && runId == progressRun) {
						try {
							doProgress(progress);
							// Rounding to one decimal after each step keeps repeated 0.1 additions
							// exact: 0.1 + 0.2 becomes 0.3. A target of 77.8 is then reached
							// exactly, after 779 calls from 0.0 through 77.8.
							progress += 0.1;
							BigDecimal b = new BigDecimal(progress);
							progress = b.setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							// A 1 ms pause per step; an interrupt is printed and the loop
							// continues.
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

				}
			}).start();
		}
	}

	/**
	 * 
	 * @describe 根据进度显示进度条
	 * @param progress
	 */
	private void doProgress(final double progress) {
		// Called from the worker thread, so every view change is posted to the UI thread.
		NewBornMainActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int initProgressWidth = ScreenSizeUtil.dip2px(
						getApplicationContext(), 15f);
				// Maps the percentage onto the bar beyond its starting width. With progressWidth
				// 828 and a 45 px start, 50.0 gives (783 / 100 * 50) truncated to 391, plus 45, so
				// 436.
				int currentProgressWidth = (int) ((progressWidth - initProgressWidth)
						/ PROGRESS_MAX * progress) + initProgressWidth;
				// Moves the icon back from the bar end by half the height-width gap and half the
				// icon width. With an end at 436, bar height 60 and icon 40, that is 436 - 10 - 20
				// = 406.
				int leftIconPosition = currentProgressWidth
						- (layout_progress.getHeight() - icon.getWidth()) / 2
						- icon.getWidth() / 2;

				LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
				arrowParams.setMargins(leftIconPosition, 0, 0, 0);
				icon.setLayoutParams(arrowParams);

				ViewGroup.LayoutParams lp = layout_progress.getLayoutParams();
				lp.width = currentProgressWidth;
				layout_progress.setLayoutParams(lp);

				// 0.0 is skipped, so "0%" stays until the first step above zero, and then the text
				// reads like "77.8%".
				if (progress > 0) {
					tv_ok_rate.setText(progress + "%");
				}
			}
		});
	}


	/**
	 * 
	 * @describe 未测过初始进度条
	 */
	private void initProgress() {
		int initProgressWidth = ScreenSizeUtil.dip2px(getApplicationContext(),
				15f);
		int currentProgressWidth = initProgressWidth;
		int leftIconPosition = currentProgressWidth
				- (layout_progress.getHeight() - icon.getWidth()) / 2
				- icon.getWidth() / 2;

		LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
		arrowParams.setMargins(leftIconPosition, 0, 0, 0);
		icon.setLayoutParams(arrowParams);

		ViewGroup.LayoutParams lp = layout_progress.getLayoutParams();
		lp.width = currentProgressWidth;
		layout_progress.setLayoutParams(lp);
	}
}

/*
 * Shows the user's latest postpartum recovery assessment and sends them into a quiz for one of
 * three delivery types. initView wires the three type buttons and sizes the circular progress
 * view. It then has DataCache run setInitData, whose handler fills the time, level, rate and
 * introduction rows or falls back to the no-data panel. A button click records btn_classification
 * and reads localTopic through QuestionDaoImpl, then runs checkAbDetection. That handler opens the
 * report, starts the quiz or shows a two-button dialog, depending on whether the server reports a
 * submission and whether local answers exist. mProgress and intProgress are shared between a
 * background animation thread and the UI thread.
 */
package com.jaldania.pregnant.home.chhf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ScreenSizeUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.chhf.VO.AfterBirthInitVO;
import com.jaldania.pregnant.home.chhf.VO.AnswerCheckVO;
import com.jaldania.pregnant.home.chhf.View.CircleBarView;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AfterBirthActivity extends ActionBarActivity implements
		View.OnClickListener {

	private TextView tv_assessment_time_lable; // 产后评估时间标签
	private TextView tv_assessment_time; // 产后评估时间
	private TextView tv_assessment_level_lable; // 产后评估等级标签
	private TextView tv_assessment_level; // 产后评估等级
	private TextView tv_pass_rate_lable; // 产后评估合格率标签
	private TextView tv_pass_rate; // 产后评估合格率
	private TextView tv_introduction_lable; // 概论标签
	private TextView tv_introduction; // 概论
	private LinearLayout lyNoData; // 无数据时显示
	private LinearLayout lyterrent; // 正常数据情况

	private CircleBarView circleBarView = null;// 百分比控件

	private DataCache mCache;
	private AfterBirthInitVO afterBirthInitVO;// 产后康复初始化
	private AnswerCheckVO answerCheckVO;// 答题校验
	private Intent intent;
	/**
	 * Result of QuestionDaoImpl.findAll for the chosen user and classification; the code only
	 * tests it for null, to choose between the "again" and "continue" flows.
	 */
	private String localTopic;//本地题目是否存在
	/**
	 * Ordinal of Enums.Classification for the last accepted click; it is sent as the
	 * "Classification" extra and passed to deleteTitle.
	 */
	private int btn_classification;//分类

	private SoundPool sp;// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
	private int music;// 定义一个整型用load（）；来设置suondID

	/**
	 * Animated value drawn on circleBarView, stepped up from 0 by a worker thread until it reaches
	 * intProgress.
	 */
	private volatile float mProgress = 0; // 实体百分利
	private volatile Thread animThread;
	/**
	 * Target percentage, taken from the server's assessment index in setInitData.
	 */
	public float intProgress = 0; // 接口百分利

	private QuestionDaoImpl questionDaoImpl;
	private String userName;
	/**
	 * Shared by all three buttons, so a fast click on a different button is also ignored.
	 */
	private long lastClickTime = 0L;//上次点击时间
	public static final int MIN_CLICK_DELAY_TIME = 1000;

	/**
	 * Holds the most recently created activity, assigned in onCreate.
	 */
	public static AfterBirthActivity instance = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_afterbirth_home);
		instance = this;
		initView();
	}

	@Override
	protected void onRestart() {
		// Re-running initView on return re-requests the summary, resets the panels to the no-data
		// state and restarts the progress animation with fresh data.
		initView();
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		if (sp != null) {
			sp.release();
			sp = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		EnvManager.getInstance(getApplicationContext()).isSubmitFlg();
		if (v.getId() == R.id.btn_delivery) {
			// Debounce example: last accepted click at 4500 ms and a new click at 5000 ms gives
			// 500, which is not above 1000, so the click is ignored; a click at 5600 ms gives 1100
			// and is accepted.
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				btn_classification = Enums.Classification.顺产.ordinal();
				questionDaoImpl=new QuestionDaoImpl(getApplicationContext());
				// localTopic must be set before checkAbDetection runs, because its handler reads
				// this value to choose the dialog.
				localTopic=questionDaoImpl.findAll(userName,btn_classification);
				mCache.viewData(new checkAbDetection(), true);
			}
		} else if (v.getId() == R.id.btn_caesarean) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				btn_classification =Enums.Classification.剖腹产.ordinal();
				questionDaoImpl=new QuestionDaoImpl(getApplicationContext());
				localTopic=questionDaoImpl.findAll(userName,btn_classification);
				mCache.viewData(new checkAbDetection(), true);
			}
		} else if (v.getId() == R.id.btn_delivery_caesarean) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				btn_classification = Enums.Classification.顺转剖.ordinal();
				questionDaoImpl=new QuestionDaoImpl(getApplicationContext());
				localTopic=questionDaoImpl.findAll(userName,btn_classification);
				mCache.viewData(new checkAbDetection(), true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			// Finishing on the up arrow still falls through to super, which returns the default
			// result.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		intent = getIntent();
		LinearLayout btn_delivery = (LinearLayout) findViewById(R.id.btn_delivery);
		LinearLayout btn_caesarean = (LinearLayout) findViewById(R.id.btn_caesarean);
		LinearLayout btn_delivery_caesarean = (LinearLayout) findViewById(R.id.btn_delivery_caesarean);
		btn_delivery.setOnClickListener(this);
		btn_caesarean.setOnClickListener(this);
		btn_delivery_caesarean.setOnClickListener(this);

		tv_assessment_time_lable = (TextView) findViewById(R.id.tv_assessment_time_lable);
		tv_assessment_time = (TextView) findViewById(R.id.tv_assessment_time);
		tv_assessment_level_lable = (TextView) findViewById(R.id.tv_assessment_level_lable);
		tv_assessment_level = (TextView) findViewById(R.id.tv_assessment_level);
		tv_pass_rate_lable = (TextView) findViewById(R.id.tv_pass_rate_lable);
		tv_pass_rate = (TextView) findViewById(R.id.tv_pass_rate);
		tv_introduction_lable = (TextView) findViewById(R.id.tv_introduction_lable);
		tv_introduction = (TextView) findViewById(R.id.tv_introduction);
		lyterrent = (LinearLayout) findViewById(R.id.lyterrent);
		lyNoData = (LinearLayout) findViewById(R.id.lyNoData);
		// Starts in the no-data state; only a successful setInitData with at least one non-null
		// field switches to the content panel.
		lyNoData.setVisibility(View.VISIBLE);
		lyterrent.setVisibility(View.GONE);

		// Every initView call, including those from onRestart, builds a new SoundPool allowing up
		// to 10 streams and loads the sound; music keeps the returned sound ID.
		if (sp != null) {
			sp.release();
		}
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.line_b_6, 1);

		ActionBarUtil.setActionBar(actionBar,
				getString(R.string.chhfTitle), true, this);

		circleBarView = (CircleBarView) findViewById(R.id.tasks_view);
		ViewGroup.LayoutParams lp = circleBarView.getLayoutParams();
		int width = ScreenSizeUtil.GetScreenWidth(this);
		// The circle is a square of 70% of the screen width; for example, a width of 1080 gives
		// 756 by 756.
		int height = width * 7 / 10;
		lp.width = height;
		lp.height = height;
		circleBarView.setLayoutParams(lp);

		//获取用户名并请求初始化数据
		userName = EnvManager.getInstance(getApplicationContext())
				.getUserName();
		// Both getters call mCache.setHeader in getRequestInfo, so the cache must exist before
		// viewData is called here or from onClick.
		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new setInitData(), true);

	}

	/**
	 * 动画显示
	 */
	private void showConent() {
		// The worker adds 0.1 and posts a frame every 2 ms until mProgress reaches intProgress; a
		// target of 85 takes about 850 steps. A target of 0 or less never enters the loop.
		animThread = new Thread(new Runnable() {
			public void run() {
				while (mProgress < intProgress) {
					try {
						synchronized (AfterBirthActivity.this) {
							if (animThread != Thread.currentThread())
								break;
							mProgress = mProgress + 0.1f;
						}
						updateProgress(mProgress);
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		animThread.start();
	}

	private void updateProgress(final float progress) {
		circleBarView.post(new Runnable() {
			public void run() {
				// Once the value is within 1 of the target, the exact intProgress is drawn, so
				// float rounding drift in the steps does not show at the end. Otherwise the value
				// is rounded to one decimal, for example 42.300003 becomes 42.3.
				if (mProgress > intProgress - 1)
					circleBarView.setProgress(intProgress);
				else {
					DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
					circleBarView.setProgress(Float.valueOf(df.format(progress)));
				}
			}
		});
	}


	/**
	 * 接口获取当前产后康复初始化信息
	 **/
	private final class setInitData extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			// Builds a GET to Api/patient/recoveryindex on the API host; mCache.setHeader adds the
			// request headers before the request is returned.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo
					.setUri("Api/patient/recoveryindex");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries an ordinal of Results; Failed only shows a toast and leaves
					// the panels as they are.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					case OK:
						String data = msg.getData().getString("result");
						afterBirthInitVO = JSONUtil.JSONToObj(data,
								AfterBirthInitVO.class);
						// If parsing yields null, nothing changes, so the no-data panel set by
						// initView stays visible.
						if (afterBirthInitVO != null) {
							Date assesstime = afterBirthInitVO
									.getRecoveryAssessTime();
							Enums.Classification assessstage = afterBirthInitVO
									.getRecoveryAssessStage();
							BigDecimal assessindex = afterBirthInitVO
									.getRecoveryAssessIndex();
							String introduction = afterBirthInitVO
									.getRecoveryIntroduction();
							// When all four fields are null, the no-data panel is shown and the
							// handler returns early, before the content panel is made visible.
							if (assesstime == null && assessstage == null
									&& assessindex == null
									&& introduction == null) {
								lyNoData.setVisibility(View.VISIBLE);
								lyterrent.setVisibility(View.GONE);
								return false;
							}
							// Each field controls its own label and value pair, so a partial
							// response shows only the rows that have data.
							if (assesstime != null) {
								tv_assessment_time_lable
										.setVisibility(View.VISIBLE);
								tv_assessment_time.setVisibility(View.VISIBLE);
								// For example, an assessment time on 5 March would show as
								// 2016年03月05日, formatted with the UTC helper.
								tv_assessment_time
										.setText(StringUtils
												.convertDateToStringUTC(
														assesstime,
														"yyyy年MM月dd日"));
							} else {
								tv_assessment_time.setVisibility(View.GONE);
								tv_assessment_time_lable
										.setVisibility(View.GONE);
							}
							if (assessstage != null) {
								tv_assessment_level_lable
										.setVisibility(View.VISIBLE);
								tv_assessment_level.setVisibility(View.VISIBLE);
								tv_assessment_level
										.setText(assessstage.toString());
							} else {
								tv_assessment_level.setVisibility(View.GONE);
								tv_assessment_level_lable
										.setVisibility(View.GONE);
							}
							if (assessindex != null) {
								tv_pass_rate_lable.setVisibility(View.VISIBLE);
								tv_pass_rate.setVisibility(View.VISIBLE);
								// Removes the view's background resource once a rate exists,
								// leaving only the drawn progress.
								circleBarView.setBackgroundResource(0);
								// The text shows two decimals (85.5 becomes "85.50"), while the
								// circle animates the float value of the same index.
								DecimalFormat df = new DecimalFormat(
										"######0.00");
								tv_pass_rate.setText(df.format(assessindex)
										.toString());
								intProgress = assessindex.floatValue(); // 设置百分利
								// Resetting to 0 makes each reload animate from empty rather than
								// from the previous value.
								synchronized (AfterBirthActivity.this) {
									mProgress = 0; // 归零
									showConent();
								}
							} else {
								tv_pass_rate_lable.setVisibility(View.GONE);
								tv_pass_rate.setVisibility(View.GONE);
							}
							if (introduction != null) {
								tv_introduction_lable
										.setVisibility(View.VISIBLE);
								tv_introduction.setVisibility(View.VISIBLE);
								tv_introduction.setText(introduction);
								// The label text is set here in code rather than taken from the
								// layout.
								tv_introduction_lable.setText("概论  :");
							} else {
								tv_introduction.setVisibility(View.GONE);
								tv_introduction_lable.setVisibility(View.GONE);
							}
							// Reached only when at least one field is non-null, because the
							// all-null case returned earlier.
							lyNoData.setVisibility(View.GONE);// 无数据提示
							lyterrent.setVisibility(View.VISIBLE);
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

	/**
	 * 校验是否已完成产后康复测试
	 **/
	private final class checkAbDetection extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			// Builds a GET to Api/patient/CheckRecovery/ with the same host and headers as the
			// summary request; the response says whether a test was submitted.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/patient/CheckRecovery/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					case OK:
						String data = msg.getData().getString("result");
						answerCheckVO = JSONUtil.JSONToObj(data,
								AnswerCheckVO.class);
						// If a submission exists, the user can always view the report; the second
						// button reads "test again" when no local answers are stored, and
						// "continue" when some are.
						if (answerCheckVO != null && answerCheckVO.issubmit()) {
							if(localTopic==null) {
								final NormalDialog dialog = DialogUtil.setDialog(AfterBirthActivity.this, getString(R.string.viewOrAgain), new TextView(
										getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.viewReport), getString(R.string.testAgain));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										// The report and quiz screens both receive the
										// classification chosen by the click that started this
										// check.
										intent = new Intent(AfterBirthActivity.this, EarlyAssessmentResultsActivity.class);
										intent.putExtra("Classification",btn_classification);
										startActivity(intent);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										intent = new Intent(AfterBirthActivity.this, QuestionActivity.class);
										intent.putExtra("Classification",btn_classification);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							}else{
								final NormalDialog dialog = DialogUtil.setDialog(AfterBirthActivity.this, getString(R.string.viewOrContinue), new TextView(
										getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.viewReport), getString(R.string.testContinue));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										intent = new Intent(AfterBirthActivity.this, EarlyAssessmentResultsActivity.class);
										intent.putExtra("Classification",btn_classification);
										startActivity(intent);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										intent = new Intent(AfterBirthActivity.this, QuestionActivity.class);
										intent.putExtra("Classification",btn_classification);
										startActivity(intent);
										dialog.dismiss();
									}
								});
							}
						} else {
							// With no submission and no local answers, the quiz opens directly
							// with no dialog.
							if(localTopic==null){ //是否有答题记录
								intent = new Intent(AfterBirthActivity.this, QuestionActivity.class);
								intent.putExtra("Classification",btn_classification);
								startActivity(intent);
							}else {
								final NormalDialog dialog = DialogUtil.setDialog(AfterBirthActivity.this, getString(R.string.againOrContinue), new TextView(
										getApplicationContext()), false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								// Here the first button is "continue" and the second is "again",
								// the reverse of the order used in the submitted case.
								dialog.btnText(getString(R.string.testContinue), getString(R.string.testAgain));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										Intent intent = new Intent(AfterBirthActivity.this, QuestionActivity.class);
										intent.putExtra("Classification",btn_classification);
										startActivity(intent);
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										// "Again" first deletes the stored answers for this user
										// and classification, using the DAO created by the click,
										// then opens the quiz.
										questionDaoImpl.deleteTitle(userName,btn_classification);
										Intent intent = new Intent(AfterBirthActivity.this, QuestionActivity.class);
										intent.putExtra("Classification",btn_classification);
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

}

/*
 * Shows the user's latest assessment summary and lets them start or resume a questionnaire for one
 * of four stages. Each resume fetches the assessment through introductionGetter on the shared
 * DataCache. The result fills the date, index and summary views and animates CircleBarView from
 * zero up to the index. Each stage button sets Classification_2 to 0–3 and reads locally stored
 * answers into localTopic; GWDetectionGetter then asks the server whether that stage was
 * submitted, and the two facts together choose a direct jump or a two-button dialog. The getters
 * read Classification_2, localTopic and mCache when they run, so these must be set before viewData
 * is called.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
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
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.VO.GWDVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.IntroductionVO;
import com.jaldania.pregnant.home.gwpg.summarize.View.CircleBarView;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SummarizeActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * Milliseconds that must pass between two accepted stage-button clicks. A click within 1000 ms
	 * of the last accepted one is ignored, so a quick double tap cannot start two detection
	 * requests.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;
	private RelativeLayout lyterrent;
	private RelativeLayout lyterrent1;
	private Button Pbutton;
	private Button Ebutton;
	private Button Mbutton;
	private Button Tbutton;
	private TextView index;
	private TextView conspectus;
	private TextView time;
	/**
	 * Stage index from 0 to 3, set by the last accepted button click. It goes into both the
	 * GWDetection and reset URIs and into the "Classification" extra passed to the next activity.
	 */
	private int Classification_2;
	private CircleBarView circleBarView = null;
	private TextView timel;
	private String introduction;
	private TextView indexl;
	private TextView conspectusl;
	/**
	 * mProgress is the value the animation has reached so far. intProgress is the target taken
	 * from assessindex, capped at 100 before the animation starts.
	 */
	private volatile float mProgress = 0.0f;
	public float intProgress = 0;
	private int animGeneration;
	private BigDecimal assessindex;
	private Enums.Classification assessstage;
	private Date assesstime;
	private DataCache mCache;
	private GWDVO gwdvo;
	private boolean issubmit;
	private Intent intent;
	private SoundPool sp;
	private int music;
	/**
	 * One timestamp shared by all four buttons, so the one-second delay applies across buttons,
	 * not just to repeats of the same one.
	 */
	private long lastClickTime = 0;
	/**
	 * Passed to CircleBarView.setFlag before every progress update and set true after each one.
	 * The assessment handler sets it false when there is no introduction.
	 */
	private boolean flag;
	private QuestionDaoImpl questionDaoImpl;
	/**
	 * Result of findAll for this user and stage. Null selects the branches for "nothing stored
	 * locally" in the detection handler.
	 */
	private String localTopic;
	private boolean submitFlg;
	private IntroductionVO introductionVO;
	private String userName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwpg_summarize);
		initView();
	}

	/**
	 * Binds views, wires the four buttons to this listener and sizes the buttons and the circle
	 * from the screen width.
	 */
	private void initView() {
		ActionBar actionBar = getSupportActionBar();
		intent = getIntent();
		Pbutton = (Button) findViewById(R.id.BTNPreparePregnant);
		Ebutton = (Button) findViewById(R.id.BTNEarlyPregnancy);
		Mbutton = (Button) findViewById(R.id.BTNMidPregnancy);
		Tbutton = (Button) findViewById(R.id.BTNTermPregnancy);
		Pbutton.setOnClickListener(this);
		Ebutton.setOnClickListener(this);
		Mbutton.setOnClickListener(this);
		Tbutton.setOnClickListener(this);

		time = (TextView) findViewById(R.id.TVYear);
		index = (TextView) findViewById(R.id.TVFinger);
		conspectus = (TextView) findViewById(R.id.Summarize);
		timel = (TextView) findViewById(R.id.TVComentYear);
		indexl = (TextView) findViewById(R.id.TVFinger1);
		conspectusl = (TextView) findViewById(R.id.TVSummarize1);
		// The detail labels start invisible; the assessment handler reveals them once data
		// arrives.
		time.setVisibility(View.VISIBLE);
		index.setVisibility(View.VISIBLE);
		conspectus.setVisibility(View.VISIBLE);
		timel.setVisibility(View.INVISIBLE);
		indexl.setVisibility(View.INVISIBLE);
		conspectusl.setVisibility(View.INVISIBLE);

		lyterrent = (RelativeLayout) findViewById(R.id.lyterrent);
		lyterrent1 = (RelativeLayout) findViewById(R.id.lyterrent1);
		ViewGroup.LayoutParams lp = Pbutton.getLayoutParams();
		lp.width = ScreenSizeUtil.GetScreenWidth(this) / 4;
		// Each button is a quarter of the screen wide and 125% as tall. On a 1080 px screen that
		// is 270 × 337 (33750 / 100 in integer division). All four buttons share this same
		// LayoutParams object.
		lp.height = lp.width * 125 / 100;
		Pbutton.setLayoutParams(lp);
		Ebutton.setLayoutParams(lp);
		Mbutton.setLayoutParams(lp);
		Tbutton.setLayoutParams(lp);
		// SoundPool allowing up to 10 simultaneous streams; load returns the sound id kept in
		// music.
		if (sp != null) {
			sp.release();
		}
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(this, R.raw.line_b_6, 1);
		// Setup toolbar
		ActionBarUtil.setActionBar(actionBar, getString(R.string.highriskMainTitle), true, this);
		// 自定义view设置宽高
		circleBarView = (CircleBarView) findViewById(R.id.tasks_view);
		lp = circleBarView.getLayoutParams();
		int width = ScreenSizeUtil.GetScreenWidth(this);
		// The circle is a square 70% of the screen width, for example 756 × 756 on a 1080 px
		// screen.
		int height = width * 7 / 10;
		lp.width = height;
		lp.height = height;
		circleBarView.setLayoutParams(lp);
		circleBarView.bringToFront();
		userName = EnvManager.getInstance(getApplicationContext()).getUserName();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resetting to zero makes every resume redraw the circle from empty once the new
		// assessment arrives.
		synchronized (this) {
			animGeneration++;
			mProgress = 0.0f;
		}
		if (mCache == null) {
			mCache = new DataCache(getApplicationContext());
		}
		// 获取图表信息
		mCache.viewData(new introductionGetter(), true);
	}

	@Override
	public void onClick(View v) {

		// All four branches follow the same order: check the delay, set the stage, read local
		// answers, then fetch detection. Classification_2 and localTopic must be set before
		// viewData, because the getter's URI and its handler read them.
		if (v.getId() == R.id.BTNPreparePregnant) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Example: with the last accepted click at 5000 ms, a click at 5800 gives 800, which
			// is not over 1000, so it is ignored. A click at 6001 is accepted.
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				// 请求接口 ，判断状态，跳转页面
				Classification_2 = 0;
				questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
				localTopic = questionDaoImpl.findAll(userName, Classification_2);
				mCache.viewData(new GWDetectionGetter(), true);
			}
		}
		if (v.getId() == R.id.BTNEarlyPregnancy) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				Classification_2 = 1;
				questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
				localTopic = questionDaoImpl.findAll(userName, Classification_2);
				mCache.viewData(new GWDetectionGetter(), true);
			}
		}
		if (v.getId() == R.id.BTNMidPregnancy) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				Classification_2 = 2;
				questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
				localTopic = questionDaoImpl.findAll(userName, Classification_2);
				mCache.viewData(new GWDetectionGetter(), true);
			}

		}
		if (v.getId() == R.id.BTNTermPregnancy) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				Classification_2 = 3;
				questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
				localTopic = questionDaoImpl.findAll(userName, Classification_2);
				mCache.viewData(new GWDetectionGetter(), true);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's up arrow closes this screen; the item is still passed on to super.
		if (item.getItemId() == android.R.id.home)
			finish();

		return super.onOptionsItemSelected(item);
	}

	// 模拟进度
	public void showConent() {
		// A background thread adds 0.1 to mProgress every 2 ms until it passes intProgress. A
		// target of 80 takes about 800 steps, roughly 1.6 s plus scheduling delay.
		final int generation;
		synchronized (this) {
			generation = ++animGeneration;
		}
		new Thread(new Runnable() {
			public void run() {
				while (mProgress <= intProgress) {
					try {
						synchronized (SummarizeActivity.this) {
							if (generation != animGeneration) {
								break;
							}
							mProgress += 0.1f;
						}
						updateProgress(mProgress);
						Thread.sleep(2);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	// 子线程的消息用主线程的消息进行刷新
	private void updateProgress(float progress) {
		// Posting to the view runs the update on the UI thread, since views cannot be changed from
		// the worker thread. Within 1 of the target it snaps to exactly intProgress; otherwise it
		// shows progress rounded to one decimal, so 12.34 becomes "12.3" and then 12.3f.
		circleBarView.post(new Runnable() {
			public void run() {
				if (mProgress > intProgress - 1) {
					circleBarView.setFlag(flag);
					circleBarView.setProgress(intProgress);
					flag = true;
				} else {
					DecimalFormat df = new DecimalFormat("######0.0", new DecimalFormatSymbols(Locale.US));
					circleBarView.setFlag(flag);
					circleBarView.setProgress(Float.valueOf(df.format(progress)));
					flag = true;
				}
			}
		});
	}

	@Override
	protected void onRestart() {
		// Inflates the layout and binds the views again before super. The onResume that follows
		// then fetches the assessment again.
		setContentView(R.layout.activity_gwpg_summarize);
		initView();
		super.onRestart();
	}

	@Override
	protected void onPostResume() {
		// Repeats the view binding and sizing every time the activity finishes resuming.
		initView();
		super.onPostResume();
	}

	/**
	 * Sends a POST with the empty JSON object "{}" to reset the current stage. It is used only
	 * when the user chooses to test again. An OK result is ignored; any other result shows the API
	 * error toast.
	 */
	private final class RetryGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries the ordinal of a Results value, which is mapped back
					// through values().
					switch (Results.values()[msg.what]) {
					case OK:
						break;
					default:
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();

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
			requestInfo.setUri("Api/patient/reset/" + Classification_2);
			RequestBody fbody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
			requestInfo.setRequestBody(fbody);
			return mCache.setHeader(requestInfo);
		}

	}

	/**
	 * Fetches the current assessment with a GET on Api/patient/assess; the handler parses the
	 * reply into an IntroductionVO and fills the summary layout.
	 */
	private final class introductionGetter extends AbstractCachedDataGetter {
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/patient/assess");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				public boolean handleMessage(Message msg) {

					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						introductionVO = JSONUtil.JSONToObj(data, IntroductionVO.class);
						// 判断是否已做评测若果已做展示评测，
						flag = true;
						// When parsing gives null, the summary text is hidden and its label is
						// shown with empty text.
						if (introductionVO != null) {
							// 显示布局
							lyterrent1.setVisibility(View.GONE);
							lyterrent.setVisibility(View.VISIBLE);
							assesstime = introductionVO.getAssesstime();
							assessstage = introductionVO.getAssessstage();
							assessindex = introductionVO.getAssessindex();
							introduction = introductionVO.getIntroduction();
							if (assesstime != null) {
								// 显示textview
								timel.setVisibility(View.VISIBLE);
								// The date is formatted in UTC using the pattern held in a string
								// resource.
								String str = StringUtils.convertDateToStringUTC(assesstime, getString(R.string.yyyy年MM月dd日));
								time.setText(str);
							} else {
								time.setVisibility(View.GONE);
								timel.setVisibility(View.GONE);
							}
							// A null introduction means there is no summary to show. flag becomes
							// false and the online-test layout replaces the summary layout.
							if (introduction != null) {
								conspectusl.setFocusable(false);
								conspectusl.clearComposingText();
								conspectus.setVisibility(View.VISIBLE);
								conspectusl.setVisibility(View.VISIBLE);
								conspectus.setText(introduction);
								conspectusl.setText("概论  :");

							} else {
								// 显示在线评测
								flag = false;
								lyterrent1.setVisibility(View.VISIBLE);
								lyterrent.setVisibility(View.GONE);
							}

							// The index is shown with one decimal, for example 87.26 as "87.3".
							// The circle animates only while flag is true, and a value such as 130
							// is capped to 100.
							if (assessindex != null) {
								circleBarView.setBackgroundResource(0);
								indexl.setVisibility(View.VISIBLE);
								DecimalFormat df = new DecimalFormat("######0.0");
								index.setText(df.format(assessindex).toString());
								// 赋值圈圈的百分比指数
								intProgress = assessindex.floatValue();
								if (flag) {
									if (intProgress > 100) {
										intProgress = 100;
									}
									showConent();
								}
							} else {
								indexl.setVisibility(View.GONE);
								index.setVisibility(View.GONE);
							}

						} else {
							conspectus.setVisibility(View.GONE);
							conspectusl.setVisibility(View.VISIBLE);
							conspectusl.setText("");

						}

						break;
					// Only Failed shows a toast; any other non-OK result is dropped silently.
					case Failed:
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * 请求高危评测 Method:GET URL:GWDetection
	 */
	private final class GWDetectionGetter extends AbstractCachedDataGetter {

		/**
		 * The URI takes Classification_2 as it is when the request is built, which is right after
		 * the button click sets it.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/patient/GWDetection/" + Classification_2);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);

		}

		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				public boolean handleMessage(Message msg) {

					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						gwdvo = JSONUtil.JSONToObj(data, GWDVO.class);
						// The server's submitted state for this stage. Combined with whether
						// localTopic is null, it picks one of four paths.
						issubmit = gwdvo.issubmit();
						// No local answers: if not submitted, go straight to the questions; if
						// submitted, offer a choice between viewing the report and testing again.
						if (localTopic == null) {
							if (!issubmit) {
								// 跳到问题页面
								intent = new Intent(SummarizeActivity.this, QuestionActivity.class);
								intent.putExtra("Classification", Classification_2);
								startActivity(intent);
							} else {
								// The dialog cannot be dismissed by touching outside it. The two
								// listeners match the two button labels in order: the first
								// listener serves the first label.
								final NormalDialog dialog = DialogUtil.setDialog(SummarizeActivity.this,
										getString(R.string.viewOrAgain), new TextView(getApplicationContext()), false, true,
										new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.viewReport), getString(R.string.testAgain));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										intent = new Intent(SummarizeActivity.this, EarlyAssessmentResultsActivity.class);
										intent.putExtra("Classification", Classification_2);
										startActivity(intent);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										intent = new Intent(SummarizeActivity.this, QuestionActivity.class);
										intent.putExtra("Classification", Classification_2);
										// The reset request is sent, and QuestionActivity starts
										// without waiting for its reply; RetryGetter's own handler
										// deals with the response.
										mCache.viewData(new RetryGetter(), true);
										startActivity(intent);
									}
								});
							}
						} else {
							// Local answers exist: if not submitted, offer continue or restart; if
							// submitted, offer viewing the report or continuing.
							if (!issubmit) {
								final NormalDialog dialog = DialogUtil.setDialog(SummarizeActivity.this,
										getString(R.string.againOrContinue), new TextView(getApplicationContext()),
										false, true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.testContinue), getString(R.string.testAgain));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										intent = new Intent(SummarizeActivity.this, QuestionActivity.class);
										intent.putExtra("Classification", Classification_2);
										startActivity(intent);
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										dialog.dismiss();
										// Restarting deletes the locally stored answers for this
										// stage before the server reset. When the stage equals the
										// ordinal of Enums.Classification.晚孕, deleteTitle is also
										// called with that constant's name, so entries stored
										// under the name are cleared too.
										questionDaoImpl.deleteTitle(userName, Classification_2);
										if (Classification_2 == Enums.Classification.晚孕.ordinal()) {
											questionDaoImpl.deleteTitle(userName, Enums.Classification.晚孕.toString());
										}
										mCache.viewData(new RetryGetter(), true);
										intent = new Intent(SummarizeActivity.this, QuestionActivity.class);
										intent.putExtra("Classification", Classification_2);
										startActivity(intent);
									}
								});
							} else {
								final NormalDialog dialog = DialogUtil.setDialog(SummarizeActivity.this,
										getString(R.string.viewOrContinue), new TextView(getApplicationContext()), false,
										true, new EditText(getApplicationContext()));
								dialog.setCanceledOnTouchOutside(false);
								dialog.btnNum(2);
								dialog.btnText(getString(R.string.viewReport), getString(R.string.testContinue));
								dialog.setOnBtnClickL(new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										intent = new Intent(SummarizeActivity.this, EarlyAssessmentResultsActivity.class);
										intent.putExtra("Classification", Classification_2);
										startActivity(intent);
										dialog.dismiss();
									}
								}, new OnBtnClickL() {
									@Override
									public void onBtnClick() {
										// Continuing keeps the local answers and the server state
										// as they are, and opens the questions for the same stage.
										dialog.dismiss();
										intent = new Intent(SummarizeActivity.this, QuestionActivity.class);
										intent.putExtra("Classification", Classification_2);
										startActivity(intent);
									}
								});

							}
						}

						break;
					case Failed:
						Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}

			});
		}
	}

}

/*
 * Shows a summary screen with the pregnancy week and day, height, current weight, GDM status and
 * two animated percentage bars for the weight and blood-sugar records. On every resume it measures
 * the usable bar width and asks the DataCache to load the summary through MainInfosGetter. The
 * getter's handler fills the texts, sets each bar's target percentage and calls showConent.
 * showConent starts worker threads that step each bar toward its target and post every step to the
 * UI thread. The handler also stores the GDM flag in EnvManager, and the nutrition button reads
 * that flag to decide whether to warn first.
 */
package com.jaldania.pregnant.home.yymz.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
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
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.YymzMainBean;
import com.jaldania.pregnant.home.yymz.activity.BloodSugarActivity;
import com.jaldania.pregnant.home.yymz.activity.DietitianClinicEvaluateActivity;
import com.jaldania.pregnant.home.yymz.activity.GdmDiagnosisActivity;
import com.jaldania.pregnant.home.yymz.activity.WeightEvaluateActivity;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Activity that also serves as the click listener for the four image buttons wired in initView.
 */
public class YYMZActivityNew extends ActionBarActivity implements
		View.OnClickListener {

	/**
	 * Loads the summary request through MainInfosGetter and supplies the request headers in
	 * getRequestInfo.
	 */
	private DataCache mCache;
	private ImageView bloodSugarIv;
	private ImageView gdmIv;
	private ImageView nutriIv;
	private ImageView weightIv;
	private TextView textViewWeekDay;
	private TextView textViewHeight;
	private TextView textViewIsgdm;
	private TextView textViewWeight;
	private LinearLayout layout_progress_1;
	private ImageView icon_1;
	private LinearLayout layout_progress_2;
	private ImageView icon_2;
	private TextView tv_weight_ok_rate;
	private TextView tv_pbg_ok_rate;
	private TextView tv_weight_ok_result;
	private TextView tv_pbg_ok_result;

	private String mcFirstDay;
	private ActionBar mActionBar;
	/**
	 * Pixel width a bar reaches at 100 percent, set in onResume; both progress methods read it.
	 */
	private int progressWidth;

	/**
	 * Divisor that turns a 0–100 percentage into a fraction of the bar width. Because it is a
	 * float, the width arithmetic is done in floating point.
	 */
	private static final float PROGRESS_MAX = 100;

	/**
	 * Target percentage for the weight bar, from 0 to 100, set by the handler before showConent
	 * runs.
	 */
	private double maxProgressWeight;
	private double currentProgressWeight = 0;
	private double maxProgressPbg;
	private double currentProgressPbg = 0;
	/**
	 * Incremented by every showConent call and read by the worker threads, which stop once it no
	 * longer matches the value they captured. This way a repeated load cancels the previous
	 * animation instead of running two at once. It is volatile because the UI thread writes it and
	 * the workers read it.
	 */
	private volatile int progressGeneration = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yymz_new);
		mActionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(mActionBar, getString(R.string.yymzTitle),
				true, this);

		// Built once per activity and reused by each onResume load.
		mCache = new DataCache(getApplicationContext());
		initView();

	}

	private void initView() {
		bloodSugarIv = (ImageView) findViewById(R.id.blood_sugar_iv);
		gdmIv = (ImageView) findViewById(R.id.gdm_iv);
		nutriIv = (ImageView) findViewById(R.id.nutri_iv);
		weightIv = (ImageView) findViewById(R.id.weight_iv);
		textViewWeekDay = (TextView) findViewById(R.id.textview_week_day);
		textViewHeight = (TextView) findViewById(R.id.textview_height);
		textViewIsgdm = (TextView) findViewById(R.id.textview_isgdm);
		textViewWeight = (TextView) findViewById(R.id.textview_weight);
		layout_progress_1 = (LinearLayout) findViewById(R.id.layout_progress_1);
		icon_1 = (ImageView) findViewById(R.id.icon_1);
		layout_progress_2 = (LinearLayout) findViewById(R.id.layout_progress_2);
		icon_2 = (ImageView) findViewById(R.id.icon_2);
		tv_weight_ok_rate = (TextView) findViewById(R.id.tv_weight_ok_rate);
		tv_pbg_ok_rate = (TextView) findViewById(R.id.tv_pbg_ok_rate);
		tv_weight_ok_result = (TextView) findViewById(R.id.tv_weight_ok_result);
		tv_pbg_ok_result = (TextView) findViewById(R.id.tv_pbg_ok_result);
		bloodSugarIv.setOnClickListener(this);
		gdmIv.setOnClickListener(this);
		nutriIv.setOnClickListener(this);
		weightIv.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		// The action bar's up button closes the screen; the item is still passed to the
		// superclass.
		if (id == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.gdm_iv:
			intent = new Intent(YYMZActivityNew.this, GdmDiagnosisActivity.class);
			startActivity(intent);
			break;
		case R.id.weight_iv:
			intent.setClass(YYMZActivityNew.this, WeightEvaluateActivity.class);
			startActivity(intent);
			break;
		case R.id.blood_sugar_iv:
			intent.setClass(YYMZActivityNew.this, BloodSugarActivity.class);
			startActivity(intent);
			break;
		// The nutrition entry depends on the GDM flag the summary handler stores: 1 means GDM,
		// other numbers mean not GDM, and 2 is written when the server gives no value. A null or 2
		// shows a two-button dialog instead of opening the page directly.
		case R.id.nutri_iv:
			Integer isGdm = EnvManager
					.getInstance(getApplicationContext()).getIsGdm();
			Log.v("zaj", "isGdm=" + isGdm);
			if (isGdm == null || isGdm.equals(2)) {
				final NormalDialog dialog = DialogUtil.setDialog(
						YYMZActivityNew.this, getString(R.string.gdmNullHint),
						new TextView(getApplicationContext()), false, true,
						new EditText(getApplicationContext()));
				dialog.btnNum(2);
				dialog.btnText(getString(R.string.doContinue),
						getString(R.string.doGdm));
				// The first listener goes with the doContinue button and still opens the dietitian
				// page. The second goes with doGdm and opens the diagnosis page. Each listener
				// dismisses the dialog after starting its activity.
				dialog.setOnBtnClickL(new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						Intent intent = new Intent();
						intent.setClass(YYMZActivityNew.this,
								DietitianClinicEvaluateActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				}, new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						Intent intent = new Intent();
						intent.setClass(YYMZActivityNew.this,
								GdmDiagnosisActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
			} else {
				intent.setClass(YYMZActivityNew.this,
						DietitianClinicEvaluateActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		// The width is measured here before the load starts, because the bar widths computed later
		// depend on progressWidth. For example, a 1080 px screen at density 3 gives 1080 - 252 =
		// 828 px.
		int width = dm.widthPixels;
		progressWidth = width
				- ScreenSizeUtil.dip2px(getApplicationContext(), 84);
		// Reloads on every resume, so coming back from a sub-page refreshes the figures.
		mCache.viewData(new MainInfosGetter(), true);
	}

	public void showConent() {
		// The fields are copied into finals so each thread keeps the values from this call even if
		// the handler overwrites the fields later.
		final int generation = ++progressGeneration;
		final double startWeight = currentProgressWeight;
		final double maxWeight = maxProgressWeight;
		final double startPbg = currentProgressPbg;
		final double maxPbg = maxProgressPbg;
		// A bar whose target is 0 or was never set gets no thread.
		if (maxProgressWeight > 0.0) {
			new Thread(new Runnable() {
				public void run() {
					double progress = startWeight;
					while (generation == progressGeneration
							&& progress <= maxWeight) {
						try {
							doProgressWeight(progress);
							// Adds 0.1 and rounds to one decimal with BigDecimal, so repeated
							// additions do not drift (0.30000000000000004 becomes 0.3). Without
							// the rounding, the displayed text and the loop bound would be off. A
							// target of 66.0 takes 661 steps, each posting one layout change.
							progress += 0.1;
							BigDecimal b = new BigDecimal(progress);
							progress = b.setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue();
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
		if (maxProgressPbg > 0.0) {
			new Thread(new Runnable() {
				public void run() {
					double progress = startPbg;
					while (generation == progressGeneration
							&& progress <= maxPbg) {
						try {
							doProgressPbg(progress);
							progress += 0.1;
							BigDecimal b = new BigDecimal(progress);
							progress = b.setScale(1,
									BigDecimal.ROUND_HALF_UP).doubleValue();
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
	 * Sizes the weight bar and positions its marker for a percentage. Width = (progressWidth -
	 * 15dp) / 100 * progress + 15dp, so 0 percent still shows a 15dp stub. With progressWidth 828
	 * and 15dp = 45 px, 50 percent gives (783 / 100 * 50) truncated to 391, plus 45, for 436. The
	 * marker's left margin then subtracts half of (bar height - icon width) and half the icon
	 * width. With height 60 and icon 30, that is 436 - 15 - 15 = 406.
	 */
	private void doProgressWeight(final double progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int initProgressWidth = ScreenSizeUtil.dip2px(
						getApplicationContext(), 15);
				int currentProgressWidth = (int) ((progressWidth - initProgressWidth)
						/ PROGRESS_MAX * progress)
						+ initProgressWidth;
				int leftIconPosition = currentProgressWidth
						- (layout_progress_1.getHeight() - icon_1.getWidth())
						/ 2 - icon_1.getWidth() / 2;
				LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
						-2, -2, 0.0F);
				arrowParams.setMargins(leftIconPosition, 0, 0, 0);
				icon_1.setLayoutParams(arrowParams);

				ViewGroup.LayoutParams lp = layout_progress_1
						.getLayoutParams();
				lp.width = currentProgressWidth;

				layout_progress_1.setLayoutParams(lp);
				tv_weight_ok_rate.setText(progress + "%");
			}
		});
	}
	
	/**
	 * Same geometry as doProgressWeight, applied to the blood-sugar bar, its marker and its rate
	 * text.
	 */
	private void doProgressPbg(final double progress) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int initProgressWidth = ScreenSizeUtil.dip2px(
						getApplicationContext(), 15);
				int currentProgressWidth = (int) ((progressWidth - initProgressWidth)
						/ PROGRESS_MAX * progress)
						+ initProgressWidth;
				int leftIconPosition = currentProgressWidth
						- (layout_progress_2.getHeight() - icon_2.getWidth())
						/ 2 - icon_2.getWidth() / 2;
				LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
						-2, -2, 0.0F);
				arrowParams.setMargins(leftIconPosition, 0, 0, 0);
				icon_2.setLayoutParams(arrowParams);

				ViewGroup.LayoutParams lp = layout_progress_2
						.getLayoutParams();
				lp.width = currentProgressWidth;

				layout_progress_2.setLayoutParams(lp);
				tv_pbg_ok_rate.setText(progress + "%");
			}
		});
	}

	/** 首页信息查询结果接收类 */
	private final class MainInfosGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			// The message's what field is used as an index into the Results enum. Only OK updates
			// the screen; every other result shows an apiError toast.
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {

					case OK:
						Bundle data = msg.getData();
						String result = data.getString("result"); // 返回的数据，就存在里面
						final YymzMainBean bean = JSONUtil.JSONToObj(result,
								YymzMainBean.class);
						mcFirstDay = EnvManager.getInstance(getApplicationContext())
								.getLastMcFirstDay();

						if (!TextUtils.isEmpty(mcFirstDay)) {
							try {
								SimpleDateFormat sdf = new SimpleDateFormat(
										"yyyyMMdd");
								SimpleDateFormat sdf2 = new SimpleDateFormat(
										"yyyy-MM-dd");

								Date d = sdf.parse(mcFirstDay);
								Date presentDate = new Date();

								// The day count is the millisecond difference divided by
								// 86,400,000 and truncated. For example, 45 days gives week 6 and
								// day 3. An unparsable date leaves the text empty.
								long l = (presentDate.getTime() - d.getTime());
								// pregCnt就是计算出的怀孕的天数
								long pregCnt = l / (24 * 60 * 60 * 1000);
								// 换算成周数
								long pregWeek = pregCnt / 7;
								// 除去周数后剩下的天数
								long pregDay = pregCnt % 7;

								textViewWeekDay.setText(pregWeek + getResources()
										.getString(R.string.weekUnit)
										+ pregDay
										+ getResources().getString(R.string.day));

							} catch (ParseException e) {
								textViewWeekDay.setText("");
							}
						} else {
							// 为空时
							textViewWeekDay.setText("");
						}
						// A null bean leaves all figures, flags and bars as they were, and no
						// animation starts.
						if (bean != null) {
							textViewHeight.setText(getString(R.string.nowHeight)
									+ ":" + bean.getHeight()
									+ getString(R.string.heightUnit));
							textViewWeight.setText(getString(R.string.weightNow)
									+ ":" + bean.getWeightNow()
									+ getString(R.string.weightUnit));
							// The value is saved to EnvManager so the nutrition button's check in
							// onClick sees the latest status.
							if (bean.getIsGDM() != null) {
								if (bean.getIsGDM() == 1) {
									textViewIsgdm.setText(getString(R.string.isGdm));
									textViewIsgdm.setTextColor(getResources()
											.getColor(R.color.red));
								} else {
									textViewIsgdm.setText(getString(R.string.notGdm));
									textViewIsgdm.setTextColor(getResources()
											.getColor(R.color.text3));
								}
								EnvManager.getInstance(getApplicationContext())
										.setIsGdm(bean.getIsGDM());
							} else {
								EnvManager.getInstance(getApplicationContext())
										.setIsGdm(2);
								textViewIsgdm.setText(getString(R.string.gdmNone));
								textViewIsgdm.setTextColor(getResources()
										.getColor(R.color.text3));
							}

							int userTotal = bean.getUserTotal();
							int weightCnt = bean.getWeightCnt();
							int weightTotalCnt = bean.getWeightTotalCnt();
							int sugarCnt = bean.getSugarCnt();
							int sugarTotalCnt = bean.getSugarTotalCnt();
							int weightFight = bean.getWeightFight();
							int sugarFight = bean.getSugarFight();

							// A zero total shows the not-tested text and skips the division, so no
							// target is set for this bar here.
							if (weightTotalCnt == 0) {
								tv_weight_ok_rate.setText("");
								tv_weight_ok_result.setText(getString(R.string.havenotTest));
							} else {
								
								tv_weight_ok_rate.setText("0%");
								// The percentage is integer arithmetic before it reaches
								// BigDecimal, so it is truncated and the one-decimal scale always
								// ends in .0. For example, 2 of 3 gives 200 / 3 = 66, so the
								// target is 66.0.
								BigDecimal b = new BigDecimal(100
										* weightCnt
										/ weightTotalCnt);
								maxProgressWeight = b.setScale(1,
										BigDecimal.ROUND_HALF_UP).doubleValue();

								// Resetting to 0 makes the animation restart from an empty bar on
								// every load.
								currentProgressWeight = 0;

								String sInfoFormat = getResources().getString(
										R.string.beatMumRate);
								// With a single user the rank text is fixed at 100%. Otherwise it
								// is weightFight * 100 / userTotal, truncated; for example, 3 of 8
								// gives 37%.
								if (userTotal == 1) {
									tv_weight_ok_result.setText(String.format(
											sInfoFormat, "100%"));
								} else {
									tv_weight_ok_result.setText(String.format(
											sInfoFormat, 100 * weightFight
													/ userTotal + "%"));
								}

							}
							// Same steps as the weight block, using the sugar counts and the pbg
							// bar.
							if (sugarTotalCnt == 0) {
								tv_pbg_ok_rate.setText("");
								tv_pbg_ok_result.setText(getString(R.string.havenotTest));
							} else {
								
								tv_pbg_ok_rate.setText("0%");
								BigDecimal b = new BigDecimal(100
										* sugarCnt
										/ sugarTotalCnt);
								maxProgressPbg = b.setScale(1,
										BigDecimal.ROUND_HALF_UP).doubleValue();

								currentProgressPbg = 0;
								
								String sInfoFormat = getResources().getString(
										R.string.beatMumRate);
								if (userTotal == 1) {
									tv_pbg_ok_result.setText(String.format(
											sInfoFormat, "100%"));
								} else {
									tv_pbg_ok_result.setText(String.format(
											sInfoFormat, 100 * sugarFight
													/ userTotal + "%"));
								}
							}
							// Called after both targets are set so that both bars start in the
							// same generation.
							showConent();
						}

						break;
					default:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					}
					// Returning false marks the message as not handled by this callback.
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			// A GET to the clinic summary path on the API host, with headers added by the cache.
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/clinic/yymzindex");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
}

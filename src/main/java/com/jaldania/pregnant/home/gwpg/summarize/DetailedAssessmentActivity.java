/*
 * Shows one pregnancy-stage risk assessment, saves it as a PNG and offers sharing. Risk counts and
 * the index arrive as intent extras, while the per-level findings are fetched by the inner
 * detailGetter and built into an expanded two-level list. Saving draws the header layout and each
 * list row into one bitmap, writes it to the SD card and opens a tip dialog; its OK button opens
 * the share popup, which fetches share text first. Each inner getter's initHandler replaces the
 * shared mHandler field, and a completed QQ share is reported to the server by ShareAPPGetter.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ShareUtil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.CustomExpandableListView;
import com.jaldania.pregnant.home.gwpg.summarize.VO.AssessdetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.DialogBean;
import com.jaldania.pregnant.home.gwpg.summarize.VO.HighRiskResultVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.HighRiskVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.selfGroupdetailVO;
import com.jaldania.pregnant.home.gwpg.summarize.adapter.MyExpandableListAdapter;
import com.jaldania.pregnant.home.gwpg.summarize.adapter.SaveReportAdapter;
import com.jaldania.yymz.wxapi.ShareContentVO;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The Classification, jumpFlag and share fields are read by the inner getters and click listeners
 * when they run, not copied when those objects are made.
 */
public class DetailedAssessmentActivity extends ActionBarActivity {
	private CustomExpandableListView listView;
	private TextView TVextreme, TVhigh, TVpotential, TVcommon, TVOk, points;
	// 记录上次点击返回键的时间戳
	private long lastClickTime = 0;
	/**
	 * A home tap finishes the activity only if strictly more than this many milliseconds have
	 * passed since the last accepted tap.
	 */
	public static final int MIN_CLICK_DELAY_TIME = 1000;// 设置为1秒
	private AssessdetailVO VO;
	private DialogBean usernotesVO;
	private selfGroupdetailVO groupVO;
	private SelfChilddetailVO childVO;
	private List<selfGroupdetailVO> groupList;
	private List<SelfChilddetailVO> childList;
	private List<DialogBean> list;
	private IWXAPI api;
	private Tencent mTencent;
	private String shareTitle, shareContent, shareUrl;
	// 0表示分享到微信对话，1表示分享到微信朋友圈
	private int shareType;
	private Intent intent;
	private LinearLayout ll;
	/**
	 * When true, the save menu is never inflated and the save branch in onOptionsItemSelected is
	 * skipped, so no screenshot can be taken.
	 */
	private boolean jumpFlag;
	/**
	 * Selects both the action bar title and the last path segment of the detail request, so the
	 * same value drives the title and the data.
	 */
	private int Classification;
	private String userName;
	private SaveReportAdapter adapter;
	private ImageView null_img;
	private ScrollView sv_result;
	private WaitingProgress waiting, waiting1;
	private PopupWindow window;
	/**
	 * One cache instance serves all three getters; each builds its request headers through
	 * mCache.setHeader.
	 */
	private DataCache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_assessment);
		initView();
	}

	/**
	 * Sets up both share SDKs, starts the detail fetch, fills the header counts from the intent
	 * and prepares the tip rows used after a save.
	 */
	private void initView() {
		// 微信分享初始化
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// QQ
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		// 获取上一页传过来的intent
		intent = getIntent();
		userName = EnvManager.getInstance(getApplicationContext())
				.getUserName();
		// 评估结果分类（0：孕前、1：早孕、2：中期妊娠、3：晚期妊娠）
		Classification = intent.getIntExtra("Classification", 0);
		// The detail request is started here, before the view lookups further down; its handler
		// reads listView, null_img, sv_result and waiting when a result is delivered.
		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new detailGetter(), true);
		ActionBar bar = getSupportActionBar();
		// Values 0 to 3 each pick a title string; any other value leaves the title as it was,
		// while the request still uses that value in its URI.
		switch (Classification) {
		case 0:
			ActionBarUtil.setActionBar(bar,
					getString(R.string.preHighRiskReportTitle), true, this);
			break;
		case 1:
			ActionBarUtil.setActionBar(bar,
					getString(R.string.earlyHighRiskReportTitle), true, this);
			break;
		case 2:
			ActionBarUtil.setActionBar(bar,
					getString(R.string.middleHighRiskReportTitle), true, this);
			break;
		case 3:
			ActionBarUtil.setActionBar(bar,
					getString(R.string.lateHighRiskReportTitle), true, this);
			break;

		default:
			break;
		}
		listView = (CustomExpandableListView) findViewById(R.id.EXLVresult);
		sv_result = (ScrollView) findViewById(R.id.sv_result);
		null_img = (ImageView) findViewById(R.id.null_img);
		// 极高风险孕妇数
		TVextreme = (TextView) findViewById(R.id.TVextreme);
		// 高风险孕妇数
		TVhigh = (TextView) findViewById(R.id.TVhigh);
		// 已成为轻度危象人数
		TVpotential = (TextView) findViewById(R.id.TVpotential);
		// 普通人数
		TVcommon = (TextView) findViewById(R.id.TVcommon);
		// 健康人数
		TVOk = (TextView) findViewById(R.id.TVOk);
		// 高危指数
		points = (TextView) findViewById(R.id.points);
		// 整体的LinearLayout
		ll = (LinearLayout) findViewById(R.id.RLresult);
		// 通过intent获取各个高风险孕妇数
		int hardhighriskcnt = intent.getIntExtra("hardhighriskcnt", 0);
		int fitnesscnt = intent.getIntExtra("fitnesscnt", 0);
		int normalhighriskcnt = intent.getIntExtra("normalhighriskcnt", 0);
		int simplehighriskcnt = intent.getIntExtra("simplehighriskcnt", 0);
		int latenthighriskcnt = intent.getIntExtra("latenthighriskcnt", 0);
		// Missing extras fall back to 0, so the header shows "0" and "0.0" rather than staying
		// empty.
		float highriskindex = intent.getFloatExtra("highriskindex", 0);
		// 标记，true表示是从“我”里面的点击显示详细评估跳转过来的，如果是直接从评估过来的则依然不变参照之前的评估逻辑
		jumpFlag = intent.getBooleanExtra("jumpFlag", false);
		// 显示各个高风险孕妇数的TextView
		TVextreme.setText(String.valueOf(hardhighriskcnt));
		TVhigh.setText(String.valueOf(normalhighriskcnt));
		TVpotential.setText(String.valueOf(latenthighriskcnt));
		TVcommon.setText(String.valueOf(simplehighriskcnt));
		TVOk.setText(String.valueOf(fitnesscnt));
		// 显示高危指数
		points.setText(String.valueOf(highriskindex));
		// 弹出加载等候浮框
		waiting = new WaitingProgress(this, getString(R.string.loading));
		// The loading dialog is dismissed by the handler on an empty or failed result; for a
		// non-empty result it is handed to MyExpandableListAdapter instead.
		waiting.show();
		// The three rows, with colors 1, 2 and 1, are shown in the tip dialog after a successful
		// save.
		list = new ArrayList<DialogBean>();
		// 提示框的内容
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getString(R.string.savereport));
		usernotesVO.setColor(1);
		list.add(usernotesVO);
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getString(R.string.saveposition));
		usernotesVO.setColor(2);
		list.add(usernotesVO);
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getString(R.string.sharesoftware));
		usernotesVO.setColor(1);
		list.add(usernotesVO);
	}

	/**
	 * Both the home and save checks run on every call, and super is always called, so the menu
	 * item still reaches the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 获取当前时间
		long currentTime = Calendar.getInstance().getTimeInMillis();
		// Example: a tap at 5000 ms is accepted with lastClickTime 0; another tap at 5600 ms gives
		// 600, not more than 1000, so it is ignored.
		if (item.getItemId() == android.R.id.home) {
			// 如果当前时间与上一次点击返回键时间间隔大于1000（这里设置为1秒）
			if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
				lastClickTime = currentTime;
				finish();
			}
		}
		// 不是从“我”里面跳转过来时，点击保存按钮则在UI线程中截图保存
		if (item.getItemId() == R.id.save && !jumpFlag) {
			// waiting1 is created here and dismissed at the end of getBitmap, whether the save
			// succeeded or not.
			waiting1 = new WaitingProgress(this, getString(R.string.saving));
			waiting1.show();
			// Posting puts the capture behind work already queued on the UI thread, so it runs
			// after those pending layout passes.
			listView.post(new Runnable() {

				@Override
				public void run() {
					getBitmap(listView);
				}
			});

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// With jumpFlag set no save item exists, matching the jumpFlag check in
		// onOptionsItemSelected.
		if (!jumpFlag) {
			// Inflate the menu; this adds items to the action bar if it is
			// present.
			getMenuInflater().inflate(R.menu.menu_save1, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	// dialog的风格
	private void diaglog(final List<DialogBean> usernotesVO,
			final String dialogTitle) {
		// The dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			// The dialog must be shown before its window content is set, because
			// getWindow().setContentView replaces the default AlertDialog layout.
			@Override
			public void run() {
				String title = "";
				final List<DialogBean> usernotes;
				usernotes = usernotesVO;
				title = dialogTitle;
				final AlertDialog alertDialog = new AlertDialog.Builder(
						DetailedAssessmentActivity.this).create();
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
				Window window = alertDialog.getWindow();
				// 设置window布局
				window.setContentView(R.layout.dialog_tishi1);
				// 设置标题
				TextView tv_title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				tv_title.setText(title);
				// The adapter is kept in the activity field, so each new dialog replaces the
				// previous one.
				adapter = new SaveReportAdapter(getApplicationContext());
				ListView listview = (ListView) window
						.findViewById(R.id.tv_dialog_message);
				listview.setAdapter(adapter);
				adapter.setContents(usernotes);
				// 确定按钮
				Button btnOK = (Button) window.findViewById(R.id.btnOK);
				// 取消按钮
				Button btnCancle = (Button) window.findViewById(R.id.btnCancel);
				// OK opens the share popup and then closes this dialog; Cancel only closes it.
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPopwindow();
						alertDialog.dismiss();
					}
				});
				btnCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands share results to the Tencent SDK so qqShareListener gets its onComplete, onCancel
		// or onError call.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
	}

	/**
	 * Default handler that only forwards to super; each getter's initHandler swaps in its own
	 * callback handler.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * 请求方法URL:api/patient/assessdetail/{Classification} 请求方法类型:GET
	 * 请求方法描述:获取该孕妇评估结果 评估结果分类（0：孕前、1：早孕、2：中期妊娠、3：晚期妊娠）
	 * 
	 */
	private final class detailGetter extends AbstractCachedDataGetter {

		/**
		 * Builds a GET to Api/patient/assessdetail/ plus Classification, for example
		 * Api/patient/assessdetail/2 for mid pregnancy.
		 */
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/patient/assessdetail/" + Classification);

			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// Replaces the shared mHandler field, so whichever getter ran initHandler last owns
			// it.
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {

					// msg.what is used as an ordinal into Results, so OK or Failed is chosen by
					// position in that enum.
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						VO = JSONUtil.JSONToObj(data, AssessdetailVO.class);
						// A null result, a null list or an empty list all go to the empty view
						// below.
						if (VO != null && VO.getHighriskelements() != null
								&& VO.getHighriskelements().size() != 0) {
							groupVO = new selfGroupdetailVO();
							childVO = new SelfChilddetailVO();
							groupList = new ArrayList<selfGroupdetailVO>();
							childList = new ArrayList<SelfChilddetailVO>();
							null_img.setVisibility(View.GONE);
							sv_result.setVisibility(View.VISIBLE);
							// 高风险分类的集合
							List<HighRiskVO> highriskelements = VO
									.getHighriskelements();
							// Each element with level 合格 is skipped; every other element becomes
							// one group holding its count, level and a color derived from the
							// level.
							for (int j = 0; j < highriskelements.size(); j++) {
								groupVO = new selfGroupdetailVO();
								HighRiskVO highRiskElement = highriskelements
										.get(j);
								// 数量
								int count = Integer.valueOf(highRiskElement
										.getHighriskcnt().intValue());
								// 风险等级
								Enums.HighRisk highRisk = highRiskElement
										.getHighrisk();
								if (highRisk == Enums.HighRisk.合格) {
									continue;
								} else {
									groupVO.setNumber(count);
									groupVO.setHighrisk(highRisk);
									groupVO.setColor(highRisk);

									List<HighRiskResultVO> highriskresults = highRiskElement
											.getHighriskresults();
									// Each finding yields three child rows sharing index k: a
									// title row, a reason row and an advice row.
									int resultCount = highriskresults
											.size();
									childList = new ArrayList<SelfChilddetailVO>();
									for (int k = 0; k < resultCount; k++) {
										childVO = new SelfChilddetailVO();
										childVO.setIndex(String.valueOf(k));
										// Layout flags mark position: for two findings the six
										// rows get flags 0, 3, 3, 1, 3, 2, so only the first title
										// row gets 0 and only the last advice row gets 2.
										if (k == 0) {
											childVO.setLayoutFlg(0);
										} else {
											childVO.setLayoutFlg(1);
										}
										childVO.setTitle(highriskresults.get(
												k).getHighriskresult());
										childVO.setContent("");
										childVO.setTitlecolor(groupVO
												.getColor());
										childList.add(childVO);
										childVO = new SelfChilddetailVO();
										childVO.setIndex((String.valueOf(k)));
										childVO.setLayoutFlg(3);
										childVO.setTitle(getString(R.string.high_risk_reason));
										childVO.setContent("                    "
												+ highriskresults.get(k)
														.getHighriskcontent());
										childVO.setTitlecolor(groupVO
												.getColor());
										childList.add(childVO);
										childVO = new SelfChilddetailVO();
										childVO.setIndex(String.valueOf(k));
										if (k == resultCount - 1) {
											childVO.setLayoutFlg(2);
										} else {
											childVO.setLayoutFlg(3);
										}
										childVO
												.setTitle(getString(R.string.high_risk_suggest));
										childVO.setTitlecolor(groupVO
												.getColor());
										childVO.setContent("          "
												+ highriskresults.get(k)
														.getDoctoradvice());
										childList.add(childVO);
									}
									// 将所有的childVO放入到groupVO，一个高风险类别对应一次的childlist添加
									groupVO.setSelfchilddetailvo(childList);
									// 最后将所有的groupVO添加到总的集合groupList里面
									groupList.add(groupVO);
								}

							}
							// 创建listview的adapter
							MyExpandableListAdapter adapter = new MyExpandableListAdapter(
									getApplicationContext(), groupList,
									waiting);
							// 将adapter放入到ExpandableListView
							listView.setAdapter(adapter);
							// 隐藏indicator，即二级列表前面自带的箭头
							listView.setGroupIndicator(null);
							// 获得包含多少个一级列表
							int groupCount = listView.getCount();
							// Every group is expanded, so all rows are present when the screenshot
							// is taken.
							for (int i = 0; i < groupCount; i++) {
								// 全部展开
								listView.expandGroup(i);
							}
						} else {
							// Empty data shows the placeholder image and hides the result scroll
							// view.
							null_img.setVisibility(View.VISIBLE);
							sv_result.setVisibility(View.GONE);
							waiting.dismiss();
						}
						break;

					// Any result other than OK is handled like empty data.
					default:
						null_img.setVisibility(View.VISIBLE);
						sv_result.setVisibility(View.GONE);
						waiting.dismiss();
						break;
					}
					return false;
				}
			});
		}

	}

	/**
	 * 对目标view进行截图操作
	 * 第一步：计算出每一项高风险category的item的高度，再加上ScrollView布局部分的头部的高度，最终算出
	 * 真正截屏的高度
	 * 第二步：调用viewToBitmap（）方法，将头部布局截屏
	 * 第三步：依次加入每一项的截屏，保存到SD卡并弹出提示框
	 * 
	 * @param listView
	 */
	public void getBitmap(CustomExpandableListView listView) {
		// Any exception in measuring, drawing or writing falls through to the toast handler below.
		try {// 获取截图的实际高度
			ListAdapter adapter = listView.getAdapter();
			// Height and width come from the last measure pass of the header layout, so the
			// capture needs that layout to have been measured.
			int heightLL = ll.getMeasuredHeight();
			int widthLL = ll.getMeasuredWidth();
			int totalHeight = heightLL;
			// The bitmap height is the header height plus each row's measured height; e.g. header
			// 400 and rows 120, 300 and 80 give 900.
			int listItemNum = adapter.getCount();
			// 每项高风险分类view的标记
			List<View> childVies = new ArrayList<View>(listItemNum);
			for (int i = 0; i < listItemNum; i++) {
				// 获取view,再获取高度,最后在放到数组里面
				View view = adapter.getView(i, null, listView);
				// Each row is measured at exactly the list width and with unlimited height, so it
				// reports its full natural height even if it is off screen.
				view.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
						View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
				childVies.add(view);
				totalHeight += view.getMeasuredHeight();
			}
			int h = 0;
			// RGB_565 uses two bytes per pixel with no alpha; a 1080 by 900 capture takes
			// 1,944,000 bytes.
			Bitmap bigBitmap = Bitmap.createBitmap(listView.getWidth(),
					totalHeight, Bitmap.Config.RGB_565);
			Canvas bigcanvas = new Canvas(bigBitmap);
			Bitmap bitmap = viewToBitmap(ll, widthLL, heightLL);
			if (bitmap != null) {
				bigcanvas.drawBitmap(bitmap, 0, h, null);
			}
			// In the example, rows are drawn at y = 400, 520 and 820, each placed directly under
			// the one before.
			h = heightLL;
			for (int i = 0; i < childVies.size(); i++) {
				View view = childVies.get(i);
				int totalHeight1 = view.getMeasuredHeight();
				bitmap = viewToBitmap(view, listView.getWidth(), totalHeight1);
				if (bitmap != null) {
					bigcanvas.drawBitmap(bitmap, 0, h, null);
				}
				h += totalHeight1;
			}
			bigcanvas.save(Canvas.ALL_SAVE_FLAG);
			bigcanvas.restore();

			FileOutputStream fos =null;
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// 写到SD卡中
			String url = FileUtils.SDPATH + System.currentTimeMillis() + ".png";
			// If the file cannot be opened or written, the handler below shows the error toast,
			// and no dialog is shown.
			fos = new FileOutputStream(url);
			// After the PNG is written and closed, a media scanner broadcast asks the system to
			// index the file, and then the tip dialog opens.
			try {
				bigBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				File destDir = new File(url);
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(destDir);
				intent.setData(uri);
				getApplicationContext().sendBroadcast(intent);
				// diaglog posts its work to the UI thread, so the dialog can be opened from
				// wherever getBitmap runs.
				diaglog(list, getString(R.string.softtip));
			} finally {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}

		} catch (Exception e) {
			// Toast在UI线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DetailedAssessmentActivity.this, "保存出错", Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
		// Runs after both the success and error paths, closing the saving dialog from
		// onOptionsItemSelected.
		waiting1.dismiss();
	}

	// view转为bitmap，给getBitmap()方法调用
	private static Bitmap viewToBitmap(View view, int w, int h) {
		// Lays the view out at 0,0 with the given size, then returns its drawing cache; the caller
		// checks for a null bitmap and skips drawing it.
		view.layout(0, 0, w, h);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	private void showPopwindow() {
		// The share text is requested each time the popup opens; the click listeners read
		// shareTitle, shareContent and shareUrl when tapped, so they use whatever the latest
		// response stored.
		mCache.viewData(new ShareContentGetter());
		// 利用layoutInflater获得View
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindowlayout, null);

		window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 背景设置为灰色
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Halving the window alpha dims the screen behind the popup; the dismiss listener sets it
		// back to 1.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.white));
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 在底部显示
		window.showAtLocation(findViewById(R.id.parent_view),
				Gravity.BOTTOM, 0, 0);
		ImageView weixinBtn = (ImageView) view.findViewById(R.id.weixin);
		ImageView qqBtn = (ImageView) view.findViewById(R.id.qq1);
		ImageView qZone = (ImageView) view.findViewById(R.id.q_zone1);
		// The two WeChat buttons differ only in shareType, 0 or 1; without WeChat installed they
		// close the popup and show the install prompt.
		weixinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();

				} else {
					// 调用了这个方法说明进行了分享操作，如果分享成功就调用分享成功接口
					EnvManager.getInstance(getApplicationContext())
							.setShareCnt(1);
					shareType = 0;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle,
							shareContent, shareType, api,
							getApplicationContext());
					window.dismiss();
				}
			}
		});
		ImageView friendBtn = (ImageView) view.findViewById(R.id.friend1);
		friendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();
				} else {
					// 调用了这个方法说明进行了分享操作，如果分享成功就调用分享成功接口
					EnvManager.getInstance(getApplicationContext())
							.setShareCnt(1);
					shareType = 1;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle,
							shareContent, shareType, api,
							getApplicationContext());
					window.dismiss();
				}
			}
		});
		// Both QQ buttons call setShareCnt(2) and share through qqShareListener; the last argument
		// is 0 for qq1 and 1 for q_zone1.
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnvManager.getInstance(getApplicationContext()).setShareCnt(2);

				ShareUtil.shareMessageTOQQ(v, mTencent,
						DetailedAssessmentActivity.this, qqShareListener,
						shareUrl, shareTitle, shareContent, 0);

				window.dismiss();
			}
		});
		qZone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
				ShareUtil.shareMessageTOQQ(v, mTencent,
						DetailedAssessmentActivity.this, qqShareListener,
						shareUrl, shareTitle, shareContent, 1);
				window.dismiss();
			}
		});
		// Runs on every dismiss, including those from the button handlers, so the dimming is
		// always undone.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});

	}

	/**
	 * Shows a one-button notice asking the user to install WeChat, then toggles the soft keyboard
	 * if the input method manager reports active.
	 */
	public void installWX() {
		final NormalDialog dialog = DialogUtil.setDialog(
				DetailedAssessmentActivity.this,
				getString(R.string.pleaseInstallWeixin), new TextView(
						getApplicationContext()), false, true, new EditText(
						getApplicationContext()));
		// The single button only closes the dialog; no install action is started from here.
		dialog.btnNum(1).btnText(getString(R.string.btn_ok)).setOnBtnClickL(

				new OnBtnClickL() {
					@Override
					public void onBtnClick() {
						dialog.dismiss();
					}
				});
		InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (inputMethodManager.isActive()) {
			// 切换软键盘
			inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}

	}

	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		// Only a completed share sends the success report; onCancel and onError do nothing.
		@Override
		public void onComplete(Object response) {

			mCache.viewData(new ShareAPPGetter(), true);

		}

		@Override
		public void onError(UiError error) {

		}

	};

	/**
	 * Reports a completed share with a GET to api/share/success/0; only a Failed result is
	 * surfaced, as a short toast.
	 */
	private final class ShareAPPGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			// Replaces the shared mHandler field just as detailGetter does.
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					default:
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
			requestInfo.setUri("api/share/success/" + 0);
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * Fetches the share title, summary and URL from api/share and stores them in the share fields
	 * for the popup's buttons.
	 */
	private final class ShareContentGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data = msg.getData().getString("result");
						ShareContentVO vo = JSONUtil.JSONToObj(data,
								ShareContentVO.class);

						// A response that does not parse leaves the previous share fields
						// unchanged, with no message.
						if (vo != null) {
							shareTitle = vo.getTitle();
							shareContent = vo.getSummary();
							shareUrl = vo.getUrl();

						}

						break;
					case Failed:
						Toast.makeText(DetailedAssessmentActivity.this,
								getString(R.string.apiError), Toast.LENGTH_SHORT)
								.show();
						break;
					default:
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
			requestInfo.setUri("api/share");

			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

	}

}

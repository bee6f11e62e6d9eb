/*
 * Shows a detailed assessment report fetched from the API, lets the user save it as a PNG image
 * and then share an app link through WeChat or QQ. initView starts the report request behind a
 * spinner, and detailGetter's handler fills the summary counts and builds the expandable list from
 * the report's risk elements. The save menu item runs getBitmap, which draws the header and every
 * list row into one bitmap, writes it to storage and then opens a tip dialog whose OK button opens
 * the share popup. The popup starts a request that fills the share title, summary and URL when its
 * response arrives, and a completed QQ share reports success through ShareAPPGetter.
 */
package com.jaldania.pregnant.home.chhf;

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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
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
import com.jaldania.pregnant.home.chhf.VO.DetailReportBean;
import com.jaldania.pregnant.home.chhf.VO.DialogBean;
import com.jaldania.pregnant.home.chhf.VO.HighRiskResultVO;
import com.jaldania.pregnant.home.chhf.VO.HighRiskVO;
import com.jaldania.pregnant.home.chhf.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.chhf.VO.selfGroupdetailVO;
import com.jaldania.pregnant.home.chhf.adapter.DetailReportAdapter;
import com.jaldania.pregnant.home.chhf.adapter.SaveReportAdapter;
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
import java.util.List;

public class DetailedAssessmentActivity extends ActionBarActivity {

	/**
	 * Header block above the list; its measured size sets the top part of the saved image.
	 */
	private LinearLayout layout_top;
	/**
	 * Share popup, kept in a field so each button listener and the dismiss listener reach the same
	 * instance.
	 */
	private PopupWindow window;
	private TextView tv_review_count;
	private TextView tv_result;
	private TextView tv_ok_count;
	private CustomExpandableListView listView;

	private Intent intent;
	private DataCache mCache;
	private String userName;
	private WaitingProgress waiting;
	private WaitingProgress waiting1;

	private IWXAPI api;
	private String shareTitle;
	private String shareUrl;
	private String shareContent;
	private int shareType;
	private Tencent mTencent;
	/**
	 * Read from the launching intent; when true, the save menu is not inflated and the save action
	 * is ignored.
	 */
	private boolean jumpFlag;
	private DetailReportBean VO;
	/**
	 * Rows for the dialog shown after a successful save, built once in initView.
	 */
	private List<DialogBean> list;
	private SaveReportAdapter adapter;
	private DialogBean usernotesVO;
	/**
	 * Scratch objects reassigned for every group and row while the report response is parsed.
	 */
	private selfGroupdetailVO groupVO;
	private List<selfGroupdetailVO> groupList;
	private SelfChilddetailVO childVO;
	private List<SelfChilddetailVO> childList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chhf_detailed_report);
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// 传递过来的意图
		intent = getIntent();
		userName = EnvManager.getInstance(getApplicationContext())
				.getUserName();
		mCache = new DataCache(getApplicationContext());
		// 通过 WXAPIFactory 工厂，获取 IWXAPI 的实例
		api = WXAPIFactory.createWXAPI(DetailedAssessmentActivity.this,
				"YOUR_WX_APP_ID");
		// 将该 app 注册到微信
		api.registerApp("YOUR_WX_APP_ID");
		// 注册一个QQ应用，并且获得一个Tencent的实例
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());

		// A missing extra counts as false, so saving is enabled by default.
		jumpFlag = intent.getBooleanExtra("jumpFlag", false);
		ActionBar dbar = getSupportActionBar();
		ActionBarUtil.setActionBar(dbar,
				getString(R.string.chhfDetailReport), true,
				DetailedAssessmentActivity.this);
		listView = (CustomExpandableListView) findViewById(R.id.lv_result);
		tv_review_count = (TextView) findViewById(R.id.tv_review_count);
		tv_ok_count = (TextView) findViewById(R.id.tv_ok_count);
		tv_result = (TextView) findViewById(R.id.tv_result);
		layout_top = (LinearLayout) findViewById(R.id.layout_top);
		waiting = new WaitingProgress(DetailedAssessmentActivity.this,
				getString(R.string.loading));
		waiting.show();
		// Spinner is shown before the request starts; detailGetter's handler dismisses it on every
		// result.
		mCache.viewData(new detailGetter(), true);
		// Three tip rows for the post-save dialog; the middle row uses color 2 and the outer rows
		// use color 1.
		list = new ArrayList<DialogBean>();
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

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home does not return early, but the save check below needs a different item id, so only
		// one branch runs per tap.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		// The jumpFlag check repeats the menu rule, so the save runs only when the menu was
		// inflated for this screen.
		if (item.getItemId() == R.id.save && jumpFlag == false) {
			waiting1 = new WaitingProgress(DetailedAssessmentActivity.this,
					getString(R.string.saving));
			waiting1.show();
			// Drawing the report and writing the PNG happen on the UI thread, after the spinner
			// is shown, because they lay out the attached header and inflate the rows.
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
		// Save menu is added only when saving is allowed; the base call still runs so the result
		// follows the default.
		if (jumpFlag == false) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu_save1, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Builds the dialog inside runOnUiThread so it can be called from any thread. The layout is
	 * set after show(), because the dialog window exists only then. OK opens the share popup and
	 * closes the dialog; Cancel only closes it.
	 */
	private void diaglog(final List<DialogBean> content, final String title) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog dialog = new AlertDialog.Builder(
						DetailedAssessmentActivity.this).create();
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();// 显示对话框
				Window window1 = dialog.getWindow();
				window1.setContentView(R.layout.dialog_tishi1);// 为确认框设置内容
				TextView tv_dialog_title = (TextView) window1
						.findViewById(R.id.tv_dialog_title);
				tv_dialog_title.setText(title);
				// A new adapter is created for each dialog and replaces the field, so the field
				// always points at the newest dialog's list.
				adapter = new SaveReportAdapter(getApplicationContext());
				ListView tv_dialog_message = (ListView) window1
						.findViewById(R.id.tv_dialog_message);
				tv_dialog_message.setAdapter(adapter);
				adapter.setContents(content);
				Button btnOK = (Button) window1.findViewById(R.id.btnOK);
				Button btnCancle = (Button) window1.findViewById(R.id.btnCancel);
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						showPopwindow();
						dialog.dismiss();

					}
				});
				btnCancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});
			}
		});
	}

	/**
	 * 保存详细报告
	 */
	public void getBitmap(CustomExpandableListView listView) {
		try {
			// Header size comes from the last layout pass, so the screen must already have been
			// laid out before this runs.
			int heightLL = layout_top.getMeasuredHeight();
			int widthLL = layout_top.getMeasuredWidth();
			int totalHeight = heightLL;
			// Flat adapter of the expandable list: groups and the child rows of expanded groups,
			// each one a position.
			ListAdapter adpt = listView.getAdapter();
			int listItemNum = adpt.getCount();
			List<View> childViews = new ArrayList<View>(listItemNum);
			// 获取每一个列表项的的高度
			for (int pos = 0; pos < listItemNum; pos++) {
				// Each row is inflated fresh (no convertView) so every row keeps its own view for
				// drawing below. It is measured at the list width exactly with unbounded height to
				// get its full height. For example, a 300 px header and three 100 px rows give a
				// 600 px tall bitmap.
				View itemView = adpt.getView(pos, null, listView);
				itemView.measure(MeasureSpec.makeMeasureSpec(
						listView.getWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0,
								MeasureSpec.UNSPECIFIED));
				childViews.add(itemView);
				totalHeight += itemView.getMeasuredHeight();
			}
			int x = 0;
			int y = 0;
			// RGB_565 has no alpha channel, so transparent parts of the views come out opaque in
			// the image.
			Bitmap bitmap = Bitmap.createBitmap(listView.getWidth(),
					totalHeight, Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			// A null drawing cache skips that piece, but y still advances, so the next pieces keep
			// their positions.
			Bitmap bm = viewToBitmap(layout_top, widthLL, heightLL);
			if (bm != null)
				canvas.drawBitmap(bm, x, y, null);

			// Rows are stacked directly below the header, each starting where the previous one
			// ended.
			y += heightLL;
			for (int i = 0; i < childViews.size(); i++) {
				View itemView = childViews.get(i);
				int viewHeight = itemView.getMeasuredHeight();
				bm = viewToBitmap(itemView, listView.getWidth(), viewHeight);
				if (bm != null)
					canvas.drawBitmap(bm, x, y, null);

				y += viewHeight;
			}

			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			String title = DetailedAssessmentActivity.this
					.getString(R.string.chhfDetailReport);
			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The millisecond timestamp keeps the file name different on each save, so an earlier
			// report is not overwritten.
			String pathnamePic = FileUtils.SDPATH + title
					+ System.currentTimeMillis() + ".png";
			FileOutputStream iout = new FileOutputStream(pathnamePic);
			if (iout != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, iout);
					iout.flush();
					iout.close();
					File destDir = new File(pathnamePic);
					// Media scan broadcast lets the gallery and other apps see the new image
					// without a rescan.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(destDir);
					intent.setData(uri);
					getApplicationContext().sendBroadcast(intent);
					// The save-succeeded dialog is shown only after the file has been written and
					// closed. An IOException in this block closes the stream and goes to the outer
					// handler, so no dialog appears.
					diaglog(list, getString(R.string.softtip));
				} finally {
					try {
						iout.close();
					} catch (IOException ignored) {
					}
				}
			}
		} catch (Exception e) {
			// Toast在主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DetailedAssessmentActivity.this, "保存出错",
							Toast.LENGTH_LONG).show();
				}
			});
			e.printStackTrace();
		}
		// Runs on both success and failure, so the saving spinner always closes.
		waiting1.dismiss();
	}

	/**
	 * 生成bitmap
	 */
	private static Bitmap viewToBitmap(View view, int w, int h) {
		Bitmap bitmap = null;
		// Lays the view out at the given size first, because the drawing cache is built from the
		// view's current bounds.
		view.layout(0, 0, w, h);
		view.buildDrawingCache();
		bitmap = view.getDrawingCache();
		return bitmap;
	}

	/**
	 * 弹出分享平台选择框
	 */
	private void showPopwindow() {
		// Share text is fetched again each time the popup opens; the fields keep their previous
		// values until the response arrives.
		mCache.viewData(new ShareContentGetter());
		View contentView = LayoutInflater
				.from(DetailedAssessmentActivity.this).inflate(
						R.layout.popwindowlayout, null);
		window = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window behind the popup; the dismiss listener below sets the alpha
		// back to 1.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		// A focusable popup with a background drawable closes when the user touches outside it or
		// presses back.
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.white));
		window.setBackgroundDrawable(dw);
		// 设置popWindow的显示和消失动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		window.showAtLocation(DetailedAssessmentActivity.this
				.findViewById(R.id.parent_view), Gravity.BOTTOM, 0, 0);
		ImageView weixinBtn = (ImageView) contentView
				.findViewById(R.id.weixin);
		ImageView qqBtn = (ImageView) contentView.findViewById(R.id.qq1);
		ImageView qZone = (ImageView) contentView.findViewById(R.id.q_zone1);
		weixinBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When WeChat is missing, the popup closes and an install prompt is shown instead
				// of sharing.
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();
				} else {
					EnvManager.getInstance(getApplicationContext())
							.setShareCnt(1);
					// Type 0 is passed for the WeChat button and 1 for the friend button; the
					// other arguments are the same for both.
					shareType = 0;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle,
							shareContent, shareType, api,
							getApplicationContext());
					window.dismiss();
				}
			}
		});
		ImageView friendBtn = (ImageView) contentView
				.findViewById(R.id.friend1);
		friendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					window.dismiss();
					installWX();
				} else {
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
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ shares record share count 2 and WeChat shares record 1. The last argument is
				// 0 for the QQ button and 1 for the QQ Zone button.
				EnvManager.getInstance(getApplicationContext())
						.setShareCnt(2);
				ShareUtil.shareMessageTOQQ(v, mTencent,
						DetailedAssessmentActivity.this,
						qqShareListener, shareUrl, shareTitle,
						shareContent, 0);
				window.dismiss();
			}
		});
		qZone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EnvManager.getInstance(getApplicationContext())
						.setShareCnt(2);
				ShareUtil.shareMessageTOQQ(v, mTencent,
						DetailedAssessmentActivity.this,
						qqShareListener, shareUrl, shareTitle,
						shareContent, 1);
				window.dismiss();
			}
		});
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 恢复父窗体透明度
				WindowManager.LayoutParams lp = getWindow()
						.getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * 提示安装微信
	 */
	public void installWX() {
		// Builds a one-button notice asking the user to install WeChat; its button only closes the
		// dialog.
		final TextView title = new TextView(getApplicationContext());
		final NormalDialog dialog = DialogUtil.setDialog(
				DetailedAssessmentActivity.this,
				getString(R.string.pleaseInstallWeixin), title, false,
				true, new EditText(getApplicationContext()));
		dialog.btnNum(1);
		String[] names = { getString(R.string.btn_ok) };
		dialog.btnText(names);
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard when the input method is active.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the QQ activity result to the SDK so that qqShareListener gets its callback.
		Tencent.onActivityResultData(requestCode, resultCode, data,
				qqShareListener);
	}

	/**
	 * 获取分享内容API
	 */
	private final class ShareContentGetter extends
			AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what holds a Results ordinal, so it picks the matching enum constant.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(
								DetailedAssessmentActivity.this,
								DetailedAssessmentActivity.this
										.getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String data = msg.getData().getString(
								"result");
						ShareContentVO vo = JSONUtil.JSONToObj(
								data, ShareContentVO.class);
						// When the body cannot be parsed, the share fields keep their earlier
						// values.
						if (vo != null) {
							shareTitle = vo.getTitle();
							shareContent = vo.getSummary();
							shareUrl = vo.getUrl();
						}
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
			// mCache.setHeader adds the request headers to the request before it is returned.
			return mCache.setHeader(requestInfo);
		}
	}

	/**
	 * 获取详细报告API
	 */
	private final class detailGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/patient/recoveryassess/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Failed has no break, so it falls into default: the error toast is shown and
					// the spinner is dismissed in both cases.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(
								getApplicationContext(),
								DetailedAssessmentActivity.this
										.getString(R.string.apiError),
								Toast.LENGTH_SHORT).show();
					default:
						waiting.dismiss();
						break;
					case OK:
						String data = msg.getData().getString(
								"result");
						VO = JSONUtil.JSONToObj(data,
								DetailReportBean.class);
						// When the body cannot be parsed, the list gets no adapter and only the
						// spinner is dismissed.
						if (VO != null) {
							tv_result.setText(VO.getReport());
							groupVO = new selfGroupdetailVO();
							childVO = new SelfChilddetailVO();
							groupList = new ArrayList<selfGroupdetailVO>();
							childList = new ArrayList<SelfChilddetailVO>();
							List<HighRiskVO> HighRiskVO = VO
									.getHighriskelements();
							if (HighRiskVO != null) {
								for (int i = 0; i < HighRiskVO.size(); i++) {
									HighRiskVO voOBJ = HighRiskVO.get(i);
									Integer count = voOBJ
											.getHighriskcnt().intValue();
									Enums.HighRisk HighRisk = voOBJ
											.getHighrisk();
									// The to-be-rechecked and passed counts go to their summary
									// text views; the passed element adds no group to the list.
									if (HighRisk == Enums.HighRisk.待复查) {
										tv_review_count.setText(count
												.toString());
									} else if (HighRisk == Enums.HighRisk.合格) {
										tv_ok_count.setText(count
												.toString());
									}
									if (HighRisk != Enums.HighRisk.合格) {
										groupVO = new selfGroupdetailVO();
										groupVO.setNumber(count);
										groupVO.setHighrisk(HighRisk);
										List<HighRiskResultVO> highriskresult = voOBJ
												.getHighriskresults();
										// Each risk result adds three rows: the result title, the
										// reason and the doctor's advice. The result row gets
										// layout flag 0 when it is the first result and 1
										// otherwise, the reason row gets 3, and the advice row
										// gets 2 when it is the last result and 3 otherwise. For
										// two results the flags are 0, 3, 3, 1, 3, 2.
										int size = highriskresult.size();
										childList = new ArrayList<SelfChilddetailVO>();
										for (int j = 0; j < size; j++) {
											childVO = new SelfChilddetailVO();
											childVO.setIndex(String
													.valueOf(j));
											if (j == 0) {
												childVO.setLayoutFlg(0);
											} else {
												childVO.setLayoutFlg(1);
											}
											childVO.setTitle(highriskresult
													.get(j)
													.getHighriskresult());
											// The result row has an empty body; the title alone
											// carries the result text.
											childVO.setContent("");
											childVO.setTitlecolor(groupVO
													.getHighrisk());
											childList.add(childVO);
											childVO = new SelfChilddetailVO();
											childVO.setIndex(String
													.valueOf(j));
											childVO.setLayoutFlg(3);
											childVO.setTitle(DetailedAssessmentActivity.this
													.getString(R.string.chhf_reason));
											// The leading spaces indent the reason body under its
											// title.
											childVO.setContent("          "
													+ highriskresult
															.get(j)
															.getHighriskcontent());
											childVO.setTitlecolor(groupVO
													.getHighrisk());
											childList.add(childVO);
											childVO = new SelfChilddetailVO();
											childVO.setIndex(String
													.valueOf(j));
											if (j == size - 1) {
												childVO.setLayoutFlg(2);
											} else {
												childVO.setLayoutFlg(3);
											}
											childVO.setTitle(DetailedAssessmentActivity.this
													.getString(R.string.chhf_suggest));
											childVO.setTitlecolor(groupVO
													.getHighrisk());
											childVO.setContent("          "
													+ highriskresult
															.get(j)
															.getDoctoradvice());
											childList.add(childVO);
										}
										groupVO.setSelfchilddetailvo(childList);
										groupList.add(groupVO);
									}
								}
							}
							DetailReportAdapter adapter = new DetailReportAdapter(
									getApplicationContext(), groupList,
									waiting);
							listView.setAdapter(adapter);
							listView.setGroupIndicator(null);
							// Read once before any group is expanded, while all groups are
							// collapsed, so it equals the number of groups. Every group then
							// opens, and the saved image contains all rows.
							int count = listView.getCount();
							for (int i = 0; i < count; i++) {
								listView.expandGroup(i);
							}
						}
						waiting.dismiss();
						break;
					}
					return false;
				}
			});
		}
	}

	/**
	 * Passes each message to the default Handler handling and does nothing else.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Only a completed QQ share does anything: it reports the share to the server. Cancel and
	 * error are ignored.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
			mCache.viewData(new ShareAPPGetter(), true);
		}

		@Override
		public void onError(UiError e) {

		}
	};

	/**
	 * 分享App成功
	 */
	private final class ShareAPPGetter extends AbstractCachedDataGetter {

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Only failures give feedback; a successful report has no visible effect.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),
								DetailedAssessmentActivity.this.getString(
										R.string.apiError),
								Toast.LENGTH_SHORT).show();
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
			requestInfo.setUri("api/share/success/0");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}

}

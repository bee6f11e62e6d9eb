/*
 * Shows a detailed childbirth assessment report and lets the user save it as an image. onCreate
 * reads the "fromWhere" and "jumpFlag" extras, shows a progress dialog and passes a detailGetter
 * to DataCache.viewData; the getter builds a GET request for Api/Childbirth/AssessDetail, and the
 * handler it installs parses the JSON into count labels, an icon and groups of title and content
 * rows for the expandable list. The save menu item, shown only in 详细 mode without jumpFlag, posts
 * getBitmap, which stacks the header layout and every list row into one bitmap, writes it as a
 * PNG, asks the media scanner to index it and opens a dialog listing the entries built in
 * initView.
 */
package com.jaldania.pregnant.home.birthkind;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.CustomExpandableListView;
import com.jaldania.pregnant.home.birthkind.VO.BirthContentModel;
import com.jaldania.pregnant.home.birthkind.VO.BirthModel;
import com.jaldania.pregnant.home.birthkind.VO.ChildbirthDetailModelForApi;
import com.jaldania.pregnant.home.birthkind.VO.DialogBean;
import com.jaldania.pregnant.home.birthkind.VO.SelfChilddetailVO;
import com.jaldania.pregnant.home.birthkind.VO.selfGroupdetailVO;
import com.jaldania.pregnant.home.birthkind.adapter.MyExpandableListAdapter;
import com.jaldania.pregnant.home.birthkind.adapter.SaveReportAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 看历史纪录点击产检的情况,跳到详细
 * 
 *
 */
public class DetailedBirthKindActivity extends ActionBarActivity {

	/**
	 * Count labels for the four birth kinds, plus the text showing the API's advice.
	 */
	private TextView TVmust, TVsug, TVmaybe, TVyour, birthkindratio;
	private SelfChilddetailVO childVO;
	private selfGroupdetailVO groupVO;
	private ChildbirthDetailModelForApi VO;
	private List<selfGroupdetailVO> groupList;
	private List<SelfChilddetailVO> childList;
	private WaitingProgress waiting;
	private CustomExpandableListView listView;
	private LinearLayout ll;
	/**
	 * Ordinal of Enums.GetKings; only 详细 enables the save menu and the save action.
	 */
	private int fromWhere;// 类别
	/**
	 * Entries shown in the dialog that opens after a successful save.
	 */
	private List<DialogBean> list;
	private DialogBean usernotesVO;
	private SaveReportAdapter adapter;
	/**
	 * Progress dialog for saving; created in onOptionsItemSelected and dismissed at the end of
	 * getBitmap, on success or failure.
	 */
	private WaitingProgress waiting1;
	private DataCache mCache;
	private ImageView imgshunpou;
	private Intent intent;
    private int Classification;
    /**
     * When true, the save menu is not inflated even in 详细 mode.
     */
    private boolean jumpFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detailed_birthkind);
		intent = getIntent();
		// A missing extra defaults to 详细, so the save menu appears unless the caller says
		// otherwise.
		fromWhere = intent.getIntExtra("fromWhere",
				Enums.GetKings.详细.ordinal());
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		intent = getIntent();
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar, getApplicationContext().getString(R.string.birthkind_detailreport), true, this);
        jumpFlag=getIntent().getBooleanExtra("jumpFlag",false);
		TVmust = ((TextView) findViewById(R.id.TVmustdoctor));
		TVsug = ((TextView) findViewById(R.id.TVsugdoctor));
		TVmaybe = ((TextView) findViewById(R.id.TVmaybedoctor));
		TVyour = ((TextView) findViewById(R.id.TVyourself));
		birthkindratio = (TextView) findViewById(R.id.birthkindratio);
		imgshunpou = (ImageView) findViewById(R.id.imgbirth_shunorpou);

		ll = (LinearLayout) findViewById(R.id.RLresult);
		// Counters start at "0", so a kind absent from the response still shows zero.
		TVmust.setText("0");
		TVsug.setText("0");
		TVmaybe.setText("0");
		TVyour.setText("0");

		listView = (CustomExpandableListView) findViewById(R.id.EXLVresult);
		// 进度框
		waiting = new WaitingProgress(this, getApplicationContext()
				.getString(R.string.loading));
		// The same progress dialog is later handed to MyExpandableListAdapter together with the
		// parsed groups.
		waiting.show();

		mCache = new DataCache(getApplicationContext());
		mCache.viewData(new detailGetter(), true);

		// The three entries use colors 1, 2 and 1; the list is reused by every later save dialog.
		list = new ArrayList<DialogBean>();
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getApplicationContext().getString(
				R.string.savereport));
		usernotesVO.setColor(1);
		list.add(usernotesVO);
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getApplicationContext().getString(
				R.string.saveposition));
		usernotesVO.setColor(2);
		list.add(usernotesVO);
		usernotesVO = new DialogBean();
		usernotesVO.setContent(getApplicationContext().getString(
				R.string.sharesoftware));
		usernotesVO.setColor(1);
		list.add(usernotesVO);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home arrow closes the report; the call still falls through to the superclass.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		if (item.getItemId() == R.id.save) {
			if (fromWhere == Enums.GetKings.详细.ordinal()) {
				waiting1 = new WaitingProgress(this, getApplicationContext()
						.getString(R.string.loading));
				waiting1.show();
				// Posting defers the capture to the list view's message queue, after the progress
				// dialog has been shown.
				listView.post(new Runnable() {
					@Override
					public void run() {
						// Capturing runs on the main thread because it inflates, measures and lays
						// out views.
						getBitmap(listView);
					}
				});
			}
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu is created once from the fields read in onCreate, so jumpFlag has already been
		// read here.
		if (fromWhere == Enums.GetKings.详细.ordinal() && jumpFlag==false) {
			getMenuInflater().inflate(R.menu.menu_save1, menu);
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * 弹出提示框
	 * 
	 */
	private void diaglog(final List<DialogBean> usernotesVO,
			final String titleText) {
		// The dialog is built on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final AlertDialog alertDialog = new AlertDialog.Builder(
						DetailedBirthKindActivity.this).create();
				// The dialog can only be closed with its OK button.
				alertDialog.setCanceledOnTouchOutside(false);
				// show() comes before setContentView so the custom layout replaces the dialog's
				// default content.
				alertDialog.show();
				Window window = alertDialog.getWindow();
				window.setContentView(R.layout.dialog_tishi);
				TextView tv_title = (TextView) window
						.findViewById(R.id.tv_dialog_title);
				tv_title.setText(titleText);
				// A new adapter is created for each dialog and stored in the field, replacing any
				// earlier one.
				adapter = new SaveReportAdapter(getApplicationContext());
				ListView listview = (ListView) window
						.findViewById(R.id.tv_dialog_message);
				listview.setAdapter(adapter);
				adapter.setContents(usernotesVO);
				Button btnOK = (Button) (window.findViewById(R.id.btnOK));
				btnOK.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alertDialog.dismiss();
					}
				});
			}
		});
	}

	/**
	 * 保存报告
	 * 
	 * @param listView
	 */
	public void getBitmap(CustomExpandableListView listView) {
		try {
			CustomExpandableListView cl = listView;
			// The header layout is drawn at its current measured size at the top of the image.
			int heightLL = ll.getMeasuredHeight();
			int widthLL = ll.getMeasuredWidth();
			// Total height is the header plus every row. Example: a 300 px header and rows of 80
			// and 120 px give 500; the header is drawn at y 0 and the rows at 300 and 380.
			int H = heightLL;
			ListAdapter adapter = cl.getAdapter();
			final int N = adapter.getCount();
			List<View> views = new ArrayList<View>(N);
			for (int i = 0; i < N; i++) {
				// A null convertView makes the adapter build a fresh view per row, so rows
				// scrolled off screen are captured too.
				View childView = adapter.getView(i, null, cl);
				// Width is fixed to the list width and height is unspecified, so each row takes
				// its natural height.
				childView.measure(View.MeasureSpec.makeMeasureSpec(cl.getWidth(),
						View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED));
				views.add(childView);
				H += childView.getMeasuredHeight();
			}
			// RGB_565 stores no alpha and uses two bytes per pixel.
			Bitmap bitmap = Bitmap.createBitmap(cl.getWidth(), H,
					Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			int count = 0;
			Bitmap bmpChild = viewToBitmap(ll, widthLL, heightLL);
			if (bmpChild != null) {
				canvas.drawBitmap(bmpChild, 0, count, null);
			}
			// Rows start directly below the header, and each one advances the offset by its own
			// height.
			count = heightLL;
			for (int i = 0; i < views.size(); i++) {
				View childView = views.get(i);
				int ViewH = childView.getMeasuredHeight();
				bmpChild = viewToBitmap(childView, cl.getWidth(), ViewH);
				if (bmpChild != null) {
					canvas.drawBitmap(bmpChild, 0, count, null);
				}
				count += ViewH;
			}
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();
			FileOutputStream fos = null;

			if (!FileUtils.isFileExist("")) {
				FileUtils.createSDDir("");
			}
			// The current time in milliseconds names the file, so saves made in different
			// milliseconds do not overwrite each other.
			String saveName = FileUtils.SDPATH + System.currentTimeMillis() + ".png";
			fos = new FileOutputStream(saveName);
			try {
				// PNG is lossless, so the quality argument has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();

				File file = new File(saveName);
				// The scan broadcast lets gallery apps see the new file.
				Intent intent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				getApplicationContext().sendBroadcast(intent);
				diaglog(list, getApplicationContext().getString(
						R.string.softtip));
			} finally {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}

		} catch (Exception e) {
			// 提示在主线程显示
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DetailedBirthKindActivity.this,
							getApplicationContext().getString(R.string.savefailed), 1)
							.show();
				}
			});
			e.printStackTrace();
		}
		waiting1.dismiss();
	}

	/**
	 * 按指定宽高布局视图并取其绘图缓存
	 */
	private static Bitmap viewToBitmap(View view, int width, int height) {
		// Laying out at the given size gives the view bounds before its drawing cache is built;
		// getDrawingCache can return null, which both callers check.
		view.layout(0, 0, width, height);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();

		return bitmap;
	}

	/**
	 * Placeholder handler; initHandler replaces this field with one that handles the API response.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Supplies DataCache with the request for the assessment detail and the handler that fills the
	 * screen with the reply.
	 */
	private final class detailGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			// 生成请求
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("Api/Childbirth/AssessDetail");
			requestInfo.setHttpmethod(HttpMethod.GET);
			// Headers are added by DataCache.setHeader, and its returned object is the one used.
			RequestInfo ri = mCache.setHeader(requestInfo);
			return ri;
		}

		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				// 处理返回
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries the ordinal of a Results constant.
					Results result = Results.values()[msg.what];
					switch (result) {
					case OK:
						// Counts groups of kind 必须剖腹产, 建议剖腹产 or 可以考虑剖腹产; zero selects
						// common_qualified_img_n, otherwise common_highriskfactors_img_n.
						int shunratio = 0;
						Bundle bundle = msg.getData();
						String data = bundle.getString("result");
						VO = JSONUtil.JSONToObj(data,
								ChildbirthDetailModelForApi.class);
						if (VO != null) {
							groupVO = new selfGroupdetailVO();
							childVO = new SelfChilddetailVO();
							groupList = new ArrayList<selfGroupdetailVO>();
							childList = new ArrayList<SelfChilddetailVO>();
							birthkindratio.setText(VO.getAdvice());
							List<BirthModel> birthModels = new ArrayList<BirthModel>();
							birthModels = VO.getBirths();
							for (int j = 0; j < birthModels.size(); j++) {
								groupVO = new selfGroupdetailVO();
								int icount = Integer.valueOf(birthModels.get(j)
										.getBirthCnt().intValue());
								// When a kind appears more than once, its label keeps the last
								// group's count.
								String count = String.valueOf(icount).toString();
								Enums.ChildbirthKinds kind = birthModels.get(j)
										.getChildbirthKinds();
								if (kind == Enums.ChildbirthKinds.必须剖腹产) {
									shunratio++;
									TVmust.setText(count);
								} else if (kind == Enums.ChildbirthKinds.建议剖腹产) {
									shunratio++;
									TVsug.setText(count);
								} else if (kind == Enums.ChildbirthKinds.可以考虑剖腹产) {
									shunratio++;
									TVmaybe.setText(count);
								} else if (kind == Enums.ChildbirthKinds.可以试产) {
									TVyour.setText(count);
								}
								groupVO.setNumber(icount);
								groupVO.setChildbirthKinds(kind);
								groupVO.setColor(kind);
								List<BirthContentModel> birthContentModels = new ArrayList<BirthContentModel>();
								birthContentModels = birthModels.get(j)
										.getBirthAdvices();
								// Each advice becomes two child rows, a title row and then a
								// content row, both colored like the group.
								int ccount = birthContentModels.size();
								childList = new ArrayList<SelfChilddetailVO>();
								for (int k = 0; k < ccount; k++) {
									childVO = new SelfChilddetailVO();
									childVO.setIndex(String.valueOf(k));
									// Title rows get flag 0 for the first advice and 1 after it;
									// content rows get 2 for the last advice and 3 otherwise.
									// Example: two advices give flags 0, 3, 1, 2; one advice gives
									// 0, 2.
									if (k == 0) {
										childVO.setLayoutFlg(0);
									} else {
										childVO.setLayoutFlg(1);
									}
									childVO.setTitle(birthContentModels.get(k)
											.getSubjectContent());
									childVO.setContent("");
									childVO.setTitlecolor(groupVO.getColor());
									childList.add(childVO);

									childVO = new SelfChilddetailVO();
									childVO.setIndex(String.valueOf(k));
									if (k == (ccount - 1)) {
										childVO.setLayoutFlg(2);
									} else {
										childVO.setLayoutFlg(3);
									}
									childVO.setTitle("");
									childVO.setTitlecolor(groupVO.getColor());
									childVO.setContent(birthContentModels
											.get(k).getAdviceInstruction());
									childList.add(childVO);
								}
								groupVO.setSelfchilddetailvo(childList);
								groupList.add(groupVO);
							}
							if (shunratio == 0) {
								imgshunpou
										.setImageResource(R.drawable.common_qualified_img_n);
							} else {
								imgshunpou
										.setImageResource(R.drawable.common_highriskfactors_img_n);
							}

							MyExpandableListAdapter adapter = new MyExpandableListAdapter(
									getApplicationContext(), groupList, waiting);
							listView.setAdapter(adapter);
							listView.setGroupIndicator(null);
							// Captured before expanding, while every group is collapsed, so the
							// count equals the number of groups and each one is expanded.
							int count = listView.getCount();
							for (int i = 0; i < count; i++) {
								listView.expandGroup(i);
							}
						}
						break;
					// A failed request only shows the devicefail toast, so the labels keep their
					// "0" values.
					case Failed:
						Toast.makeText(
								getApplicationContext(),
								getApplicationContext().getString(
										R.string.devicefail), 0).show();
						break;
					}
					// Returning false lets the Handler also run its own handleMessage after this
					// callback.
					return false;
				}
			});
		}
	}

	// 保存报告
	public class saveRun implements Runnable {

		/**
		 * getBitmap ends by dismissing waiting1, so the save progress dialog must be created
		 * before this runs.
		 */
		@Override
		public void run() {
			getBitmap(listView);
		}

	}

}

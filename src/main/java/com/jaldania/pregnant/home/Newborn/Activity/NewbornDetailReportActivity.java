/*
 * Loads a newborn detail report from the API through DataCache, shows its summary text and two
 * category counts, and builds an always-expanded list with one group for each high-risk category
 * other than Enums.HighRisk.合格. The save menu item redraws the header and every list row into one
 * bitmap, writes it as a PNG and opens a dialog. That dialog's OK button opens a share popup,
 * which also requests the share title, summary and URL. Those three fields are shared state: the
 * share request fills them and the WX and QQ click handlers read them. A QQ share that completes
 * triggers a further request that reports the share to the server.
 */
package com.jaldania.pregnant.home.Newborn.Activity;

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
import android.view.Window;
import android.view.WindowManager.LayoutParams;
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

public class NewbornDetailReportActivity extends ActionBarActivity {
    private TextView tv_result,tv_review_count,tv_ok_count;
    private CustomExpandableListView listView;
    /**
     * Scratch state for the list build: all four are rebuilt from scratch on each OK response in
     * detailGetter's handler.
     */
    private  List<selfGroupdetailVO>  groupList;
    private List<SelfChilddetailVO> childList;
    private DetailReportBean  VO;
    private selfGroupdetailVO groupVO;
    private SelfChilddetailVO childVO;
    private LinearLayout layout_top;
    /**
     * waiting covers the initial report load and is dismissed by the report handler. waiting1 is
     * created on each save and dismissed at the end of getBitmap.
     */
    private WaitingProgress waiting,waiting1;
    private DataCache mCache;
    private Intent intent;
    private  String userName ;
    /**
     * Holds the ordinal of Enums.Classification.新生儿 and is appended to the report request path, so
     * it depends on the enum's declaration order.
     */
    private int Classification_2;
    private PopupWindow window;
    private SaveReportAdapter adapter;
    private DialogBean  usernotesVO;
    /**
     * The three rows shown in the save-result dialog, built once in initView.
     */
    private List<DialogBean>  list ;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * These stay null until ShareContentGetter's OK response parses into a non-null object. A
     * share tapped before that passes whatever they hold at that moment.
     */
    private String shareTitle,shareContent,shareUrl;
    private int shareType;
    /**
     * Read from the launching intent (default false). When true, the save menu is not inflated.
     */
    private boolean jumpFlag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chhf_detailed_report);
        initView();
    }
    /**
     * Order matters here. The cache must exist before viewData, and the spinner is shown before
     * the request because the request's handler dismisses it.
     */
    private void initView(){
        intent = getIntent();
        userName = EnvManager.getInstance(getApplicationContext()).getUserName();
        // Ordinal of the enum constant, used as the numeric path segment of the report URI.
        Classification_2 = Enums.Classification.新生儿.ordinal();
        mCache = new DataCache(getApplicationContext());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        ActionBar bar = getSupportActionBar();
        ActionBarUtil.setActionBar(bar, getString(R.string.detailReport), true, this);
        listView=(CustomExpandableListView)findViewById(R.id.lv_result);
        tv_review_count=(TextView)findViewById(R.id.tv_review_count);
        tv_ok_count=(TextView)findViewById(R.id.tv_ok_count);
        tv_result=(TextView)findViewById(R.id.tv_result);
        layout_top=(LinearLayout)findViewById(R.id.layout_top);
        waiting = new WaitingProgress(this, getString(R.string.loading));
        waiting.show();
        // Starts the report request. The result is delivered later as a message to the handler
        // that detailGetter installs.
        mCache.viewData(new detailGetter(),true);
        list = new ArrayList<DialogBean>();
        usernotesVO = new DialogBean();
        usernotesVO.setContent(getString(R.string.savereport));
        // The color codes 1, 2, 1 for the three rows are passed as-is to SaveReportAdapter, which
        // decides how they are drawn.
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
        // onCreateOptionsMenu runs after onCreate, so this flag is already set when the menu
        // decides whether to inflate.
        jumpFlag = getIntent().getBooleanExtra("jumpFlag",false);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // There is no return here, so after finish() the method still checks the save id and calls
        // super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.save) {
            waiting1 = new WaitingProgress(this, getString(R.string.saving));
            waiting1.show();
            // Capturing the bitmap lays out the attached header and inflates the rows, so it runs
            // on the UI thread after the spinner is shown.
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
        // Activities opened with jumpFlag=true get no save item at all.
        if(!jumpFlag){
            getMenuInflater().inflate(R.menu.menu_save1, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Fetches the report with a GET to Api/Newborn/NewbornDetail/<ordinal>. mCache.setHeader
     * attaches the request headers before the RequestInfo is returned.
     */
    private final class detailGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            final RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/Newborn/NewbornDetail/"+Classification_2);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what carries the ordinal of a Results constant, and values()[what] maps
                    // it back. A value outside that range would throw here.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            final String data = msg.getData().getString("result");
                            // If parsing yields null, the list and texts are left untouched, but
                            // the spinner is still dismissed below.
                            VO = JSONUtil.JSONToObj(data, DetailReportBean.class);
                            if(VO != null) {
                                tv_result.setText(VO.getReport());
                                groupVO = new selfGroupdetailVO();
                                childVO = new SelfChilddetailVO();
                                groupList = new ArrayList<selfGroupdetailVO>();
                                childList = new ArrayList<SelfChilddetailVO>();
                                // Count texts are set only for the 不合格 and 合格 categories. Every
                                // category except 合格 becomes a group, even when its result list is
                                // empty.
                                List<HighRiskVO> highriskelements = VO.getHighriskelements();
                                for (int j = 0; j < highriskelements.size(); j++) {
                                    HighRiskVO ahighriskelement = highriskelements.get(j);
                                    Integer count = ahighriskelement.getHighriskcnt().intValue();
                                    Enums.HighRisk highRisk = ahighriskelement.getHighrisk();
                                    if (highRisk == Enums.HighRisk.不合格) {
                                        tv_review_count.setText(count.toString());
                                    } else if (highRisk == Enums.HighRisk.合格) {
                                        tv_ok_count.setText(count.toString());
                                    }
                                    // Each result k adds three rows: a title, a reason and an
                                    // advice. For two results the layout flags come out as 0,3,3
                                    // then 1,3,2. The first title gets 0, later titles get 1, and
                                    // only the very last advice row gets 2. A single result gives
                                    // 0,3,2.
                                    if (highRisk != Enums.HighRisk.合格) {
                                        groupVO = new selfGroupdetailVO();
                                        groupVO.setNumber(count);
                                        groupVO.setHighrisk(ahighriskelement.getHighrisk());
                                        List<HighRiskResultVO> highriskresults = ahighriskelement.getHighriskresults();
                                        int resultCount = highriskresults.size();
                                        // A fresh child list for each group, so groups never share
                                        // rows.
                                        childList = new ArrayList<SelfChilddetailVO>();
                                        for (int k = 0; k < resultCount; k++) {
                                            childVO = new SelfChilddetailVO();
                                            // All three rows of one result carry the same index k,
                                            // tying them to that result.
                                            childVO.setIndex(String.valueOf(k));
                                            if (k == 0) {
                                                childVO.setLayoutFlg(0);//设置段落标题标志
                                            } else {
                                                childVO.setLayoutFlg(1);//设置段落标题标志
                                            }
                                            childVO.setTitle(highriskresults.get(k).getHighriskresult());
                                            childVO.setContent("");
                                            // The title color comes from the group's high-risk
                                            // category, so every row in a group uses the same one.
                                            childVO.setTitlecolor(groupVO.getHighrisk());
                                            childList.add(childVO);//表明此段落标题
                                            childVO = new SelfChilddetailVO();
                                            childVO.setIndex(String.valueOf(k));
                                            childVO.setLayoutFlg(3);//设置段落内容标志
                                            childVO.setTitle("原因:");
                                            // The leading spaces indent the reason text under its
                                            // "原因:" label.
                                            childVO.setContent("          " + highriskresults.get(k).getHighriskcontent());
                                            childVO.setTitlecolor(groupVO.getHighrisk());
                                            childList.add(childVO);//此段落原因
                                            childVO = new SelfChilddetailVO();
                                            childVO.setIndex(String.valueOf(k));
                                            if (k == resultCount - 1) {
                                                childVO.setLayoutFlg(2);//设置段落横线标志
                                            } else {
                                                childVO.setLayoutFlg(3);//设置段落内容标志
                                            }
                                            childVO.setTitle("建议:");
                                            childVO.setTitlecolor(groupVO.getHighrisk());
                                            // The advice text is indented the same way as the
                                            // reason text.
                                            childVO.setContent("          " + highriskresults.get(k).getDoctoradvice());
                                            childList.add(childVO);//此段落建议
                                        }
                                        groupVO.setSelfchilddetailvo(childList);
                                        groupList.add(groupVO);
                                    }
                                }
                                // The adapter also receives the waiting spinner.
                                DetailReportAdapter adapter = new DetailReportAdapter(getApplicationContext(), groupList, waiting);
                                listView.setAdapter(adapter);
                                listView.setGroupIndicator(null);
                                // The count is read once, before any group is expanded, so
                                // expandGroup calls inside the loop do not move the bound.
                                int groupCount = listView.getCount();
                                for (int i = 0; i < groupCount; i++) {
                                    listView.expandGroup(i);
                                }
                            }
                            waiting.dismiss();
                            break;
                        // Failed shows a toast and then falls through to default, which dismisses
                        // the spinner.
                        case Failed:
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                        default:
                            waiting.dismiss();
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Builds and shows the save-result dialog on the UI thread. The OK button dismisses the
     * dialog and opens the share popup. Cancel only dismisses it.
     */
    private void diaglog(final List<DialogBean> usernotesVO, final String titleText) {
        // Posts to the UI thread so the dialog can be built from whichever thread getBitmap runs
        // on.
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(NewbornDetailReportActivity.this).create();
                alertDialog.setCanceledOnTouchOutside(false);
                // The dialog is shown first, and then its window's content is replaced with the
                // custom layout. All findViewById calls below search that layout.
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setContentView(R.layout.dialog_tishi1);
                TextView tv_title = (TextView) window.findViewById(R.id.tv_dialog_title);
                tv_title.setText(titleText);
                // The adapter field is replaced each time the dialog is built.
                adapter = new SaveReportAdapter(getApplicationContext());
                ListView listview = (ListView) window.findViewById(R.id.tv_dialog_message);
                listview.setAdapter(adapter);
                adapter.setContents(usernotesVO);
                Button btnOK = (Button) window.findViewById(R.id.btnOK);
                Button btnCancle = (Button) window.findViewById(R.id.btnCancel);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share popup is opened before this dialog is dismissed.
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
    /*截图*/
    public  void getBitmap(CustomExpandableListView listView) {
        // The bitmap height is the header's measured height plus each row's measured height. For
        // example, a 200 px header with rows of 80, 120 and 80 gives 480, and the rows are drawn
        // at tops 200, 280 and 400.
        try {
            int h = 0;
            // Uses the header's on-screen measurement, so it needs the activity to have been laid
            // out already.
            int heightLL = layout_top.getMeasuredHeight();
            int widthLL = layout_top.getMeasuredWidth();
            h+=heightLL;
            Bitmap bitmap;
            ListAdapter listAdapter = listView.getAdapter();
            int listItemNum = listAdapter.getCount();
            List<View> childViews = new ArrayList<View>(listItemNum);
            for (int pos = 0; pos < listItemNum; pos++) {
                // Each adapter position is inflated fresh (null convertView), then measured at the
                // list's exact width with unbounded height. Rows scrolled off screen are therefore
                // captured too.
                View itemView = listAdapter.getView(pos, null, listView);
                itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                                View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                childViews.add(itemView);
                h += itemView.getMeasuredHeight();
            }
            bitmap = Bitmap.createBitmap(listView.getWidth(), h,
                    Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            int top = 0;
            View itemView;
            // viewToBitmap can return null. That slice is then left blank, but top still advances
            // so later rows keep their places.
            Bitmap b = viewToBitmap(layout_top, widthLL,
                    heightLL);
            if (b != null)
                canvas.drawBitmap(b, 0, top, null);
            top+=heightLL;
            for (int pos = 0; pos < childViews.size(); pos++) {
                itemView = childViews.get(pos);
                int bh = itemView.getMeasuredHeight();
                b = viewToBitmap(itemView, listView.getWidth(), bh);
                if (b != null)
                    canvas.drawBitmap(b, 0, top, null);
                top += bh;

            }
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            String folderName = getString(R.string.newbornMainTitle);
            if (!FileUtils.isFileExist("")) {
                FileUtils.createSDDir("");
            }
            // The current time in milliseconds makes each saved file name distinct from earlier
            // saves.
            String url = FileUtils.SDPATH + folderName + System.currentTimeMillis() + ".png";
            // Failures from here on, such as opening or writing the file, land in the outer catch:
            // the error toast is shown and waiting1 is still dismissed.
            FileOutputStream out = new FileOutputStream(url);
            if (out != null) {
                try {
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                    out.flush();
                    out.close();
                    File f = new File(url);
                    // The media-scanner broadcast makes the new PNG visible to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(f);
                    intent.setData(uri);
                    getApplicationContext().sendBroadcast(intent);
                    // The save-result dialog opens only after the file has been written and the
                    // scan broadcast sent.
                    diaglog(list, getString(R.string.softtip));
                } finally {
                    try {
                        out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        } catch (Exception e) {
            // the toast goes through the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewbornDetailReportActivity.this, "保存出错", Toast.LENGTH_LONG).show();
                }
            });
            e.printStackTrace();
        }
        // Placed after the try/catch, so the saving spinner closes on both success and failure.
        waiting1.dismiss();
    }
    private static Bitmap viewToBitmap(View view, int w, int h) {
        // The view is laid out at the given size and its drawing cache is returned. The bitmap
        // belongs to the view's cache and is not a separate copy made here.
        view.layout(0, 0, w, h);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }
    /*弹出分享框*/
    private void showPopwindow() {
        // Each time the popup opens, a new share-content request starts. Its result fills the
        // share fields asynchronously, so a tap made right away uses older values, or null on the
        // first open.
        mCache.viewData(new ShareContentGetter());
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindowlayout, null);
        window = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        float bgAlpha = 0.5f;
        // Dims the activity window to half opacity while the popup is up. The dismiss listener
        // below sets it back to 1.
        LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // With focus and a background drawable set, the back key and touches outside close the
        // popup, which also runs the alpha restore.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(findViewById(R.id.parent_view), Gravity.BOTTOM, 0, 0);
        ImageView weixinBtn = (ImageView) view.findViewById(R.id.weixin);
        ImageView qqBtn = (ImageView) view.findViewById(R.id.qq1);
        ImageView qZone = (ImageView) view.findViewById(R.id.q_zone1);
        weixinBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without the WX app installed, the popup closes and a dialog asking the user to
                // install it is shown instead.
                if (!api.isWXAppInstalled()) {
                    window.dismiss();
                    installWX();
                    return;
                } else {
                    // A count of 1 is recorded before WX shares, and 2 before QQ shares.
                    EnvManager.getInstance(getApplicationContext()).setShareCnt(1);
                    // shareType is 0 for this button and 1 for the friend button, and is passed
                    // straight to ShareUtil.shareMessageToWX.
                    shareType = 0;
                    ShareUtil.shareMessageToWX(shareUrl, shareTitle,shareContent, shareType, api, getApplicationContext());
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
                    return;
                } else {
                    EnvManager.getInstance(getApplicationContext()).setShareCnt(1);
                    shareType = 1;
                    ShareUtil.shareMessageToWX(shareUrl, shareTitle, shareContent, shareType, api, getApplicationContext());
                    window.dismiss();
                }
            }
        });
        qqBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
                // The last argument is 0 for the QQ button and 1 for the Q-Zone button. Both pass
                // qqShareListener to receive the outcome.
                ShareUtil.shareMessageTOQQ(v, mTencent, NewbornDetailReportActivity.this, qqShareListener, shareUrl, shareTitle,shareContent, 0);
                window.dismiss();
            }
        });
        qZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvManager.getInstance(getApplicationContext()).setShareCnt(2);
                ShareUtil.shareMessageTOQQ(v, mTencent, NewbornDetailReportActivity.this, qqShareListener, shareUrl, shareTitle,shareContent, 1);
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, by any route.
                float bgAlpha = 1f;
                LayoutParams lp = getWindow().getAttributes();
                lp.alpha = bgAlpha;
                getWindow().setAttributes(lp);

            }
        });
    }
    public void installWX() {
        // Builds a one-button NormalDialog with a message and throwaway TextView and EditText
        // instances. Its single OK button only dismisses it.
        final NormalDialog dialog = DialogUtil.setDialog(this, getString(R.string.pleaseInstallWeixin), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
        dialog.btnNum(1);
        String[] title = {getString(R.string.btn_ok)};
        dialog.btnText(title);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                });
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // If the input method manager reports itself active, the soft keyboard's visibility is
        // toggled.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);

        }
    };
    /**
     * Fetches share content with a GET to api/share. Only a successfully parsed OK response
     * overwrites the three share fields, and Failed shows a toast instead.
     */
    private final class ShareContentGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            final RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/share");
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
                            final String data = msg.getData().getString("result");
                            ShareContentVO vo = JSONUtil.JSONToObj(data, ShareContentVO.class);
                            if (vo != null) {
                                shareTitle = vo.getTitle();
                                shareContent = vo.getSummary();
                                shareUrl = vo.getUrl();
                            }
                            break;
                        case Failed:
                            Toast.makeText(NewbornDetailReportActivity.this, getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

        }
    }
    // QQ share callback; reports a successful share to the server
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            // The server report is sent only on completion. Cancel and error do nothing.
            mCache.viewData(new ShareAPPGetter(), true);
        }

        @Override
        public void onError(UiError e) {


        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data)
    {
        // Forwards the activity result to the Tencent SDK so that qqShareListener's callbacks are
        // invoked for the QQ share.
        Tencent.onActivityResultData(requestCode,resultCode,data,qqShareListener);

    }

    /**
     * Sends a GET to api/share/success/0 after a completed QQ share. Only a failure is visible to
     * the user, as a toast. Every other result is ignored.
     */
    private final class ShareAPPGetter extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            final RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/share/success/0");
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
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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

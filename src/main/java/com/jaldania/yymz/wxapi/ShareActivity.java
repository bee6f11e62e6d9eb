/*
 * Offers two paths: buying VIP, which opens PayActivity, or sharing a link to WeChat chat, WeChat
 * Moments, QQ or QQ Zone from a bottom popup. On create it asks the server whether share-pay is on
 * and hides the share controls unless the flag is 1. Opening the popup requests the share title,
 * summary and URL, which the share buttons later read from fields. A completed QQ share, while the
 * stored share count is 1, sets the share flag and reports success to the server. The screen
 * closes when that report comes back OK.
 */
package com.jaldania.yymz.wxapi;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.R;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ShareUtil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends ActionBarActivity implements View.OnClickListener {
    private IWXAPI api; //封装微信sdk类
    /**
     * Created in onCreate and passed to ShareUtil for both QQ and QQ Zone shares.
     */
    private Tencent mTencent;
    private Button shareBtn;
    private Button buyVipBtn;
    private TextView shareTv;
    private TextView weAreTv;
    private TextView professionalTv;
    private TextView themostTv;


    /**
     * shareUrl, shareTitle and shareContent hold whatever the last OK reply to ShareContentGetter
     * set. They are null until the first reply arrives.
     */
    private String shareUrl;
    private String shareTitle; //分享的标题
    private String shareContent;
    private int sharePayFlg;
    private String newsId; //分享的id
    /**
     * Set to 0 for WeChat chat or 1 for Moments just before each ShareUtil.shareMessageToWX call.
     */
    private int shareType;  //分享的类型
    private Integer newsType;
    private DataCache mCache;
    /**
     * Comes from the "money" intent extra and is forwarded to PayActivity unless it equals the
     * empty string.
     */
    private String money;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        //初始化微信API
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        //将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
        //初始化QQ
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        money = getIntent().getStringExtra("money");
        initView();  // 初始化view
        initData();
        // mCache is created before CheckIsShare is queued, because every getter's getRequestInfo
        // dereferences mCache.
        mCache = new DataCache(getApplicationContext());
        mCache.viewData(new CheckIsShare());

        // 设置字体
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/xingkai.ttf");
        weAreTv.setTypeface(typeFace);
        professionalTv.setTypeface(typeFace);
        themostTv.setTypeface(typeFace);

        // 设置actionbar
        ActionBarUtil.setActionBar(getSupportActionBar(), "", true, ShareActivity.this);

    }

    //为ACTIONBAR设置点击监听
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) item closes the screen, and the event is still passed on to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void initView() {
        shareBtn = (Button) findViewById(R.id.share_btn);
        buyVipBtn = (Button) findViewById(R.id.buy_vip);
        weAreTv = (TextView) findViewById(R.id.weare);
        professionalTv = (TextView) findViewById(R.id.professional);
        themostTv = (TextView) findViewById(R.id.themost);
        shareTv=(TextView) findViewById(R.id.share_tv);
    }

    /**
     * Must run after initView, since it registers listeners on the views that initView binds.
     */
    public void initData() {
        shareBtn.setOnClickListener(this);
        buyVipBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.share_btn) { //分享按钮
            showPopwindow();
        } else if (v.getId() == R.id.buy_vip) { // 购买vip按钮 跳转到支付界面
            Log.v("success", "点击跳转");
            Intent intent = new Intent(ShareActivity.this, PayActivity.class);
            // Only the empty string is filtered out, so a null money is still put into the intent.
            if(!"".equals(money)){
                intent.putExtra("money", money);
            }
            startActivity(intent);
            // Finishing removes this screen from the back stack, so backing out of PayActivity
            // does not return here.
            finish();
        }
    }

    // 弹出分享layout
    private void showPopwindow() {
        // Share content is requested again every time the popup opens. Until that reply arrives,
        // the buttons share the previous values, or nulls on the first open.
        mCache.viewData(new ShareContentGetter());

        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.popwindowlayout, null);
        // 创建PopupWindow对象
        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 背景变暗
        float bgAlpha = 0.5F;
        // Dims the whole activity window to half opacity while the popup is shown. The dismiss
        // listener below puts alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
        // 设置PopupWindow是否能响应外部点击事件
        pop.setFocusable(true);
        // 设置pop弹出后的背景
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.white));
        // 设置PopupWindow的背景图
        pop.setBackgroundDrawable(dw);
        // 设置动画
        pop.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 显示PopupWindow窗口
        pop.showAtLocation(findViewById(R.id.parent_view), Gravity.BOTTOM, 0, 0);
        // These four targets are looked up in the inflated popup view, not in the activity layout.
        ImageView weixinBtn = (ImageView) view.findViewById(R.id.weixin);
        ImageView friendBtn = (ImageView) view.findViewById(R.id.friend1);
        ImageView qqBtn = (ImageView) view.findViewById(R.id.qq1);
        ImageView qZone = (ImageView) view.findViewById(R.id.q_zone1);

        //分享到微信 点击事件
        weixinBtn.setOnClickListener(new View.OnClickListener() {
            // Without WeChat installed, only a notice is shown. Otherwise the chat share sets the
            // share flag directly and resets the share count to 1 before sharing.
            public void onClick(View v) {
                //判断是否安装微信客户端
                if (!api.isWXAppInstalled()) {
                    installWX();
                } else {
                    EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
                    EnvManager.getInstance(getApplicationContext()).setShareCnt(1);

                    System.out.println("分享到微信");
                    shareType = 0;
                    ShareUtil.shareMessageToWX(shareUrl,shareTitle,shareContent,shareType,api,getApplicationContext());
                }
            }
        });

        //分享到朋友圈
        friendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //判断是否安装微信客户端
                if (!api.isWXAppInstalled()) {
                    installWX();
                } else {
                    // Unlike the chat button, Moments sets only the share count and leaves the
                    // share flag unchanged.
                    EnvManager.getInstance(getApplicationContext()).setShareCnt(1);

                    System.out.println("分享到朋友圈");
                    shareType = 1;
                    ShareUtil.shareMessageToWX(shareUrl,shareTitle,shareContent,shareType,api,getApplicationContext());
                }
            }
        });

        //分享到手机QQ
        qqBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Setting the count to 1 before sharing is what lets qqShareListener.onComplete
                // report the share to the server.
                EnvManager.getInstance(getApplicationContext()).setShareCnt(1);

                // 0 代表分享到qq
                ShareUtil.shareMessageTOQQ(v,mTencent,ShareActivity.this,qqShareListener,shareUrl,shareTitle,shareContent,0);
            }
        });

        //分享到QQ空间
        qZone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same count reset as the QQ button; the trailing 1 tells ShareUtil to use QQ
                // Zone.
                EnvManager.getInstance(getApplicationContext()).setShareCnt(1);

                // 1 表示分享到qq空间
                ShareUtil.shareMessageTOQQ(v,mTencent,ShareActivity.this, qqShareListener, shareUrl,shareTitle,shareContent,1);
            }
        });
        //关掉popWindow，背景变亮
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // Undoes the dimming done in showPopwindow, whichever way the popup is closed.
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                System.out.println("popWindow消失");
            }
        });
    }

    // 手机无微信客户端时 的提示
    public void installWX() {
        // Builds a notice through DialogUtil with a single 确定 button whose click only dismisses
        // the dialog. The share popup stays open underneath.
        final NormalDialog dialog = DialogUtil.setDialog(this, "请您安装微信后再进行分享",
                new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
        dialog.btnNum(1);
        String[] title = {"确定"};
        dialog.btnText(title);
        dialog.setOnBtnClickL(new OnBtnClickL() {

            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });

    }

    /**
     * Receives QQ and QQ Zone share outcomes through onActivityResult, which hands the result data
     * to this listener.
     */
    IUiListener qqShareListener = new IUiListener() {
        //QQ分享回调
        @Override
        public void onCancel() {
            Log.v("wyf", "分享取消");
            Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onComplete(Object response) {
            Log.v("wyf", "分享成功");
            Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();

            // Only when the stored share count is exactly 1 does a completed share set the flag
            // and send ShareAPPGetter; this is the only viewData call here that passes true.
            if(EnvManager.getInstance(getApplicationContext()).getShareCnt() ==1){
                EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
                mCache.viewData(new ShareAPPGetter(),true);
            }



        }

        @Override
        public void onError(UiError e) {
            Log.v("wyf", "分享出错");
            Toast.makeText(ShareActivity.this, "分享出错", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result is forwarded to the QQ SDK with qqShareListener, which is how
        // onComplete, onCancel and onError get invoked.
        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
    }


    // 请求获取分享的内容
    private final class ShareContentGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {


                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is taken as an ordinal of Results. Any value other than OK or
                    // Failed matches no case, so nothing happens.
                    switch (Results.values()[msg.what]) {

                        case OK:
                            String data = msg.getData().getString(
                                    "result");

                            ShareContentVO content = JSONUtil.JSONToObj(data, ShareContentVO.class);
                            Log.v("share",String.valueOf(content));


                            // A null parse result leaves the earlier share fields untouched.
                            if (content != null) {
                                shareTitle = content.getTitle();
                                shareContent = content.getSummary();
                                shareUrl = content.getUrl();
                                sharePayFlg =content.getSharePayFlg();
                            }


                            break;
                        case Failed:
                            Toast.makeText(ShareActivity.this.getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * 获取RequestInfo的方法
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // A GET to api/share on the API host. The reply is expected to be JSON that fits
            // ShareContentVO.
            requestInfo.setUri("api/share");
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
    }



    // 请求检查分享成功
    private final class ShareAPPGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {


                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {

                        case OK:
                            Log.v("wyf","分享app0");
                            // An OK reply to the success report closes this screen, returning the
                            // user to the previous one.
                            finish();
                            break;
                        case Failed:
                            Toast.makeText(ShareActivity.this.getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * 获取RequestInfo的方法
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // A GET on the API host that reports a successful share.
            requestInfo.setUri("api/share/success/0");
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
    }



    // 检查是否开启分享支付
    private final class CheckIsShare extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString(
                                    "result");
                            ShareFlagVO shareFlag= JSONUtil.JSONToObj(data, ShareFlagVO.class);
                            // Any value other than 1, including the default 0, hides both the
                            // share caption and the share button. A value of 1 leaves them as the
                            // layout sets them.
                            if(shareFlag.getSHAREPAYFLG()!=1){ //未开启分享支付
                                shareTv.setVisibility(View.GONE);
                                shareBtn.setVisibility(View.GONE);
                            }
                            break;
                        case Failed:
                            Toast.makeText(ShareActivity.this.getApplicationContext(),"服务器通讯失败",Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }

        /**
         * 获取RequestInfo的方法
         */
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // Same endpoint as PayResultActivity's check, here read to decide whether sharing is
            // offered at all.
            requestInfo.setUri("api/mybase/front/");
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
    }

}

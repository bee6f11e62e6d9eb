/*
 * Shows a screen that offers to share the app or to buy a membership, and sends shares through
 * WeChat and QQ. On creation it registers with the WeChat API and creates a QQ Tencent instance.
 * It also asks the server through CheckIsShare whether the share reward was already given, and
 * hides the share controls if so. Tapping share opens a bottom popup and starts
 * ShareContentGetter, whose reply fills the title, summary and URL that the four popup buttons
 * send. A WeChat result is then handled by WXEntryActivity, while a QQ result reaches
 * qqShareListener, which reports success to the server through ShareAPPGetter and closes the
 * screen.
 */
package com.jaldania.pregnant.wxapi;

import android.content.Context;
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
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.ShareUtil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.yymz.wxapi.ShareContentVO;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends ActionBarActivity implements View.OnClickListener{
	private Button shareBtn;
	private Button buyVipBtn;
	private IWXAPI api;//微信分享需要
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private int shareType;//分享到哪里
	private DataCache mCache;
	/**
	 * Text views that get the font from assets in onCreate.
	 */
	private TextView weAreTv,professionalTv,themostTv;
	private TextView shareTv;
	/**
	 * Filled from the share content reply in ShareContentGetter.
	 */
	private int sharePayFlg;//是否分享过获得新生保
	private String money;//支付金额
	private Tencent mTencent;
	private int isShare;
	private String newsId;
	private Integer newsType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// The WeChat API object must be registered with the app ID before ShareUtil sends through
		// it from the WeChat buttons.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");//微信分享需要
		api.registerApp("YOUR_WX_APP_ID");
		// mTencent is passed to ShareUtil by both QQ buttons, and qqShareListener receives their
		// outcome.
		mTencent=Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		// money comes from the launching intent and is null when that extra is absent; it is only
		// forwarded to PayActivity.
		money=getIntent().getStringExtra("money");
		initView();
		initData();
		// mCache must exist before any getter runs, because every getRequestInfo below calls
		// mCache.setHeader and showPopwindow calls mCache.viewData.
		mCache =new DataCache(getApplicationContext());
		mCache.viewData(new CheckIsShare(),true);
		//新建一个字体对象（字库存放在assets下的font文件夹）
		Typeface typeFace=Typeface.createFromAsset(getAssets(), "font/xingkai.ttf");
		//应用到TextView
		weAreTv.setTypeface(typeFace);
		professionalTv.setTypeface(typeFace);
		themostTv.setTypeface(typeFace);
		ActionBarUtil.setActionBar(getSupportActionBar(), "",true, this);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home (up) button just closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	public void initView(){
		shareBtn=(Button) findViewById(R.id.share_btn);
		buyVipBtn=(Button) findViewById(R.id.buy_vip);
		weAreTv=(TextView) findViewById(R.id.weare);
		professionalTv=(TextView) findViewById(R.id.professional);
		themostTv=(TextView) findViewById(R.id.themost);
		shareTv=(TextView) findViewById(R.id.share_tv);
	}
	public void initData(){
		shareBtn.setOnClickListener(this);
		buyVipBtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_btn:
			//获取分享信息弹出分享弹窗
			showPopwindow();
			break;
		case R.id.buy_vip:
			Log.v("success", "点击跳转");
			Intent intent = new Intent(this, PayActivity.class);
			// Only an exact empty string is held back; a null money passes this check and is put
			// as a null extra.
			if(!"".equals(money)){
				intent.putExtra("money", money);
			}
			startActivity(intent);
			// This screen finishes after starting PayActivity, so it is no longer on the back
			// stack.
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressWarnings("deprecation")
	private void showPopwindow(){
		// 分享内容和标题
		mCache.viewData(new ShareContentGetter());
		// 以下是对.xml部分的操作
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindowlayout, null);

		// popwindow的宽高
		PopupWindow window = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// popwindow 设置一个透明因子
		final float bgAlpha = 0.5f;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// The activity window is dimmed to half opacity while the popup shows; the dismiss
		// listener sets alpha back to 1.
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);

		// 设置点击外面可以消失掉该popwindow界面
		window.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(getResources().getColor(
				R.color.white));
		// 设置popupWindow背景色
		window.setBackgroundDrawable(dw);
		window.setAnimationStyle(R.style.mypopwindow_anim_style);

		// The popup is anchored to the bottom of parent_view, so the layout must contain that id.
		window.showAtLocation(findViewById(R.id.parent_view),
				Gravity.BOTTOM, 0, 0);

		ImageView weixinBtn = (ImageView) layout.findViewById(R.id.weixin);
		ImageView friendBtn = (ImageView) layout.findViewById(R.id.friend1);
		ImageView qqBtn = (ImageView) layout.findViewById(R.id.qq1);
		ImageView qZone=(ImageView)layout.findViewById(R.id.q_zone1);
		
		weixinBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareUrl == null) return;
				if (api.isWXAppInstalled()) {
					// A share count of 1 marks this as an app share. WXEntryActivity then reports
					// success to api/share/success/1 instead of using the article request it sends
					// for count 2.
					EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
					EnvManager.getInstance(getApplicationContext()).setShareCnt(1);//分享次数标记
					System.out.println("分享到微信");
					// shareType 0 here, and 1 in friendBtn, is handed to ShareUtil to choose the
					// WeChat target.
					shareType = 0;
					ShareUtil.shareMessageToWX(shareUrl, shareTitle,
							shareContent, shareType, api ,getApplicationContext());

				}else{
					installWX();
				}
			}
		});
		friendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shareUrl == null) return;
				if (api.isWXAppInstalled()) {
					EnvManager.getInstance(getApplicationContext()).setShareCnt(1);//分享次数标记
					System.out.println("分享到朋友圈");
					shareType = 1;
					ShareUtil.shareMessageToWX(shareUrl,shareTitle,
							shareContent, shareType, api ,getApplicationContext());
					
				}else{
					installWX();
				}

			}
		});
		//qq分享自定义按钮
		qqBtn.setOnClickListener(new View.OnClickListener(){//分享到qq好友
			@Override
			public void onClick(View v) {
				if (shareUrl == null) return;
				// QQ shares also set the count to 1, which qqShareListener checks before it
				// reports success.
				EnvManager.getInstance(getApplicationContext()).setShareCnt(1);//分享次数标记
				//分享的对象选择对好友的分享类型，0为qq好友，1为qq空间
				ShareUtil.shareMessageTOQQ(v, mTencent,ShareActivity.this,qqShareListener, shareUrl,shareTitle,shareContent,0);
			}
			
		});
		//qq自定义空间分享
		qZone.setOnClickListener(new View.OnClickListener(){//分享到qq空间
			@Override
			public void onClick(View v) {
				if (shareUrl == null) return;
				EnvManager.getInstance(getApplicationContext()).setShareCnt(1);//分享次数标记
				//分享的对象选择对好友的分享类型，0为qq好友，1为qq空间
				ShareUtil.shareMessageTOQQ(v, mTencent,ShareActivity.this,qqShareListener, shareUrl,shareTitle,shareContent,1);
			}
			
		});
		// 弹窗消失时恢复背景透明度
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				// Undo the dimming applied when the popup was shown.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
				System.out.println("popWindow消失");

			}
		});
	}
	/**
	 * 未安装微信提示到安装微信
	 */
	public void installWX(){
		final NormalDialog dialog = DialogUtil.setDialog(ShareActivity.this,"请您安装微信后再进行分享", new TextView(getApplicationContext()), 
			false, true, new EditText(getApplicationContext()));
		// The dialog gets a single confirm button whose handler only dismisses it.
		dialog.btnNum(1);
		dialog.btnText(new String[]{"确定"});
		dialog.setOnBtnClickL(new OnBtnClickL() {
			@Override
			public void onBtnClick() {
				dialog.dismiss();
			}
		});
	}
	/**
	 * 查询是否分享过获得新生宝功能
	 *
	 */
	private final class CheckIsShare extends AbstractCachedDataGetter{
		@Override
		public void initHandler() {
			mHandler = new Handler( new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal or the lookup throws.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(),"服务器通讯失败", Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String data = msg.getData().getString("result");
						ShareFlagVO checkIsShare=JSONUtil.JSONToObj(data, ShareFlagVO.class);
						// Any nonzero SHAREPAYFLG, not just 1, hides both the share text and the
						// share button, leaving the buy option.
						if(checkIsShare.getSHAREPAYFLG()!=0){//隐藏分享
							shareTv.setVisibility(View.GONE);
							shareBtn.setVisibility(View.GONE);
						}
						break;
					default:
						break;
					}
					return false;
				}});
		}
		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/mybase/front/");
			requestInfo.setHttpmethod(HttpMethod.GET);
			// setHeader is applied last, and the RequestInfo it returns is what the cache sends.
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 获得分享内容
	 *
	 */
	private final class ShareContentGetter extends AbstractCachedDataGetter{
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String data = msg.getData().getString("result");
						ShareContentVO content = JSONUtil.JSONToObj(data, ShareContentVO.class);
						Log.v("share", String.valueOf(content));
						// A null parse result leaves the earlier share values in place, so
						// shareUrl can stay null and the buttons stay inactive.
						if(content!=null){
							shareTitle=content.getTitle();
							shareContent=content.getSummary();
							shareUrl=content.getUrl();
							sharePayFlg=content.getSharePayFlg();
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
			RequestInfo requestInfo=new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/share");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
	/**
	 * 分享app成功后通知服务器
	 *
	 */
	private final  class ShareAPPGetter extends AbstractCachedDataGetter{
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {	
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
						case Failed:
							Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
							break;
						case OK:
							Log.v("wyf", "分享app0");
							// A confirmed report closes the screen; on failure the screen stays
							// open after the toast.
							finish();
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
	
	/**
	 * Receives the outcome of both QQ buttons through ShareUtil. Only onComplete reports to the
	 * server, and only when the share count is 1. It sends ShareAPPGetter's request to
	 * api/share/success/0, whose OK reply closes the activity.
	 */
	IUiListener qqShareListener = new IUiListener() {
	    @Override
	    public void onCancel() {
	        Log.v("wyf", "分享取消");
	        Toast.makeText(ShareActivity.this, "分享取消", Toast.LENGTH_LONG).show();
	    }
	    @Override
	    public void onComplete(Object response) {
	        Log.v("wyf", "分享成功");
	        Toast.makeText(ShareActivity.this, "分享成功", Toast.LENGTH_LONG).show();
	        if(EnvManager.getInstance(getApplicationContext()).getShareCnt()==1){
	        	//判断是分享app还是文章
	        	EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
				mCache.viewData(new ShareAPPGetter(), true);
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
	}
}

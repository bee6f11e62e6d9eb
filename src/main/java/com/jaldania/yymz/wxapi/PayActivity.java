/*
 * Membership purchase screen: the user picks Alipay or WeChat, then pays the amount given in the
 * "money" extra. For Alipay, a POST to api/ZFBPay/Pay returns an AlipayReturnVO. The Alipay SDK
 * then runs on a worker thread and posts its status to the activity's mHandler. On status 9000,
 * api/ZFBReturn/Intro/<trade number> is queried, and PayResultActivity opens. For WeChat, the app
 * checks that WeChat is installed and supported, POSTs to api/WXPay/Pay, stores the trade number
 * in EnvManager and sends a PayReq, then finishes; WXPayEntryActivity receives the outcome. The
 * getters share the AlipayReturn, WXPayReturn and api fields with the activity, and payBtn is
 * disabled while a payment is started.
 */
package com.jaldania.yymz.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.R;
import com.jaldania.litesdk.android.alipay.PayResult;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;

public class PayActivity extends ActionBarActivity implements View.OnClickListener {
	
	/**
	 * 0 means nothing is chosen, 1 Alipay and 2 WeChat; the pay button does nothing while this is
	 * 0.
	 */
	private int select = 0;
	private Button payBtn;
	private LinearLayout alipayLL,wxLL;
	private ImageView alipaySelectIv,wxSelectIv,viewWave;
	/**
	 * Read from the "money" extra, shown on screen and forwarded to PayResultActivity after an
	 * Alipay check.
	 */
	private String money;
	private TextView moneyTv;
	private DataCache mCache;
	
	 @SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
	    	@SuppressWarnings("unused")
			public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case SDK_PAY_FLAG: {
		            // PayResult parses the raw string returned by PayTask.pay into a result and a
		            // status code.
		            PayResult payResult = new PayResult((String) msg.obj);

		            String resultInfo = payResult.getResult();

		            String resultStatus = payResult.getResultStatus();

		            // "9000" means the payment succeeded
		            if (TextUtils.equals(resultStatus, "9000")) {
		                Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
		                // Only status 9000 goes on to ask the server for the confirmed trade
		                // status; 8000 and every other status stop at a toast.
		                mCache.viewData(new InquireAlipayPayGetter());
		            } else {
		                // "8000" means the payment result is still being confirmed
		                if (TextUtils.equals(resultStatus, "8000")) {
		                    Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

		                } else {
		                    // Any other value is treated as cancelled or failed
		                    Toast.makeText(PayActivity.this, "取消支付", Toast.LENGTH_SHORT).show();
		                }
		            }
		            break;
		        }
		        default:
		            break;
		        }
	    		// Runs after every message reaching this handler, so the button comes back
	    		// whatever the status was.
	    		payBtn.setEnabled(true);
	        };
	    };
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		mCache = new DataCache(getApplicationContext());
		
		initView();
		
		money = getIntent().getStringExtra("money");
		// A "money" extra of "30" shows "￥30"; a missing extra is concatenated as "￥null".
		moneyTv.setText("￥"+money);

		alipayLL.setOnClickListener(this);
		wxLL.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		Resources resources = this.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		Resources res = getResources();
		Bitmap bmpRepeat = BitmapFactory.decodeResource(res, R.drawable.buy_vip_bg_wave);
		// Tiles the wave image across the full screen width; see createRepeater.
		Bitmap bmpTemp = createRepeater(screenWidth, bmpRepeat);
		viewWave.setImageBitmap(bmpTemp);
		ActionBarUtil.setActionBar(getSupportActionBar(), "购买会员", true, this);
	}
	
	public void initView(){
		payBtn = (Button) findViewById(R.id.pay_btn);
		alipayLL = (LinearLayout) findViewById(R.id.alipay_ll);
		wxLL = (LinearLayout) findViewById(R.id.wx_ll);
		
		alipaySelectIv = (ImageView) findViewById(R.id.alipay_select_iv);
		wxSelectIv = (ImageView) findViewById(R.id.wx_select_iv);
		moneyTv = (TextView) findViewById(R.id.money_tv);
		viewWave = (ImageView) findViewById(R.id.wave);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
			
			// The home button opens ShareActivity and finishes this screen, instead of only going
			// back.
			if (item.getItemId() == android.R.id.home) {
				Intent intent = new Intent(PayActivity.this, ShareActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.pay_btn){
			if(select==1){
				// Disabling the button before the order request keeps a second press from starting
				// another order.
				payBtn.setEnabled(false);
				mCache.viewData(new ShoppingListAlipayGetter());
			}else if (select==2) {
				Log.v("wyf", "1");
				payBtn.setEnabled(false);
				WXChechUp();
			}
		}else if (v.getId() == R.id.alipay_ll) {
			// Choosing a method swaps the two indicator images so only one shows as selected.
			select = 1;
			alipaySelectIv.setImageResource(R.drawable.select);
			wxSelectIv.setImageResource(R.drawable.unselect);
		}else if (v.getId() == R.id.wx_ll) {
			select = 2;
			wxSelectIv.setImageResource(R.drawable.select);
			alipaySelectIv.setImageResource(R.drawable.unselect);
		}
	}
	
	/**
	 * Registers the app with WeChat and asks the server for an order only when WeChat is installed
	 * and supports the payment API.
	 */
	private void WXChechUp(){
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "您还没有安装微信", Toast.LENGTH_SHORT).show();
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(this, "当前版本不支持微信支付功能", Toast.LENGTH_SHORT).show();
		} else {
			mCache.viewData(new ShoppingListWXGetter(), true);	
		}
	}

	
	/**
	 * Builds a PayReq from the server-signed order fields; packageValue is the fixed "Sign=WXPay".
	 * If WXPayReturn was never set, the getter calls throw NullPointerException, which the catch
	 * turns into a toast.
	 */
	private void WXPay(){
		
		try {
			Log.v("wyf", "微信开始请求");
			PayReq request = new PayReq();
			request.appId = "YOUR_WECHAT_APP_ID";
			request.partnerId = WXPayReturn.getMchId();
			request.prepayId= WXPayReturn.getPrepayid();
			request.nonceStr= WXPayReturn.getNoncestr();
			request.timeStamp= WXPayReturn.getTimestamp();
			request.packageValue = "Sign=WXPay";
			request.sign= WXPayReturn.getSign();
			Toast toast = Toast.makeText(this, "正在去微信付款", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			// Hands the request to the WeChat app; its result comes back through
			// WXPayEntryActivity, not this activity.
			api.sendReq(request);
		} catch (Exception e) {
			Log.e("PAY_GET", "异常：" + e.getMessage());
			Toast.makeText(this, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		payBtn.setEnabled(true);
		// Finishes whether or not sendReq succeeded, since the result screen is opened from
		// WXPayEntryActivity.
		finish();
	}

	private void alipay(){
		if (TextUtils.isEmpty("YOUR_ALIPAY_APP_ID")) {
			new AlertDialog.Builder(this).setTitle("警告").setMessage("AppId")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and reports
		// back through a Message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);

				String result = alipay.pay(AlipayReturn.getOrderString(),true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Inside this method, mHandler is the activity's handler, which checks
				// SDK_PAY_FLAG.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		
	}
	
	private static final int SDK_PAY_FLAG = 100;
	/**
	 * Set by ShoppingListAlipayGetter; read by alipay for the order string and by
	 * InquireAlipayPayGetter for the trade number.
	 */
	private AlipayReturnVO AlipayReturn;
	private final class ShoppingListAlipayGetter extends AbstractCachedDataGetter{

		@Override
		public void initHandler() {
			// Inside the getter, mHandler resolves to the field inherited from
			// AbstractCachedDataGetter rather than the activity's handler, because inherited
			// members take precedence over enclosing ones.
			mHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {

					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
						break;
					case OK:
						Log.v("wyf", "支付宝支付返回值");
						String str = msg.getData().getString("result");
						Log.v("wyf", str);
						if (str != null) {
							AlipayReturn = JSONUtil.JSONToObj(str, AlipayReturnVO.class);
							Log.v("wyf", AlipayReturn.toString());
						}
						// alipay runs even when the result string was null, using whatever
						// AlipayReturn already holds.
						alipay();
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
			Log.v("wyf", "组织支付宝支付数据");
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			ShoppingListVO shop = new ShoppingListVO();
			// Subject and body are fixed; the amount shown on screen is not part of this request.
			shop.setSubject("会员");
			shop.setBody("购买会员");
			
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(shop).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/ZFBPay/Pay");
			
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);
		}
		
	}
	
	/**
	 * Set by ShoppingListWXGetter and read by WXPay to fill the PayReq.
	 */
	private WXPayReturnVO WXPayReturn;
	/**
	 * Assigned in WXChechUp and used later by WXPay to send the request.
	 */
	private IWXAPI api;
	private final class ShoppingListWXGetter extends AbstractCachedDataGetter{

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
						Log.v("wyf", "微信支付返回值");
						String str = msg.getData().getString("result");
						Log.v("wyf", str);
						if (str != null) {
							WXPayReturn = JSONUtil.JSONToObj(str, WXPayReturnVO.class);
							Log.v("wyf", WXPayReturn.toString());
							// Stores the trade number because this activity finishes right after
							// sending; WXPayEntryActivity reads it back to query the trade.
							EnvManager.getInstance(getApplicationContext()).setVerifyWXPay(WXPayReturn.getOutTradeNo());
						}
						// WXPay runs even when the result string was null.
						WXPay();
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
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			WXShoppingListVO shop = new WXShoppingListVO();
			shop.setWXbody("商品描述");
			// The pay ID is always 1 for this screen.
			shop.setPayid(1);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(shop).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/WXPay/Pay");
			
			requestInfo.setHttpmethod(HttpMethod.POST);
			return mCache.setHeader(requestInfo);
		}
		
	}

	private final class InquireAlipayPayGetter extends AbstractCachedDataGetter{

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
						String str = msg.getData().getString("result");
						Log.v("wyf", str);
						if (str != null) {
							Intent intent = new Intent(PayActivity.this,PayResultActivity.class);
							intent.putExtra("money", money);
							PayResultVO payResult = JSONUtil.JSONToObj(str, PayResultVO.class);
							// Only "SUCCESS" sends success=true; the money extra goes along in
							// both cases.
							if(payResult.getAlipayrTadeStatus().equals("SUCCESS")){
								intent.putExtra("success", true);
							}else{
								intent.putExtra("success", false);
							}
							startActivity(intent);
							PayActivity.this.finish();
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
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			PayResultVO paResultVO = new PayResultVO();

			RequestBody body = null;
			try {
				body = RequestBody.create(JSON, JSONUtil.objectToJson(paResultVO).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			// A trade number "A9" gives the path "api/ZFBReturn/Intro/A9".
			requestInfo.setUri("api/ZFBReturn/Intro/"+AlipayReturn.getOutTradeNo().toString());
			
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
		
	}
	
	// Tiles the bitmap horizontally until it covers the given width
	public static Bitmap createRepeater(int width, Bitmap bitmap) {  
        // Ceiling division: width 1080 with a 100-pixel tile gives (1080+99)/100 = 11 tiles. A
        // zero-width bitmap causes division by zero.
        int count = (width + bitmap.getWidth() - 1) / bitmap.getWidth();  
    
        // The result is count times the tile width, so it can be wider than requested; 11 tiles
        // make 1100 pixels for a 1080 width.
        Bitmap bitmaps = Bitmap.createBitmap(bitmap.getWidth() * count, bitmap.getHeight(),Bitmap.Config.ARGB_8888);  
        Canvas canvas = new Canvas(bitmaps);  
    
        for (int idx = 0; idx < count; ++idx) {  
            canvas.drawBitmap(bitmap, bitmap.getWidth() * idx, 0, null);  
        }  
    
        return bitmaps;  
    } 
}

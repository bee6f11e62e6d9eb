/*
 * Runs the membership purchase screen, on which the user picks Alipay or WeChat Pay (Alipay is
 * preselected) and pays the amount that EnvManager supplies. A pay click asks the server for an
 * order through DataCache, and the reply drives the chosen SDK. For Alipay,
 * ShoppingListAlipayGetter fills AlipayReturn, alipay() runs PayTask on a worker thread, and
 * mHandler gets the result; a "9000" status starts InquireAlipayPayGetter, which opens
 * PayResultActivity. For WeChat, WXChechUp checks the client, ShoppingListWXGetter fills
 * WXPayReturn, and WXPay() sends the PayReq and closes the screen. payBtn stays disabled for the
 * whole attempt, and each end point turns it back on.
 */
package com.jaldania.pregnant.wxapi;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.alipay.PayResult;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.pregnant.R;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;

public class PayActivity extends ActionBarActivity implements View.OnClickListener {

	private Button payBtn;
	private LinearLayout alipayLL, wxLL;
	private ImageView alipaySelectIv, wxSelectIv, viewWave;
	private TextView title,moneyT;
	// 是否被选中 0 没选 1 选中支付宝 2选中微信支付
	private int select = 0;
	/**
	 * Created and registered in WXChechUp; WXPay() uses it afterwards, so the WeChat path must
	 * pass through WXChechUp first.
	 */
	private IWXAPI api;
	/**
	 * Filled from the Alipay order reply. alipay() reads its order string, and
	 * InquireAlipayPayGetter reads its out trade number, so both depend on that reply having
	 * arrived.
	 */
	private AlipayReturnVO AlipayReturn;
	private WXPayReturnVO WXPayReturn;
	private DataCache mCache;
	/**
	 * Read from EnvManager in onCreate and sent in both order requests.
	 */
	private int payid;
	/**
	 * Tags the message that carries the raw Alipay result string back from the worker thread.
	 */
	private static final int SDK_PAY_FLAG = 100;
	private static final String WX_APP_ID = "YOUR_WX_APP_ID";
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				// 判断resultStatus 为9000则代表支付成功
				String resultStatus = payResult.getResultStatus();
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(PayActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					// The SDK status only triggers the toast; the server-side trade status fetched
					// here decides which result screen opens.
					mCache.viewData(new InquireAlipayPayGetter());
				} else if (TextUtils.equals(resultStatus, "8000")){
					// 判断resultStatus 为非"9000"则代表可能支付失败
					// "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(PayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();
				}
				else
				{
					Toast.makeText(PayActivity.this, "取消支付", Toast.LENGTH_SHORT)
					.show();
				}
				break;
			}
			}
			// Runs after every message, whatever the status, so a cancelled or pending Alipay
			// attempt can be retried.
			payBtn.setEnabled(true);
		};
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		mCache = new DataCache(getApplicationContext());
		initView();
		payid=EnvManager.getInstance(getApplicationContext()).getPayid();
		alipayLL.setOnClickListener(this);
		wxLL.setOnClickListener(this);
		payBtn.setOnClickListener(this);
		// The wave image is tiled to the full display width; for example, a 1080 px display and a
		// 100 px tile give 11 copies.
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		Bitmap bitmap=BitmapFactory.decodeResource(PayActivity.this.getResources(), R.drawable.buy_vip_bg_wave);
		viewWave.setImageBitmap(createRepeater(width,bitmap));
		ActionBarUtil.setActionBar(getSupportActionBar(), "购买会员", true, this);
	}

	public void initView() {
		payBtn = (Button) findViewById(R.id.pay_btn);
		alipayLL = (LinearLayout) findViewById(R.id.alipay_ll);
		wxLL = (LinearLayout) findViewById(R.id.wx_ll);
		alipaySelectIv = (ImageView) findViewById(R.id.alipay_select_iv);
		wxSelectIv = (ImageView) findViewById(R.id.wx_select_iv);
		viewWave = (ImageView) findViewById(R.id.wave);
		title=(TextView)findViewById(R.id.title);
		moneyT=(TextView)findViewById(R.id.money_tv);
		// The amount text is EnvManager's payment value prefixed with the yuan sign.
		moneyT.setText("￥"+EnvManager.getInstance(getApplicationContext()).getPayment());
		title.setText(EnvManager.getInstance(getApplicationContext()).getClientType());
		// Makes Alipay the default choice so that the pay button works without any selection.
		select = 1;
		alipaySelectIv.setImageResource(R.drawable.select);
		wxSelectIv.setImageResource(R.drawable.unselect);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Pay uses the current select value; the two rows only change select and swap the check
		// icons.
		if (v.getId() == R.id.pay_btn) {
			if (select == 1) {
				// Disabled to block a second order while one is in flight. It is turned back on
				// when the attempt ends or cannot start.
				payBtn.setEnabled(false);
				mCache.viewData(new ShoppingListAlipayGetter());
			} else if (select == 2) {
				Log.v("wyf", "1");
				payBtn.setEnabled(false);
				WXChechUp();
			}
		} else if (v.getId() == R.id.alipay_ll) {
			select = 1;
			alipaySelectIv.setImageResource(R.drawable.select);
			wxSelectIv.setImageResource(R.drawable.unselect);
		} else if (v.getId() == R.id.wx_ll) {
			select = 2;
			wxSelectIv.setImageResource(R.drawable.select);
			alipaySelectIv.setImageResource(R.drawable.unselect);
		}
	}

	// 微信检查
	private void WXChechUp() {
		// The API object is recreated and registered on every WeChat attempt. Either failed check
		// turns the button back on, because no request was sent.
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		if (!api.isWXAppInstalled()) {
			Toast.makeText(PayActivity.this, "您还没有安装微信", Toast.LENGTH_SHORT)
					.show();
			payBtn.setEnabled(true);
		} else if (!api.isWXAppSupportAPI()) {
			Toast.makeText(PayActivity.this, "当前版本不支持微信支付功能",
					Toast.LENGTH_SHORT).show();
			payBtn.setEnabled(true);
		} else {
			mCache.viewData(new ShoppingListWXGetter(), true);
		}
	}

	private void WXPay() {
		try{
			Log.v("wyf","微信开始请求");
            // Every field except appId and packageValue comes from the server's prepay reply;
            // packageValue is the fixed "Sign=WXPay".
            PayReq req = new PayReq();
            req.appId = WX_APP_ID;
            req.partnerId = WXPayReturn.getMchId();
            req.prepayId  = WXPayReturn.getPrepayid();
            req.nonceStr  = WXPayReturn.getNoncestr();
            req.timeStamp = WXPayReturn.getTimestamp();
            req.packageValue = "Sign=WXPay";
            req.sign=WXPayReturn.getSign();
            Toast toast=Toast.makeText(this,
    				"正在去微信付款", Toast.LENGTH_LONG);
    		toast.setGravity(Gravity.CENTER, 0, 0);
    		toast.show();
            api.sendReq(req);
        }catch(Exception e){
            Log.e("PAY_GET", "异常："+e.getMessage());
            Toast.makeText(this,
    				"异常："+e.getMessage(), Toast.LENGTH_SHORT).show();
        }
		// The screen closes whether or not sendReq ran; this class does not handle the WeChat
		// result.
		payBtn.setEnabled(true);
		finish();
	}

	// 支付宝支付
	private void alipay() {
		Toast.makeText(this,
				"支付宝开始支付", Toast.LENGTH_SHORT).show();
		if (TextUtils.isEmpty("YOUR_ALIPAY_APP_ID")) {
			new AlertDialog.Builder(this)
					.setTitle("警告")
					.setMessage("AppId")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface, int i) {
									finish();
								}
							}).show();
			return;
		}
		// PayTask.pay blocks until the Alipay flow returns, so it runs on a worker thread, and its
		// result string goes back through mHandler as an SDK_PAY_FLAG message.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);
				String result = alipay.pay(AlipayReturn.getOrderString(), true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中发起支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * @param length
	 *            需要铺满的宽度
	 * @param source
	 *            原图
	 * @return 水平重复原图得到的图片
	 */
	public static Bitmap createRepeater(int length, Bitmap source) {
		Bitmap result;
		// Ceiling division gives the number of tiles needed to cover length; for example, length
		// 1080 and width 100 give (1080+99)/100 = 11, for an 1100 px result. The source must be
		// wider than zero.
		int count = (length + source.getWidth() - 1) / source.getWidth();
		// Only the width grows; the height stays that of the source.
		result = Bitmap.createBitmap(source.getWidth() * count,
				source.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		for (int idx = 0; idx < count; ++idx)
			canvas.drawBitmap(source, source.getWidth() * idx, 0, null);
		return result;
	}

	private final class ShoppingListAlipayGetter extends
			AbstractCachedDataGetter {

		/*
		 * Sets the handler which will be called when data is available from the
		 * remote.(non-Javadoc)
		 * 
		 * @see com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#
		 * initHandler()
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what holds the ordinal of a Results constant. Only Failed and OK are
					// handled, and any other constant passes with no action.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT)
								.show();
						payBtn.setEnabled(true);
						break;
					case OK:
						Log.v("wyf","支付宝支付返回值");
						Bundle data = msg.getData();
						String result = data.getString("result");
						Log.v("wyf",String.valueOf(result));
						if (result != null) {
							// The reply is parsed into AlipayReturnVO, whose order string alipay()
							// then passes to PayTask.
							AlipayReturn = JSONUtil.JSONToObj(result,
									AlipayReturnVO.class);
							Log.v("wyf",AlipayReturn.toString());
						}
						// alipay() runs only when a result was received. Otherwise the button is
						// turned back on so the user can retry.
						if (result != null) {
							alipay();
						} else {
							payBtn.setEnabled(true);
						}
						break;

					}
					return false;
				}

			});
		}

		/*
		 * Returns the request information for the remote server(non-Javadoc)
		 * 
		 * @see
		 * com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#getRequestInfo
		 * ()
		 */
		@Override
		public RequestInfo getRequestInfo() {
			Log.v("wyf","组织支付宝支付数据");
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// The JSON body carries the fixed subject and body text and the payid. If
			// serialization throws, the trace is printed and the request is sent with a null body.
			ShoppingListVO pvo = new ShoppingListVO();
			pvo.setSubject("孕卫士会员");
			pvo.setBody("购买会员");
			pvo.setPayid(payid);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(pvo).toString());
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

	private final class ShoppingListWXGetter extends AbstractCachedDataGetter {

		/*
		 * Sets the handler which will be called when data is available from the
		 * remote.(non-Javadoc)
		 * 
		 * @see com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#
		 * initHandler()
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					// Same ordinal mapping as the Alipay getter; a Failed result re-enables the
					// button, because nothing was sent to WeChat.
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT)
								.show();
						payBtn.setEnabled(true);
						break;
					case OK:
						Log.v("wyf","微信支付返回值");
						Bundle data = msg.getData();
						String result = data.getString("result");
						Log.v("wyf",String.valueOf(result));
						if (result != null) {
							WXPayReturn = JSONUtil.JSONToObj(result,WXPayReturnVO.class);
							Log.v("wyf",WXPayReturn.toString());
							// The out trade number goes into the EnvManager singleton, so it
							// outlives this activity, which WXPay() finishes right away.
							EnvManager.getInstance(getApplicationContext()).setVerifyWXPay(WXPayReturn.getOutTradeNo());
						}
						// Called whether or not a result string arrived; WXPay() reads WXPayReturn
						// inside its try block.
						WXPay();
						break;

					}
					return false;
				}

			});
		}

		/*
		 * Returns the request information for the remote server(non-Javadoc)
		 * 
		 * @see
		 * com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#getRequestInfo
		 * ()
		 */
		@Override
		public RequestInfo getRequestInfo() {
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// Serialized like the Alipay request, but only the WX body text and payid are set.
			WXShoppingListVO pvo = new WXShoppingListVO();
			pvo.setWXbody("孕卫士会员");
			pvo.setPayid(payid);
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(pvo).toString());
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
	
	private final class InquireAlipayPayGetter extends AbstractCachedDataGetter {

		/*
		 * Sets the handler which will be called when data is available from the
		 * remote.(non-Javadoc)
		 * 
		 * @see com.jaldania.litesdk.android.cache.AbstractCachedDataGetter#
		 * initHandler()
		 */
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT)
								.show();
						break;
					case OK:
						Bundle data = msg.getData();
						String result = data.getString("result");
						Log.v("wyf",result);
						if (result != null) {
							Intent intent =new Intent(PayActivity.this, PayResultActivity.class);
							PayResultVO propertys = JSONUtil.JSONToObj(result, PayResultVO.class);
							// Only the exact string "SUCCESS" sets the "success" extra to true;
							// any other status sets it to false, and PayResultActivity reads that
							// flag.
							if(propertys.getAlipayrTadeStatus().equals("SUCCESS"))
							{
								intent.putExtra("success", true);
							}
							else
							{
								intent.putExtra("success", false);
							}
							startActivity(intent);
							// Closes this screen so that the result screen replaces it.
							finish();
						}
						break;

					}
					return false;
				}

			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			MediaType JSON = MediaType
					.parse("application/json; charset=utf-8");
			// An empty PayResultVO is serialized as the body, although the request goes out as
			// GET.
			PayResultVO res=new PayResultVO();
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(res).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			RequestInfo requestInfo = new RequestInfo();

			requestInfo.setRequestBody(body);
			requestInfo.setHosts(Hosts.API);
			// The order is looked up by the out trade number from the earlier Alipay order reply,
			// appended to the path.
			requestInfo.setUri("api/ZFBReturn/Intro/"+AlipayReturn.getOutTradeNo().toString());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
	
}

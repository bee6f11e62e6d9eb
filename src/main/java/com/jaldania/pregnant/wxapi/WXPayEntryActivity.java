/*
 * Receives the WeChat payment result callback and asks the server for the real trade state,
 * ignoring what the callback itself reports. The WeChat SDK's handleIntent parses the launching
 * intent and calls back onReq or onResp on this activity. onResp builds a DataCache and runs an
 * InquireWXPayGetter, which sends the trade number stored in EnvManager by PayActivity. A reply of
 * OK is parsed into a PayResultVO, then PayResultActivity opens with a boolean "success" extra and
 * this activity finishes.
 */
package com.jaldania.pregnant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.json.JSONException;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	private IWXAPI api;
	private DataCache mCache;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        // handleIntent parses the intent and dispatches to onReq or onResp on this activity.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent, which is handled the same way
		// as in onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Whatever the response, ask the server for the actual trade state
		mCache = new DataCache(getApplicationContext());
		// mCache must be assigned before the getter runs, because getRequestInfo calls
		// mCache.setHeader.
		mCache.viewData(new InquireWXPayGetter());
	}
	
	private final class InquireWXPayGetter extends AbstractCachedDataGetter{

		@Override
		public void initHandler() {
			// mHandler here is the field inherited from AbstractCachedDataGetter; this class
			// declares none of its own.
			mHandler = new Handler(new Handler.Callback() {
				
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what carries an ordinal of Results, mapped back through values(); an
					// ordinal outside the enum's range throws ArrayIndexOutOfBoundsException.
					switch (Results.values()[msg.what]) {

					case Failed:
						Toast.makeText(getApplicationContext(), "服务器通讯失败", Toast.LENGTH_SHORT).show();
						break;
					case OK:
						String str = msg.getData().getString("result");
						Log.v("wyf", str);
						if (str != null) {
							Intent intent = new Intent(WXPayEntryActivity.this,PayResultActivity.class);
							PayResultVO payResult = JSONUtil.JSONToObj(str, PayResultVO.class);
							// Only the exact state "SUCCESS" sends success=true; any other state
							// sends false.
							if(payResult.getWXtradeState().equals("SUCCESS")){
								intent.putExtra("success", true);
							}else{
								intent.putExtra("success", false);
							}
							startActivity(intent);
							// Finishing keeps this entry activity from staying in the back stack
							// behind the result screen.
							WXPayEntryActivity.this.finish();
						}
						break;
					default:
						break;
					}
					// Returning false lets the Handler also run its own handleMessage after this
					// callback.
					return false;
				}
			});
		}

		@Override
		public RequestInfo getRequestInfo() {
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			PayResultVO paResultVO = new PayResultVO();
			// The trade number was saved by PayActivity's WeChat getter from
			// WXPayReturnVO.getOutTradeNo.
			paResultVO.setWXtradeState(EnvManager.getInstance(
							getApplicationContext()).getVerifyWXPay());

			// If serialization throws, the exception is only printed and a null body is passed on.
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
			// A trade number "T1" gives the path "api/WXPay/WXSearchResult/T1".
			requestInfo.setUri("api/WXPay/WXSearchResult/"+ EnvManager.getInstance(getApplicationContext()).getVerifyWXPay());
			
			requestInfo.setHttpmethod(HttpMethod.GET);
			// The RequestInfo returned by mCache.setHeader is the one used, not necessarily the
			// local object.
			return mCache.setHeader(requestInfo);
		}
		
	}
	
}

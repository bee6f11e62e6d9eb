/*
 * Receives WeChat's callback after a share, reports a successful share to the server and then
 * closes itself. The WeChat API object hands each incoming intent, from onCreate or onNewIntent,
 * to onResp. On success, the share count stored in EnvManager chooses what to report. A count of 1
 * sends the app-share request, and 2 sends the article request built from the stored news id and
 * type. Any other result code clears the share flag instead.
 */
package com.jaldania.pregnant.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    private IWXAPI api;
    private DataCache mCache;//缓存
	private String newsId;
	private Integer newsType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID", false);
        // handleIntent dispatches the WeChat callback to onReq or onResp on this object.
        api.handleIntent(getIntent(), this);
    }
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery while it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);

    }
    private void goToGetMsg() {
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    	if(resp.getType() == 1)
         {
         }
    	// result only feeds the log lines; every branch overwrites it and then finishes the
    	// activity.
    	String result = "未知错误";
    	
         switch (resp.errCode) {
    	case BaseResp.ErrCode.ERR_OK://发送成功
    		//获取分享次数标记
    		Log.v("wyf", "shareCnt"+EnvManager.getInstance(getApplicationContext()).getShareCnt());
			// Counts other than 1 or 2 send no report, but the share is still logged as sent and
			// the activity finishes.
			if(EnvManager.getInstance(getApplicationContext()).getShareCnt()==1){//验证是否分享app生宝功能
				//判断是分享app还是文章
				EnvManager.getInstance(getApplicationContext()).setShareFlg(true);
				// A DataCache is created before viewData because getRequestInfo calls
				// mCache.setHeader.
				mCache = new DataCache(getApplicationContext());
				mCache.viewData(new ShareAPPGetter(), true);
    		}else if(EnvManager.getInstance(getApplicationContext()).getShareCnt()==2){
    			// newsId and newsType are copied into fields first, because ShareArticleGetter
    			// reads them when it builds its URI.
    			newsId = EnvManager.getInstance(getApplicationContext()).getNewsId();
    			newsType = EnvManager.getInstance(getApplicationContext()).getNewsType();
    			mCache = new DataCache(getApplicationContext());
				mCache.viewData(new ShareArticleGetter(), true);
    		}
			result = "发送成功";
    		Log.v("rusult", result);
			finish();
			break;
    	case BaseResp.ErrCode.ERR_USER_CANCEL:
    		// Cancel, denial and any other error code all clear the share flag that the WeChat
    		// button set to true.
    		EnvManager.getInstance(getApplicationContext()).setShareFlg(false);
    		result = "发送取消";
    		Log.v("rusult", result);
		 	finish();
    		break;
    	case BaseResp.ErrCode.ERR_AUTH_DENIED:
    		EnvManager.getInstance(getApplicationContext()).setShareFlg(false);
    		 result = "发送被拒绝";
    		 Log.v("rusult", result);
		 	finish();
    		break;
    	default:
    		EnvManager.getInstance(getApplicationContext()).setShareFlg(false);
    		 result = "发送返回";
    		 Log.v("rusult", result);
		 	finish();
    		break;
    	}
     }
    //分享生宝APP获得生宝功能
    private final class ShareAPPGetter extends AbstractCachedDataGetter{
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {	
				@Override
				public boolean handleMessage(Message msg) {
					// The reply is not processed, but msg.what is still used as a Results index,
					// so an out-of-range value would throw.
					switch (Results.values()[msg.what]) {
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
			requestInfo.setUri("api/share/success/1");
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
    //分享文章获得生宝功能
    private final class ShareArticleGetter extends AbstractCachedDataGetter{
    	@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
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
			// Example: newsId 12, newsType 3 and patient id p9 give api/sharenews/12/3/1/p9; a
			// null id or type appears as the text null in the path.
			requestInfo.setUri("api/sharenews/"+newsId+"/"+newsType+"/1/"+EnvManager.getInstance(getApplicationContext()).getPatientId());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
	}
}

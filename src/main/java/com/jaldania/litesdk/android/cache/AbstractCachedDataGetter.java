/*
 * Turns a ResponseInfo into an Android Message whose what field is a Results ordinal and whose
 * Bundle carries the payload. It then posts that message to a Handler that the subclass builds in
 * initHandler. DataCache calls refreshOnView directly with cached text as a status-200 response,
 * so the handler must read the bundle keys that match the status it receives.
 */
package com.jaldania.litesdk.android.cache;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.utils.ResponseInfo;

public abstract class AbstractCachedDataGetter implements DataCache.CachedDataDrawOnView
{
    protected Handler mHandler;

    /**
     * initHandler runs inside this constructor, before any subclass field initializers, so it must
     * not rely on subclass fields set at declaration or in the subclass constructor.
     */
    public AbstractCachedDataGetter(){
        initHandler();
    }

    /*
     * 网络返回后，调用该方法更新UI *
     */
    public void refreshOnView(ResponseInfo data) {
		/* 处理缓存后的数据，并显示 */
        Log.d("=======>", "RefreshOnView Start");
        // 以下是handler机制，调用handler的handleMessage方法
        Message message = new Message();
        Bundle refreshData = new Bundle();
        // A null response is reported as BadRequest, the same code used for HTTP 401, but it
        // carries a null result instead of a header.
        if (data == null) {
            message.what = Results.BadRequest.ordinal();
            refreshData.putString("result", null);
        } else {
            Log.d("=======>", "RefreshOnView Sending Data");
            int status = data.getStatus();
            switch (status) {
                case 200:
                    message.what = Results.OK.ordinal();

                    // Only status 200 fills result, header and raw bytes; cached text from
                    // DataCache arrives with just the result string set.
                    refreshData.putString("result", data.getStringResult());

                    refreshData.putString("header", data.getHeader());

                    refreshData.putByteArray("bytes", data.getResult());

                    break;
                case 304:

                    message.what = Results.NotModified.ordinal();

                    break;
                case 400:

                    message.what = Results.Failed.ordinal();

                    refreshData.putString("result", data.getStringResult());

                    break;
                case 401:

                    message.what = Results.BadRequest.ordinal();

                    refreshData.putString("header", data.getRegAuth());

                    break;
                case 404:

                    message.what = Results.NotFound.ordinal();

                    break;
                case 500:

                    message.what = Results.InternalServerError.ordinal();

                    break;
                case 901:

                    message.what = Results.NetworkFailed.ordinal();

                    break;
                case 902:

                    message.what = Results.OnFailure.ordinal();

                    break;
                // Any other status is reported as Failed, with an empty bundle.
                default:
                    message.what = Results.Failed.ordinal();
                    break;
            }// switch
        }

        message.setData(refreshData);

        // mHandler must already be assigned by initHandler, or this send fails.
        mHandler.sendMessage(message);

        Log.d("=======>", "RefreshOnView Sending Message");
    }


    abstract public void initHandler();


}

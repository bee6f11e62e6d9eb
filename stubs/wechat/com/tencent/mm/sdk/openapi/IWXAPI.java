// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk.openapi), written for this project from
// its callers; StandInWXAPI is the implementation WXAPIFactory hands out.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();

    boolean sendReq(BaseReq req);

    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

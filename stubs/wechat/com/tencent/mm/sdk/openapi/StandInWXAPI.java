// Stand-in for the WeChat SDK's IWXAPI implementation, written for this project from its callers.
// WeChat itself can't be had here, so this is a plain stand-in for a sign-in/share service and for
// WeChat Pay (billing):
// - it answers as an installed WeChat that supports the API (registerApp, isWXAppInstalled and
//   isWXAppSupportAPI all say yes), so the app's share and pay paths run;
// - sendReq records every request in SENT (a run or test reads the shared title and url there, or
//   the pay request) and answers as the user cancelling: like WeChat, it starts the app's
//   <package>.wxapi.WXEntryActivity (shares) or <package>.wxapi.WXPayEntryActivity (pay) with a
//   response of ERR_USER_CANCEL. WeChat Pay is never paid here.
// - handleIntent reads such a response back from the entry activity's intent and calls onResp.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInWXAPI implements IWXAPI {

    /** Every request the app sent, oldest first. */
    public static final List<BaseReq> SENT = new CopyOnWriteArrayList<BaseReq>();

    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    private final Context context;

    StandInWXAPI(Context context, String appId) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        SENT.add(req);
        context.startActivity(resultIntent(context, req.getType(), BaseResp.ErrCode.ERR_USER_CANCEL));
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra(TYPE)) {
            return false;
        }
        final int type = intent.getIntExtra(TYPE, 0);
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return type;
            }
        };
        resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
        handler.onResp(resp);
        return true;
    }

    /**
     * The intent WeChat starts the app's entry activity with: pay answers (type 5) go to
     * wxapi.WXPayEntryActivity, the others to wxapi.WXEntryActivity.
     */
    public static Intent resultIntent(Context context, int type, int errCode) {
        String entry = type == 5 ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(TYPE, type);
        intent.putExtra(ERR_CODE, errCode);
        return intent;
    }
}

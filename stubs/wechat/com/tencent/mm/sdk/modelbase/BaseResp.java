// Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk.modelbase), written for this project
// from its callers: the answer WeChat delivers to an IWXAPIEventHandler, with the SDK's error codes.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    public abstract int getType();
}

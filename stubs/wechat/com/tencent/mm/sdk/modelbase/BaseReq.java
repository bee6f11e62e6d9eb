// Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase), written for this project
// from its callers: a request the app hands to IWXAPI.sendReq. getType() values are the SDK's
// command numbers (1 = sign-in, 2 = send a message, 5 = pay).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public abstract int getType();
}

// Stand-in for the WeChat SDK's WXWebpageObject (com.tencent.mm.sdk.modelmsg), written for this
// project from its caller (litesdk ShareUtil): the link of a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}

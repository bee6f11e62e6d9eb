// Stand-in for the WeChat SDK's WXMediaMessage (com.tencent.mm.sdk.modelmsg), written for this
// project from its caller (litesdk ShareUtil): a shared message with its title, description and
// media object (here a web page).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /** The media part of a message; WXWebpageObject is the one the app sends. */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}

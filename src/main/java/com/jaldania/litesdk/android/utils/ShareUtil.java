/*
 * Each method builds the SDK's share request for one link with a title and summary, and sends it
 * through the client object the caller passes in. The caller is therefore responsible for creating
 * and registering that object.
 */
package com.jaldania.litesdk.android.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares a web page (title, summary, link) to WeChat or QQ. The answer comes back to the app's
 * wxapi.WXEntryActivity (WeChat) or to the given listener (QQ).
 */
public class ShareUtil {

    /**
     * @param scene 0 = a WeChat chat, 1 = Moments
     */
    public static void shareMessageToWX(String url, String title, String desc, int scene,
            IWXAPI api, Context context) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        // The webpage object becomes the media of the message, and the title and description are
        // shown on the card.
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // Any scene other than 0, not only 1, sends to Moments.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * @param target 0 = a QQ friend, 1 = QZone
     */
    public static void shareMessageTOQQ(View view, Tencent tencent, Activity activity,
            IUiListener listener, String url, String title, String summary, int target) {
        Bundle params = new Bundle();
        // Any target other than 0, not only 1, goes to QZone.
        if (target == 0) {
            // The default QQ type shares a link card built from the title, summary and target URL.
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
            tencent.shareToQQ(activity, params, listener);
        } else {
            // QZone uses its image-text type; its title, summary and URL keys are QzoneShare
            // constants even though they carry the SHARE_TO_QQ prefix.
            params.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
            params.putString(QzoneShare.SHARE_TO_QQ_TITLE, title);
            params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, summary);
            params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, url);
            tencent.shareToQzone(activity, params, listener);
        }
    }
}

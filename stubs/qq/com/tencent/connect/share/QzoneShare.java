// Stand-in for the QQ SDK's QzoneShare keys (com.tencent.connect.share), written for this project
// from its caller (litesdk ShareUtil): the parameters of a share to QZone.
package com.tencent.connect.share;

public final class QzoneShare {

    public static final String SHARE_TO_QZONE_KEY_TYPE = "req_type";
    public static final int SHARE_TO_QZONE_TYPE_IMAGE_TEXT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";

    private QzoneShare() {
    }
}

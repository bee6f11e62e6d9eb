// Stand-in for the QQ SDK's Tencent (com.tencent.tauth), written for this project from its
// callers. QQ can't be had here, so this is a plain stand-in for a share service: shareToQQ and
// shareToQzone record what the app sends in SENT (a run or test reads the shared title and url
// there) and answer as a cancelled share: the listener's onCancel, called on the main thread.
// Since it opens no QQ screen, there is never a result for onActivityResultData to hand on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {

    /** One share the app sent: where to ("QQ" or "QZone") and its parameters. */
    public static final class Share {
        public final String target;
        public final Bundle params;

        Share(String target, Bundle params) {
            this.target = target;
            this.params = params;
        }
    }

    /** Every share the app sent, oldest first. */
    public static final List<Share> SENT = new CopyOnWriteArrayList<Share>();

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share("QQ", params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share("QZone", params, listener);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    private static void share(String target, Bundle params, final IUiListener listener) {
        SENT.add(new Share(target, new Bundle(params)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
    }
}

package com.jaldania.litesdk.android.utils;

import android.widget.Toast;

/**
 * Shows toasts one at a time: a new one cancels the one still on screen.
 */
public class ToastUtil {

    private static Toast currentToast;

    public static void showToast(Toast toast) {
        if (currentToast != null) {
            currentToast.cancel();
        }
        currentToast = toast;
        toast.show();
    }
}

package com.jaldania.litesdk.android.controls;

import android.content.Context;
import android.content.Intent;

/**
 * The count on the app's launcher icon. Android has no common badge API before 8.0; launchers
 * that show counts listen for the BADGE_COUNT_UPDATE broadcast with the count and the launcher
 * activity of the package.
 */
public class BadgeUtil {

    /** Clears the count on the launcher icon. */
    public static void resetBadgeCount(Context context) {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", 0);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        if (launcher != null && launcher.getComponent() != null) {
            intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        }
        context.sendBroadcast(intent);
    }
}

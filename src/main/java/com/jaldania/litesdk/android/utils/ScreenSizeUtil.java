/*
 * Reads sizes from the context's DisplayMetrics; the two conversions multiply or divide by density
 * and round.
 */
package com.jaldania.litesdk.android.utils;

import android.content.Context;

/**
 * Screen size and dp/px conversions.
 */
public class ScreenSizeUtil {

    /** Screen width in pixels. */
    public static int GetScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs: 3dp at
        // density 1.5 gives 4.5 + 0.5, so 5px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}

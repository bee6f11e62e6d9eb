package com.jaldania.litesdk.android.photoutil.util;

import android.content.Context;

/**
 * Holds the application context for the picker screens' resource look-ups.
 */
public class Res {

    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }
}

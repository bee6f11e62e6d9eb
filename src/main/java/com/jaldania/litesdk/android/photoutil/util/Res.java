package com.jaldania.litesdk.android.photoutil.util;

import android.content.Context;

/**
 * Kept for its callers' init call; nothing reads a context from here.
 */
public class Res {

    public static void init(Context c) {
    }
}

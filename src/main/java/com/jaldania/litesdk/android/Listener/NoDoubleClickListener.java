package com.jaldania.litesdk.android.Listener;

import android.view.View;

/**
 * Click listener that ignores a click coming within MIN_CLICK_DELAY_TIME ms (or the given delay)
 * of the last click it passed on to onNoDoubleClick.
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 1000;

    private final int delay;
    private long lastClickTime = 0;

    public NoDoubleClickListener() {
        this(MIN_CLICK_DELAY_TIME);
    }

    protected NoDoubleClickListener(int delay) {
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > delay) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

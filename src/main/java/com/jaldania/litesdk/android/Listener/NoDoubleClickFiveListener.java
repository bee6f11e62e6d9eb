package com.jaldania.litesdk.android.Listener;

import android.view.View;

/**
 * Like NoDoubleClickListener with a 500 ms window, for buttons tapped in quick succession (the
 * answer buttons of the questionnaires).
 */
public abstract class NoDoubleClickFiveListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}

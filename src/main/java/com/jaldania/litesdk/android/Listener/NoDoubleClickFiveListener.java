package com.jaldania.litesdk.android.Listener;

/**
 * Like NoDoubleClickListener with a 500 ms window, for buttons tapped in quick succession (the
 * answer buttons of the questionnaires).
 */
public abstract class NoDoubleClickFiveListener extends NoDoubleClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;

    public NoDoubleClickFiveListener() {
        super(MIN_CLICK_DELAY_TIME);
    }
}

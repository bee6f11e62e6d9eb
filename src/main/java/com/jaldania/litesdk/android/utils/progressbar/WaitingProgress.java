/*
 * The constructor builds the whole dialog in code: a centred vertical panel always holds a
 * spinner, and a white 14sp label is added under it only when the message is non-empty.
 */
package com.jaldania.litesdk.android.utils.progressbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Small modal loading indicator: a spinner with an optional message underneath, on a dark rounded
 * panel. Built in code; a touch outside does not close it.
 */
public class WaitingProgress extends Dialog {

    public WaitingProgress(Context context) {
        // With a null message no label is added, so only the spinner shows.
        this(context, null);
    }

    public WaitingProgress(Context context, String message) {
        super(context);
        // requestWindowFeature has to run before setContentView below, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are given in dp and scaled by density; at density 2.0 the padding is 40px.
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The alpha byte 0xCC makes the black about 80% opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        panel.setBackgroundDrawable(background);

        panel.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(0, (int) (10 * density), 0, 0);
            panel.addView(text);
        }

        setContentView(panel);
        // Without this the dialog window's own background would frame the rounded panel.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Only outside touches are ignored; the back key can still cancel, since cancelable is
        // left unchanged.
        setCanceledOnTouchOutside(false);
    }
}

/*
 * The constructor builds a centred vertical card holding the animated image and a dark-grey label.
 * The animation only runs once it is started, which happens in onWindowFocusChanged through the
 * image kept in mImageView.
 */
package com.jaldania.pregnant.furama.Fragment.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Loading dialog: a frame animation (the animation-list resource given as animResId, e.g.
 * R.anim.frame_meituan) above a message, on a small white card.
 */
public class CustomProgressDialog1 extends Dialog {

    /**
     * Kept as a field so onWindowFocusChanged can reach the image's background drawable.
     */
    private ImageView mImageView;

    public CustomProgressDialog1(Context context, String message, int animResId) {
        super(context);
        // This has to come before setContentView at the end of the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window leaves only the rounded white card visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        layout.setBackground(card);

        mImageView = new ImageView(context);
        // An animation-list resource becomes an AnimationDrawable here; any other drawable fails
        // the instanceof check below and is shown still.
        mImageView.setBackgroundResource(animResId);
        layout.addView(mImageView);

        TextView text = new TextView(context);
        // Unlike WaitingProgress, the label is always added, so an empty message still keeps its
        // 10dp top gap.
        text.setText(message);
        text.setTextColor(Color.DKGRAY);
        text.setPadding(0, (int) (10 * density), 0, 0);
        layout.addView(text);

        setContentView(layout);
    }

    /**
     * The frame animation is started once the dialog's window has focus, when the image is
     * attached and can run it.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Drawable background = mImageView.getBackground();
        // Regaining focus calls start again; AnimationDrawable ignores start while it is already
        // running.
        if (hasFocus && background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
    }
}

package com.jaldania.pregnant.common.View;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 遮罩: a transparent layer with a spinner laid over the activity's content while a request
 * runs. The layer is clickable, so it takes every touch and the views below cannot be used
 * until dismiss() removes it.
 */
public class ShieldingLayer {

    private Activity mActivity;
    private FrameLayout mLayer;

    public ShieldingLayer(Activity activity) {
        mActivity = activity;
        mLayer = new FrameLayout(activity);
        // A clickable view consumes the touches that reach it.
        mLayer.setClickable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        mLayer.addView(progressBar, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    /**
     * Lays the layer over the content view. Callers may show it again before the previous
     * request has dismissed it, so a layer that is already up is left as it is.
     */
    public void show() {
        if (mLayer.getParent() != null) {
            return;
        }
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        content.addView(mLayer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the layer; does nothing when it is not showing.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) mLayer.getParent();
        if (parent != null) {
            parent.removeView(mLayer);
        }
    }
}

package com.jaldania.litesdk.android.controls.jumpingdots;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * TextView that shows "..." whose dots jump one after another between start() and stop().
 */
public class DotsTextView extends TextView {

    /** One cycle of the three jumps, in milliseconds. */
    private static final int PERIOD = 1300;
    /** Part of a cycle that one dot spends in the air. */
    private static final float JUMP = 0.4f;
    /** Delay between two dots, as a part of a cycle. */
    private static final float STEP = 0.15f;

    private JumpingSpan[] mDots;
    private ValueAnimator mAnimator;

    public DotsTextView(Context context) {
        this(context, null);
    }

    public DotsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SpannableString text = new SpannableString("...");
        mDots = new JumpingSpan[3];
        for (int i = 0; i < mDots.length; i++) {
            mDots[i] = new JumpingSpan();
            text.setSpan(mDots[i], i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text, BufferType.SPANNABLE);
    }

    /**
     * Starts the dots jumping; does nothing if they already are.
     */
    public void start() {
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(PERIOD);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                // The dots rise by a quarter of the text size at the top of a jump.
                float height = getTextSize() / 4;
                for (int i = 0; i < mDots.length; i++) {
                    float local = phase - i * STEP;
                    if (local >= 0 && local < JUMP) {
                        mDots[i].shift = (int) (-height * Math.sin(Math.PI * local / JUMP));
                    } else {
                        mDots[i].shift = 0;
                    }
                }
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops the dots and puts them back on the baseline.
     */
    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        for (JumpingSpan dot : mDots) {
            dot.shift = 0;
        }
        invalidate();
    }

    /**
     * Moves one dot up from the baseline by shift pixels (shift is negative or 0).
     */
    private static class JumpingSpan extends MetricAffectingSpan {
        int shift;

        @Override
        public void updateMeasureState(TextPaint tp) {
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}

/*
 * Draws the normal ImageView content into an offscreen layer, then erases every pixel of that
 * layer outside a centred circle whose radius is half the shorter side, and composites the result.
 * The path is reused across draws but rebuilt each time, so size changes are followed.
 */
package com.jaldania.litesdk.android.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture inside the largest circle that fits the view; whatever the
 * ImageView draws outside that circle is cleared.
 */
public class CircleImageView extends ImageView {

    private final Path outside = new Path();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        outside.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // The CLEAR paint must act on this layer alone; drawn straight onto the canvas it would
        // also wipe what lies beneath the view.
        int saveCount = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        outside.reset();
        // For example, a 100 by 60 view gives a circle of radius 30 centred at 50, 30.
        outside.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        canvas.drawPath(outside, clearPaint);
        canvas.restoreToCount(saveCount);
    }
}

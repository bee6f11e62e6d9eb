// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

/** Draws the slices of the one data set as a ring, with the centre text in the hole. */
public class PieChart extends Chart<PieData> {
    /**
     * Stored but never read: drawData never paints the hole, so it always shows what lies behind
     * the chart, while MPAndroidChart fills the hole white unless this is set.
     */
    private boolean mHoleTransparent = false;
    private float mHoleRadius = 50f;
    /**
     * Stored only: no transparent circle is drawn around the hole, unlike MPAndroidChart.
     */
    private float mTransparentCircleRadius = 55f;
    private boolean mDrawCenterText = true;
    private boolean mDrawHole = true;
    private float mRotationAngle = 270f;
    /**
     * This flag and mUsePercentValues are stored only: the stub neither turns the chart on touch
     * nor draws slice values, in percent or otherwise, both of which MPAndroidChart does.
     */
    private boolean mRotationEnabled = true;
    private boolean mUsePercentValues = false;
    private int mCenterTextColor = Color.BLACK;
    private String mCenterText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setHoleColorTransparent(boolean enable) {
        mHoleTransparent = enable;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setRotationAngle(float angle) {
        mRotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterText(String text) {
        mCenterText = text;
    }

    public String getCenterText() {
        return mCenterText;
    }

    @Override
    protected void drawData(Canvas canvas) {
        PieDataSet set = mData.getDataSet();
        float total = 0;
        for (Entry e : set.getYVals()) {
            total += e.getVal();
        }
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // With the hole on, each slice is a thick arc around it, so the hole stays see-through.
        float width = mDrawHole ? r * (100f - mHoleRadius) / 100f : r;
        float ringR = r - width / 2f;
        RectF box = new RectF(getWidth() / 2f - ringR, getHeight() / 2f - ringR, getWidth() / 2f + ringR, getHeight() / 2f + ringR);
        float angle = mRotationAngle;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(width);
        for (int i = 0; i < set.getYVals().size() && total > 0; i++) {
            float sweep = set.getYVals().get(i).getVal() / total * 360f;
            mPaint.setColor(set.getColor(i));
            canvas.drawArc(box, angle, sweep, false, mPaint);
            angle += sweep;
        }
        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawCenterText && mCenterText != null) {
            mPaint.setColor(mCenterTextColor);
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
            String[] lines = mCenterText.split("\n");
            float y = getHeight() / 2f - (lines.length - 1) * mPaint.getTextSize() / 2;
            for (String line : lines) {
                canvas.drawText(line, getWidth() / 2f, y, mPaint);
                y += mPaint.getTextSize();
            }
        }
    }
}

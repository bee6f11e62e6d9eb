// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a polyline with round points, the left axis labels and its limit lines. */
public class LineChart extends Chart<LineData> {
    private XAxis mXAxis = new XAxis();
    private YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * The right axis is never drawn and plays no part in the scale, whereas the library draws its
     * labels while it is enabled.
     */
    private YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        // These are fixed margins in dp, whereas the library sizes its offsets from the axis
        // labels and the legend.
        float left = 40 * density, top = 10 * density;
        float right = getWidth() - 10 * density, bottom = getHeight() - 20 * density;
        // The range is the exact data minimum and maximum. The library adds top and bottom space,
        // by default a share of the range, so points here touch the edges.
        float min = Float.isNaN(mAxisLeft.getAxisMinValue()) ? mData.getYMin() : mAxisLeft.getAxisMinValue();
        float max = Float.isNaN(mAxisLeft.getAxisMaxValue()) ? mData.getYMax() : mAxisLeft.getAxisMaxValue();
        if (max <= min) {
            max = min + 1;
        }
        int count = Math.max(mData.getXValCount(), 1);
        float stepX = (right - left) / Math.max(count - 1, 1);
        mPaint.setTextSize(9 * density);
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mAxisLeft.getTextColor());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mAxisLeft.getFormattedLabel(max), left - 2, top + 8 * density, mPaint);
            canvas.drawText(mAxisLeft.getFormattedLabel(min), left - 2, bottom, mPaint);
        }
        for (com.github.mikephil.charting.components.LimitLine l : mAxisLeft.getLimitLines()) {
            float y = bottom - (l.getLimit() - min) / (max - min) * (bottom - top);
            mPaint.setColor(l.getLineColor());
            mPaint.setStrokeWidth(l.getLineWidth());
            canvas.drawLine(left, y, right, y, mPaint);
        }
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(mXAxis.getTextColor());
        // Every x label is drawn, even where labels overlap, whereas the library skips labels to
        // keep them apart.
        for (int i = 0; i < mData.getXValCount(); i++) {
            canvas.drawText(mData.getXVals().get(i), left + i * stepX, getHeight() - 4 * density, mPaint);
        }
        for (LineDataSet set : mData.getDataSets()) {
            float px = 0, py = 0;
            boolean first = true;
            for (Entry e : set.getYVals()) {
                float x = left + e.getXIndex() * stepX;
                float y = bottom - (e.getVal() - min) / (max - min) * (bottom - top);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(set.getColor());
                mPaint.setStrokeWidth(set.getLineWidth() * density);
                if (!first) {
                    canvas.drawLine(px, py, x, y, mPaint);
                }
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, set.getCircleSize() * density / 2, mPaint);
                px = x;
                py = y;
                first = false;
            }
        }
    }
}

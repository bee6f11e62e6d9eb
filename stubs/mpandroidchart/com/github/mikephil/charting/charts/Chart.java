// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private String mNoDataText = "No chart data available.";
    private String mDescription = "Description";
    private int mDescriptionColor = Color.BLACK;
    /**
     * The legend is handed out for settings but this stub never draws it, whereas the library
     * draws it beside the chart.
     */
    private Legend mLegend = new Legend();
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoom = true;
    private boolean mDrawGridBackground = true;
    private float[] mExtraOffsets = new float[4];
    protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public boolean isEmpty() {
        return mData == null || mData.getXValCount() <= 0;
    }

    public void clear() {
        mData = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    /**
     * Ignored here; the library draws this text as a second line under the no-data text.
     */
    public void setNoDataTextDescription(String text) {
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setDescriptionColor(int color) {
        mDescriptionColor = color;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Ignored here, so no marker ever appears; the library shows it over a highlighted value.
     */
    public void setMarkerView(MarkerView v) {
    }

    /**
     * Kept but not applied, unlike the library, which adds these offsets around the content area.
     */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraOffsets = new float[]{left, top, right, bottom};
    }

    /**
     * Dragging and scaling are ignored here because this stub handles no touches at all.
     */
    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoom = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** No animation here: the data is drawn at once. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isEmpty()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(Color.rgb(247, 189, 51));
                mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
                mPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            }
            return;
        }
        drawData(canvas);
        if (mDescription != null && mDescription.length() > 0) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mDescriptionColor);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - 4, getHeight() - 4, mPaint);
        }
    }

    protected abstract void drawData(Canvas canvas);
}

// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// is set on it so a run or a test can read it back, and draws plainly.
package com.github.mikephil.charting.utils;

/** Holds the drawing area of a chart. */
public class ViewPortHandler {
    private float mWidth;
    private float mHeight;

    public void setChartDimens(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public float getChartWidth() {
        return mWidth;
    }

    public float getChartHeight() {
        return mHeight;
    }
}

// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    private float mCustomAxisMax = Float.NaN;
    private float mCustomAxisMin = Float.NaN;
    private YAxisValueFormatter mValueFormatter;

    public YAxis(AxisDependency position) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    public void setValueFormatter(YAxisValueFormatter f) {
        mValueFormatter = f;
    }

    public YAxisValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            mValueFormatter = new DefaultYAxisValueFormatter(1);
        }
        return mValueFormatter;
    }

    public String getFormattedLabel(float value) {
        return getValueFormatter().getFormattedValue(value, this);
    }
}

// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendPosition {
        RIGHT_OF_CHART
    }

    public enum LegendForm {
        LINE
    }

    private LegendPosition mPosition;

    public void setPosition(LegendPosition pos) {
        mPosition = pos;
    }

    public LegendPosition getPosition() {
        return mPosition;
    }

    public void setForm(LegendForm shape) {
    }
}

// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// is set on it so a run or a test can read it back, and draws plainly.
package com.github.mikephil.charting.data;

import java.util.List;

public class PieDataSet extends DataSet<Entry> {
    public PieDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    public void setSliceSpace(float degrees) {
    }

    public void setSelectionShift(float shift) {
    }
}

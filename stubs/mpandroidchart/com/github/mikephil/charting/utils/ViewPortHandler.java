// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// is set on it so a run or a test can read it back, and draws plainly.
package com.github.mikephil.charting.utils;

/** The drawing area of a chart; here only a parameter type of ValueFormatter. */
public class ViewPortHandler {
}

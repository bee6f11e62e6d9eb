// A stand-in for MPAndroidChart (v2.1 API) written for this project from its callers: it keeps what
// its drawing or a test reads back, takes other settings without keeping them, and draws plainly.
package com.github.mikephil.charting.utils;

/** The drawing area of a chart; here only a parameter type of ValueFormatter. */
public class ViewPortHandler {
}

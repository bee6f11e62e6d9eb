/*
 * Formats each BBT chart Y-axis value as a temperature with one decimal digit followed by the
 * Celsius sign, so 36.5 is shown as 36.5℃.
 */
package com.jaldania.pregnant.common.Chart;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

// 此方法用来重新定义Y轴的显示，以达到控制其显示内容的功能  BBT曲线用来定义Y轴
public class BbtYAxisValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The pattern has no integer digit, so a value below one such as 0.5 prints as .5℃; a new
        // formatter is built on every call.
        DecimalFormat mFormat = new DecimalFormat(".0");// 格式化输出，即控制其显示格式为保留小数点后1位
        String data = mFormat.format(value);
        return data + "℃";// 显示的格式为data℃，即data摄氏度
    }

}

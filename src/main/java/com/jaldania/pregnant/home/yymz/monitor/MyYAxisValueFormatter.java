/*
 * Labels the weight chart's Y axis with one decimal and a kg suffix; for example, 52.36 becomes
 * "52.4kg".
 */
package com.jaldania.pregnant.home.yymz.monitor;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

// 此方法用来重新定义Y轴的显示，以达到控制其显示内容的功能  体重监测图用来定义Y轴
public class MyYAxisValueFormatter implements YAxisValueFormatter {

    @Override
    public String getFormattedValue(float value, YAxis yAxis) {
        // The pattern always prints a digit on each side of the point, so a whole 60 shows as
        // 60.0.
        DecimalFormat mFormat = new DecimalFormat("0.0");// 格式化输出，即控制其显示格式为保留小数点后1位
        String data = mFormat.format(value);
        return data + "kg";// 显示的格式为datakg，即data千克
    }

}

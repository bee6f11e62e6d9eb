/*
 * Report calendar on MonthGridAdapter. Two per-cell flag arrays mark the estimated ovulation day
 * and the ovulation period around it. bindMark shows the matching note and colour. setKind
 * replaces both arrays and redraws.
 */
package com.jaldania.pregnant.home.PreparePregnant.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;

/**
 * 描述：
 * -孕前指导报告中的月历：标记推算的排卵日及其前后一天（排卵期）
 */
public class CalendarReportAdapter extends MonthGridAdapter {

    private boolean[] ovulationDay = new boolean[42];
    private boolean[] ovulationPeriod = new boolean[42];

    public CalendarReportAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        super(context, jumpMonth, jumpYear, year_c, month_c, day_c);
    }

    @Override
    protected void bindMark(int position, LinearLayout layout, TextView note) {
        // Checked first, so a cell flagged both ways shows as the ovulation day.
        if (ovulationDay[position]) {
            note.setText(context.getString(R.string.ovulationDay));
            layout.setBackgroundResource(R.color.calendarOvulationDay);
        } else if (ovulationPeriod[position]) {
            note.setText(context.getString(R.string.ovulationPeriod));
            layout.setBackgroundResource(R.color.calendarOvulationPeriod);
        } else {
            // Cleared because views are reused. Unflagged cells keep the background that getView
            // chose.
            note.setText("");
        }
    }

    /**
     * 两个数组均按格（0-41）排列
     */
    public void setKind(boolean[] ovulationDay, boolean[] ovulationPeriod) {
        this.ovulationDay = ovulationDay;
        this.ovulationPeriod = ovulationPeriod;
        this.notifyDataSetChanged();
    }
}

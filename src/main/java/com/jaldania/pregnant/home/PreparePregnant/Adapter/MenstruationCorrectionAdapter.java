/*
 * Period-start calendar on MonthGridAdapter. One boolean per cell says whether that day is a
 * recorded start, shown with a note and the menses colour. getOneKind reads a cell, setOneKind
 * sets one, and setKind replaces the whole array. Each setter redraws.
 */
package com.jaldania.pregnant.home.PreparePregnant.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;

/**
 * 描述：
 * -月经日历：标记月经开始日
 */
public class MenstruationCorrectionAdapter extends MonthGridAdapter {

    private boolean[] isSelected = new boolean[42];

    public MenstruationCorrectionAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        super(context, jumpMonth, jumpYear, year_c, month_c, day_c);
    }

    @Override
    protected void bindMark(int position, LinearLayout layout, TextView note) {
        if (isSelected[position]) {
            note.setText(context.getString(R.string.startMc));
            layout.setBackgroundResource(R.color.calendarMenses);
        } else {
            // The note is cleared because a reused view may still hold another cell's text.
            note.setText("");
        }
    }

    /**
     * 该格是否为月经开始日
     */
    public boolean getOneKind(int position) {
        return isSelected[position];
    }

    public void setOneKind(int position, boolean selected) {
        // Writes into the current array, which after setKind is the caller's own array.
        isSelected[position] = selected;
        this.notifyDataSetChanged();
    }

    public void setKind(boolean[] isSelected) {
        this.isSelected = isSelected;
        this.notifyDataSetChanged();
    }
}

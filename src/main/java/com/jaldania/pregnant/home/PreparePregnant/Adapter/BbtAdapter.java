/*
 * Basal body temperature month grid built on MonthGridAdapter. Two 42-slot arrays, indexed by grid
 * cell, hold each day's temperature and menses mark. bindMark turns them into a note and a pink
 * background. setKind swaps in whole arrays, and setOneKind updates one cell after an entry. Both
 * redraw the grid.
 */
package com.jaldania.pregnant.home.PreparePregnant.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.pregnant.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 描述：
 * -基础体温日历：每格显示当天录入的体温，月经日（见血日、经量多、经量少）以粉色标记
 */
public class BbtAdapter extends MonthGridAdapter {

    /**
     * Slots stay null until set. A null temperature shows an empty note, and a null mark adds no
     * colour.
     */
    private Enums.MensesTagging[] mcMark = new Enums.MensesTagging[42];
    private BigDecimal[] currentBbt = new BigDecimal[42];

    public BbtAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        super(context, jumpMonth, jumpYear, year_c, month_c, day_c);
    }

    @Override
    protected void bindMark(int position, LinearLayout layout, TextView note) {
        if (currentBbt[position] != null) {
            // Always one decimal and at least one integer digit, so 36 shows as "36.0".
            note.setText(new DecimalFormat("######0.0").format(currentBbt[position]));
        } else {
            note.setText("");
        }
        Enums.MensesTagging mark = mcMark[position];
        // Only these three marks recolour the cell. Other marks keep the today or plain background
        // that getView set.
        if (mark == Enums.MensesTagging.月经见血日 || mark == Enums.MensesTagging.经量多 || mark == Enums.MensesTagging.经量少) {
            layout.setBackgroundResource(R.color.calendarMenses);
        }
    }

    public void setClickTemp(int clickTemp) {
        // getView paints this cell in the selected colour after bindMark, so the selection hides
        // any menses colour.
        this.clickTemp = clickTemp;
        this.notifyDataSetChanged();
    }

    public BigDecimal getCurrentBbt(int position) {
        return currentBbt[position];
    }

    public Enums.MensesTagging getMcMark(int position) {
        return mcMark[position];
    }

    /**
     * 录入某一天后立即更新该格
     */
    public void setOneKind(int position, Enums.MensesTagging mark, BigDecimal bbt) {
        mcMark[position] = mark;
        currentBbt[position] = bbt;
        this.notifyDataSetChanged();
    }

    /**
     * 两个数组均按格（0-41）排列
     */
    public void setKind(Enums.MensesTagging[] mcMark, BigDecimal[] currentBbt) {
        // The arrays are held as given and must have at least 42 entries, because getView indexes
        // them by cell 0-41.
        this.mcMark = mcMark;
        this.currentBbt = currentBbt;
        this.notifyDataSetChanged();
    }
}

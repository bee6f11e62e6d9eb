/*
 * Base for the pregnancy-prep calendars. The constructor computes, once, 42 consecutive days
 * starting on the Sunday on or before the shown month's 1st, and stores year, month and day per
 * cell. getView draws the day number, greys days outside the month and highlights today. It then
 * calls the subclass bindMark and paints the clicked cell last, so the click colour wins.
 * Subclasses keep their own 42-slot arrays by the same cell index.
 */
package com.jaldania.pregnant.home.PreparePregnant.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.pregnant.R;

import java.util.Calendar;

/**
 * 描述：
 * -孕前指导中的月历（6行×7列共42格，周日开始），含上月末与下月初的日期，
 * 格0到格41为连续的42天。各子类只决定每格的标记。
 */
abstract class MonthGridAdapter extends BaseAdapter {

    protected Context context;
    private int[] dayNumber = new int[42];   // 一个gridview中的日期存入此数组中
    private int[] monthNumber = new int[42]; // 1-12
    private int[] yearNumber = new int[42];
    private int firstDay;                     // 本月1日所在的格
    private int daysOfMonth;                  // 本月天数
    private int currentFlag = -1;             // 用于标记当天
    protected int clickTemp = -1;             // 点击的格

    // 当前显示的年月
    private String showYear = "";
    private String showMonth = "";

    /**
     * The shown month is month_c + jumpMonth of year year_c + jumpYear; day_c is today's day, so
     * today is marked when the shown month is today's month.
     */
    MonthGridAdapter(Context context, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
        this.context = context;
        Calendar cal = Calendar.getInstance();
        // clear() drops the current time fields, so set() yields exactly the 1st with no leftover
        // hour.
        cal.clear();
        cal.set(year_c + jumpYear, month_c - 1, 1);
        // add() rolls over years: month_c 11 with jumpMonth 3 gives February of the next year.
        cal.add(Calendar.MONTH, jumpMonth);
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The count of leading cells from the previous month. A month starting on Wednesday gives
        // 4 - 1 = 3, so cells 0-2 hold last month's final three days.
        firstDay = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cal.add(Calendar.DATE, -firstDay);
        for (int i = 0; i < 42; i++) {
            yearNumber[i] = cal.get(Calendar.YEAR);
            monthNumber[i] = cal.get(Calendar.MONTH) + 1;
            dayNumber[i] = cal.get(Calendar.DATE);
            // Also requiring the shown month keeps today unmarked when it only appears as a grey
            // overflow cell of a neighbouring month's grid.
            if (yearNumber[i] == year_c && monthNumber[i] == month_c && dayNumber[i] == day_c
                    && monthNumber[i] == month) {
                currentFlag = i;
            }
            cal.add(Calendar.DATE, 1);
        }
        showYear = String.valueOf(year);
        showMonth = String.valueOf(month);
    }

    @Override
    public int getCount() {
        // Always 42 cells, whatever the month length.
        return dayNumber.length;
    }

    @Override
    public Object getItem(int position) {
        // The item is just the position; callers get the date from getDateByClickItem.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_prepare_pregnant_calendar, parent, false);
        }
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_day);
        TextView tvDay = (TextView) convertView.findViewById(R.id.tv_day);
        TextView tvNote = (TextView) convertView.findViewById(R.id.tv_day_note);

        tvDay.setText(String.valueOf(dayNumber[position]));
        // 本月日期为黑色，上月末与下月初为灰色
        boolean thisMonth = position >= firstDay && position < firstDay + daysOfMonth;
        tvDay.setTextColor(thisMonth ? Color.BLACK : Color.GRAY);
        tvNote.setTextColor(thisMonth ? Color.BLACK : Color.GRAY);
        tvDay.setTypeface(currentFlag == position ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Set before bindMark, so a subclass mark overrides today's colour.
        layout.setBackgroundResource(currentFlag == position ? R.color.calendarToday : R.color.calendarDay);

        bindMark(position, layout, tvNote);

        // 点击的格
        if (clickTemp == position) {
            // Applied after bindMark, so the clicked cell shows the selected colour even over a
            // mark.
            layout.setBackgroundResource(R.color.calendarSelected);
        }
        return convertView;
    }

    /**
     * Shows the cell's own mark: the note text and, for a marked day, the background.
     */
    protected abstract void bindMark(int position, LinearLayout layout, TextView note);

    /**
     * 点击每一个item时候返回item中的日期 {年, 月(1-12), 日}
     */
    public int[] getDateByClickItem(int position) {
        // The month is 1-12, already shifted from Calendar's 0-11.
        int[] dates = {yearNumber[position], monthNumber[position], dayNumber[position]};
        return dates;
    }

    // 得到当前的年份
    public String getShowYear() {
        return showYear;
    }

    // 得到本月的月份
    public String getShowMonth() {
        return showMonth;
    }
}

/*
 * Supplies the arithmetic for a month grid: the leap-year test, the month length and the weekday
 * of the month's first day. The two fields keep only the last result, and each call recomputes it.
 */
package com.jaldania.pregnant.home.yymz.adapter;

import java.util.Calendar;

/**
 * 日历计算：闰年、某月天数、某月第一天是星期几（月份从1开始）
 */
public class SpecialCalendar {

	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 具体某一天是星期几

	// 判断是否为闰年
	public boolean isLeapYear(int year) {
		// Gregorian rule: 2000 passes the 400 test, 1900 fails both branches, and 2024 passes the
		// second branch.
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		}
		return false;
	}

	// 得到某月有多少天数，month 为0时即上一年的12月
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 0:
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			} else {
				daysOfMonth = 28;
			}
			break;
		}
		return daysOfMonth;
	}

	// 指定某年中的某月的第一天是星期几（0：星期日 … 6：星期六）
	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// Calendar months count from 0, hence month - 1. DAY_OF_WEEK is 1 for Sunday, so
		// subtracting 1 gives 0 for Sunday and 6 for Saturday.
		cal.set(year, month - 1, 1);
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return dayOfWeek;
	}
}

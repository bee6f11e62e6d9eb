/*
 * Backs a 42-cell month grid, 6 rows of 7 days. A constructor works out the year and month to
 * show, and getCalendar gets the leap year flag, month length, first weekday and previous month
 * length from SpecialCalendar. getweek then fills the parallel dayNumber, monthNumber and
 * yearNumber arrays with trailing days of the previous month, the month itself and leading days of
 * the next, and records today's cell in currentFlag. Callers then supply per-cell week and day
 * labels through setList or setStatus, and blood sugar states through setKind or setOneKind, each
 * of which triggers a redraw. getView colors every cell from these arrays plus currentFlag and
 * clickTemp.
 */
package com.jaldania.pregnant.home.yymz.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.pregnant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAdapter extends BaseAdapter {
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	/**
	 * Its length, 42, is what getCount reports, so the grid always has exactly 42 cells.
	 */
	private int[] dayNumber = new int[42]; // 一个gridview中的日期存入此数组中
	private int[] monthNumber = new int[42];
	private int[] yearNumber = new int[42];
	/**
	 * Replaced by reference in setList and setStatus; getView reads index position, so a supplied
	 * array needs at least 42 entries.
	 */
	private String[] mWeek = new String[42];
	private String[] mDay = new String[42];
	private int[] mStatus = new int[42];
	/**
	 * Stays null until setKind is called; while null, getView skips all blood sugar coloring and
	 * selection backgrounds.
	 */
	private Enums.BloodSugarKind[] kind;
	private SpecialCalendar sc = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * No zero padding, so the split parts match String.valueOf of plain ints in getweek, e.g.
	 * month 3 gives "3", not "03".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	/**
	 * -1 when today is not in the shown month.
	 */
	private int currentFlag = -1; // 用于标记当天
	private int[] schDateTagFlag = null;

	// 当前显示的年月
	private String showYear = "";
	private String showMonth = "";
	private String animalsYear = "";
	private String leapMonth = "";
	private String cyclical = "";

	// 今天
	private String sysDate = "";
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";
	/**
	 * Cell index of the clicked date, -1 for none.
	 */
	private int clickTemp = -1;

	/**
	 * Today's year, month and day are captured once here and are not refreshed while the adapter
	 * lives.
	 */
	public CalendarAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	/**
	 * jumpMonth is a month offset from month_c; the branches below fold the sum back into 1..12
	 * and adjust the year. Example: month 11 with jumpMonth 3 gives 14, so month 2 of the next
	 * year; month 1 with jumpMonth -1 gives 0, so month 12 of the previous year.
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		sc = new SpecialCalendar();

		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth;
		if (stepMonth > 0) {
			// 往下一个月滑动
			if (stepMonth % 12 == 0) {
				// An exact multiple of 12 means December; e.g. 12 gives year_c + 1 - 1, month 12.
				stepYear = year_c + stepMonth / 12 - 1;
				stepMonth = 12;
			} else {
				stepYear = year_c + stepMonth / 12;
				stepMonth = stepMonth % 12;
			}
		} else {
			// 往上一个月滑动
			stepYear = year_c - 1 + stepMonth / 12;
			// Java division truncates toward zero; e.g. -13 gives year_c - 2 and month -1 + 12 =
			// 11.
			stepMonth = stepMonth % 12 + 12;
			if (stepMonth % 12 == 0) {

			}
		}

		currentYear = String.valueOf(stepYear); // 得到当前的年份
		currentMonth = String.valueOf(stepMonth); // 得到本月
		// （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
		currentDay = String.valueOf(day_c); // 得到当前日期是哪天

		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
	}

	/**
	 * Clears every status to -1; the label arrays are kept by reference, not copied.
	 */
	public void setList(String[] weeks, String[] days) {
		mWeek = weeks;
		mDay = days;

		for (int i = 0; i < 42; i++) {
			mStatus[i] = -1;
		}

		this.notifyDataSetChanged();
	}

	public void setStatus(String[] weeks, String[] days, int[] status) {
		mWeek = weeks;
		mDay = days;
		mStatus = status;
		this.notifyDataSetChanged();
	}

	/**
	 * The caller's array replaces the fresh one at once and is kept by reference; passing null
	 * turns coloring off.
	 */
	public void setKind(Enums.BloodSugarKind[] kind) {
		this.kind = new Enums.BloodSugarKind[42];
		this.kind = kind;
		this.notifyDataSetChanged();
	}

	/**
	 * setKind must have stored a non-null array first, otherwise kind[i] throws.
	 */
	public void setOneKind(int i, Enums.BloodSugarKind k) {
		kind[i] = k;
		this.notifyDataSetChanged();
	}

	/**
	 * Shows the given year and month directly; month is expected in 1..12.
	 */
	public CalendarAdapter(Context context, Resources rs, int year, int month,
			int day) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		this.currentYear = String.valueOf(year); // 得到跳转到的年份
		this.currentMonth = String.valueOf(month); // 得到跳转到的月份
		this.currentDay = String.valueOf(day); // 得到跳转到的天

		getCalendar(Integer.parseInt(currentYear),
				Integer.parseInt(currentMonth));
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_item, null);
		}

		LinearLayout textViewlayout = (LinearLayout) convertView
				.findViewById(R.id.tvtextlayout);
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		TextView textView1 = (TextView) convertView.findViewById(R.id.tvtext1);
		ImageView mark = (ImageView) convertView.findViewById(R.id.tvtextmark);

		int date = dayNumber[position];
		String scheduleLunarDay = mWeek[position];
		String day = mDay[position];

		// Normal style and 1.2 times the size, both over the whole day number.
		SpannableString sp = new SpannableString(String.valueOf(date));
		sp.setSpan(new StyleSpan(Typeface.NORMAL), 0,
				String.valueOf(date).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		sp.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(date)
				.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(sp);
		// Both colors are reset on every call because convertView may be a recycled cell that
		// still carries another day's colors.
		textView.setTextColor(Color.GRAY);
		textView1.setTextColor(Color.GRAY);

		if (scheduleLunarDay != null) {
			// Shows the week and day labels with "周" and "天" appended.
			textView1.setText(scheduleLunarDay + "周" + day + "天");

		} else {
			textView1.setText("");
		}

		// Only positions from dayOfWeek up to dayOfWeek + daysOfMonth - 1 belong to the shown
		// month; e.g. dayOfWeek 3 with 30 days colors cells 3..32 black.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			textView.setTextColor(Color.BLACK);
			// 如果是本月日期，字体颜色设置为黑色
		}

		// Background and mark are reset first for the same recycling reason; the checks below
		// override them.
		textViewlayout.setBackgroundResource(R.drawable.calendar_item_bg);
		mark.setVisibility(View.GONE);

		if (currentFlag == position) {
			// 设置今天的背景
			textViewlayout.setBackgroundResource(R.drawable.calendar_today_bg);
			// Today's label replaces the week and day text.
			textView1.setText("今天");

		}

		if (kind != null) {
			// A state color overrides the today background set just above.
			if (kind[position] == Enums.BloodSugarKind.血糖正常) {
				textViewlayout
						.setBackgroundResource(R.drawable.calendar_green_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			} else if (kind[position] == Enums.BloodSugarKind.血糖不正常) {
				textViewlayout.setBackgroundResource(R.drawable.calendar_red_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			} else if (kind[position] == Enums.BloodSugarKind.未完全记录) {
				textViewlayout
						.setBackgroundResource(R.drawable.calendar_organ_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			}

			// The selected backgrounds replace the plain state colors; the today cell also gets
			// one, but only the clicked cell shows the mark.
			if (clickTemp == position || currentFlag == position) {
				// 设置选中背景
				// 标记点击的日期
				if (clickTemp == position)
					mark.setVisibility(View.VISIBLE);
				if (kind[position] == Enums.BloodSugarKind.血糖正常) {
					textViewlayout
							.setBackgroundResource(R.drawable.calendar_green_select_bg);
				} else if (kind[position] == Enums.BloodSugarKind.血糖不正常) {
					textViewlayout
							.setBackgroundResource(R.drawable.calendar_red_select_bg);
				} else if (kind[position] == Enums.BloodSugarKind.未完全记录) {
					textViewlayout
							.setBackgroundResource(R.drawable.calendar_organ_select_bg);
				} else {
					textViewlayout
							.setBackgroundResource(R.drawable.calendar_selected_bg);
				}
			}
		}
		return convertView;
	}

	// 得到今天是第几个
	public int getTodayPosition() {
		return currentFlag;
	}

	// 得到今天的周
	public String getThisWeek() {
		// Returns "-2" when today is not in the shown month.
		return currentFlag == -1 ? "-2" : mWeek[currentFlag];
	}

	public String getThisDay() {
		return currentFlag == -1 ? "-2" : mDay[currentFlag];
	}

	/**
	 * 点击每一个item时候返回item中的日期
	 * 
	 * @param position
	 * @return
	 */
	public int[] getDateByClickItem(int position) {

		// Cells before or after the shown month return the adjacent month's year, month and day.
		int[] dates = { yearNumber[position], monthNumber[position],
				dayNumber[position] };

		return dates;
	}

	/**
	 * No notifyDataSetChanged here; the caller has to refresh the grid to show the new selection.
	 */
	public void setClickTemp(int clickTemp) {
		this.clickTemp = clickTemp;
	}

	// 得到某个位置的周
	public String getWeek(int position) {
		return mWeek[position];
	}

	// 得到某个位置的天
	public String getDay(int position) {
		return mDay[position];
	}

	/**
	 * 点击gridView时，得到这个月中第一天的位置
	 * 
	 * @return
	 */
	public int getStartPositon() {
		// The dayNumber index of the first day; the grid has no header row. Example: dayOfWeek 3
		// gives 3.
		return dayOfWeek;
	}

	/**
	 * 点击gridView时，得到这个月中最后一天的位置
	 * 
	 * @return
	 */
	public int getEndPosition() {
		// Example: dayOfWeek 3 and 30 days gives 32.
		return (dayOfWeek + daysOfMonth) - 1;
	}

	// 得到当前的年份
	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	// 得到本月的月份
	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

	// 根据改变的日期更新日历
	// 填充日历控件用
	public void getCalendar(int year, int month) {
		// Cleared so that a month without today keeps -1 after getweek.
		currentFlag = -1;
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上一个月的总天数

		getweek(year, month);

	}

	// 将一个月中的每一天的值添加入数组dayNuber中
	private void getweek(int year, int month) {
		int j = 1;

		for (int i = 0; i < dayNumber.length; i++) {

			if (i < dayOfWeek) { // 前一个月
				// The first leading cell takes the day number that keeps the trailing days ending
				// at lastDaysOfMonth; e.g. 31 days and dayOfWeek 3 gives 29, so cells 0..2 show
				// 29, 30, 31.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = temp + i;

				// For January the leading cells belong to December of the previous year.
				if (month == 1) {
					monthNumber[i] = 12;
					yearNumber[i] = year - 1;
				} else {
					monthNumber[i] = month - 1;
					yearNumber[i] = year;
				}

			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				int day = i - dayOfWeek + 1; // 得到的日期

				dayNumber[i] = day;

				monthNumber[i] = month;
				yearNumber[i] = year;

				// 对于当前月才去标记当前日期
				if (sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(String.valueOf(day))) {
					// 标记当前日期
					currentFlag = i;
					dayNumber[i] = day;
				}
			} else { // 下一个月
				// Numbering restarts at 1; e.g. dayOfWeek 3 and 30 days fill 33 cells, leaving 9
				// cells for days 1..9.
				dayNumber[i] = j;

				if (month == 12) {
					monthNumber[i] = 1;
					yearNumber[i] = year + 1;
				} else {
					monthNumber[i] = month + 1;
					yearNumber[i] = year;
				}
				j++;
			}

		}
		// The shown year and month are updated only after the arrays are filled.
		setShowYear(String.valueOf(year));
		setShowMonth(String.valueOf(month));

	}

	public void matchScheduleDate(int year, int month, int day) {

	}

}

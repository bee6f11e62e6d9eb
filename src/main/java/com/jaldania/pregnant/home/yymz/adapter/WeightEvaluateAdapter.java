/*
 * Supplies the cells of a six-week (42-cell) calendar grid for one month and colours each cell by
 * a weight-evaluation state. A constructor first works out which month to show. getCalendar then
 * asks SpecialCalendar for the leap-year flag, the month length and the first weekday. getweek
 * fills parallel day, month and year arrays with trailing days of the previous month, the month
 * itself and leading days of the next. The no-argument constructor captures today's date first,
 * and getweek compares against it to set currentFlag; callers then push per-cell labels through
 * setList and states through setKind, and getView reads all of these, together with clickTemp, to
 * style each cell.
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

/**
 * 营养门诊适配器 使用说明：提供状态：合格、偏轻、偏重、已做营养门诊 初始化的时候，需要注意获取当天的时间点。
 * 设定颜色表现，可以选择更改drawable下的背景文件。
 */
public class WeightEvaluateAdapter extends BaseAdapter {
	private boolean isLeapyear = false; // 是否为闰年
	private int daysOfMonth = 0; // 某月的天数
	private int dayOfWeek = 0; // 某月第一天是星期几
	private int lastDaysOfMonth = 0; // 上一个月的总天数
	private Context context;
	/**
	 * Cell contents for the 42 grid positions; dayNumber, monthNumber and yearNumber are filled
	 * together by getweek and are index-aligned, so position i in each describes the same cell.
	 */
	private int[] dayNumber = new int[42]; // 一个gridview中的日期存入此数组中
	private int[] monthNumber = new int[42];
	private int[] yearNumber = new int[42];
	private String[] mWeek = new String[42];
	private String[] mDay = new String[42];
	/**
	 * One state per grid cell, supplied by the caller; it stays null until setKind, and while null
	 * getView draws no state colours or selection highlight.
	 */
	private Enums.WeightKind[] kind;
	private SpecialCalendar sc = null;

	private String currentYear = "";
	private String currentMonth = "";
	private String currentDay = "";

	/**
	 * The pattern has no zero padding, so the split parts of today's date compare equal to
	 * String.valueOf(month) and String.valueOf(day) in getweek, e.g. month 3 is written "3", not
	 * "03".
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

	/**
	 * Grid index of today's cell, or -1 when today is not in the shown month; getThisWeek and
	 * getThisDay return "-2" in that case.
	 */
	private int currentFlag = -1; // 用于标记当天
	private String showYear = ""; // 用于在头部显示的年份
	private String showMonth = ""; // 用于在头部显示的月份

	private String sysDate = ""; // 当前日期
	private String sys_year = "";
	private String sys_month = "";
	private String sys_day = "";

	private int clickTemp = -1; // 标记在点击哪一个格子

	/**
	 * getView indexes both arrays by grid position, so each needs at least 42 entries; a null week
	 * entry leaves that cell's label blank.
	 */
	public void setList(String[] week, String[] day){
		mWeek = week;
		mDay = day;
		notifyDataSetChanged();
	}

	public void setKind(Enums.WeightKind[] k) {
		kind = k;
		notifyDataSetChanged();
	}

	public void setOneKind( int index, Enums.WeightKind bsk ) {
		kind[index] = bsk;
		notifyDataSetChanged();
	}

	/**
	 * Writes to the cell recorded by setClickTemp, so setClickTemp must first be called with a
	 * valid position; with the initial -1 the array write throws.
	 */
	public void setOneKind(Enums.WeightKind bsk) {
		kind[clickTemp] = bsk;
		notifyDataSetChanged();
	}

	/**
	 * Splits today's formatted date into year, month and day strings; the other constructors call
	 * this first so getweek can find today's cell.
	 */
	public WeightEvaluateAdapter() {
		Date date = new Date();
		sysDate = sdf.format(date); // 当期日期
		sys_year = sysDate.split("-")[0];
		sys_month = sysDate.split("-")[1];
		sys_day = sysDate.split("-")[2];
	}

	public WeightEvaluateAdapter(Context context, Resources rs, int jumpMonth,
			int jumpYear, int year_c, int month_c, int day_c) {
		this();
		this.context = context;
		sc = new SpecialCalendar();

		// Adds the offsets, then normalises the month into 1 to 12 and carries whole years. For
		// 14, 14/12 is 1 and 14%12 is 2, giving month 2 of the next year, and exactly 24 gives
		// year plus 1 and month 12. In the non-positive branch Java's truncating division and
		// signed remainder give: 0 becomes month 12 of the previous year, -1 becomes month 11 of
		// the previous year, and -12 becomes month 12 two years back.
		int stepYear = year_c + jumpYear;
		int stepMonth = month_c + jumpMonth ;
		if(stepMonth > 0){
			//往下一个月滑动
			if(stepMonth%12 == 0){
				stepYear = stepYear + stepMonth/12 - 1;
				stepMonth = 12;
			}else{
				stepYear = stepYear + stepMonth/12;
				stepMonth = stepMonth%12;
			}
		}else{
			//往上一个月滑动
			stepYear = stepYear - 1 + stepMonth/12;
			stepMonth = stepMonth%12 + 12;
			if(stepMonth%12 == 0){

			}
		}

		currentYear = String.valueOf(stepYear); // 得到跳转到的年份
		currentMonth = String.valueOf(stepMonth); // 得到跳转到的月份
		currentDay = String.valueOf(day_c); // 得到当前的日期

		getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
	}

	public WeightEvaluateAdapter(Context context, Resources rs, int year,
			int month, int day) {
		this();
		this.context = context;
		sc = new SpecialCalendar();
		currentYear = String.valueOf(year); // 得到当前的年份
		currentMonth = String.valueOf(month); // 得到本月
		currentDay = String.valueOf(day); // 得到当前日期是哪天
		getCalendar( Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
	}

	/**
	 * Always 42, the fixed grid size, whatever the month's length.
	 */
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
		// Recycled views keep their old styling, so each property set conditionally below is first
		// reset to its default: grey text, plain background, hidden mark.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.calendar_item, null);
		}

		LinearLayout textViewlayout = (LinearLayout) convertView.findViewById(R.id.tvtextlayout);
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		TextView textView1 = (TextView) convertView.findViewById(R.id.tvtext1);
		ImageView mark = (ImageView) convertView.findViewById(R.id.tvtextmark);

		int date = dayNumber[position];
		String week = mWeek[position];
		String day = mDay[position];

		SpannableString sp = new SpannableString(String.valueOf(date));
		sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, String.valueOf(date).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(date).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(sp);
		textView.setTextColor(Color.GRAY);
		textView1.setTextColor(Color.GRAY);
		if (week != null)
			textView1.setText(week + context.getString(R.string.weekUnit) + day + context.getString(R.string.day));
		else
			textView1.setText("");
		// Only the shown month's own cells, positions dayOfWeek through dayOfWeek+daysOfMonth-1,
		// get black numbers; spill-over days from neighbouring months stay grey.
		if (position < daysOfMonth + dayOfWeek && position >= dayOfWeek) {
			textView.setTextColor(Color.BLACK);
		}

		textViewlayout.setBackgroundResource(R.drawable.calendar_item_bg);
		mark.setVisibility(View.GONE);

		// Today's label replaces the week text, and its background is overwritten below if the
		// cell has a state.
		if (currentFlag == position) {
			textViewlayout.setBackgroundResource(R.drawable.calendar_today_bg);
			textView1.setText(context.getString(R.string.today));
		}
		if( kind != null ) {
			if( kind[position ]== Enums.WeightKind.合格) {
				textViewlayout.setBackgroundResource(R.drawable.calendar_green_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			} else if (kind[position ]== Enums.WeightKind.偏重) {
				textViewlayout.setBackgroundResource(R.drawable.calendar_red_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			} else if (kind[position ]== Enums.WeightKind.偏轻) {
				textViewlayout.setBackgroundResource(R.drawable.calendar_blue_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			} else if (kind[position ]== Enums.WeightKind.已做营养门诊) {
				textViewlayout.setBackgroundResource(R.drawable.calendar_organ_bg);
				textView1.setTextColor(Color.WHITE);
				textView.setTextColor(Color.WHITE);
			}

			// A clicked cell or today's cell switches to the selected variant of its state's
			// background, and the mark shows only on the clicked cell; a cell with no matching
			// state gets the generic selected background.
			if( ( clickTemp == position ) || ( currentFlag == position )){
				if(clickTemp == position)
					mark.setVisibility(View.VISIBLE);
				if( kind[position ]== Enums.WeightKind.合格){
					textViewlayout.setBackgroundResource(R.drawable.calendar_green_select_bg);
				} else if( kind[position ]== Enums.WeightKind.偏重){
					textViewlayout.setBackgroundResource(R.drawable.calendar_red_select_bg);
				} else if( kind[position ]== Enums.WeightKind.偏轻){
					textViewlayout.setBackgroundResource(R.drawable.calendar_blue_select_bg);
				} else if( kind[position ]== Enums.WeightKind.已做营养门诊){
					textViewlayout.setBackgroundResource(R.drawable.calendar_organ_select_bg);
				} else {
					textViewlayout.setBackgroundResource(R.drawable.calendar_selected_bg);
				}
			}

		}
		return convertView;
	}

	public int getTodayPosition(){
		return currentFlag;
	}

	/**
	 * Returns the caller's week label for today's cell, or "-2" when today is not in the grid.
	 */
	public String getThisWeek(){
		return currentFlag == -1 ? "-2" : mWeek[currentFlag] ;
	}

	public String getThisDay(){
		return currentFlag == -1 ? "-2" : mDay[currentFlag] ;
	}

	// 得到某年的某月的天数且这月的第一天是星期几
	public void getCalendar(int year, int month) {
		isLeapyear = sc.isLeapYear(year); // 是否为闰年
		daysOfMonth = sc.getDaysOfMonth(isLeapyear, month); // 某月的总天数
		dayOfWeek = sc.getWeekdayOfMonth(year, month); // 某月第一天为星期几
		// Length of the previous month, which getweek uses to number the leading cells; it reuses
		// the shown year's leap flag.
		lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month - 1); // 上个月的总天数
		getweek(year, month);
	}

	// 将一个月中的每一天的值添加入数组dayNumber中
	private void getweek(int year, int month) {
		int j = 1;
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) { // 前一个月
				// Leading cells count up to the last day of the previous month: with dayOfWeek 3
				// and a 31-day previous month, temp is 29, so cells 0 to 2 show 29, 30 and 31.
				int temp = lastDaysOfMonth - dayOfWeek + 1;
				dayNumber[i] = temp + i;

				// January's leading cells belong to December of the prior year.
				if(month == 1){
					monthNumber[i] = 12;
					yearNumber[i] = year - 1;
				}else{
					monthNumber[i] = month - 1;
					yearNumber[i] = year;
				}
			} else if (i < daysOfMonth + dayOfWeek) { // 本月
				int day = i - dayOfWeek + 1; // 得到的日期
				dayNumber[i] = day;
				monthNumber[i] = month;
				yearNumber[i] = year;
				// Today is matched only among the shown month's own cells; if no cell matches,
				// currentFlag keeps its previous value, which is -1 for a fresh adapter.
				if ( sys_year.equals(String.valueOf(year))
						&& sys_month.equals(String.valueOf(month))
						&& sys_day.equals(String.valueOf(day))) {
					// 标记当前日期
					currentFlag = i;
					dayNumber[i] = day;
				}

			} else { // 下一个月
				// Trailing cells restart at 1 and run to position 41, so their count depends on
				// the month, e.g. 42 - 3 - 30 = 9 cells.
				dayNumber[i] = j;
				j++;

				if(month == 12){
					monthNumber[i] = 1;
					yearNumber[i] = year + 1;
				}else{
					monthNumber[i] = month + 1;
					yearNumber[i] = year;
				}

			}
		}
		// The header year and month always describe the shown month, never the spill-over cells.
		setShowYear(String.valueOf(year));
		setShowMonth(String.valueOf(month));
	}

	public void matchScheduleDate(int year, int month, int day) {

	}

	// 得到对应点击中的日期
	public int[] getDateByClickItem(int position) {

		// Returns {year, month, day} for the cell, so spill-over cells resolve to the neighbouring
		// month and year.
		int[] returnDate = new int[]{yearNumber[position], monthNumber[position], dayNumber[position]};
		return returnDate;
	}

	/**
	 * Only records the index; getView uses it on the next redraw, which this method does not
	 * request.
	 */
	public void setClickTemp(int k ) {
		clickTemp = k;
	}

	public String getWeek( int k ) {
		return mWeek[k];
	}

	public String getDay( int k ) {
		return mDay[k];
	}

	// 在点击gridView时，得到这个月中第一天的位置
	public int getStartPositon() {
		// Returns the first day's cell index; the grid has no header row. For example, dayOfWeek 3
		// gives 3.
		return dayOfWeek;
	}
	// 在点击gridView时，得到这个月中最后一天的位置
	public int getEndPosition() {
		// Returns the last day's cell index. For example, dayOfWeek 3 with 30 days gives 32.
		return (dayOfWeek + daysOfMonth) - 1;
	}

	public String getShowYear() {
		return showYear;
	}

	public void setShowYear(String showYear) {
		this.showYear = showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	public void setShowMonth(String showMonth) {
		this.showMonth = showMonth;
	}

}

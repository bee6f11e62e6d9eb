/*
 * Builds a fixed 42-cell month grid for an Android grid view and colours each cell by an
 * assessment kind. A constructor picks the year and month. getCalendar then asks SpecialCalendar
 * for the leap year, the month length, the first weekday and the previous month's length. getweek
 * uses these to fill the parallel day, month and year arrays and to find today's cell. Callers
 * supply week and day labels through setList and per-cell kinds through setKind. getView reads all
 * of these, plus the position stored by setClickTemp, to choose text, colours and backgrounds.
 */
package com.jaldania.pregnant.home.yymz.adapter;

import android.annotation.SuppressLint;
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

public class DietitianClinicEvaluateAdapter extends BaseAdapter {
	/**
	 * 表示显示的年份是不是闰年
	 */
	private boolean isLeapyear = false; 
	/**
	 * 用来表示表示的月天数
	 */
	private int daysOfMonth = 0;  
	/**
	 * 用来表示定位的第一天是星期几
	 */
	private int dayOfWeek = 0; 
	/**
	 * 上个月的天数( last day of month)
	 */
	private int lastDaysOfMonth = 0;
	 /**
	  * 全部天数         
	  */
	private int[] dayNumber = new int[42];
	/**
	 * 每天的月份
	 */
	private int[] monthNumber = new int[42];  
	/**
	 * 每天的年份
	 */
	private int[] yearNumber = new int[42];  
	/**
	 * 一个月的周
	 */
	private String[] mWeek = new String[42];
	/**
	 * 一个月的日
	 */
	private String[] mDay = new String[42];
	 /**
	  * 日历的记录天课，通过判断这个值来标记日历上的某一天
	  */
	private Enums.ClinicKind[] kind;
	private SpecialCalendar sc = null;        
	private Context mContext;
	/**
	 * 当前年
	 */
	private String currentYear = "";   
	/**
	 * 当前月
	 */
	private String currentMonth = "";  
	/**
	 * 当前日
	 */
	private String currentDay = "";
	/**
	 * The unpadded pattern gives parts such as 3 rather than 03, so the split strings compare
	 * equal to String.valueOf of an int in getweek.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
	/**
	 * 用于标记当天
	 */
	private int currentFlag = -1;  
	 /**
	  * 显示的年份
	  */
	private String showYear = "";   
	 /**
	  * 显示的月份
	  */
	private String showMonth = ""; 
	 /**
	  * 系统当前时间
	  */
	private String sysDate = "";  
	 /**
	  * 系统当前年
	  */
	private String sys_year = "";  
	 /**
	  * 系统当前月
	  */
	private String sys_month = ""; 
	 /**
	  * 系统当天
	  */
	private String sys_day = "";
	 
	 /**
	  * Position of the selected cell, or -1 for none; getView shows the mark image only here, and
	  * setOneKind(status) writes its kind here.
	  */
	 private int clickTemp = -1;
	 
	 
	    /**
	     * Captures the system date once, at construction, as year, month and day strings; the
	     * other two constructors call this first so getweek can find today's cell.
	     */
	    public DietitianClinicEvaluateAdapter(){
	 	   
	    	Date date = new Date();                           
	    	sysDate = sdf.format(date);    
	    	sys_year = sysDate.split("-")[0];   
	    	sys_month = sysDate.split("-")[1];
	    	sys_day = sysDate.split("-")[2];  
	 	   
	    }
	   
	   	@SuppressLint("SimpleDateFormat")
	    public DietitianClinicEvaluateAdapter(Context context, Resources rs,int jumpMonth,int jumpYear, int year_c, int month_c,  int day_c) {
	    	this();
	    	mContext = context;
	        sc = new SpecialCalendar();

	   // Adds the offsets, then brings the month into 1..12 while carrying whole years. For
	   // example, month_c 11 with jumpMonth 3 gives 14, which is not a multiple of 12, so the year
	   // rises by 1 and the month becomes 2; month_c 10 with jumpMonth 2 gives 12, so the year
	   // gains 12/12 - 1 = 0 and the month stays 12.
	   int stepYear = year_c+jumpYear;
	    int stepMonth = month_c+jumpMonth;
	    if(stepMonth > 0){
	     //往下一个月滑动
	     if(stepMonth%12 == 0){
	      stepYear = stepYear + stepMonth/12 -1;
	      stepMonth = 12; 
	     }else{
	      stepYear = stepYear + stepMonth/12;
	      stepMonth = stepMonth%12; 
	     }

	    }else{
	     //往上一个月滑动
	     stepYear = stepYear - 1 + stepMonth/12;
	     // For a zero or negative sum: month_c 1 with jumpMonth -1 gives 0, so the year drops by 1
	     // and the month becomes 0 + 12 = 12; month_c 3 with jumpMonth -15 gives -12, so the year
	     // drops by 1 + 1 and the month becomes 12.
	     stepMonth = stepMonth%12 + 12;
	     if(stepMonth%12 == 0){

	     } 
	    }
	    
	    currentYear = String.valueOf(stepYear);  // 得到当前的年份
	 	currentMonth = String.valueOf(stepMonth);  // 得到本月 （jumpMonth为滑动的次数，每滑动一次就增加一月或减一月）
	    // Stored only; getweek marks today from the system date captured at construction, not from
	    // day_c.
	    currentDay = String.valueOf(day_c); // 得到当前月的某一天

	    getCalendar(Integer.parseInt(currentYear), Integer.parseInt(currentMonth));
	   }
	    
	   	/**
	   	 * getView indexes both arrays by position, so each needs at least 42 entries; a null week
	   	 * entry leaves that cell's second line empty.
	   	 */
	   	public void setList(String[] week,String[] day){
	   		this.mWeek = week;
	   		this.mDay = day;
	   		notifyDataSetChanged();
	   	}
	   
	   
	   	/**
	   	 * Holds one entry per grid cell; null leaves every cell uncoloured, otherwise getView
	   	 * indexes it by position, so it needs at least 42 entries.
	   	 */
	   	public void setKind(Enums.ClinicKind[] kind){
	   		this.kind = kind;
	   		notifyDataSetChanged();
	   	}
	   	
	   	
	   	/**
	   	 * 修改某个点的状态
	   	 * @param pos
	   	 * @param status
	   	 */
	   	public void setOneKind(int pos,Enums.ClinicKind status){
	   		this.kind[pos] = status;
	   		notifyDataSetChanged();
	   	}
	   	
	   	
	   	/**
	   	 * 修改选择的点的状态
	   	 * @param status
	   	 */
	   	public void setOneKind(Enums.ClinicKind status){
	   		// Requires setClickTemp to have stored a valid position first; with the initial -1
	   		// this index throws ArrayIndexOutOfBoundsException.
	   		this.kind[clickTemp] = status;
	   		notifyDataSetChanged();
	   	}
	   	
	   
	       /**
	        * Shows the given year and month directly, with no jump offset applied.
	        */
	       public DietitianClinicEvaluateAdapter(Context context, Resources rs,int year, int month, int day) {
	    	   this();
	    	   mContext = context;
	           sc = new SpecialCalendar();
	           currentYear = String.valueOf(year);  // 得到当前的年份
	        currentMonth = String.valueOf(month);  // 得到本月
	           currentDay = String.valueOf(day); // 得到当前日期是哪天
	           getCalendar(Integer.parseInt(currentYear),Integer.parseInt(currentMonth));    
	       }
	       
	       
	   	 public int getCount() {
	            // Always 42, whatever the month length; cells outside the month show days of the
	            // neighbouring months.
	            return dayNumber.length;
	        }
	 
	        public Object getItem(int position) {
	            return position;
	        }
	 
	        public long getItemId(int position) {
	            return position;
	        }
	 
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	if (convertView == null) {
	  				// A recycled view keeps its old colours, background and mark visibility, so
	  				// the steps below reset each of these before applying this cell's state.
	  				convertView = LayoutInflater.from(mContext).inflate(R.layout.calendar_item, null);
	  			}
	  			LinearLayout textViewlayout = (LinearLayout) convertView.findViewById(R.id.tvtextlayout);
	  			TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
	  			TextView textView1 = (TextView) convertView.findViewById(R.id.tvtext1);
	  			ImageView mark = (ImageView) convertView.findViewById(R.id.tvtextmark);
	  			
	  				int number = dayNumber[position];
	  				String week = mWeek[position];
	  				String day = mDay[position];
   	
	    				// The day number is drawn at 1.2 times the view's text size.
	    				SpannableString sp = new SpannableString(String.valueOf(number));
	    				sp.setSpan(new StyleSpan(Typeface.NORMAL), 0, String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	    				sp.setSpan(new RelativeSizeSpan(1.2f), 0, String.valueOf(number).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	  				
	  				textView.setText(sp);
		    		// Grey is the default, kept by cells from the neighbouring months; cells
		    		// inside the shown month turn black below.
		    		textView.setTextColor(0xFF888888);
		    		textView1.setTextColor(0xFF888888);
		    		if(week !=null){
	  					textView1.setText(week + mContext.getString(R.string.weekUnit) + day +""+ mContext.getString(R.string.day));
	  				}else{
	  					textView1.setText("");
	  				}
	  				/**
	    			 * 月份数字的颜色
	    			 */
	    			
	    			if (position < daysOfMonth + dayOfWeek&& position >= dayOfWeek) {
	    				// With dayOfWeek 3 and 30 days, positions 3 through 32 turn black.
	    				textView.setTextColor(Color.BLACK);
	    			} 
	    			
	    			//设置背景
	    			textViewlayout.setBackgroundResource(R.drawable.calendar_item_bg);
	    			mark.setVisibility(View.GONE);
	    			
	    			/**
	    			 * 当前天数的颜色
	    			 */

	 				if (currentFlag == position) { 
	 					// Today's cell replaces its week and day label with the today string.
	 					textViewlayout.setBackgroundResource(R.drawable.calendar_today_bg);
	 					textView1.setText(mContext.getString(R.string.today));
	 				}
	 				
	    			// A kind colour overrides the today background set above, and each of the four
	    			// coloured kinds turns both lines white.
	    			if(kind != null){
	    				if(kind[position] == Enums.ClinicKind.合格){
	    					textViewlayout.setBackgroundResource(R.drawable.calendar_green_bg);
	    					textView1.setTextColor(0xFFFFFFFF);
		    				textView.setTextColor(0xFFFFFFFF);
	    				}else if(kind[position] == Enums.ClinicKind.偏重){
	    					textViewlayout.setBackgroundResource(R.drawable.calendar_red_bg);
	    					textView1.setTextColor(0xFFFFFFFF);
		    				textView.setTextColor(0xFFFFFFFF);
	    				}else if(kind[position] == Enums.ClinicKind.偏轻){
	    					textViewlayout.setBackgroundResource(R.drawable.calendar_blue_bg);
	    					textView1.setTextColor(0xFFFFFFFF);
		    				textView.setTextColor(0xFFFFFFFF);
	    				}else if(kind[position] == Enums.ClinicKind.已做体重评估){
	    					textViewlayout.setBackgroundResource(R.drawable.calendar_organ_bg);
	    					textView1.setTextColor(0xFFFFFFFF);
		    				textView.setTextColor(0xFFFFFFFF);
	    				}
	    				
	    				// A selected or today cell swaps to the select drawable matching its kind;
	    				// any other kind, including null, gets the plain selected background, and
	    				// only the clicked cell shows the mark.
	    				if(clickTemp==position||currentFlag ==position){
	    					if(clickTemp==position){
	    						mark.setVisibility(View.VISIBLE);
	    					}
	    					
	    					
	    					if(kind[position] == Enums.ClinicKind.合格){
		    					textViewlayout.setBackgroundResource(R.drawable.calendar_green_select_bg);
		    				}else if(kind[position] == Enums.ClinicKind.偏重){
		    					textViewlayout.setBackgroundResource(R.drawable.calendar_red_select_bg);
		    				}else if(kind[position] == Enums.ClinicKind.偏轻){
		    					textViewlayout.setBackgroundResource(R.drawable.calendar_blue_select_bg);
		    				}else if(kind[position] == Enums.ClinicKind.已做体重评估){
		    					textViewlayout.setBackgroundResource(R.drawable.calendar_organ_select_bg);
		    				}else{
		    					textViewlayout.setBackgroundResource(R.drawable.calendar_selected_bg);
		    				}
	    				}
	    			}
	    			
	    			
	 			return convertView;
	 			
	        }
	        
	        
	        public int getTodayPosition(){
	        	return currentFlag;
	        }
	 
	  public String getThisWeek(){
		   // Returns "-2" when the shown month has no today cell or that cell's week label is
		   // null.
		   return currentFlag==-1?"-2":(mWeek[currentFlag]==null?"-2":mWeek[currentFlag]);
	  }
	  
	  public String getThisDay(){
		   return currentFlag==-1?"-2":(mDay[currentFlag]==null?"-2":mDay[currentFlag]);
	  }
	  
	  
	  
	    /**
	     * 
	     * @方法说明：计算指定年月的日历
	     */
	    public void getCalendar(int year, int month){
	    	// Must run before any view is built, since getweek and getView read the month length
	    	// and first weekday stored here.
	    	isLeapyear = sc.isLeapYear(year);              //是否为闰年
	    	daysOfMonth = sc.getDaysOfMonth(isLeapyear, month);  //某月的总天数
	    	dayOfWeek = sc.getWeekdayOfMonth(year, month);      //某月第一天为星期几
	    	lastDaysOfMonth = sc.getDaysOfMonth(isLeapyear, month-1);  //上个月的总天数
	    	getweek(year, month);
	    	
	    }

	    //将一个月中的每一天的值添加入数组dayNuber中
	    private void getweek(int year, int month) {
	    	int j = 1;
	    	// Reset so that a month without today's date leaves no cell marked.
	    	currentFlag = -1;
	    	//得到日历上显示的所有日期
	    	for (int i = 0; i < dayNumber.length; i++) {
	    		//上个月的日期
	    		if(i < dayOfWeek){
	    			// Leading cells count up to the previous month's last day. For example,
	    			// lastDaysOfMonth 30 and dayOfWeek 3 give temp 28, so cells 0, 1 and 2 show
	    			// 28, 29 and 30.
	    			int temp = lastDaysOfMonth - dayOfWeek+1;
	    			dayNumber[i] = temp + i;
	    		 
	    			// January's leading days belong to December of the previous year.
	    			if(month==1){
	    				monthNumber[i] = 12;
	    				yearNumber[i] = year-1;
	    			}else{
	    				monthNumber[i] = month-1;
	    				yearNumber[i] = year;
	    			}
	    			
	    		}else if(i < dayOfWeek + daysOfMonth){
	    			// Cell i holds day i - dayOfWeek + 1, so with dayOfWeek 3 cell 3 is the 1st.
	    			// Today is found by comparing these ints, as strings, with the unpadded parts
	    			// captured at construction.
	    			int day = i-dayOfWeek+1; //得到的日期
	    			dayNumber[i] = i-dayOfWeek+1;
	    			monthNumber[i] = month;
		    		yearNumber[i] = year;
		    		//对于当前月才去标记当前日期
	    			if(sys_year.equals(String.valueOf(year)) && sys_month.equals(String.valueOf(month)) && sys_day.equals(String.valueOf(day))){
	    				//标记当前日期
	    				currentFlag = i;
	    				dayNumber[i] = day;
	    			}
	    		}else{
	    			// Trailing cells restart from 1 for the next month; with dayOfWeek 3 and 31
	    			// days, cells 34 to 41 show 1 to 8.
	    			dayNumber[i] = j;
		    		
		    		// December's trailing days roll into January of the next year.
		    		if(month==12){
	    				monthNumber[i] = 1;
	    				yearNumber[i] = year+1;
	    			}else{
	    				monthNumber[i] = month+1;
	    				yearNumber[i] = year;
	    			}
		    		j++;
	    		}
	    	}
	    	setShowYear(String.valueOf(year));
	        setShowMonth(String.valueOf(month));
	    }
	    
	    
	    public void matchScheduleDate(int year, int month, int day){
	    	
	    }
	    
	    /**
	     * 返回点击的项目的日期
	     * @param position
	     * @return {年, 月, 日}
	     */
	    public int[] getDateByClickItem(int position){
	    	// Reads the parallel arrays, so a cell from a neighbouring month returns that month's
	    	// real year and month.
	    	int[] returnDate = new int[3];
	    	returnDate[0] = yearNumber[position];
	    	returnDate[1] = monthNumber[position];
	    	returnDate[2] = dayNumber[position];
	    	return returnDate;       
	    }
	    
	    
	    public void setClickTemp(int position){
			// Only stores the index; getView shows it after the next notifyDataSetChanged or
			// redraw.
			this.clickTemp = position;
	    }
	    
	    
	    public String getWeek(int position){
	    	return mWeek[position];
	    }
	    
	    public String getDay(int position){
	    	return mDay[position];
	    }  
	    
	    
	    /**
	     * 获取周的开始位置
	     * @return
	     */
	    public int getStartPositon(){
	    	// First-of-month cell index; the grid has no header row. For example, dayOfWeek 3 gives 3.
	    	return  dayOfWeek;
	    }
	    
	    
	    
	    /**
	     * 获取周的结束位置
	     * @return
	     */
	    public int getEndPosition(){
	    	// Last-of-month cell index. For example, dayOfWeek 3 and 30 days give 32.
	    	return  ( dayOfWeek + daysOfMonth) - 1;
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

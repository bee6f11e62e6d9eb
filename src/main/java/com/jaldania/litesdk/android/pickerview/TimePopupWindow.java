package com.jaldania.litesdk.android.pickerview;

import java.util.Calendar;
import java.util.Date;

import android.content.Context;
import android.widget.PopupWindow;

import com.jaldania.litesdk.android.pickerview.lib.OnWheelChangedListener;
import com.jaldania.litesdk.android.pickerview.lib.WheelAdapter;
import com.jaldania.litesdk.android.pickerview.lib.WheelView;

/**
 * A bottom popup with year, month and day wheels that opens on today's date. The day wheel
 * follows the length of the chosen month. The confirm button closes the popup and hands the
 * chosen date, at midnight, to the OnTimeSelectListener. Touching outside the popup or pressing
 * back closes it without a choice.
 */
public class TimePopupWindow extends PopupWindow {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private static final int START_YEAR = 1900;
	private static final int END_YEAR = 2100;

	private final WheelView wvYear;
	private final WheelView wvMonth;
	private final WheelView wvDay;
	private OnTimeSelectListener timeSelectListener;

	public TimePopupWindow(Context context, Type type) {
		super(context);
		wvYear = new WheelView(context);
		wvMonth = new WheelView(context);
		wvDay = new WheelView(context);
		PickerLayout.fill(this, context, new Runnable() {
			@Override
			public void run() {
				if (timeSelectListener != null) {
					Calendar calendar = Calendar.getInstance();
					calendar.clear();
					calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(),
							wvDay.getCurrentItem() + 1);
					timeSelectListener.onTimeSelect(calendar.getTime());
				}
			}
		}, wvYear, wvMonth, wvDay);

		Calendar today = Calendar.getInstance();
		wvYear.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR, "年"));
		wvYear.setCurrentItem(today.get(Calendar.YEAR) - START_YEAR);
		wvMonth.setAdapter(new NumericWheelAdapter(1, 12, "月"));
		wvMonth.setCurrentItem(today.get(Calendar.MONTH));
		updateDays();
		wvDay.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);
		OnWheelChangedListener monthChanged = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wvYear.addChangingListener(monthChanged);
		wvMonth.addChangingListener(monthChanged);
	}

	// Gives the day wheel as many days as the chosen month has; a day past the end moves back to
	// the last day.
	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		wvDay.setAdapter(new NumericWheelAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	public void setCyclic(boolean cyclic) {
		wvYear.setCyclic(cyclic);
		wvMonth.setCyclic(cyclic);
		wvDay.setCyclic(cyclic);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
		this.timeSelectListener = timeSelectListener;
	}

	private static class NumericWheelAdapter implements WheelAdapter {
		private final int minValue;
		private final int maxValue;
		private final String label;

		NumericWheelAdapter(int minValue, int maxValue, String label) {
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.label = label;
		}

		@Override
		public int getItemsCount() {
			return maxValue - minValue + 1;
		}

		@Override
		public String getItem(int index) {
			return (minValue + index) + label;
		}

		@Override
		public int getMaximumLength() {
			return getItem(getItemsCount() - 1).length();
		}
	}
}

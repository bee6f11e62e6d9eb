package com.jaldania.litesdk.android.pickerview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.jaldania.litesdk.android.pickerview.lib.OnWheelChangedListener;
import com.jaldania.litesdk.android.pickerview.lib.WheelAdapter;
import com.jaldania.litesdk.android.pickerview.lib.WheelView;

/**
 * A bottom popup with one wheel, or two side by side, over lists of strings. The confirm button
 * closes it and hands the chosen indexes to the OnOptionsSelectListener; the third index is
 * always 0. Touching outside the popup or pressing back closes it without a choice.
 */
public class OptionsPopupWindow extends PopupWindow {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final WheelView wvOption1;
	private final WheelView wvOption2;
	private OnOptionsSelectListener optionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		wvOption1 = new WheelView(context);
		wvOption2 = new WheelView(context);
		wvOption2.setVisibility(View.GONE);
		PickerLayout.fill(this, context, new Runnable() {
			@Override
			public void run() {
				if (optionsSelectListener != null) {
					int option2 = wvOption2.getVisibility() == View.VISIBLE ? wvOption2.getCurrentItem() : 0;
					optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), option2, 0);
				}
			}
		}, wvOption1, wvOption2);
	}

	/**
	 * One wheel over the items.
	 */
	public void setPicker(ArrayList<String> optionsItems) {
		wvOption1.setAdapter(new ListWheelAdapter(optionsItems));
		wvOption1.setCurrentItem(0);
	}

	/**
	 * Two wheels. The second shows options2Items.get(i) for the i chosen on the first wheel when
	 * linkage is true, and options2Items.get(0) throughout when it is false.
	 */
	public void setPicker(ArrayList<String> options1Items,
			final ArrayList<ArrayList<String>> options2Items, boolean linkage) {
		wvOption1.setAdapter(new ListWheelAdapter(options1Items));
		wvOption1.setCurrentItem(0);
		wvOption2.setAdapter(new ListWheelAdapter(options2Items.get(0)));
		wvOption2.setCurrentItem(0);
		wvOption2.setVisibility(View.VISIBLE);
		if (linkage) {
			wvOption1.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					wvOption2.setAdapter(new ListWheelAdapter(options2Items.get(newValue)));
				}
			});
		}
	}

	/**
	 * Puts the first wheel on the given index.
	 */
	public void setSelectOptions(int option1) {
		wvOption1.setCurrentItem(option1);
	}

	public void setCyclic(boolean cyclic) {
		wvOption1.setCyclic(cyclic);
		wvOption2.setCyclic(cyclic);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		this.optionsSelectListener = optionsSelectListener;
	}

	private static class ListWheelAdapter implements WheelAdapter {
		private final List<String> items;

		ListWheelAdapter(List<String> items) {
			this.items = items;
		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		public String getItem(int index) {
			return items.get(index);
		}

		@Override
		public int getMaximumLength() {
			int max = 0;
			for (String item : items) {
				if (item != null && item.length() > max) {
					max = item.length();
				}
			}
			return max;
		}
	}
}

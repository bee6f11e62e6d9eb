package com.jaldania.litesdk.android.pickerview;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);

		LinearLayout topBar = new LinearLayout(context);
		topBar.setOrientation(LinearLayout.HORIZONTAL);
		topBar.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		topBar.setBackgroundColor(0xFFF5F5F5);
		Button btnSubmit = new Button(context);
		btnSubmit.setText("确定");
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (optionsSelectListener != null) {
					int option2 = wvOption2.getVisibility() == View.VISIBLE ? wvOption2.getCurrentItem() : 0;
					optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), option2, 0);
				}
			}
		});
		topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		wvOption1 = new WheelView(context);
		wvOption2 = new WheelView(context);
		wvOption2.setVisibility(View.GONE);
		wheels.addView(wvOption1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheels.addView(wvOption2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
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

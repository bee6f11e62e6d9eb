/*
 * Builds the shared picker content into a PopupWindow the caller passes in. The content is a
 * vertical root holding a grey top bar with one right-aligned confirm button, and below it a
 * horizontal row of the given wheels. It then sizes the popup and makes it focusable and closable
 * by an outside touch. The wheels are added as they are given, so the caller creates and owns them
 * and may set their adapters before or after this call.
 */
package com.jaldania.litesdk.android.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jaldania.litesdk.android.pickerview.lib.WheelView;

/**
 * The content both picker popups share: a confirm bar over their wheels side by side, full width
 * at the bottom. The confirm button closes the popup, then runs onSubmit.
 */
final class PickerLayout {

	private PickerLayout() {
	}

	static void fill(final PopupWindow popup, Context context, final Runnable onSubmit, WheelView... wheelViews) {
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
				popup.dismiss();
				onSubmit.run();
			}
		});
		topBar.addView(btnSubmit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		LinearLayout wheels = new LinearLayout(context);
		wheels.setOrientation(LinearLayout.HORIZONTAL);
		for (WheelView wheel : wheelViews) {
			// A zero width with weight 1 splits the row evenly, so three wheels each get a third
			// of the popup width whatever their measured text.
			wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		popup.setContentView(root);
		popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		// Older Android versions ignore outside touches and the back key for a PopupWindow that
		// has no background drawable, so this keeps both able to close it.
		popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
	}
}

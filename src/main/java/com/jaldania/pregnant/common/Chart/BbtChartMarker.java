/*
 * A marker that floats above the tapped chart point; the offsets centre it horizontally and lift
 * it by its full height.
 */
package com.jaldania.pregnant.common.Chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jaldania.pregnant.R;

// BBT曲线上点击某点时弹出的体温标记
public class BbtChartMarker extends MarkerView {

	private TextView tvContent;
	public BbtChartMarker(Context context, int layoutResource) {
		super(context, layoutResource);
		// The layout passed in must contain a TextView with id tvContent.
		tvContent=(TextView)findViewById(R.id.tvContent);
	}

	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// A value of 36.5 shows as "36.5℃".
		tvContent.setText(e.getVal()+"℃");// 设置内容的方法
	}

	@Override
	public int getXOffset(float xpos) {
		// offset是拉着的窗口离点的距离,可以是负的
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		// A negative full height puts the marker's bottom edge on the point.
		return -getHeight();
	}
}

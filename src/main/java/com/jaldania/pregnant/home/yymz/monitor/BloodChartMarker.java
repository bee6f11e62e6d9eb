package com.jaldania.pregnant.home.yymz.monitor;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jaldania.pregnant.R;

// 血糖曲线上点击某点时弹出的血糖标记
public class BloodChartMarker extends MarkerView {

	private TextView tvContent;
	public BloodChartMarker(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent=(TextView)findViewById(R.id.tvContent);
	}

	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// The x index is the day of the gestation week on the blood-sugar charts.
		tvContent.setText(e.getXIndex()+"天"+e.getVal()+"mmol/L");// 设置内容的方法
	}

	@Override
	public int getXOffset(float xpos) {
		// offset是拉着的窗口离点的距离,可以是负的
		return -(getWidth() / 2);
	}

	@Override
	public int getYOffset(float ypos) {
		return -getHeight();
	}
}

/*
 * Popup that an MPAndroidChart chart draws over a highlighted point; its layout must contain a
 * TextView with id tvContent.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.jaldania.pregnant.R;

public  class  ChartMarker extends MarkerView{
	
	private TextView tvContent;
	public ChartMarker(Context context, int layoutResource) {
		super(context, layoutResource);
		tvContent=(TextView)findViewById(R.id.tvContent);
	}

	// callbacks everytime the MarkerView is redrawn, can be used to update the
	// content (user-interface)
	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// Joins the entry's x index and value with the week and kg labels, so x index 12 with
		// value 55.5 shows 孕12周55.5kg.
		tvContent.setText(""+"孕"+e.getXIndex()+"周"+e.getVal()+"kg");// 设置内容的方法
	}
	/**
	 * Shifting left by half the width and up by the full height centres the popup just above the
	 * touched point.
	 */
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

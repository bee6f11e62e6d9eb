/*
 * Shows a sample report image on a screen titled with the report-sample string. The home arrow
 * closes the screen.
 */
package com.jaldania.pregnant.home.Newborn.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;

/**
 * 报告样例
 *
 */
public class NewbornSampleReportActivity extends ActionBarActivity {
	private ImageView img_newborn_sample_report;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newborn_sample_report);
		
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar, getString(R.string.reportSample), true, this);
		
		img_newborn_sample_report = (ImageView) findViewById(R.id.img_newborn_sample_report);
		// The bitmap comes from the newborn_sample_report raw resource through
		// StringUtils.createImageThumbnail and is set as a bitmap rather than by resource id.
		img_newborn_sample_report.setImageBitmap(StringUtils.createImageThumbnail(getApplicationContext(), R.raw.newborn_sample_report));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home arrow is handled here; other items go to the superclass.
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
}

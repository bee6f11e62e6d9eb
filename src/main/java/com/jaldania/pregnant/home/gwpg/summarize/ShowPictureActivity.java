/*
 * Shows a fixed sample report image under an action bar titled from the reportSample string, and
 * closes when the home button is pressed.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.ImageView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.pregnant.R;

/**
 * 显示图片页面
 * 
 */
public class ShowPictureActivity extends ActionBarActivity {

	private ImageView img_sample_report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ahow_picture_activity);
		ActionBar actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getString(R.string.reportSample),
				true, ShowPictureActivity.this);
		img_sample_report = (ImageView) findViewById(R.id.img_sample_report);

		// The bitmap comes from the raw resource gwpg_sample_report through
		// StringUtils.createImageThumbnail, called with the application context.
		img_sample_report.setImageBitmap(StringUtils.createImageThumbnail(
				getApplicationContext(), R.raw.gwpg_sample_report));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After finishing, the item still goes to the superclass, and its return value is
		// returned.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Displays the count received in the "fitnessCnt" intent extra on a detail-report screen. The home
 * arrow closes the screen.
 */
package com.jaldania.pregnant.home.Newborn.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * 新生儿指标合格详情
 *
 */
public class NewbornOkDetailReportActivity extends ActionBarActivity {
	private TextView tv_ok_count;
	private Integer fitnessCnt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newborn_ok_report);
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar, getString(R.string.detailReport), true, this);
		tv_ok_count = (TextView) findViewById(R.id.tv_ok_count);
	
		// A missing extra yields 0. The int is boxed into the Integer field so that toString can
		// format it.
		fitnessCnt = getIntent().getIntExtra("fitnessCnt", 0);
		
		tv_ok_count.setText(fitnessCnt.toString());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			finish();
		}
		
		return super.onOptionsItemSelected(item);
	}
}

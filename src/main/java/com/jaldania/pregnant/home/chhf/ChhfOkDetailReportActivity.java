/*
 * Shows the number of passed items in the postpartum recovery test, read from the "fitnessCnt"
 * integer extra into tv_ok_count; the up arrow closes the screen.
 */
package com.jaldania.pregnant.home.chhf;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * 产后康复测试达标明细报告
 *
 */
public class ChhfOkDetailReportActivity extends ActionBarActivity {

	private Integer fitnessCnt;
	private TextView tv_ok_count;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_newborn_ok_report);
			
			ActionBar bar = getSupportActionBar();
			ActionBarUtil.setActionBar(bar, getString(R.string.chhfDetailReport), true, this);
			
			tv_ok_count = (TextView) findViewById(R.id.tv_ok_count);
			
			// getIntExtra returns 0 when the extra is missing, so the count then reads "0".
			fitnessCnt = getIntent().getIntExtra("fitnessCnt", 0);
			tv_ok_count.setText(fitnessCnt.toString());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			ChhfOkDetailReportActivity.this.finish();
		}
		return super.onOptionsItemSelected(item);
	}
}

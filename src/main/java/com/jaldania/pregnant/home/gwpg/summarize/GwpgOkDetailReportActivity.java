/*
 * Shows a report screen whose action bar title is picked by the integer extra Classification and
 * whose one text view shows the integer extra fitnessCnt. Both extras are read from the launching
 * intent in onCreate, and the action bar's home button closes the screen.
 */
package com.jaldania.pregnant.home.gwpg.summarize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * 正常个数页面
 */
public class GwpgOkDetailReportActivity extends ActionBarActivity {

	private Intent intent;
	private int Classification;
	private TextView tv_ok_count;
	private Integer fitnessCnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gwpg_ok_report);
		ActionBar actionBar = getSupportActionBar();
		intent = getIntent();
		// A missing extra reads as 0, so the screen then gets the pre-stage title.
		Classification = intent.getIntExtra("Classification", 0);
		switch (Classification) {
		case 0:
			ActionBarUtil.setActionBar(actionBar,
					getString(R.string.preHighRiskReportTitle), true, this);
			break;
		case 1:
			ActionBarUtil.setActionBar(actionBar,
					getString(R.string.earlyHighRiskReportTitle), true, this);
			break;
		case 2:
			ActionBarUtil.setActionBar(actionBar,
					getString(R.string.middleHighRiskReportTitle), true, this);
			break;
		case 3:
			ActionBarUtil.setActionBar(actionBar,
					getString(R.string.lateHighRiskReportTitle), true, this);
			break;

		// Values outside 0 to 3 set no title through ActionBarUtil.
		default:
			break;
		}

		tv_ok_count = (TextView) findViewById(R.id.tv_ok_count);
		// Defaults to 0 when the extra is absent, so the view then shows "0".
		fitnessCnt = getIntent().getIntExtra("fitnessCnt", 0);
		tv_ok_count.setText(fitnessCnt.toString());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}

/*
 * Choice screen with two buttons: onCreate inflates the layout, innitView registers this activity
 * as click listener on both buttons and sets the action bar, and onClick starts
 * bloodsugarmonitoringActivity1 or WeightMonitorActivity depending on the clicked view's id.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

public class SelectMonitorActivity extends ActionBarActivity implements View.OnClickListener{

	private Button sugar;
	private Button weight;
	/**
	 * Overwritten on each click; nothing reads it after startActivity returns.
	 */
	private Intent intent;
	private ActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_monitor);
		// Must follow setContentView, since findViewById inside it needs the inflated layout.
		innitView();
	}
	
	private void innitView() {
		sugar=(Button) findViewById(R.id.sugarbloodmonitor);
		weight=(Button) findViewById(R.id.weightmonitor);
		
		sugar.setOnClickListener(this);
		weight.setOnClickListener(this);
		
		actionBar=getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, "请选择", true, this);
	}
	@Override
	public void onClick(View v) {
		// The two ids are tested separately rather than with else; a view has one id, so at most
		// one branch runs.
		if (v.getId()==R.id.sugarbloodmonitor) {
			intent=new Intent(this, bloodsugarmonitoringActivity1.class);
			startActivity(intent);
		}
		if (v.getId()==R.id.weightmonitor) {
			intent=new Intent(this, WeightMonitorActivity.class);
			startActivity(intent);
		}
	}

}

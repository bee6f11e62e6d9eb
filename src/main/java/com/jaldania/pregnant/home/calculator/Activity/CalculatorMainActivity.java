/*
 * Calculator menu screen: it sets the action bar title with an up button and wires five tiles to
 * itself as click listener. Each tile starts one calculator activity: BMI, ovulation, pregnancy
 * weeks, due date or weight. The up button finishes the screen.
 */
package com.jaldania.pregnant.home.calculator.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

public class CalculatorMainActivity extends ActionBarActivity implements View.OnClickListener {

	private ActionBar actionBar;
	private LinearLayout btnBmi;
	private LinearLayout btnOvulation;
	private LinearLayout btnWeeks;
	private LinearLayout btnPredicted;
	private LinearLayout btnWeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_main);
		initView();
	}

	/**
	 * Only defers to the superclass; this screen keeps no state to refresh.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getApplicationContext().getString(R.string.calculatorTitle),true,CalculatorMainActivity.this);
		btnBmi = (LinearLayout)findViewById(R.id.btn_bmi);
		btnBmi.setOnClickListener(this);
		btnOvulation = (LinearLayout)findViewById(R.id.btn_ovulation);
		btnOvulation.setOnClickListener(this);
		btnWeeks = (LinearLayout)findViewById(R.id.btn_weeks);
		btnWeeks.setOnClickListener(this);
		btnPredicted = (LinearLayout)findViewById(R.id.btn_predicted);
		btnPredicted.setOnClickListener(this);
		btnWeight = (LinearLayout)findViewById(R.id.btn_weight);
		btnWeight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each tile id maps to exactly one calculator activity; clicks from any other view do
		// nothing.
		switch (v.getId()) {
		// BMI模块
		case R.id.btn_bmi:
			// The BMI screen reports nothing back, so a plain startActivity is enough.
			Intent bmiActivity = new Intent(this, BmiCalculatorActivity.class);
			startActivity(bmiActivity);
			break;

		// 排卵计算模块
		case R.id.btn_ovulation:
			Intent ovulationActivity = new Intent(this, OvulationCalculatorActivity.class);
			startActivity(ovulationActivity);
			break;

		// 孕周计算模块
		case R.id.btn_weeks:
			Intent weeksActivity = new Intent(this, WeeksCalculatorActivity.class);
			startActivity(weeksActivity);
			break;

		// 预产期计算模块
		case R.id.btn_predicted:
			Intent predictedActivity = new Intent(this, PredictedCalculatorActivity.class);
			startActivity(predictedActivity);
			break;

		// 体重计算模块
		case R.id.btn_weight:
			Intent weightActivity = new Intent(this, WeightCalculatorActivity.class);
			startActivity(weightActivity);
			break;
		}
	}
	
	/**
	 * Pressing up finishes this activity and returns to the previous screen; other menu items go
	 * to the default handling.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
        	finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

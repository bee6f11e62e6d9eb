/*
 * Shows a nutrition assessment result that another screen passed in through intent extras, and
 * offers a jump to the diet guidance screen. onCreate binds the views, copies five string extras
 * into value fields, and colours a verdict label based on the "assessResult" enum. The button
 * listener opens DietGuidanceActivity and closes this screen, ignoring clicks that come too fast.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

/**
 * Description：(营养评估结果界面)
 */
public class DietitianClinicEvaluateResultActivity extends ActionBarActivity{

	private TextView mevaluateResultHeatValue;
	private TextView mfoodExchangeValue;
	private TextView mgestationValue;
	private TextView mbodyWeightAddValue;
	private TextView mnormalBodyWeightAddValue;
	private RelativeLayout mevaluateResultHeat;
	private RelativeLayout mfoodExchange;
	private RelativeLayout mgestation;
	private RelativeLayout mbodyWeightAdd;
	private RelativeLayout mnormalBodyWeightAdd;
	private Button mgoDietBt;
	/**
	 * 系统缓存
	 */
	private DataCache mCache;
	private Integer week;
	private Integer day;
	private TextView tv_result_hint;
	private TextView tv_result;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evaluate_results);

		ActionBar actionBar = super.getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getString(R.string.evaluateResultTitle), true, this);
        tv_result_hint=(TextView)findViewById(R.id.tv_result_hint);
        tv_result=(TextView)findViewById(R.id.tv_result);
        // The font loads from the app's assets and is applied only to the hint text, not to the
        // verdict.
        Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"font/fangzhenglishujianti.ttf");
        tv_result_hint.setTypeface(typeFace);
        mevaluateResultHeat=(RelativeLayout)findViewById(R.id.evaluate_result_heat);
		mfoodExchange=(RelativeLayout)findViewById(R.id.food_exchange);
		mgestation=(RelativeLayout)findViewById(R.id.gestation);
		mbodyWeightAdd=(RelativeLayout)findViewById(R.id.body_weight_add);
		mnormalBodyWeightAdd=(RelativeLayout)findViewById(R.id.normal_body_weight_add);
		
		mevaluateResultHeatValue=(TextView)findViewById(R.id.evaluate_result_heat_value);
		mfoodExchangeValue=(TextView)findViewById(R.id.food_exchange_value);
		mgestationValue=(TextView)findViewById(R.id.gestation_value);
		mbodyWeightAddValue=(TextView)findViewById(R.id.body_weight_add_value);
		mnormalBodyWeightAddValue=(TextView)findViewById(R.id.normal_body_weight_add_value);
		mgoDietBt=(Button)findViewById(R.id.go_diet_bt);
		// The listener is attached before the extras are read; it only needs mgoDietBt, which has
		// already been found.
		setListener();
		mCache = new DataCache(getApplicationContext());
		Intent intent=getIntent();
		
		// Each value view shows its extra exactly as given; an extra that is missing gives null,
		// which the TextView shows as empty.
		mbodyWeightAddValue.setText(intent.getStringExtra("weightAdd"));
		mevaluateResultHeatValue.setText(intent.getStringExtra("hotNeed"));
		mfoodExchangeValue.setText(intent.getStringExtra("foodCase"));
		mgestationValue.setText(intent.getStringExtra("gasTime"));
		mnormalBodyWeightAddValue.setText(intent.getStringExtra("stdWeightAdd"));
		// The verdict arrives as a serialized ClinicKind; a value other than the three handled,
		// including null, leaves tv_result with its layout text and colour.
		Enums.ClinicKind assessResult=(Enums.ClinicKind)intent.getSerializableExtra("assessResult");
		// Light gives blue text, heavy gives red text, and passing gives light green text.
		if(assessResult==Enums.ClinicKind.偏轻){
			tv_result.setText(getString(R.string.lightWeight));
			tv_result.setTextColor(getResources().getColor(R.color.blue));
		}else if(assessResult==Enums.ClinicKind.偏重){
			tv_result.setText(getString(R.string.heavyWeight));
			tv_result.setTextColor(getResources().getColor(R.color.red));
		}else if(assessResult==Enums.ClinicKind.合格){
			tv_result.setText(getString(R.string.normalWeight));
			tv_result.setTextColor(getResources().getColor(R.color.holo_green_light));
		}
	}
	
	// 设置监听
	private void setListener() {
		mgoDietBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//控制点击按钮间隔时间
				if (!ActionBarUtil.isFastClick()) {
					Intent intent = new Intent(
							DietitianClinicEvaluateResultActivity.this,DietGuidanceActivity.class);
					startActivity(intent);//跳转到饮食指导页面
					// Finishing here takes the result screen out of the back stack, so Back from
					// guidance does not return to it.
					finish();//关闭评估结果界面
				}
				
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// The home arrow only closes this screen; other items pass to the superclass.
		if (menuItem.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(menuItem);
	}

}

/*
 * Shows the outcome of a weight assessment that the launching Intent carries: the weight gain, the
 * standard gain and a verdict. onCreate applies the menu color, inflates the layout and hands off
 * to initView. initView binds the views, sets up the action bar and fills the texts from the
 * extras. It then picks the verdict text and color from the enum value. The action bar home button
 * closes the screen.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;
import android.widget.TextView;

import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.pregnant.R;

public class WeightEvaluateResultActivity extends ActionBarActivity {
	private TextView tv_weight_increase;
	private TextView tv_weight_increase_std;
	private TextView tv_result;
	private TextView tv_result_hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any content view exists.
		ActionBarUtil.setActivityMenuColor(WeightEvaluateResultActivity.this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weight_evaluate_result);
		initView();
	}

	private void initView() {
		tv_weight_increase = (TextView) findViewById(R.id.tv_weight_increase);
		tv_weight_increase_std = (TextView) findViewById(R.id.tv_weight_increase_std);
		tv_result_hint = (TextView) findViewById(R.id.tv_result_hint);
		tv_result = (TextView) findViewById(R.id.tv_result);
		
		// Loaded from the app's assets on every initView call; Typeface.createFromAsset fails at
		// runtime if the font file is not there.
		Typeface typeFace = Typeface.createFromAsset(getAssets(),"font/fangzhenglishujianti.ttf"); 
		tv_result_hint.setTypeface(typeFace);

		// Assigns the field declared lower in the class; it must be set before setActionBar
		// receives it.
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				getString(R.string.evaluateResultTitle), true,
				WeightEvaluateResultActivity.this);

		Intent intent = getIntent();
		String weightAdd = intent.getStringExtra("weightAdd");
		String stdWeightAdd = intent.getStringExtra("stdWeightAdd");
		// Cast from a Serializable extra; if the extra is absent the result is null and none of
		// the branches below match.
		Enums.WeightKind assessResult = (Enums.WeightKind) intent
				.getSerializableExtra("assessResult");
		tv_weight_increase.setText(weightAdd);
		tv_weight_increase_std.setText(stdWeightAdd);

		// Enum constants are compared by identity; a null or any other value leaves tv_result with
		// whatever the layout gave it.
		if (assessResult == Enums.WeightKind.偏轻) {
			tv_result.setText(getString(R.string.lightWeight));

			tv_result.setTextColor(getResources().getColor(R.color.blue));
		} else if (assessResult == Enums.WeightKind.偏重) {
			tv_result.setText(getString(R.string.heavyWeight));
			tv_result.setTextColor(getResources().getColor(R.color.red));
		} else if (assessResult == Enums.WeightKind.合格) {
			tv_result.setText(getString(R.string.normalWeight));
			tv_result.setTextColor(getResources()
					.getColor(R.color.holo_green_light));
		}
	}

	private ActionBar actionBar;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// android.R.id.home is the action bar's home button, which closes this screen; every item,
		// including home, still goes on to the superclass, and its result is returned.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}

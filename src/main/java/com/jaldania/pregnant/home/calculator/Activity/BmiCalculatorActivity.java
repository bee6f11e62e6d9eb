/*
 * Lets the user enter pre-pregnancy weight and height through input dialogs, checks each value
 * against a range, and shows it formatted in a text view. Those text views are the only place the
 * values are kept: the calculate button checks that both are non-empty, then runs a
 * BmiResultGetter through DataCache. The getter builds a GET request from the current text of both
 * views, and its handler reads "BMI" and "Result" from the JSON reply and shows them. If the reply
 * is not OK or cannot be parsed, it shows a failure toast instead.
 */
package com.jaldania.pregnant.home.calculator.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class BmiCalculatorActivity extends ActionBarActivity implements
		View.OnClickListener {

	private ActionBar actionBar;
	/**
	 * Created in initView; used to run BmiResultGetter and to add headers to its request.
	 */
	private DataCache mCache;

	private TextView mTextView1;
	/**
	 * Holds the formatted weight; its text is both what is shown and what is sent in the request
	 * URI, and empty means not entered yet.
	 */
	private TextView prepregnancyWeight;
	private TextView prepregnancyWeightUnit;
	/**
	 * Holds the formatted height; it is read the same way as the weight when the request is built.
	 */
	private TextView prepregnancyHeight;
	private TextView prepregnancyHeightUnit;
	private Button buttonCalculator;
	private TextView textviewResult;
	private LinearLayout prepregnancyWeightLayout;
	private LinearLayout prepregnancyHeightLayout;
	private LinearLayout layoutResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_bmi);
		initView();
	}

	private void initView() {
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, getApplicationContext()
				.getString(R.string.bmiTitle), true, BmiCalculatorActivity.this);

		mCache = new DataCache(getApplicationContext());

		mTextView1 = (TextView) findViewById(R.id.textView1);
		// The asset font is applied only to mTextView1.
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "font/fangzhenglishujianti.ttf");
		mTextView1.setTypeface(typeFace);

		prepregnancyWeightLayout = (LinearLayout) findViewById(R.id.layout_weight);
		prepregnancyWeightLayout.setOnClickListener(this);
		prepregnancyWeight = (TextView) findViewById(R.id.textview_weight);
		prepregnancyWeightUnit = (TextView) findViewById(R.id.textview_weight_unit);

		prepregnancyHeightLayout = (LinearLayout) findViewById(R.id.layout_hight);
		prepregnancyHeightLayout.setOnClickListener(this);
		prepregnancyHeight = (TextView) findViewById(R.id.textview_hight);
		prepregnancyHeightUnit = (TextView) findViewById(R.id.textview_hight_unit);

		buttonCalculator = (Button) findViewById(R.id.button_calculator);
		buttonCalculator.setOnClickListener(this);

		layoutResult = (LinearLayout) findViewById(R.id.layout_result);
		textviewResult = (TextView) findViewById(R.id.textview_result);
		// The result area stays hidden until a reply is parsed successfully.
		textviewResult.setText("");
		layoutResult.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// A new EditText is made on every click; the dialog listeners capture it, so the confirm
		// button reads exactly what was typed in this dialog.
		final EditText et1 = new EditText(getApplicationContext());
		CursorShineUntil.setCursorShine(et1, R.color.cursor);
		// 点击孕前体重模块
		if (v.getId() == R.id.layout_weight) {
			// Allows decimal numbers only, and the length filter caps input at six characters, for
			// example "999.99".
			et1.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_NORMAL));
			StringUtils.setPricePoint(et1, 2);
			et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });

			// Builds the weight input dialog around et1, titled with the weight label and the
			// kilogram unit.
			final NormalDialog dialog = DialogUtil.setDialog(
					BmiCalculatorActivity.this,
					getResources().getString(R.string.weight) + "("
							+ getResources().getString(R.string.kilogram)
							+ ")", prepregnancyWeight, true, true, et1);
			dialog.content1Hint(getApplication().getResources().getString(
					R.string.beforeWeightkg));

			// The first listener only closes the dialog; the second validates, stores and then
			// closes it.
			dialog.setOnBtnClickL(
	                new OnBtnClickL() {
	                    @Override
	                    public void onBtnClick() {
	                    	dialog.dismiss();
	                    }
	                },
					
	                new OnBtnClickL() {
	                    @Override
	                    public void onBtnClick() {
	                    	
	        				if (!TextUtils.isEmpty(et1.getText())) {
	        					double weight = Double.parseDouble(et1.getText().toString());
	        					// 正常范围填写
	        					if (weight > 0 && weight < 100) {
	        						DecimalFormat df = new DecimalFormat("######0.00");
	        						prepregnancyWeight.setText(df.format(Double.valueOf(et1.getText().toString())));
	        						prepregnancyWeightUnit.setVisibility(View.VISIBLE);
	        					}
	        					// 不正常范围填写提醒
	        					else if (weight >= 100 && weight < 1000) {
	        						DecimalFormat df = new DecimalFormat("######0.00");
	        						prepregnancyWeight.setText(df.format(Double.valueOf(et1.getText().toString())));
	        						prepregnancyWeightUnit.setVisibility(View.VISIBLE);

	                				// 体重输入范围异常
	        						final NormalDialog dialog3 = DialogUtil.setDialog(
	        								BmiCalculatorActivity.this,
	        								getResources().getString(R.string.weightWarn),
	        								new TextView(getApplicationContext()),
	        								false, true,
	        								new EditText(getApplicationContext()));
	        						// With one button, both listeners just dismiss, so the dialog
	        						// closes whichever one it uses.
	        						dialog3.btnNum(1);

	        						dialog3.setOnBtnClickL(
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                },
	        								
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                });
	        						
	        					} else {
	                				// 体重输入范围异常
	        						final NormalDialog dialog3 = DialogUtil.setDialog(
	        								BmiCalculatorActivity.this,
	        								getResources().getString(R.string.weightError),
	        								new TextView(getApplicationContext()),
	        								false, true,
	        								new EditText(getApplicationContext()));
	        						dialog3.btnNum(1);

	        						dialog3.setOnBtnClickL(
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                },
	        								
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                });
	        							
	        					}

	        				} else {
	        					// Confirming an empty field clears the stored weight and hides its
	        					// unit, so the calculate button will ask for it again.
	        					prepregnancyWeightUnit.setVisibility(View.GONE);
	        					prepregnancyWeight.setText("");
	        				}
	        				
	                    	// The input dialog closes after every confirm outcome, including when
	                    	// a warning or error dialog has just opened.
	                    	dialog.dismiss();
	                    }
	                });
			
			
		}
		// 点击孕前高度模块
		else if (v.getId() == R.id.layout_hight) {
			et1.setInputType((InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_VARIATION_NORMAL));
			// Height uses the same decimal input, capped at five characters, for example "175.5".
			StringUtils.setPricePoint(et1, 1);
			et1.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5) });

			final NormalDialog dialog = DialogUtil.setDialog(
					BmiCalculatorActivity.this,
					getResources().getString(R.string.height) + "("
							+ getResources().getString(R.string.heightUnit)
							+ ")", prepregnancyHeight, true, true, et1);

			dialog.content1Hint(getApplication().getResources().getString(
					R.string.heightcm));

			dialog.setOnBtnClickL(
	                new OnBtnClickL() {
	                    @Override
	                    public void onBtnClick() {
	                    	dialog.dismiss();
	                    }
	                },
					
	                new OnBtnClickL() {
	                    @Override
	                    public void onBtnClick() {
	                    	
	        				if (!TextUtils.isEmpty(et1.getText())) {
	        					double height = Double.parseDouble(et1.getText().toString());
	        					// 正常范围填写
	        					if (height > 80 && height < 230) {
	        						DecimalFormat df = new DecimalFormat("######0.0");
	        						prepregnancyHeight.setText(df.format(Double.valueOf(et1.getText().toString())));
	        						prepregnancyHeightUnit.setVisibility(View.VISIBLE);
	        					} else {
	                				// 身高输入范围异常
	        						final NormalDialog dialog3 = DialogUtil.setDialog(
	        								BmiCalculatorActivity.this,
	        								getResources().getString(R.string.heightError),
	        								new TextView(getApplicationContext()),
	        								false, true,
	        								new EditText(getApplicationContext()));
	        						dialog3.btnNum(1);

	        						dialog3.setOnBtnClickL(
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                },
	        								
	        				                new OnBtnClickL() {
	        				                    @Override
	        				                    public void onBtnClick() {
	        				                    	dialog3.dismiss();
	        				                    }
	        				                });
	        					}
	        				} else {
	        					// An empty confirm clears the stored height in the same way as the
	        					// weight.
	        					prepregnancyHeightUnit.setVisibility(View.GONE);
	        					prepregnancyHeight.setText("");
	        				}
	        				
	                    	dialog.dismiss();
	                    }
	                });
		}
		// 点击计算按钮
		else if (v.getId() == R.id.button_calculator) {
			// Weight is checked before height, so when both are missing only the weight prompt is
			// shown; the prompt sets a single button and registers no listeners here.
			if (prepregnancyWeight.getText().toString().isEmpty()) {
				// 体重必须填写
				final NormalDialog dialog = DialogUtil.setDialog(
						BmiCalculatorActivity.this,
						getResources().getString(R.string.mustInput)
								+ getResources().getString(R.string.weight),
						new TextView(getApplicationContext()), false, false,
						new EditText(getApplicationContext()));
				dialog.content1Hint(getApplication().getResources().getString(
						R.string.beforeWeightkg));
				dialog.btnNum(1);
				
			} 
			else if (prepregnancyHeight.getText().toString().isEmpty()) {
				// 身高必须填写
				final NormalDialog dialog = DialogUtil.setDialog(
						BmiCalculatorActivity.this,
						getResources().getString(R.string.mustInput)
								+ getResources().getString(R.string.height),
						new TextView(getApplicationContext()), false, false,
						new EditText(getApplicationContext()));
				dialog.content1Hint(getApplication().getResources().getString(
						R.string.heightcm));
				dialog.btnNum(1);
			} else {
				// The request runs only once both views hold a stored value.
				mCache.viewData(new BmiResultGetter(), true);
			}
		}
	}

	/**
	 * The home (up) button closes this screen.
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

	/**
	 * Reads the views when the request is built, not when the button is pressed, so the URI
	 * reflects whatever values are stored at that moment.
	 */
	private final class BmiResultGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// For weight "55.50" and height "165.0" the URI is "api/BMICalculator/55.50/165.0/".
			requestInfo.setUri("api/BMICalculator/"
					+ prepregnancyWeight.getText().toString()
					+ "/"
					+ prepregnancyHeight.getText().toString() + "/");
			// setHeader adds headers to the request and its return value is what the cache uses.
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// Assigns the inherited mHandler, which receives the outcome of the request.
			mHandler = new Handler(new Handler.Callback() {
				String data = null;

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an ordinal index into Results.
					switch (Results.values()[msg.what]) {
					case OK:
						// The reply body arrives as a string under the "result" key of the message
						// data.
						this.data = msg.getData().getString("result");
						// Any failure here, such as a body that is not JSON or a missing "BMI" or
						// "Result" field, shows the failure toast and hides the result area.
						try {
							JSONObject jsonObject = new JSONObject(data);
							String strBMI = jsonObject.getString("BMI");
							String strResult = jsonObject.getString("Result");
							
							// Shows the BMI value followed by the result text in parentheses.
							textviewResult.setText(strBMI + "(" + strResult + ")");
							layoutResult.setVisibility(View.VISIBLE);
						} catch (Exception e) {
							// 提示计算失败
							Toast.makeText(getApplicationContext(), "计算失败",
									Toast.LENGTH_SHORT).show();
							layoutResult.setVisibility(View.GONE);
						}
						break;
					// Every result other than OK is treated as a failed calculation.
					default:
						// 提示计算失败
						Toast.makeText(getApplicationContext(), "计算失败",
								Toast.LENGTH_SHORT).show();
						layoutResult.setVisibility(View.GONE);
						break;
					}
					// Returning false lets the Handler's own handleMessage run after this
					// callback.
					return false;
				}
			});
		}
	}
}

/*
 * Collects a pregnancy's baby count, gestational week, pre-pregnancy weight and height through
 * tap-to-edit rows, then asks a remote API for a weight range and shows it. On creation the
 * activity hands a getter to a DataCache that fills two parallel arrays with the baby-count
 * choices. Each row click opens a dialog that checks the input and writes the formatted value into
 * a TextView. Those TextViews are the only store of the entered values: the calculate button
 * checks each one, may show a weight/height warning, then builds the request path from their text.
 */
package com.jaldania.pregnant.home.calculator.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.vo.TypeKindVO;
import com.jaldania.pregnant.R;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so a single onClick switches on the id of each tapped
 * row and of the calculate button.
 */
public class WeightCalculatorActivity extends ActionBarActivity implements View.OnClickListener{
	
	private ActionBar actionBar;
	
	
	
	//标题
	private TextView mTextView1;
	//胎儿数目布局
	private LinearLayout layoutBabyNum;
	//胎儿数目TextView
	private TextView textviewBabyNum;
	//胎儿数目字符串数组
	private String[] addNumberOfPregnancyt;
	/**
	 * Baby-count id sent in the request path. It stays null until the user picks an item, which is
	 * also the only action that fills textviewBabyNum, so the non-empty check on that view ensures
	 * an id exists before any request is built.
	 */
	private String numberOfPregnancytId;
	//胎儿数目ID数组
	private String[] addNumberOfPregnancytId;
	//怀孕周布局
	private LinearLayout layoutWeeks;
	//怀孕周TextView
	private TextView textviewWeeks;
	/**
	 * Unit labels like this one are made visible only when their row holds an accepted value and
	 * are hidden again when the input is cleared.
	 */
	private TextView textviewWeeksUnit;
	/**
	 * One builder is reused for every baby-count click; title and items are set again before each
	 * create().
	 */
	private AlertDialog.Builder numberOfPregnancyTypelayoutDialog;
	//孕前体重布局
	private LinearLayout prepregnancyWeightLayout;
	//孕前体重TextView
	private TextView prepregnancyWeight;
	/**
	 * Visible only while prepregnancyWeight holds an accepted value.
	 */
	private TextView prepregnancyWeightUnit;
	//孕前身高布局
	private LinearLayout prepregnancyHeightLayout;
	//孕前身高TextView
	private TextView prepregnancyHeight;
	/**
	 * Visible only while prepregnancyHeight holds an accepted value.
	 */
	private TextView prepregnancyHeightUnit;
	//计算按键
	private Button buttonCalculator;
	/**
	 * Result area, hidden at start and on any failed request, shown only after a successful parse
	 * of the server reply.
	 */
	private LinearLayout layoutResult;
	private TextView textviewResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_weight);		
		// The cache must exist before viewData is called, and the getters later read mCache again
		// to add headers to their requests.
		mCache = new DataCache(this.getApplicationContext());
		// Requests the baby-count choices; the getter's handler writes addNumberOfPregnancyt and
		// addNumberOfPregnancytId, which the baby-count dialog later reads.
		mCache.viewData(new GetNumberOfPregnancyInfosGetter());
		initView();
	}
	
	private void initView() {
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar, this.getApplicationContext().getString(R.string.weightTitle), true,this);
		mTextView1 = (TextView)findViewById(R.id.textView1);
		// Loads the typeface from the app's assets on each call and applies it only to the title
		// view.
		Typeface typeFace =Typeface.createFromAsset(getAssets(),"font/fangzhenglishujianti.ttf"); 
		mTextView1.setTypeface(typeFace);
		layoutBabyNum = (LinearLayout)findViewById(R.id.layout_baby_num);
		layoutBabyNum.setOnClickListener(this);
		textviewBabyNum = (TextView)findViewById(R.id.textview_baby_num);
		layoutWeeks = (LinearLayout)findViewById(R.id.layout_weeks);
		layoutWeeks.setOnClickListener(this);
		textviewWeeks = (TextView)findViewById(R.id.textview_weeks);
		textviewWeeksUnit = (TextView)findViewById(R.id.textview_weeks_unit);
		numberOfPregnancyTypelayoutDialog = new AlertDialog.Builder(this);
		prepregnancyWeightLayout = (LinearLayout)findViewById(R.id.layout_weight);
		prepregnancyWeightLayout.setOnClickListener( this);
		prepregnancyWeight = (TextView)findViewById(R.id.textview_weight);
		prepregnancyWeightUnit = (TextView)findViewById(R.id.textview_weight_unit);
		prepregnancyHeightLayout = (LinearLayout)findViewById(R.id.layout_hight);
		prepregnancyHeightLayout.setOnClickListener(this);
		prepregnancyHeight = (TextView)findViewById(R.id.textview_hight);
		prepregnancyHeightUnit = (TextView)findViewById(R.id.textview_hight_unit);
		buttonCalculator = (Button)findViewById(R.id.button_calculator);
		buttonCalculator.setOnClickListener(this);
		layoutResult = (LinearLayout)findViewById(R.id.layout_result);
		textviewResult = (TextView)findViewById(R.id.textview_result);
		// Clears the result text and hides its area so no result appears before a calculation
		// succeeds.
		textviewResult.setText("");
		layoutResult.setVisibility(View.GONE);
	}


	@Override
	public void onClick(View v) {
		// A fresh EditText per click; the dialog listeners of that click capture it as the source
		// of the typed value, and the baby-count and calculate branches leave it unused.
		final EditText et  = new EditText(this.getApplicationContext());
		if (v.getId() == R.id.layout_baby_num ){
			
			numberOfPregnancyTypelayoutDialog.setTitle(this.getResources().getString(R.string.babyNum)).setItems(addNumberOfPregnancyt, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The which index selects both the label and the id at the same position, so
					// the two arrays must stay equal in length and order.
					textviewBabyNum.setText(addNumberOfPregnancyt[which]);
					numberOfPregnancytId = addNumberOfPregnancytId[which];
					
					dialog.dismiss();
				}
			}).create().show();	
			
			
			
		}else if(v.getId() == R.id.layout_weeks ){
			CursorShineUntil.setCursorShine(et, R.color.cursor);
			
			
			et.setInputType(InputType.TYPE_CLASS_NUMBER);
			// Digits only, at most two, so at most 99 can reach the range check below.
			et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(2)});
			
			final NormalDialog dialog = DialogUtil.setDialog(this,getString(R.string.week), textviewWeeks, true, true, et);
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
							if(!TextUtils.isEmpty(et.getText())){
								int weeks =Integer.parseInt( et.getText().toString());
								
								// Accepts 0 through 42 inclusive; a value such as 45 shows a
								// one-button notice and leaves the previous week text untouched.
								if(weeks>=0 && weeks<=42){
									textviewWeeks.setText(et.getText().toString());
									textviewWeeksUnit.setVisibility(View.VISIBLE);
								}else{
									final NormalDialog dialog5 = DialogUtil.setDialog(WeightCalculatorActivity.this, "请输入0到42之间的孕周", new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
									dialog5.btnNum(1);
									
									dialog5 .setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											},
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											});
								}
							}else{
								// An empty confirm clears the week, so the calculate button will
								// again report it as required.
								textviewWeeksUnit.setVisibility(View.GONE);
								textviewWeeks.setText("");
							}
							
							
							
							// Closes the input dialog in every case, including after showing the
							// out-of-range notice.
							dialog.dismiss();
							
						}
					});
			
		}else if(v.getId() == R.id.layout_weight ){
			et.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			StringUtils.setPricePoint(et, 2);
			// At most six characters including the decimal point, so at most six digits reach the
			// range checks.
			et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
			
			final NormalDialog dialog = DialogUtil.setDialog(this,"孕前体重(kg)", prepregnancyWeight, true, true, et);
			dialog.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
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
							if(!TextUtils.isEmpty(et.getText())){
								double weight =Double.parseDouble( et.getText().toString());
								
								// Values strictly between 0 and 100 are stored with two decimals,
								// e.g. "65.5" becomes "65.50" through the 0.00 pattern.
								if(weight>0 && weight<100){
									
									DecimalFormat df = new DecimalFormat("######0.00");
									prepregnancyWeight.setText(df.format(Double.valueOf(et.getText().toString())));								
									prepregnancyWeightUnit.setVisibility(View.VISIBLE);
								}else if(weight>=100 && weight<1000){
									DecimalFormat df = new DecimalFormat("######0.00");
									prepregnancyWeight.setText(df.format(Double.valueOf(et.getText().toString())));
									prepregnancyWeightUnit.setVisibility(View.VISIBLE);
									final NormalDialog dialog5 = DialogUtil.setDialog(WeightCalculatorActivity.this, "当前体重是以公斤(kg)为单位的，请确认您输入的体重。", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
									dialog5.btnNum(1);
									
									dialog5 .setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											},
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											});
								}else{
									final NormalDialog dialog5 = DialogUtil.setDialog(WeightCalculatorActivity.this, "您输入的体重不符合要求，请重新输入0-1000之间的数字", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
									dialog5.btnNum(1);
									
									dialog5 .setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											},
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											});
								}
							}else{
								prepregnancyWeightUnit.setVisibility(View.GONE);
								prepregnancyWeight.setText("");
							}
							
							dialog.dismiss();
						}
					});			
			
		}else if(v.getId() ==R.id.layout_hight ){
			et.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
			StringUtils.setPricePoint(et, 1);
			// At most five characters including the decimal point, e.g. "165.5".
			et.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});			
			final NormalDialog dialog = DialogUtil.setDialog(this, "身高(cm)", prepregnancyHeight, true, true, et);
			dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
	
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
							if(!TextUtils.isEmpty(et.getText())){
								double height =Double.parseDouble( et.getText().toString());
								
								// Both bounds are exclusive: 80 and 230 are rejected along with
								// anything outside them, keeping the old height text.
								if(height<=80 || height>=230){
									final NormalDialog dialog5 = DialogUtil.setDialog(WeightCalculatorActivity.this, WeightCalculatorActivity.this.getResources().getString(R.string.heightError), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
									dialog5.btnNum(1);
									
									dialog5 .setOnBtnClickL(
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											},
											new OnBtnClickL() {
												@Override
												public void onBtnClick() {
													dialog5.dismiss();
												}
											});
								}
								else{
									// One decimal place, e.g. "165" is shown as "165.0"; this text
									// is what later goes into the request path.
									DecimalFormat df = new DecimalFormat("######0.0");
									prepregnancyHeight.setText(df.format(Double.valueOf(et.getText().toString())));								
									prepregnancyHeightUnit.setVisibility(View.VISIBLE);
								}
							}
							else{
								prepregnancyHeightUnit.setVisibility(View.GONE);
								prepregnancyHeight.setText("");
							}
							
							
							dialog.dismiss();								
						}
					});	
			
		}
		else if(v.getId() ==R.id.button_calculator ){
			// The required fields are checked in a fixed order and only the first empty one is
			// reported, each through a one-button dialog.
			if(textviewBabyNum.getText().toString().isEmpty()){
				NormalDialog dialog2= DialogUtil.setDialog(this,getString(R.string.mustSelect)+ getString(R.string.babyNum), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));			
				dialog2.btnNum(1);
				
			}else if(textviewWeeks.getText().toString().isEmpty()){
				NormalDialog dialog2= DialogUtil.setDialog(this,getString(R.string.mustInput)+ getString(R.string.week), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));			
				dialog2.btnNum(1);
			}else if(prepregnancyWeight.getText().toString().isEmpty()){
				NormalDialog dialog2= DialogUtil.setDialog(this,getString(R.string.mustInput)+ getString(R.string.beforeWeight), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
				dialog2.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
				dialog2.btnNum(1);
			}else if(prepregnancyHeight.getText().toString().isEmpty()){
				NormalDialog dialog2= DialogUtil.setDialog(this,getString(R.string.mustInput)+ getString(R.string.height), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
				dialog2.content1Hint(getApplication().getResources().getString(R.string.heightcm));
				dialog2.btnNum(1);
			}else if(!StringUtils.checkWeightHeight(prepregnancyWeight.getText().toString(),prepregnancyHeight.getText().toString())){
				final NormalDialog dialog2= DialogUtil.setDialog(this,getString(R.string.bmiError), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
				dialog2.content1Hint(getApplication().getResources().getString(R.string.heightcm));
				dialog2.setCanceledOnTouchOutside(false);
				// Two buttons: the first only closes the dialog so the user can edit; the second
				// closes it and sends the request anyway.
				dialog2.btnNum(2);
				dialog2.btnText(getString(R.string.bmiErrorInputAgain), getString(R.string.bmiErrorDefy));
				dialog2 .setOnBtnClickL(
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog2.dismiss();
							}
						},
						new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								dialog2.dismiss();
								mCache.viewData(new WeigthResultGetter());
							}
						});	
				
			}	
			else{
				// All checks passed, so the request is sent without a prompt.
				mCache.viewData(new WeigthResultGetter());
			}
			
		}
		
	}
	
	/**
	 * Builds the calculation request from the current field text and shows the returned range.
	 */
	private final class WeigthResultGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// Path segments come straight from the displayed text, e.g. id 1, week 20, weight
			// 55.00, height 160.0 give api/WeightCalculator/1/20/55.00/160.0/.
			requestInfo.setUri("api/WeightCalculator/" + numberOfPregnancytId + "/"+textviewWeeks.getText().toString()+"/"+prepregnancyWeight.getText().toString()+"/"+prepregnancyHeight.getText().toString()+"/");
		return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			// The handler is stored in the inherited mHandler field, where it receives the request
			// outcome.
			mHandler = new Handler(new Handler.Callback() {
				String data = null;

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is treated as an ordinal of Results, so it must lie within that
					// enum's range.
					switch (Results.values()[msg.what]) {
					case OK:
						data =	msg.getData().getString("result");
						try{
							JSONObject jn = new JSONObject(data);
							// WeightUp is the upper bound and WeightLow the lower; the text shows
							// lower~upper with the kilogram unit after each, e.g. 11kg~16kg.
							String strWeight = jn.getString("WeightUp");
							String strWeightAdd = jn.getString("WeightLow");
							textviewResult.setText(strWeightAdd+  getString(R.string.kiloGram) +"~" + strWeight + getString(R.string.kiloGram));
							layoutResult.setVisibility(View.VISIBLE);
							// Returning here on success skips the shared failure path below, which
							// would otherwise hide the result.
							return false;
						}
						catch(Exception ex){
							// A missing key or malformed JSON lands here, then the break continues
							// into the shared failure path.
							Toast.makeText(WeightCalculatorActivity.this.getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
					// any failure hides the result area
					Toast.makeText(WeightCalculatorActivity.this.getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
					layoutResult.setVisibility(View.GONE);
					return false;
				}
			});

		}
		
	}
	
	/**
	 * Loads the list of baby-count choices used by the selection dialog.
	 */
	private final class GetNumberOfPregnancyInfosGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();				  
			requestInfo.setHosts(Hosts.API);
			// The kind index from Enums.KindEnmu.TypeBabyNum picks which list the endpoint
			// returns.
			requestInfo.setUri("api/mybase/person/ethnic/"+ Enums.KindEnmu.TypeBabyNum.getIndex());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK:
						String data =	msg.getData().getString("result");
						List<TypeKindVO> beans = JSONUtil.JSONToList(data, TypeKindVO.class);
						// On a null or empty list the arrays keep their prior values, which are
						// null if no earlier load filled them.
						if(beans!=null && beans.size()>0){
							addNumberOfPregnancyt = new String[beans.size()];
							addNumberOfPregnancytId = new String[beans.size()];
							
							for(int i = 0 ;i<beans.size();i++){
								TypeKindVO kind = beans.get(i);
								// Id and display name go into matching slots so the dialog index
								// maps a label to its id.
								addNumberOfPregnancytId[i] = kind.getDiffNo();
								addNumberOfPregnancyt[i] = kind.getDiffName();
							}
							
							
						}
						break;

					default:
						// Any result other than OK only shows a toast; the choice arrays are left
						// as they were.
						Toast.makeText(WeightCalculatorActivity.this.getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
						break;
					}
					return false;
				}
			});
			
		}
		
	}

	/**
	 * Shared by onCreate, both getters' getRequestInfo for headers, and the calculate branch,
	 * which starts requests through it.
	 */
	private DataCache mCache;
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar home item closes this screen.
		case android.R.id.home:
			this.finish();
			return true;	
		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}

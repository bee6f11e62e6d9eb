/*
 * Lets the user enter three blood sugar values (fasting, 1 hour and 2 hours after taking sugar),
 * submit them, and see the server's diagnosis text. On creation it fetches the stored diagnosis
 * with a GET through DataCache. The screen switches between a read-only result mode
 * (setUnListener) and an editable mode (setListener). The three value TextViews are shared state:
 * the edit dialogs write into them, GdmInfosGetter fills them from the server, and
 * PostGDM_diagnosisInfosGetter reads them to build the POST body. A successful POST triggers a
 * fresh GET, so the screen always ends on the server's stored data.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.GDM_DiagnosisPostVO;
import com.jaldania.pregnant.home.yymz.Bean.GDM_DiagnosisVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GdmDiagnosisActivity extends ActionBarActivity {
	/**
	 * 空腹血糖布局/显示
	 * */
	private RelativeLayout mlimosisBloodSugarLayout;
	private TextView mlimosisBloodSugarLabel;
	private TextView mlimosisBloodSugarValue;
	private TextView mlimosisBloodSugarUnit;
	/**
	 * 服糖1小时后血糖布局/显示
	 * */
	private RelativeLayout moneAfterBloodSugarLayout;
	private TextView moneAfterBloodSugarLabel;
	private TextView moneAfterBloodSugarValue;
	private TextView moneAfterBloodSugarUnit;
	/**
	 * 服糖2小时后血糖布局/显示
	 * */
	private RelativeLayout mtwoAfterBloodSugarLayout;
	private TextView mtwoAfterBloodSugarLabel;
	private TextView mtwoAfterBloodSugarValue;
	private TextView mtwoAfterBloodSugarUnit;
	private Button btnDiagnosis;	
	private LinearLayout layoutResult;
	private LinearLayout reDiagnosis;
	private TextView textviewResult;
	private ActionBar actionBar;
	/**
	 * Date string read once in onCreate and parsed as yyyyMMdd to derive a week count, both in the
	 * diagnosis click handler and when building the POST body; it may be empty.
	 */
	private String mcFirstDay;
	private Long PatientId;
	private TextView mExplanationTv;
	/**
	 * Runs both request getters; the same instance is reused for the initial GET, the POST and the
	 * GET that follows a POST.
	 */
	private DataCache mCache;
	private Integer mIsGdm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gdm_diagnosis);
		// Read before the listeners are attached, because the diagnosis button and the POST body
		// both parse this value.
		mcFirstDay = EnvManager.getInstance(this.getApplicationContext()).getLastMcFirstDay();
		/**
		 * 控价变量初始化
		 * */
		mlimosisBloodSugarLayout = (RelativeLayout) findViewById(R.id.limosis_blood_sugar);
		moneAfterBloodSugarLayout= (RelativeLayout) findViewById(R.id.one_after_blood_sugar);
		mtwoAfterBloodSugarLayout= (RelativeLayout) findViewById(R.id.two_after_blood_sugar);
		
		mlimosisBloodSugarLabel = (TextView) findViewById(R.id.limosis_blood_sugar_label);
		moneAfterBloodSugarLabel = (TextView) findViewById(R.id.one_after_blood_sugar_label);
		mtwoAfterBloodSugarLabel= (TextView) findViewById(R.id.mtwo_after_blood_sugar_label);		
		
		mlimosisBloodSugarValue = (TextView) findViewById(R.id.limosis_blood_sugar_value);
		moneAfterBloodSugarValue = (TextView) findViewById(R.id.one_after_blood_sugar_value);
		mtwoAfterBloodSugarValue= (TextView) findViewById(R.id.mtwo_after_blood_sugar_value);			
		
		mlimosisBloodSugarUnit = (TextView) findViewById(R.id.limosis_blood_sugar_unit);
		moneAfterBloodSugarUnit= (TextView) findViewById(R.id.one_after_blood_sugar_unit);
		mtwoAfterBloodSugarUnit = (TextView) findViewById(R.id.two_after_blood_sugar_unit);

		// Fields start blank with units hidden; a unit is shown only once its field holds a value,
		// whether typed or loaded.
		mlimosisBloodSugarValue.setText("");
		moneAfterBloodSugarValue.setText("");
		mtwoAfterBloodSugarValue.setText("");
		
		mlimosisBloodSugarUnit.setVisibility(View.GONE);
		moneAfterBloodSugarUnit.setVisibility(View.GONE);
		mtwoAfterBloodSugarUnit.setVisibility(View.GONE);		
				
		btnDiagnosis= (Button) findViewById(R.id.gdm_diagnosis);
		layoutResult= (LinearLayout) findViewById(R.id.layout_result);
		reDiagnosis =(LinearLayout) findViewById(R.id.re_diagnosis);
		textviewResult=(TextView)findViewById(R.id.textview_result);		
		// The screen starts in read-only mode with the result area visible before any data
		// arrives; only a Failed GET result switches it to editable mode.
		setUnListener();		
		ActionBar bar = getSupportActionBar();
		ActionBarUtil.setActionBar(bar,
				getString(R.string.gdmTitle), true, this);
		
		mCache = new DataCache(getApplicationContext());
		// Loads the saved diagnosis; GdmInfosGetter's handler fills the fields on OK or opens
		// editing on Failed.
		mCache.viewData(new GdmInfosGetter());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow closes the screen, and the call still falls through to the superclass
		// handler.
		case android.R.id.home:
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Read-only mode: removes the row click listeners, greys the labels, hides the diagnose button
	 * and shows the result area. The displayed values are kept, and the re-diagnosis link is the
	 * only way back to editing.
	 */
	private void setUnListener(){
		mlimosisBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorGray));
		mlimosisBloodSugarLayout.setOnClickListener(null);
		mlimosisBloodSugarLayout.setBackgroundResource(R.color.white);
		mlimosisBloodSugarValue.setHint("");
		
		moneAfterBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorGray));
		moneAfterBloodSugarLayout.setOnClickListener(null);
		moneAfterBloodSugarLayout.setBackgroundResource(R.color.white);
		moneAfterBloodSugarValue.setHint("");

		mtwoAfterBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorGray));
		mtwoAfterBloodSugarLayout.setOnClickListener(null);;
		mtwoAfterBloodSugarLayout.setBackgroundResource(R.color.white);
		mtwoAfterBloodSugarValue.setHint("");

		btnDiagnosis.setVisibility(View.GONE);
		layoutResult.setVisibility(View.VISIBLE);
		reDiagnosis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setListener();
			}
		});
	}
	/**
	 * Editable mode: clears all three values, so entering it discards whatever was shown, hides
	 * units and the result, and attaches fresh click listeners to the rows. Each call replaces the
	 * listeners set by the previous call.
	 */
	private void setListener(){	
		mlimosisBloodSugarValue.setText("");
		mlimosisBloodSugarValue.setHint(getString(R.string.commonHintInput));
		
		moneAfterBloodSugarValue.setText("");
		moneAfterBloodSugarValue.setHint(getString(R.string.commonHintInput));
		
		mtwoAfterBloodSugarValue.setText("");
		mtwoAfterBloodSugarValue.setHint(getString(R.string.commonHintInput));
		
		mlimosisBloodSugarUnit.setVisibility(View.GONE);
		moneAfterBloodSugarUnit.setVisibility(View.GONE);
		mtwoAfterBloodSugarUnit.setVisibility(View.GONE);	
		
		btnDiagnosis.setVisibility(View.VISIBLE);
		layoutResult.setVisibility(View.GONE);	
		
		mlimosisBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorBlack));
		mlimosisBloodSugarLayout.setBackgroundResource(R.drawable.calculator_layout_selecter);
		moneAfterBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorBlack));
		moneAfterBloodSugarLayout.setBackgroundResource(R.drawable.calculator_layout_selecter);
		mtwoAfterBloodSugarLabel.setTextColor(getResources().getColor(R.color.TextColorBlack));
		mtwoAfterBloodSugarLayout.setBackgroundResource(R.drawable.calculator_layout_selecter);

		mlimosisBloodSugarLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// A new EditText is built on every click, capped at six characters with a decimal
				// number keyboard, and passed into the dialog as its input field.
				final EditText editText = new EditText(getApplicationContext());
				editText.setFilters(new InputFilter[]{new LengthFilter(6)});
				editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				StringUtils.setPricePoint(editText, 2);
				final NormalDialog dialog=DialogUtil.setDialog(GdmDiagnosisActivity.this, "空腹血糖（mmol/L）", mlimosisBloodSugarValue, true, true,editText);
				CursorShineUntil.setCursorShine(editText, R.color.cursor);
				dialog.setOnBtnClickL(new OnBtnClickL() {						
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								// An empty confirm clears the stored value and hides the unit,
								// leaving the field as if it had never been entered.
								if (TextUtils.isEmpty(editText.getText().toString())) {
									mlimosisBloodSugarValue.setText("");
									mlimosisBloodSugarUnit.setVisibility(View.GONE);
								}else{									
									// Accepted range is [1, 1000). For example, "5.1" is stored as
									// "5.10" and the dialog closes, while "0.9" or "1000" shows a
									// one-button message and keeps the input dialog open.
									if (Double.valueOf(editText.getText().toString()) < 1000&& Double.valueOf(editText.getText().toString()) >= 1) {
										// US symbols force a dot as the decimal separator, which
										// matters because the POST builder parses this text with
										// new BigDecimal.
										DecimalFormat df=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
										mlimosisBloodSugarValue.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
										dialog.dismiss();
										mlimosisBloodSugarUnit.setVisibility(View.VISIBLE);
									}else{
										DialogUtil.setDialog(GdmDiagnosisActivity.this, "请输入1-1000的血糖值", new TextView(getApplicationContext()),false, false,new EditText(getApplicationContext())).btnNum(1);	
									}							
								}
							}	
					
				});

	
			}
		});
		
/**
 * 服糖1小时
 * ******/	
		moneAfterBloodSugarLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Same dialog flow as the fasting row, writing into the 1-hour value and unit.
				final EditText editText = new EditText(getApplicationContext());
				editText.setFilters(new InputFilter[]{new LengthFilter(6)});
				editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
				StringUtils.setPricePoint(editText, 2);
				final NormalDialog dialog=DialogUtil.setDialog(GdmDiagnosisActivity.this, "服糖1小时后血糖（mmol/L）", moneAfterBloodSugarValue, true, true,editText);
				CursorShineUntil.setCursorShine(editText, R.color.cursor);
				dialog.setOnBtnClickL(new OnBtnClickL() {						
						@Override
						public void onBtnClick() {
							dialog.dismiss();
						}
					}, new OnBtnClickL() {
							@Override
							public void onBtnClick() {
								if (TextUtils.isEmpty(editText.getText().toString())) {
									moneAfterBloodSugarValue.setText("");
									moneAfterBloodSugarUnit.setVisibility(View.GONE);
								}else{									
									if (Double.valueOf(editText.getText().toString()) < 1000&& Double.valueOf(editText.getText().toString()) >= 1) {
										DecimalFormat df=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
										moneAfterBloodSugarValue.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
										dialog.dismiss();
										moneAfterBloodSugarUnit.setVisibility(View.VISIBLE);
									}else{
										DialogUtil.setDialog(GdmDiagnosisActivity.this, "请输入1-1000的血糖值", new TextView(getApplicationContext()),false, false,new EditText(getApplicationContext())).btnNum(1);	
									}							
								}
							}	
					
				});

	
			}
		});
			
/**
 * 服糖2小时
 * ******/			
			mtwoAfterBloodSugarLayout.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {
					// Same dialog flow as the fasting row, writing into the 2-hour value and unit.
					final EditText editText = new EditText(getApplicationContext());
					editText.setFilters(new InputFilter[]{new LengthFilter(6)});
					editText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
					StringUtils.setPricePoint(editText, 2);
					final NormalDialog dialog=DialogUtil.setDialog(GdmDiagnosisActivity.this, "服糖2小时后血糖（mmol/L）", mtwoAfterBloodSugarValue, true, true,editText);
					CursorShineUntil.setCursorShine(editText, R.color.cursor);
					dialog.setOnBtnClickL(new OnBtnClickL() {						
							@Override
							public void onBtnClick() {
								dialog.dismiss();
							}
						}, new OnBtnClickL() {
								@Override
								public void onBtnClick() {
									if (TextUtils.isEmpty(editText.getText().toString())) {
										mtwoAfterBloodSugarValue.setText("");
										mtwoAfterBloodSugarUnit.setVisibility(View.GONE);
									}else{									
										if (Double.valueOf(editText.getText().toString()) < 1000&& Double.valueOf(editText.getText().toString()) >= 1) {
											DecimalFormat df=new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
											mtwoAfterBloodSugarValue.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
											dialog.dismiss();
											mtwoAfterBloodSugarUnit.setVisibility(View.VISIBLE);
										}else{
											DialogUtil.setDialog(GdmDiagnosisActivity.this, "请输入1-1000的血糖值", new TextView(getApplicationContext()),false, false,new EditText(getApplicationContext())).btnNum(1);	
										}							
									}
								}	
						
					});

		
				}
			});
			
			btnDiagnosis.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Week count is whole days since the mcFirstDay date, divided by 7 with
					// integer division. For example, 100 days gives 14. An unparseable date falls
					// back to 0, which still passes the range check.
					Integer weekCount=0;
					try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
					SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
					Date date = simpleDateFormat.parse(mcFirstDay);
					Long pregWeek = (new Date().getTime() - date.getTime()) / (24 * 60 * 60 * 1000) / 7;
					weekCount=Integer.parseInt(String.valueOf(pregWeek));
					} catch (ParseException e) {
						weekCount=0;
					}
					// Outside weeks 0 to 42, including a date in the future that gives a negative
					// count, the click does nothing and shows no message.
					if (weekCount >= 0 && weekCount <=42) {
						// At least one of the three values must be present; any subset is sent,
						// and empty ones are simply left out of the body.
						if (TextUtils.isEmpty(mlimosisBloodSugarValue.getText())&&TextUtils.isEmpty(moneAfterBloodSugarValue.getText())&&TextUtils.isEmpty(mtwoAfterBloodSugarValue.getText())) {
							DialogUtil.setDialog(GdmDiagnosisActivity.this, "请输入血糖值。", new TextView(getApplicationContext()),
									false, false,new EditText(getApplicationContext())).btnNum(1);
						} else {
							// Sends the POST; its handler shows the diagnosis and then re-fetches
							// through GdmInfosGetter.
							mCache.viewData(new PostGDM_diagnosisInfosGetter(), true);
						}
					}
				}
			});
			
	}	
	/**
	 * Fetches the stored diagnosis for the patient id held by EnvManager and loads it into the
	 * screen.
	 */
	private final class GdmInfosGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				Intent intent;
				@Override
				public boolean handleMessage(Message msg) {
					// The message code is mapped to a Results constant by ordinal, so msg.what
					// must be a valid index into Results.values().
					switch (Results.values()[msg.what]) {
					case OK:{
							String data = msg.getData().getString("result");
							GDM_DiagnosisVO bean = JSONUtil.JSONToObj(data,
									GDM_DiagnosisVO.class);
							// If the JSON cannot be mapped to a bean, the screen is left
							// unchanged, still in whatever mode it was in.
							if (bean != null) {	
							// Persists the isgdm flag from the response in EnvManager before
							// updating the view.
							EnvManager	.getInstance(getApplicationContext())
						.setIsGdm(bean.getIsgdm());
								textviewResult.setText(bean.getDisease_diagnosis());
								// Each value is filled only when the server returns it; null
								// values keep the blank left by onCreate or setListener, with the
								// unit hidden.
								if (bean.getOgtt_fasting_blood_sugar() != null) {
									mlimosisBloodSugarValue.setText(bean.getOgtt_fasting_blood_sugar().toString());
									mlimosisBloodSugarUnit.setVisibility(View.VISIBLE);
								}
								if (bean.getOgtt_1h_blood_sugar() != null) {
									moneAfterBloodSugarValue.setText(bean.getOgtt_1h_blood_sugar().toString());
									moneAfterBloodSugarUnit.setVisibility(View.VISIBLE);
								}	
								if (bean.getOgtt_2h_blood_sugar() != null) {
									mtwoAfterBloodSugarValue.setText(bean.getOgtt_2h_blood_sugar().toString());
									mtwoAfterBloodSugarUnit.setVisibility(View.VISIBLE);
								}
								// After loading, the screen goes read-only, so the user must tap
								// re-diagnosis to change the values.
								setUnListener();
								
							}
							break;
						}
					case Failed:
						// With no stored diagnosis available, the screen opens in editable mode so
						// the user can enter values for the first time.
						setListener();	
						break;
					default:
						break;
					}
					return false;
				}
			});
		}		

		@Override
		public RequestInfo getRequestInfo() {		
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			// The GET and POST use the same URI ending in the patient id and differ only in HTTP
			// method.
			requestInfo.setUri("api/gdmdiagnose/"+EnvManager.getInstance(getApplicationContext()).getPatientId());
			requestInfo.setHttpmethod(HttpMethod.GET);
			return mCache.setHeader(requestInfo);
		}
		
	}
	/**
	 * Posts the current field values plus a week count, and shows the diagnosis text the server
	 * returns.
	 */
	private final class PostGDM_diagnosisInfosGetter extends AbstractCachedDataGetter {
		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {	
				@Override
				public boolean handleMessage(Message msg) {
					switch (Results.values()[msg.what]) {
					case OK: {
						String data = msg.getData().getString("result");
						try {
							// The response is read as raw JSON and only its DISEASE_DIAGNOSIS key
							// is used. The follow-up GET then refreshes the values and the isgdm
							// flag in EnvManager.
							JSONObject json = new JSONObject(data);
							textviewResult.setText(json.getString("DISEASE_DIAGNOSIS"));
							mCache.viewData(new GdmInfosGetter(),true);
						} catch (Exception e) {
							// A missing key or bad JSON blanks the result text, but the screen
							// still switches to read-only below.
							textviewResult.setText("");
						}
						setUnListener();
					}
						break;
					// Any non-OK result only shows a toast; the screen stays editable with the
					// entered values intact.
					default:Toast.makeText(getApplicationContext(),
							getString(R.string.apiError), Toast.LENGTH_SHORT)
							.show();
						break;
					}
					return false;
				}
			});
		}


		@Override
		public RequestInfo getRequestInfo() {		
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setUri("api/gdmdiagnose/" + EnvManager.getInstance(getApplicationContext()).getPatientId());
			requestInfo.setHttpmethod(HttpMethod.POST);
			MediaType JSON = MediaType.parse("application/json; charset=utf-8");
			GDM_DiagnosisPostVO vo = new GDM_DiagnosisPostVO();
			// gdm_week uses the same days/7 calculation as the click handler, but it is sent as
			// null when mcFirstDay is empty or unparseable rather than as 0.
			if (!TextUtils.isEmpty(mcFirstDay)) {
				try {
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
							"yyyyMMdd");
					SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat(
							"yyyy-MM-dd");
					Date date = simpleDateFormat.parse(mcFirstDay);
					Long pregWeek = (new Date().getTime() - date.getTime())/ (24 * 60 * 60 * 1000) / 7;
					vo.setGdm_week(Integer.parseInt(String.valueOf(pregWeek)));
				} catch (ParseException e) {
					vo.setGdm_week(null);
				}
			} else {
				vo.setGdm_week(null);
			}
			// The value texts come from the Locale.US two-decimal formatting or from the server,
			// so BigDecimal can parse them directly. Empty fields leave the matching property
			// unset.
			if (!TextUtils.isEmpty(mlimosisBloodSugarValue.getText())) {
				vo.setOgtt_fasting_blood_sugar(new BigDecimal(mlimosisBloodSugarValue.getText().toString()));
			}
			if (!TextUtils.isEmpty(moneAfterBloodSugarValue.getText())) {
				vo.setOgtt_1h_blood_sugar(new BigDecimal(moneAfterBloodSugarValue.getText().toString()));
			}	
			if (!TextUtils.isEmpty(mtwoAfterBloodSugarValue.getText())) {
				vo.setOgtt_2h_blood_sugar(new BigDecimal(mtwoAfterBloodSugarValue.getText().toString()));
			}
			// If serialization throws, body stays null and the request is still returned with a
			// null body.
			RequestBody body = null;
			try {
				body = RequestBody.create(JSON,
						JSONUtil.objectToJson(vo).toString());
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			requestInfo.setRequestBody(body);
			// The common headers are added by DataCache before the request is handed back to the
			// getter machinery.
			return mCache.setHeader(requestInfo);
		}
	}
}

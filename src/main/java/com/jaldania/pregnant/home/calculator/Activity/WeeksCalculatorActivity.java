/*
 * Computes pregnancy length from the first day of the last menstrual period. The user picks a date
 * in a popup, which is checked against today, and chooses one of two cycle kinds. The calculate
 * button then sends both to an API through DataCache and shows the returned weeks and days. The
 * date listener, radio listener and request getter share state through mMcLastDay and
 * GestationKind, so a valid date must be picked before the button can send a request.
 */
package com.jaldania.pregnant.home.calculator.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class WeeksCalculatorActivity extends ActionBarActivity implements
		View.OnClickListener {
	private ActionBar actionBar;
	private TimePopupWindow pvTime;
	private TextView prepregnancyLastMcFirstDay;
	private TextView mTextView1;
	private TextView textviewResult;
	private LinearLayout prepregnancyLastMcFirstDayLayout;
	private LinearLayout layoutResult;
	/**
	 * Set only when a picked date passes both checks; until then it is null and the date text
	 * stays empty.
	 */
	private Date mMcLastDay;

	private RadioGroup mRadioGroup;
	private RadioButton radioButtonClinic;
	private RadioButton radioButtonNormal;
	private TextView radioHint;
	/**
	 * Sent as a path segment of the request URI.
	 */
	private int GestationKind = 0; // 1=临床周期；0=平常周期

	private Button buttonCalculator;

	private DataCache mCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_weeks);
		mCache = new DataCache(getApplicationContext());
		initView();
	}

	private void initView() {
		actionBar = getSupportActionBar();
		ActionBarUtil.setActionBar(
				actionBar,
				getApplicationContext().getString(R.string.weeksTitle), true,
				this);

		mTextView1 = (TextView) findViewById(R.id.textView1);
		@SuppressWarnings("deprecation")
		Typeface typeFace = Typeface.createFromAsset(getAssets(),
				"font/fangzhenglishujianti.ttf");
		mTextView1.setTypeface(typeFace);

		prepregnancyLastMcFirstDayLayout = (LinearLayout) findViewById(R.id.layout_last_mc_firstday);
		prepregnancyLastMcFirstDayLayout.setOnClickListener(this);

		prepregnancyLastMcFirstDay = (TextView) findViewById(R.id.textview_last_mc_firstday);

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioButtonClinic = (RadioButton) findViewById(R.id.radioButtonClinic);
		radioButtonNormal = (RadioButton) findViewById(R.id.radioButtonNormal);

		// Checked before the change listener is attached, so the listener does not fire here; the
		// next assignment sets the kind directly.
		radioButtonNormal.setChecked(true);

		GestationKind = 0;
		radioHint = (TextView) findViewById(R.id.radio_hint);

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == radioButtonNormal.getId()) {
							GestationKind = 0;
							radioHint
									.setText(getResources()
											.getString(R.string.normalContent));
						} else if (checkedId == radioButtonClinic.getId()) {
							GestationKind = 1;
							radioHint
									.setText(getResources()
											.getString(R.string.clinicContent));
						} else {
							// Any other id, such as a cleared group, falls back to the normal
							// kind.
							GestationKind = 0;
							radioHint
									.setText(getResources()
											.getString(R.string.normalContent));
						}
					}
				});

		buttonCalculator = (Button) findViewById(R.id.button_calculator);
		buttonCalculator.setOnClickListener(this);

		layoutResult = (LinearLayout) findViewById(R.id.layout_result);
		textviewResult = (TextView) findViewById(R.id.textview_result);
		textviewResult.setText("");
		// INVISIBLE rather than GONE keeps the result row's space reserved in the layout.
		layoutResult.setVisibility(View.INVISIBLE);

		// 时间选择器
		pvTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pvTime.setCyclic(false);

		// 时间选择后回调
		pvTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// 设置今天的时间
				Calendar c = Calendar.getInstance();
				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int day = c.get(Calendar.DAY_OF_MONTH);
				// Clearing and then setting only year, month and day removes the time of day, so
				// that the comparison and the day count work on whole dates.
				c.clear();
				c.set(Calendar.YEAR, year);
				c.set(Calendar.MONTH, month);
				c.set(Calendar.DAY_OF_MONTH, day);

				// 设置输入的时间
				Calendar cSelected = Calendar.getInstance();
				cSelected.setTime(date);
				year = cSelected.get(Calendar.YEAR);
				month = cSelected.get(Calendar.MONTH);
				day = cSelected.get(Calendar.DAY_OF_MONTH);
				cSelected.clear();
				cSelected.set(Calendar.YEAR, year);
				cSelected.set(Calendar.MONTH, month);
				cSelected.set(Calendar.DAY_OF_MONTH, day);

				// Only a date after today is rejected; today itself passes.
				if (cSelected.compareTo(c) > 0) {
					NormalDialog normalDialog = DialogUtil.setDialog(
							WeeksCalculatorActivity.this, "请输入今天之前的日期",
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()));
					normalDialog.btnNum(1);
					return;
				}

				// 计算时间差
				long sj = (c.getTimeInMillis() - cSelected.getTimeInMillis()) / (24 * 60 * 60 * 1000);

				// 42 * 7 = 294, so 294 days back is accepted and 295 is rejected.
				if (sj > 42 * 7) {
					NormalDialog normalDialog = DialogUtil.setDialog(
							WeeksCalculatorActivity.this, "请输入小于42周的日期",
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()));
					normalDialog.btnNum(1);
				} else {
					// On either rejection these two assignments are skipped, so an earlier valid
					// date and its text remain.
					prepregnancyLastMcFirstDay.setText(getTime(date));
					mMcLastDay = date;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_last_mc_firstday:
			// 弹出选择框
			pvTime.showAtLocation(prepregnancyLastMcFirstDayLayout,
					Gravity.BOTTOM, 0, 0);
			break;

		case R.id.button_calculator:
			// 输入的末次月经为空
			if (prepregnancyLastMcFirstDay.getText().toString().isEmpty()) {
				NormalDialog normalDialog = DialogUtil.setDialog(this,
						"请输入末次月经的第一天", new TextView(getApplicationContext()),
						false, false, new EditText(getApplicationContext()));
				normalDialog.btnNum(1);
			} else {
				mCache.viewData(new WeeksResultGetter(), true);
			}
			break;

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action bar's up button closes the activity instead of navigating elsewhere.
			this.finish();
			break;
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}
		return retval;
	}

	public static String getTime(Date date) {
		// A new formatter is built on each call, so no format instance is shared between calls.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}

	/**
	 * Produces the hyphenated form that the request URI expects.
	 */
	public static String getDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private final class WeeksResultGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo requestInfo = new RequestInfo();
			requestInfo.setHosts(Hosts.API);
			requestInfo.setHttpmethod(HttpMethod.GET);
			// 日期的格式是yyyy-MM-dd
			requestInfo.setUri("Api/GestationWeekCalculator/"
					+ getDate(mMcLastDay) + "/" + GestationKind + "/");
			// Returns the request as passed through the cache's setHeader.
			return mCache.setHeader(requestInfo);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				String data = null;
				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results, so it must match one of its
					// ordinals.
					switch (Results.values()[msg.what]) {
					case OK:
						// The break sits inside the try so that a missing result or a JSON error
						// falls through into default, which shows the failure toast and hides the
						// result.
						try {
							data = msg.getData().getString("result");
							JSONObject jsonResult = new JSONObject(data);
							String strGestationWeek = jsonResult.getString("GestationWeek");
							String strGestationDay = jsonResult.getString("GestationDay");
							textviewResult.setText(strGestationWeek + "周" +
									strGestationDay + "天");
							layoutResult.setVisibility(View.VISIBLE);
							break;
						} catch (Exception e) {
							// the failure toast of default is shown once
						}
					default:
						Toast.makeText(getApplicationContext(), "计算失败",
								Toast.LENGTH_SHORT).show();
						layoutResult.setVisibility(View.INVISIBLE);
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

/*
 * Asks a remote API for a date derived from the first day of the last period and shows it. The
 * date picker checks the chosen day against today before storing it in both the visible text and
 * mMcLastDay. onClick starts a PredictedResultGetter through the DataCache only once that text is
 * filled. The getter builds its URI from mMcLastDay, and its handler parses the ExpectedDate field
 * into the result row or shows a failure toast.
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow.Type;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class PredictedCalculatorActivity extends ActionBarActivity implements
		OnClickListener {

	private ActionBar actionBar;

	private LinearLayout prepregnancyLastMcFirstDayLayout;
	private TextView prepregnancyLastMcFirstDay;
	private Button buttonCalculator;
	private LinearLayout layoutResult;
	private TextView textviewResult;
	private DataCache mCache;
	/**
	 * Set only after a picked date passes both checks, together with the visible text, so a filled
	 * text means it is non-null.
	 */
	private Date mMcLastDay;
	private TimePopupWindow pvTime;

	private TextView mTextView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_predicted);
		mCache = new DataCache(getApplicationContext());
		initView();
	}

	private void initView() {
		actionBar = this.getSupportActionBar();
		ActionBarUtil.setActionBar(
				actionBar,
				this.getApplicationContext().getString(
						R.string.predictedTitle), true,
				PredictedCalculatorActivity.this);
		mTextView1 = (TextView) findViewById(R.id.textView1);
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"font/fangzhenglishujianti.ttf");
		mTextView1.setTypeface(typeFace);

		prepregnancyLastMcFirstDayLayout = (LinearLayout) this
				.findViewById(R.id.layout_last_mc_firstday);
		prepregnancyLastMcFirstDayLayout.setOnClickListener(this);
		prepregnancyLastMcFirstDay = (TextView) this
				.findViewById(R.id.textview_last_mc_firstday);
		buttonCalculator = (Button) this.findViewById(R.id.button_calculator);
		buttonCalculator.setOnClickListener(this);
		layoutResult = (LinearLayout) findViewById(R.id.layout_result);
		textviewResult = (TextView) findViewById(R.id.textview_result);
		textviewResult.setText("");
		// INVISIBLE keeps the row's layout space, unlike GONE.
		layoutResult.setVisibility(View.INVISIBLE);
		pvTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		pvTime.setCyclic(false);
		pvTime.setOnTimeSelectListener(new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Today and the picked date are both rebuilt at midnight by clearing each Calendar
				// and setting only year, month and day, so time of day affects neither the
				// comparison nor the day count.
				final Calendar currentDate = Calendar.getInstance();
				final int currentYear = currentDate.get(Calendar.YEAR);
				final int currentMonth = currentDate.get(Calendar.MONTH);
				final int currentDay = currentDate.get(Calendar.DAY_OF_MONTH);
				currentDate.clear();
				currentDate.set(Calendar.YEAR, currentYear);
				currentDate.set(Calendar.MONTH, currentMonth);
				currentDate.set(Calendar.DATE, currentDay);
				final Calendar inputDate = Calendar.getInstance();
				inputDate.setTime(date);
				final int year = inputDate.get(Calendar.YEAR);
				final int month = inputDate.get(Calendar.MONTH);
				final int day = inputDate.get(Calendar.DAY_OF_MONTH);
				inputDate.clear();
				inputDate.set(Calendar.YEAR, year);
				inputDate.set(Calendar.MONTH, month);
				inputDate.set(Calendar.DATE, day);
				// A day after today is rejected, while today itself passes because compareTo
				// returns 0. The early return leaves the previous text and mMcLastDay unchanged.
				if(inputDate.compareTo(currentDate) > 0) {
					DialogUtil
					.setDialog(PredictedCalculatorActivity.this, "请输入今天之前的日期",
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()))
					.btnNum(1);
					return;
				}
				// Whole days between the two midnights: the millisecond gap divided by 86,400,000,
				// truncated.
				final long daysBetween=(currentDate.getTimeInMillis()-inputDate.getTimeInMillis())/(24*60*60*1000);
				// 294 days is 42 weeks: a gap of 294 is accepted and 295 is rejected. A day 300
				// days back opens the dialog and keeps the old value.
				if(daysBetween > 294) {
					DialogUtil
					.setDialog(PredictedCalculatorActivity.this, "请输入小于42周的日期",
							new TextView(getApplicationContext()), false,
							false, new EditText(getApplicationContext()))
					.btnNum(1);
					return;
				}
				// Stores the original picked Date, not the midnight copy; the request uses only
				// its yyyy-MM-dd part.
				prepregnancyLastMcFirstDay.setText(convertDateToString(date,"yyyy年MM月dd日"));
				mMcLastDay = date;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_last_mc_firstday:
			pvTime.showAtLocation(prepregnancyLastMcFirstDayLayout,
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.button_calculator:
			// An empty date is the only check here, because the picker has already enforced the
			// date limits.
			if (prepregnancyLastMcFirstDay.getText().toString().isEmpty()) {
				NormalDialog dialog2 = DialogUtil
						.setDialog(this, "请输入末次月经的第一天",
								new TextView(getApplicationContext()), false,
								false, new EditText(getApplicationContext()));
				dialog2.btnNum(1);
			} else {
				mCache.viewData(new PredictedResultGetter(), true);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			bret = true;
			break;
		default:
			bret = super.onOptionsItemSelected(item);
			break;
		}
		return bret;
	}

	/**
	 * Builds a new SimpleDateFormat on each call in the default locale; it is called with both the
	 * display pattern and the API pattern.
	 */
	public static String convertDateToString(Date date, String strFormat) {
		SimpleDateFormat format = new SimpleDateFormat(strFormat);
		return format.format(date);
	}

	private final class PredictedResultGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo info = new RequestInfo();
			info.setHosts(Hosts.API);
			info.setHttpmethod(HttpMethod.GET);
			// URI shape is Api/ExpectedDate/<yyyy-MM-dd>/, using mMcLastDay in the API pattern.
			info.setUri("Api/ExpectedDate/"
					+ convertDateToString(mMcLastDay,"yyyy-MM-dd") + "/");
			return mCache.setHeader(info);
		}

		@Override
		public void initHandler() {
			mHandler = new Handler(new Handler.Callback() {
				String data = null;

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what must be a valid Results ordinal; every result other than OK goes to
					// the failure handling.
					switch (Results.values()[msg.what]) {
					case OK:
						data = msg.getData().getString("result");
						JSONObject obj;
						try {
							obj = new JSONObject(data);
							final String strExpectedDate = obj
									.getString("ExpectedDate");
							final SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							// ExpectedDate must be in yyyy-MM-dd; any other form throws and is
							// handled as a failure.
							final Date date = sdf.parse(strExpectedDate);
							textviewResult.setText(convertDateToString(date,"yyyy年MM月dd日"));
							layoutResult.setVisibility(View.VISIBLE);
							return false;
						} catch (Exception e) {
							// the failure toast below is shown once
						}
					// A JSON or date parse failure in the OK case falls through to here and then
					// reaches the failure toast.
					default:
						break;
					}
					Toast.makeText(getApplicationContext(), "计算失败",
							Toast.LENGTH_SHORT).show();
					// Hides the row on failure without removing its space, matching its initial
					// state.
					layoutResult.setVisibility(View.INVISIBLE);
					return false;
				}
			});
		}

	}

}

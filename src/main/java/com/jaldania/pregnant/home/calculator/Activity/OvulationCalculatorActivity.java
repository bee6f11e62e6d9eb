/*
 * Lets the user enter a cycle length and the first day of the last period, asks a remote API for a
 * date, and shows it. initView wires the cycle row, the date row and the button to onClick, and
 * the date picker callback writes both the visible date text and mMcLastDay. onClick starts an
 * OvulationResultGetter through the DataCache only after both texts are filled. The getter builds
 * its URI from mMcLastDay and the cycle text, and its handler parses the PLDate field into the
 * result row or shows a failure toast.
 */
package com.jaldania.pregnant.home.calculator.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.jaldania.litesdk.android.pickerview.TimePopupWindow;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow.OnTimeSelectListener;
import com.jaldania.litesdk.android.pickerview.TimePopupWindow.Type;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class OvulationCalculatorActivity extends ActionBarActivity implements
		OnClickListener {

	private ActionBar actionBar;

	private LinearLayout prepregnancyMcCycleLayout;
	private TextView prepregnancyMcCycle;
	private LinearLayout prepregnancyLastMcFirstDayLayout;
	private TextView prepregnancyLastMcFirstDay;
	private TextView prepregnancyMcCycleUnit;
	private Button buttonCalculator;
	private LinearLayout layoutResult;
	private TextView textviewResult;
	/**
	 * Created in onCreate and used both to run the result request and to add headers to it, so it
	 * must exist before any calculation click.
	 */
	private DataCache mCache;
	/**
	 * Null until the picker reports a date; it is set in the same callback that fills the visible
	 * date text, so a non-empty date text means it is non-null when the request is built.
	 */
	private Date mMcLastDay;
	private TimePopupWindow pvTime;

	private TextView mTextView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_calculator_ovulation);
		mCache = new DataCache(getApplicationContext());
		initView();
	}

	private void initView() {
		actionBar = this.getSupportActionBar();
		ActionBarUtil.setActionBar(actionBar,
				this.getApplicationContext().getString(R.string.ovulationTitle),
				true, OvulationCalculatorActivity.this);
		mTextView1 = (TextView) findViewById(R.id.textView1);
		Typeface typeFace = Typeface.createFromAsset(this.getAssets(),
				"font/fangzhenglishujianti.ttf");
		mTextView1.setTypeface(typeFace);

		prepregnancyMcCycleLayout = (LinearLayout) this
				.findViewById(R.id.layout_mc_cycle);
		prepregnancyMcCycleLayout.setOnClickListener(this);
		prepregnancyMcCycle = (TextView) this
				.findViewById(R.id.textview_mc_cycle);
		prepregnancyMcCycleUnit = (TextView) this
				.findViewById(R.id.textview_mc_cycle_unit);
		prepregnancyLastMcFirstDayLayout = (LinearLayout) this
				.findViewById(R.id.layout_last_mc_firstday);
		prepregnancyLastMcFirstDayLayout.setOnClickListener(this);
		prepregnancyLastMcFirstDay = (TextView) this
				.findViewById(R.id.textview_last_mc_firstday);
		buttonCalculator = (Button) this.findViewById(R.id.button_calculator);
		buttonCalculator.setOnClickListener(this);
		layoutResult = (LinearLayout) findViewById(R.id.layout_result);
		textviewResult = (TextView) findViewById(R.id.textview_result);
		// The result row starts empty and GONE, taking no layout space, until a successful
		// response fills it.
		textviewResult.setText("");
		layoutResult.setVisibility(View.GONE);
		pvTime = new TimePopupWindow(this, Type.YEAR_MONTH_DAY);
		pvTime.setCyclic(false);
		pvTime.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// The display uses the yyyy年MM月dd日 pattern, while the raw Date is kept for the
				// request, which uses the yyyy-MM-dd form.
				prepregnancyLastMcFirstDay.setText(getTime(date));
				mMcLastDay = date;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_mc_cycle:
			// A fresh EditText is made on each click to hold the typed cycle; TYPE_CLASS_NUMBER
			// gives a numeric keyboard.
			final EditText et1 = new EditText(getApplicationContext());
			CursorShineUntil.setCursorShine(et1, R.color.cursor);
			et1.setInputType(InputType.TYPE_CLASS_NUMBER);
			final NormalDialog dialog1 = DialogUtil.setDialog(this, "月经周期",
					prepregnancyMcCycle, true, true, et1);
			// The first button only dismisses; the second applies the entry before dismissing.
			dialog1.setOnBtnClickL(new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					dialog1.dismiss();

				}
			}, new OnBtnClickL() {

				@Override
				public void onBtnClick() {
					// An empty entry clears the cycle and hides its unit. A non-empty one is
					// parsed as a double and accepted only from 15 to 40 inclusive: "28" gives
					// 28.0 and is stored, while "12" or "45" keeps the previous value and opens an
					// error dialog.
					if (!TextUtils.isEmpty(et1.getText())) {
						final Double mcCycleVaule = Double.parseDouble(et1
								.getText().toString());
						if (mcCycleVaule >= 15 && mcCycleVaule <= 40) {
							// The typed string, not the parsed number, is stored, so "028" passes
							// as 28.0 and is later sent as "028".
							prepregnancyMcCycle
									.setText(et1.getText().toString());
							prepregnancyMcCycleUnit.setVisibility(View.VISIBLE);
						} else {
							// One-button error dialog; both listeners only dismiss it.
							final NormalDialog dialog2 = DialogUtil
									.setDialog(
											OvulationCalculatorActivity.this,
											"请输入正确的月经周期",
											new TextView(
													getApplicationContext()),
											false,
											false,
											new EditText(
													getApplicationContext()));
							dialog2.btnNum(1);
							dialog2.setOnBtnClickL(new OnBtnClickL() {

								@Override
								public void onBtnClick() {
									dialog2.dismiss();
								}
							}, new OnBtnClickL() {

								@Override
								public void onBtnClick() {
									dialog2.dismiss();
								}
							});
						}
					} else {
						prepregnancyMcCycleUnit.setVisibility(View.GONE);
						prepregnancyMcCycle.setText("");
					}
					// The entry dialog closes on every branch, after any error dialog has been
					// opened.
					dialog1.dismiss();
				}
			});
			break;
		case R.id.layout_last_mc_firstday:
			pvTime.showAtLocation(prepregnancyLastMcFirstDayLayout,
					Gravity.BOTTOM, 0, 0);
			break;
		case R.id.button_calculator:
			// The cycle is checked first, then the date. The request starts only when both texts
			// are non-empty, which keeps the getter from reading a null mMcLastDay.
			if (prepregnancyMcCycle.getText().toString().isEmpty()) {
				DialogUtil
						.setDialog(this, "请输入月经周期",
								new TextView(getApplicationContext()), false,
								false, new EditText(getApplicationContext()))
						.btnNum(1);
			} else if (prepregnancyLastMcFirstDay.getText().toString()
					.isEmpty()) {
				DialogUtil.setDialog(this, "请输入前次月经的第一天",
						new TextView(getApplicationContext()), false, false,
						new EditText(getApplicationContext())).btnNum(1);
			} else {
				// A new getter is made on each click, so the URI reflects the values present at
				// that moment.
				mCache.viewData(new OvulationResultGetter(), true);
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
			// Items other than the home arrow go to the default handling.
			bret = super.onOptionsItemSelected(item);
			break;
		}
		return bret;
	}

	/**
	 * Builds a new SimpleDateFormat on each call, in the default locale and time zone, for display
	 * text.
	 */
	public static String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		return format.format(date);
	}

	/**
	 * Zero-padded year-month-day form used in the API path.
	 */
	public static String getDate(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * An inner class, so it reads the activity's mMcLastDay, cycle text and result views directly.
	 */
	private final class OvulationResultGetter extends AbstractCachedDataGetter {

		@Override
		public RequestInfo getRequestInfo() {
			RequestInfo info = new RequestInfo();
			info.setHosts(Hosts.API);
			info.setHttpmethod(HttpMethod.GET);
			// URI shape is Api/PLCalculator/<yyyy-MM-dd>/<cycle>/; a cycle of 28 puts 28 in the
			// last segment.
			info.setUri("Api/PLCalculator/" + getDate(mMcLastDay) + "/"
					+ prepregnancyMcCycle.getText().toString() + "/");
			return mCache.setHeader(info);
		}

		@Override
		public void initHandler() {
			// mHandler is inherited from AbstractCachedDataGetter; this callback decides what the
			// screen shows for each result.
			mHandler = new Handler(new Handler.Callback() {
				String data = null;

				@Override
				public boolean handleMessage(Message msg) {
					// msg.what is used as an index into Results.values(), so it must be a valid
					// ordinal; any result other than OK goes to the failure handling.
					switch (Results.values()[msg.what]) {
					case OK:
						// The response body arrives in the "result" bundle entry; PLDate is parsed
						// as yyyy-MM-dd and shown in the display pattern.
						data = msg.getData().getString("result");
						JSONObject obj;
						try {
							obj = new JSONObject(data);
							final String strPLDate = obj
									.getString("PLDate");
							final SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							final Date date = sdf.parse(strPLDate);
							textviewResult.setText(getTime(date));
							layoutResult.setVisibility(View.VISIBLE);
							// Returning here skips the failure handling below.
							return false;
						} catch (Exception e) {
							// the failure toast below is shown once
						}
					// A JSON or date parse failure in the OK case falls through into default and
					// reaches the shared failure handling.
					default:
						break;
					}
					Toast.makeText(getApplicationContext(), "计算失败",
							Toast.LENGTH_SHORT).show();
					// Hiding the row on failure keeps a stale result from staying visible.
					layoutResult.setVisibility(View.GONE);
					return false;
				}
			});
		}

	}

}

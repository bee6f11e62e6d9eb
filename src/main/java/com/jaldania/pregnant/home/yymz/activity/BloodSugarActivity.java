/*
 * Shows a pregnancy calendar and lets the user view and enter five daily blood sugar readings
 * (PBG, B2hPBG, L2hPBG, S2hPBG, 22hPBG) for a chosen day. onCreate reads the cycle start from
 * EnvManager and sets a window of that day plus 300 days. doPreNextPage fills a 42-cell month grid
 * with gestational week/day for cells inside the window, then asks the server for each cell's
 * record kind and today's statuses. Tapping a day loads its readings. Confirming a value in the
 * input dialog posts all five readings, and the reply refreshes the statuses, the focused reading
 * and that cell's mark. The getters share GestationWeek/GestationDay ("-1" means no day chosen),
 * the value and status fields, calV and item with the UI code.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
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
import com.jaldania.pregnant.home.yymz.Bean.BloodSugarAllModelForApi;
import com.jaldania.pregnant.home.yymz.Bean.BloodSugarCalendarVO;
import com.jaldania.pregnant.home.yymz.Bean.Blood_Glucose_DetectionVO;
import com.jaldania.pregnant.home.yymz.Bean.EveryDayModelForApi;
import com.jaldania.pregnant.home.yymz.Bean.PostBloodSugar;
import com.jaldania.pregnant.home.yymz.adapter.CalendarAdapter;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class BloodSugarActivity extends ActionBarActivity implements View.OnClickListener {

    private ActionBar actionBar;
    private Button btnPBG, btnB2hPBG, btnL2hPBG, btnS2hPBG, btn22hPBG;
    private TextView tvPBGStatus, tvB2hPBGStatus, tvL2hPBGStatus;
    private TextView tvS2hPBGStatus, tv22hPBGStatus;
    private TextView tvPBGLabel, tvB2hPBGLabel, tvL2hPBGLabel;
    private TextView tvS2hPBGLabel, tv22hPBGLabel;
    private LinearLayout layoutPBG, layoutB2hPBG, layoutL2hPBG;
    private LinearLayout layoutS2hPBG, layout22hPBG;
    private TextView tvPBGValue, tvB2hPBGValue, tvL2hPBGValue;
    private TextView tvS2hPBGValue, tv22hPBGValue;
    private TextView tvPBGUnit, tvB2hPBGUnit, tvL2hPBGUnit;
    private TextView tvS2hPBGUnit, tv22hPBGUnit;
    private TextView tvPBGHint, tvB2hPBGHint, tvL2hPBGHint;
    private TextView tvS2hPBGHint, tv22hPBGHint;
    private TextView tvRecord;
    /**
     * One result per reading, in the same order as the buttons. Each starts as 无效, which Setting
     * draws as a grey ring with empty status text. The getters overwrite these from server
     * replies.
     */
    private Enums.BoolValue mPBGStatus = Enums.BoolValue.无效, mB2hPBGStatus = Enums.BoolValue.无效,
            mL2hPBGStatus = Enums.BoolValue.无效, mS2hPBGStatus = Enums.BoolValue.无效,
            m22hPBGStatus = Enums.BoolValue.无效;
    /**
     * A null reading means nothing was entered. BloodSugarAccessGetter sends null as 0, and
     * LookBloodSugarGetter shows any value that is not above 0 as blank.
     */
    private BigDecimal mPBGValue = null, mB2hPBGValue = null, mL2hPBGValue = null, mS2hPBGValue = null, m22hPBGValue = null;
    private DataCache mCache;
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calV = null;
    private GridView gridView = null;
    private TextView tvMonth = null;// 显示月份
    /**
     * Month offset passed to CalendarAdapter. Because the field is static it outlives one activity
     * instance, which is why onCreate sets it back to 0 before the first page is built.
     */
    private static int jumpMonth = 0;// 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    private static int jumpYear = 0;// 默认为0(即当前年)
    private ImageView preMonth = null;// 上个月
    private ImageView nextMonth = null; // 下个月
    private String thisweek;
    private String thisday;
    private String assessTitle;
    /**
     * Gestational week and day of the first and last in-window cells of the visible grid.
     * doPreNextPage sets them, and PostBlood_glucose_firstGetter parses them as ints for its
     * request.
     */
    private String week0, week41, day0, day41;
    /**
     * Cycle start, and the same day plus 300 days. Both were built from cleared calendars, so they
     * sit at midnight and can be compared exactly with the grid dates built the same way in
     * doPreNextPage.
     */
    private Calendar firstDay, lastDay;

    /**
     * Today's year, month and day, taken from currentDate. CalendarAdapter uses them as the base
     * that jumpMonth is counted from.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private String state = "";
    /**
     * The selected day's gestational week and day as strings, with "-1" meaning no day is
     * selected. They are set by a grid tap, reset on every page change, and used in the getter
     * URLs and request bodies.
     */
    private String GestationWeek = "-1";
    private String GestationDay = "-1";
    private int circlePink = -1;
    private int record = 0;
    /**
     * Grid position that BloodSugarAccessGetter updates with setOneKind. A page change sets it to
     * today's cell, and a tap on an in-window day replaces it.
     */
    private int item = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_sugar);
        //得到当前的日期
        Date date = new Date();
        // The pattern has no zero padding and uses "-" as the only separator, so splitting gives
        // exactly three numeric parts that parseInt reads directly.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date);
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // The stored cycle start is read as eight digits, year then month then day: substrings
        // [0,4), [4,6) and [6,8). Calendar months count from 0, hence the minus 1. A shorter or
        // non-numeric string makes substring or valueOf throw here.
        String mcFirstDay = EnvManager.getInstance(getApplicationContext()).getLastMcFirstDay();
        firstDay = Calendar.getInstance();
        // clear() drops the current time of day, so firstDay is exactly midnight. The
        // compareTo(firstDay) == 0 test in doPreNextPage needs this to hit the start cell.
        firstDay.clear();
        firstDay.set(Calendar.YEAR, Integer.valueOf(mcFirstDay.substring(0, 4)));
        firstDay.set(Calendar.MONTH, Integer.valueOf(mcFirstDay.substring(4, 6)) - 1);
        firstDay.set(Calendar.DAY_OF_MONTH, Integer.valueOf(mcFirstDay.substring(6, 8)));
        lastDay = Calendar.getInstance();
        lastDay.clear();
        lastDay.set(Calendar.YEAR, Integer.valueOf(mcFirstDay.substring(0, 4)));
        lastDay.set(Calendar.MONTH, Integer.valueOf(mcFirstDay.substring(4, 6)) - 1);
        lastDay.set(Calendar.DAY_OF_MONTH, Integer.valueOf(mcFirstDay.substring(6, 8)));
        // The window ends 300 days after the cycle start. doPreNextPage leaves grid cells after
        // this day without week/day, so they cannot be selected.
        lastDay.add(Calendar.DATE, 300);

        mCache = new DataCache(getApplicationContext());
        // initView must run before doPreNextPage(0) below, because doPreNextPage restyles the
        // buttons and value views that initView looks up.
        initView();

        gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            // A horizontal fling of more than 120 pixels changes the month. For example, going
            // from x=400 to x=200 gives a difference of 200, which is above 120, so a leftward
            // swipe shows the next month. A rightward swipe of the same size gives -200 and shows
            // the previous month. Smaller flings return false so the event is not consumed.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                boolean result = true;
                if (e1.getX() - e2.getX() > 120) {
                    doPreNextPage(1);
                } else if (e1.getX() - e2.getX() < -120) {
                    doPreNextPage(-1);
                } else {
                    result = false;
                }
                return result;
            }
        });

        // The first page always starts from the current month, whatever offset an earlier instance
        // left in the static field.
        jumpMonth = 0;
        doPreNextPage(0);

        preMonth = (ImageView) findViewById(R.id.left_img);
        nextMonth = (ImageView) findViewById(R.id.right_img);

        // The arrow images step the month offset by one, the same as a fling does.
        preMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(-1);
            }
        });
        nextMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(1);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        btnPBG = (Button) findViewById(R.id.btn_PBG);
        btnB2hPBG = (Button) findViewById(R.id.btn_B2hPBG);
        btnL2hPBG = (Button) findViewById(R.id.btn_L2hPBG);
        btnS2hPBG = (Button) findViewById(R.id.btn_S2hPBG);
        btn22hPBG = (Button) findViewById(R.id.btn_22hPBG);
        tvPBGStatus = (TextView) findViewById(R.id.tv_PBG_status);
        tvB2hPBGStatus = (TextView) findViewById(R.id.tv_B2hPBG_status);
        tvL2hPBGStatus = (TextView) findViewById(R.id.tv_L2hPBG_status);
        tvS2hPBGStatus = (TextView) findViewById(R.id.tv_S2hPBG_status);
        tv22hPBGStatus = (TextView) findViewById(R.id.tv_22hPBG_status);
        tvPBGLabel = (TextView) findViewById(R.id.tv_PBG_label);
        tvB2hPBGLabel = (TextView) findViewById(R.id.tv_B2hPBG_label);
        tvL2hPBGLabel = (TextView) findViewById(R.id.tv_L2hPBG_label);
        tvS2hPBGLabel = (TextView) findViewById(R.id.tv_S2hPBG_label);
        tv22hPBGLabel = (TextView) findViewById(R.id.tv_22hPBG_label);
        layoutPBG = (LinearLayout) findViewById(R.id.layout_PBG);
        layoutB2hPBG = (LinearLayout) findViewById(R.id.layout_B2hPBG);
        layoutL2hPBG = (LinearLayout) findViewById(R.id.layout_L2hPBG);
        layoutS2hPBG = (LinearLayout) findViewById(R.id.layout_S2hPBG);
        layout22hPBG = (LinearLayout) findViewById(R.id.layout_22hPBG);
        tvPBGValue = (TextView) findViewById(R.id.tv_PBG_value);
        tvB2hPBGValue = (TextView) findViewById(R.id.tv_B2hPBG_value);
        tvL2hPBGValue = (TextView) findViewById(R.id.tv_L2hPBG_value);
        tvS2hPBGValue = (TextView) findViewById(R.id.tv_S2hPBG_value);
        tv22hPBGValue = (TextView) findViewById(R.id.tv_22hPBG_value);
        tvPBGUnit = (TextView) findViewById(R.id.tv_PBG_unit);
        tvB2hPBGUnit = (TextView) findViewById(R.id.tv_B2hPBG_unit);
        tvL2hPBGUnit = (TextView) findViewById(R.id.tv_L2hPBG_unit);
        tvS2hPBGUnit = (TextView) findViewById(R.id.tv_S2hPBG_unit);
        tv22hPBGUnit = (TextView) findViewById(R.id.tv_22hPBG_unit);
        tvPBGHint = (TextView) findViewById(R.id.tv_PBG_hint);
        tvB2hPBGHint = (TextView) findViewById(R.id.tv_B2hPBG_hint);
        tvL2hPBGHint = (TextView) findViewById(R.id.tv_L2hPBG_hint);
        tvS2hPBGHint = (TextView) findViewById(R.id.tv_S2hPBG_hint);
        tv22hPBGHint = (TextView) findViewById(R.id.tv_22hPBG_hint);
        tvRecord = (TextView) findViewById(R.id.record);
        // The record count starts empty. changeFocus fills it with the number of filled readings
        // once the server replies.
        tvRecord.setText("");
        tvMonth = (TextView) findViewById(R.id.tv_month);

        btnPBG.setOnClickListener(this);
        btnB2hPBG.setOnClickListener(this);
        btnL2hPBG.setOnClickListener(this);
        btnS2hPBG.setOnClickListener(this);
        btn22hPBG.setOnClickListener(this);
        layoutPBG.setOnClickListener(this);
        layoutB2hPBG.setOnClickListener(this);
        layoutL2hPBG.setOnClickListener(this);
        layoutS2hPBG.setOnClickListener(this);
        layout22hPBG.setOnClickListener(this);
        // Focus is parked on the record label. BloodSugarDialog does the same after every confirm.
        tvRecord.setFocusable(true);
        tvRecord.setFocusableInTouchMode(true);
        tvRecord.requestFocus();

        actionBar = getSupportActionBar();
        // The action bar gets the screen title and a home button. onOptionsItemSelected closes the
        // activity when that button is pressed.
        ActionBarUtil.setActionBar(actionBar, getString(R.string.bloodSugarMoniter), true, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here. The event still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            BloodSugarActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Each button case marks its own button pink, shows only its own input layout, and
        // restyles the other four buttons through Setting, passing its own label so that label
        // ends pink. It then opens the input dialog. The clicked button is not passed to Setting,
        // so it keeps the pink ring. The layout cases only reopen the dialog for a reading that is
        // already shown.
        switch (view.getId()) {
            case R.id.btn_PBG:
                btnPBG.setTextColor(getResources().getColor(R.color.white));
                btnPBG.setBackgroundResource(R.drawable.ring_pink);
                layoutPBG.setVisibility(View.VISIBLE);
                layoutB2hPBG.setVisibility(View.GONE);
                layoutL2hPBG.setVisibility(View.GONE);
                layoutS2hPBG.setVisibility(View.GONE);
                layout22hPBG.setVisibility(View.GONE);
                Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, tvPBGLabel);
                Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, tvPBGLabel);
                Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, tvPBGLabel);
                Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, tvPBGLabel);
                BloodSugarDialog(tvPBGHint.getText().toString(), tvPBGValue);
                break;
            case R.id.btn_B2hPBG:
                btnB2hPBG.setTextColor(getResources().getColor(R.color.white));
                btnB2hPBG.setBackgroundResource(R.drawable.ring_pink);
                layoutPBG.setVisibility(View.GONE);
                layoutB2hPBG.setVisibility(View.VISIBLE);
                layoutL2hPBG.setVisibility(View.GONE);
                layoutS2hPBG.setVisibility(View.GONE);
                layout22hPBG.setVisibility(View.GONE);
                Setting(btnPBG, tvPBGStatus, mPBGStatus, tvB2hPBGLabel);
                Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, tvB2hPBGLabel);
                Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, tvB2hPBGLabel);
                Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, tvB2hPBGLabel);
                BloodSugarDialog(tvB2hPBGHint.getText().toString(), tvB2hPBGValue);
                break;
            case R.id.btn_L2hPBG:
                btnL2hPBG.setTextColor(getResources().getColor(R.color.white));
                btnL2hPBG.setBackgroundResource(R.drawable.ring_pink);
                layoutPBG.setVisibility(View.GONE);
                layoutB2hPBG.setVisibility(View.GONE);
                layoutL2hPBG.setVisibility(View.VISIBLE);
                layoutS2hPBG.setVisibility(View.GONE);
                layout22hPBG.setVisibility(View.GONE);
                Setting(btnPBG, tvPBGStatus, mPBGStatus, tvL2hPBGLabel);
                Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, tvL2hPBGLabel);
                Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, tvL2hPBGLabel);
                Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, tvL2hPBGLabel);
                BloodSugarDialog(tvL2hPBGHint.getText().toString(), tvL2hPBGValue);
                break;
            case R.id.btn_S2hPBG:
                btnS2hPBG.setTextColor(getResources().getColor(R.color.white));
                btnS2hPBG.setBackgroundResource(R.drawable.ring_pink);
                layoutPBG.setVisibility(View.GONE);
                layoutB2hPBG.setVisibility(View.GONE);
                layoutL2hPBG.setVisibility(View.GONE);
                layoutS2hPBG.setVisibility(View.VISIBLE);
                layout22hPBG.setVisibility(View.GONE);
                Setting(btnPBG, tvPBGStatus, mPBGStatus, tvS2hPBGLabel);
                Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, tvS2hPBGLabel);
                Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, tvS2hPBGLabel);
                Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, tvS2hPBGLabel);
                BloodSugarDialog(tvS2hPBGHint.getText().toString(), tvS2hPBGValue);
                break;
            case R.id.btn_22hPBG:
                btn22hPBG.setTextColor(getResources().getColor(R.color.white));
                btn22hPBG.setBackgroundResource(R.drawable.ring_pink);
                layoutPBG.setVisibility(View.GONE);
                layoutB2hPBG.setVisibility(View.GONE);
                layoutL2hPBG.setVisibility(View.GONE);
                layoutS2hPBG.setVisibility(View.GONE);
                layout22hPBG.setVisibility(View.VISIBLE);
                Setting(btnPBG, tvPBGStatus, mPBGStatus, tv22hPBGLabel);
                Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, tv22hPBGLabel);
                Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, tv22hPBGLabel);
                Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, tv22hPBGLabel);
                BloodSugarDialog(tv22hPBGHint.getText().toString(), tv22hPBGValue);
                break;
            case R.id.layout_PBG:
                BloodSugarDialog(tvPBGHint.getText().toString(), tvPBGValue);
                break;
            case R.id.layout_B2hPBG:
                BloodSugarDialog(tvB2hPBGHint.getText().toString(), tvB2hPBGValue);
                break;
            case R.id.layout_L2hPBG:
                BloodSugarDialog(tvL2hPBGHint.getText().toString(), tvL2hPBGValue);
                break;
            case R.id.layout_S2hPBG:
                BloodSugarDialog(tvS2hPBGHint.getText().toString(), tvS2hPBGValue);
                break;
            case R.id.layout_22hPBG:
                BloodSugarDialog(tv22hPBGHint.getText().toString(), tv22hPBGValue);
                break;
            default:
                break;
        }
    }

    /**
     * 血糖录入弹框
     */
    private void BloodSugarDialog(String tvBloodSugar, final TextView targetText) {
        // Until a grid day has been tapped, the dialog only tells the user to pick a gestational
        // week and day. No value can be entered, and nothing is saved.
        if (GestationWeek == null || GestationWeek.equals("-1") || GestationDay == null || GestationDay.equals("-1")) {
            final NormalDialog dialog = DialogUtil.setDialog(this, getString(R.string.mustSelect) + getString(R.string.gestational_weeks)
                            + getString(R.string.gestational_days),
                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.btnNum(1);
        } else {
            final EditText editText = new EditText(getApplicationContext());
            // Input is held to at most six characters of numeric or decimal text. The dialog title
            // is the reading's hint text followed by the unit in brackets.
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            StringUtils.setPricePoint(editText, 2);
            final NormalDialog dialog = DialogUtil.setDialog(this, tvBloodSugar + "（" + getString(R.string.PBGUnit) + "）",
                    targetText, true, true, editText);
            CursorShineUntil.setCursorShine(editText, R.color.cursor);
            dialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                }
            }, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    // An empty box clears the reading. The view is blanked, the unit is hidden and
                    // the field is set to null. The save is then posted, with null sent as 0.
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        targetText.setText("");
                        if (targetText.getId() == R.id.tv_PBG_value) {
                            tvPBGUnit.setVisibility(View.GONE);
                            mPBGValue = null;
                        } else if (targetText.getId() == R.id.tv_B2hPBG_value) {
                            tvB2hPBGUnit.setVisibility(View.GONE);
                            mB2hPBGValue = null;
                        } else if (targetText.getId() == R.id.tv_L2hPBG_value) {
                            tvL2hPBGUnit.setVisibility(View.GONE);
                            mL2hPBGValue = null;
                        } else if (targetText.getId() == R.id.tv_S2hPBG_value) {
                            tvS2hPBGUnit.setVisibility(View.GONE);
                            mS2hPBGValue = null;
                        } else if (targetText.getId() == R.id.tv_22hPBG_value) {
                            tv22hPBGUnit.setVisibility(View.GONE);
                            m22hPBGValue = null;
                        }
                        dialog.dismiss();
                        mCache.viewData(new BloodSugarAccessGetter(), true);
                    }else if(Double.valueOf(editText.getText().toString())<1000&&Double.valueOf(editText.getText().toString())>=1){
                        DecimalFormat df = new DecimalFormat("######0.00");
                        targetText.setText(df.format((Double.valueOf(editText.getText().toString()))).toString());
                        if (targetText.getId() == R.id.tv_PBG_value) {
                            mPBGValue = new BigDecimal(editText.getText().toString());
                            tvPBGUnit.setVisibility(View.VISIBLE);
                        } else if (targetText.getId() == R.id.tv_B2hPBG_value) {
                            mB2hPBGValue = new BigDecimal(editText.getText().toString());
                            tvB2hPBGUnit.setVisibility(View.VISIBLE);
                        } else if (targetText.getId() == R.id.tv_L2hPBG_value) {
                            mL2hPBGValue = new BigDecimal(editText.getText().toString());
                            tvL2hPBGUnit.setVisibility(View.VISIBLE);
                        } else if (targetText.getId() == R.id.tv_S2hPBG_value) {
                            mS2hPBGValue = new BigDecimal(editText.getText().toString());
                            tvS2hPBGUnit.setVisibility(View.VISIBLE);
                        } else if (targetText.getId() == R.id.tv_22hPBG_value) {
                            m22hPBGValue = new BigDecimal(editText.getText().toString());
                            tv22hPBGUnit.setVisibility(View.VISIBLE);
                        }
                        dialog.dismiss();
                        // Saving always posts all five current readings for the selected day, not
                        // only the one just changed.
                        mCache.viewData(new BloodSugarAccessGetter(), true);
                    }else {
                        // An out-of-range value opens a one-button error dialog. The reading field
                        // and its view stay as they were.
                        NormalDialog dialog = DialogUtil.setDialog(BloodSugarActivity.this, getString(R.string.PBGInputError),
                                new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                        dialog.btnNum(1);

                    }
                    // Focus returns to the record label after every confirm branch, including the
                    // error one.
                    tvRecord.setFocusable(true);
                    tvRecord.setFocusableInTouchMode(true);
                    tvRecord.requestFocus();
                }
            });
        }
    }


    /**
     * 设置UI（血糖检测）
     */
    private void Setting(Button btnName, TextView tvStatus, Enums.BoolValue Status, TextView tvLabel) {
        // Every call greys the given button's text and all five labels, then turns tvLabel pink
        // when it is non-null. Because of this, in a run of calls only the last call's label stays
        // highlighted, and passing null greys them all.
        btnName.setTextColor(getResources().getColor(R.color.gray));
        tvPBGLabel.setTextColor(getResources().getColor(R.color.gray));
        tvB2hPBGLabel.setTextColor(getResources().getColor(R.color.gray));
        tvL2hPBGLabel.setTextColor(getResources().getColor(R.color.gray));
        tvS2hPBGLabel.setTextColor(getResources().getColor(R.color.gray));
        tv22hPBGLabel.setTextColor(getResources().getColor(R.color.gray));
        if (tvLabel != null) {
            tvLabel.setTextColor(getResources().getColor(R.color.pink));
        }
        // The four checks are independent. A status other than these four (for example null)
        // changes only the button text colour set above, and leaves the ring and status text as
        // they were.
        if (Status == Enums.BoolValue.偏高) {
            btnName.setBackgroundResource(R.drawable.ring_orange);
            btnName.setTextColor(getResources().getColor(R.color.orange));
            tvStatus.setTextColor(getResources().getColor(R.color.orange));
            tvStatus.setText(Status.toString());
        }
        if (Status == Enums.BoolValue.正常) {
            btnName.setBackgroundResource(R.drawable.ring_green);
            btnName.setTextColor(getResources().getColor(R.color.green_pass));
            tvStatus.setTextColor(getResources().getColor(R.color.green_pass));
            tvStatus.setText(Status.toString());
        }
        if (Status == Enums.BoolValue.偏低) {
            btnName.setTextColor(getResources().getColor(R.color.blue));
            btnName.setBackgroundResource(R.drawable.ring_blue);
            tvStatus.setTextColor(getResources().getColor(R.color.blue));
            tvStatus.setText(Status.toString());
        }
        // 无效 means no result: the ring is grey and the status text is empty.
        if (Status == Enums.BoolValue.无效) {
            btnName.setTextColor(getResources().getColor(R.color.gray));
            btnName.setBackgroundResource(R.drawable.ring_grey);
            tvStatus.setText("");
            tvStatus.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * 切换焦点并显示对应控件
     */
    private void changeFocus() {
        // The four arrays are parallel and indexed by reading, in the fixed order PBG, B2hPBG,
        // L2hPBG, S2hPBG, 22hPBG.
        Button[] btnArray = {btnPBG, btnB2hPBG, btnL2hPBG, btnS2hPBG, btn22hPBG};
        LinearLayout[] layoutArray = {layoutPBG, layoutB2hPBG, layoutL2hPBG, layoutS2hPBG, layout22hPBG};
        TextView[] tvArray = {tvPBGLabel, tvB2hPBGLabel, tvL2hPBGLabel, tvS2hPBGLabel, tv22hPBGLabel};
        TextView[] tvValueArray = {tvPBGValue, tvB2hPBGValue, tvL2hPBGValue, tvS2hPBGValue, tv22hPBGValue};
        for (int i = 0; i < tvArray.length; i++) {
            layoutArray[i].setVisibility(View.GONE);
        }
        boolean emptyExistFlg = false;
        // The first reading whose value text is empty is highlighted and its layout opened, so
        // after a save the next missing reading comes up. For example, with PBG and B2hPBG filled,
        // index 2 (L2hPBG) is chosen. This reads the views' text, so callers must update the value
        // views first.
        for (int i = 0; i < tvArray.length; i++) {
            if (TextUtils.isEmpty(tvValueArray[i].getText().toString())) {
                btnArray[i].setTextColor(getResources().getColor(R.color.white));
                btnArray[i].setBackgroundResource(R.drawable.ring_pink);
                tvArray[i].setTextColor(getResources().getColor(R.color.pink));
                layoutArray[i].setVisibility(View.VISIBLE);
                emptyExistFlg = true;
                break;
            }
        }
        // When all five are filled, the first reading is shown. The other buttons keep whatever
        // rings the earlier Setting calls gave them.
        if (!emptyExistFlg) {
            layoutArray[0].setVisibility(View.VISIBLE);
            btnArray[0].setTextColor(getResources().getColor(R.color.white));
            btnArray[0].setBackgroundResource(R.drawable.ring_pink);
            tvArray[0].setTextColor(getResources().getColor(R.color.pink));
        }
        // Counts the non-empty value views. For example, three filled readings show "您已记录3次", and
        // none shows nothing.
        int count = 0;
        for (int i = 0; i < tvValueArray.length; i++) {
            if (!TextUtils.isEmpty(tvValueArray[i].getText().toString())) {
                count++;
            }
        }
        if (count > 0) {
            tvRecord.setText("您已记录" + count + "次");
        } else {
            tvRecord.setText("");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches anywhere on the activity go to the fling detector. Touches on the grid reach it
        // through the grid's own touch listener set in addGridView.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // The header reads adapter year, year label, adapter month and month label, followed by a
        // tab. It reflects the page the adapter was built for, not today.
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year)).append(calV.getShowMonth()).append(getString(R.string.pickerview_month)).append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    private void addGridView() {
        // Runs on every page change and sets fresh listeners on the same grid view. It must run
        // before calV is replaced, so that taps reach the current adapter through the calV field.
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            //将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                return BloodSugarActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // getWeek is null for cells outside the pregnancy window (doPreNextPage stores null
            // there), so taps on those cells do nothing. An in-window tap records the cell as the
            // selected day, highlights it and loads that day's readings from the server.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //只响应孕期范围内的日期

                String week = calV.getWeek(position);
                String day = calV.getDay(position);
                if (week != null) {
                    item = position;
                    GestationWeek = week;
                    GestationDay = day;
                    calV.setClickTemp(position);
                    calV.notifyDataSetChanged();
                    mCache.viewData(new LookBloodSugarGetter(), true);
                }
            }
        });
    }

    /**
     * 切换月份（1：下个月，-1：上个月，0：当前月）并刷新日历
     */
    private void doPreNextPage(int nextOrPreNum) {
        // The adapter is rebuilt for the new offset on every call. A value of 0 only rebuilds the
        // current offset, which is how onCreate draws the first page.
        addGridView();
        if (nextOrPreNum == 1) {
            jumpMonth++;
        } else if (nextOrPreNum == -1) {
            jumpMonth--;
        }
        calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        // Cells 0 and 41 are the first and last of the 42-cell (six-week) grid. getDateByClickItem
        // returns year, month and day, and the month is shifted to Calendar's zero-based form.
        int[] date_From = calV.getDateByClickItem(0);
        Calendar strDateFrom = Calendar.getInstance();
        strDateFrom.clear();
        strDateFrom.set(Calendar.YEAR, date_From[0]);
        strDateFrom.set(Calendar.MONTH, date_From[1] - 1);
        strDateFrom.set(Calendar.DAY_OF_MONTH, date_From[2]);
        int[] date_To = calV.getDateByClickItem(41);
        Calendar strDateTo = Calendar.getInstance();
        strDateTo.clear();
        strDateTo.set(Calendar.YEAR, date_To[0]);
        strDateTo.set(Calendar.MONTH, date_To[1] - 1);
        strDateTo.set(Calendar.DAY_OF_MONTH, date_To[2]);
        String[] week = new String[42];
        String[] day = new String[42];
        int[] status = new int[42];
        // The whole grid lies before the cycle start or after the window end. All week/day entries
        // stay null, the selection is reset, and no request is made. The readings shown from the
        // previous page are not cleared in this branch.
        if (strDateTo.before(firstDay) || strDateFrom.after(lastDay)) {
            calV.setList(week, day);
            addTextToTopTextView(tvMonth);
            GestationWeek = "-1";
            GestationDay = "-1";
        } else {
            // The defaults 0 and 41 cover grids where the window starts before cell 0 or ends
            // after cell 41. The loop below moves them only when the start or end day falls inside
            // the grid.
            int realDateFromPosition = 0;
            int realDateEndPosition = 41;
            // strDateFrom walks forward one day per cell. Cells outside the window get null
            // week/day. For example, if the cycle start falls on cell 10, cells 0 to 9 are null,
            // cell 10 is week 0 day 0, and cell 17 is week 1 day 0.
            for (int i = 0; i < 42; i++) {
                if (strDateFrom.before(firstDay)) {
                    week[i] = null;
                    day[i] = null;
                    status[i] = -1;
                } else {
                    if (strDateFrom.compareTo(firstDay) == 0) {
                        realDateFromPosition = i;
                    }
                    if (strDateFrom.after(lastDay)) {
                        week[i] = null;
                        day[i] = null;
                        status[i] = -1;
                    } else {
                        if (strDateFrom.compareTo(lastDay) == 0) {
                            realDateEndPosition = i;
                        }
                        // Whole days from the cycle start to this cell, split into gestational
                        // week and day; e.g. 45 days gives week 6, day 3. Both calendars were
                        // cleared, so the millisecond difference divides evenly unless a DST shift
                        // falls between them; rounding to the nearest day absorbs that shift.
                        long pregCnt = Math.round((strDateFrom.getTimeInMillis() - firstDay.getTimeInMillis()) / (double) (24 * 60 * 60 * 1000));
                        long intWeek = pregCnt / 7;
                        long restDay = pregCnt % 7;
                        week[i] = String.valueOf(intWeek);
                        day[i] = String.valueOf(restDay);
                    }
                }
                strDateFrom.add(Calendar.DAY_OF_MONTH, 1);
            }
            calV.setList(week, day);
            // The week and day of the first and last in-window cells become the range sent by
            // PostBlood_glucose_firstGetter.
            String weekFrom = calV.getWeek(realDateFromPosition);
            String weekTo = calV.getWeek(realDateEndPosition);
            String dayFrom = calV.getDay(realDateFromPosition);
            String dayTo = calV.getDay(realDateEndPosition);
            week0 = weekFrom;
            week41 = weekTo;
            day0 = dayFrom;
            day41 = dayTo;
            addTextToTopTextView(tvMonth);
            // Today's cell becomes the position that a later save's setOneKind will mark, until a
            // day is tapped.
            item = calV.getTodayPosition();
            //设置状态
            for (int i = 0; i < 42; i++) {
                if (i < realDateFromPosition) {
                    status[i] = -1;
                } else if (i > realDateEndPosition) {
                    status[i] = -1;
                } else {
                    status[i] = 1;
                }
            }
            // A page change drops the selection, so the user has to tap a day again before
            // BloodSugarDialog accepts input.
            GestationWeek = "-1";
            GestationDay = "-1";
            // The panel goes back to the PBG reading with all five value views blank. Setting is
            // called with null labels, which greys every label. The server reply then restyles the
            // buttons from today's statuses.
            btnPBG.setTextColor(getResources().getColor(R.color.white));
            btnPBG.setBackgroundResource(R.drawable.ring_pink);
            layoutPBG.setVisibility(View.VISIBLE);
            layoutB2hPBG.setVisibility(View.GONE);
            layoutL2hPBG.setVisibility(View.GONE);
            layoutS2hPBG.setVisibility(View.GONE);
            layout22hPBG.setVisibility(View.GONE);
            Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, null);
            Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, null);
            Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, null);
            Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, null);
            tvPBGValue.setText("");
            tvPBGUnit.setVisibility(View.GONE);
            tvB2hPBGValue.setText("");
            tvB2hPBGUnit.setVisibility(View.GONE);
            tvL2hPBGValue.setText("");
            tvL2hPBGUnit.setVisibility(View.GONE);
            tvS2hPBGValue.setText("");
            tvS2hPBGUnit.setVisibility(View.GONE);
            tv22hPBGValue.setText("");
            tv22hPBGUnit.setVisibility(View.GONE);
            calV.setStatus(week, day, status);
            // Asks the server for record kinds across the in-window range and for today's
            // statuses. The reply is handled in PostBlood_glucose_firstGetter's handler.
            mCache.viewData(new PostBlood_glucose_firstGetter(), true);
        }
    }

    // 血糖数据：取当前日历范围内每天的记录情况及今天的检测结果
    private final class PostBlood_glucose_firstGetter extends AbstractCachedDataGetter {
        /**
         * msg.what is read as an index into Results. On OK, the JSON string under "result" is
         * parsed. Any other result shows a one-button error dialog.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            BloodSugarCalendarVO bloodSugarCalendarVO = JSONUtil.JSONToObj(data, BloodSugarCalendarVO.class);
                            Enums.BloodSugarKind[] kind = new Enums.BloodSugarKind[42];
                            List<EveryDayModelForApi> mList = bloodSugarCalendarVO.getEveryDayBloodSugars();
                            // i walks all 42 cells and j walks the server list. Only cells with a
                            // non-empty day take the next list entry, so the list must hold one
                            // entry per in-window cell, in grid order. Cells outside the window
                            // are marked 从未记录.
                            for (int i = 0, j = 0; i < 42; i++) {
                                if (!TextUtils.isEmpty(calV.getDay(i))) {
                                    kind[i] = mList.get(j).getBloodSugarKind();
                                    j++;
                                } else {
                                    kind[i] = Enums.BloodSugarKind.从未记录;
                                }
                            }
                            calV.setKind(kind);
                            record = 0;
                            //空腹及三餐后检查
                            mPBGStatus = bloodSugarCalendarVO.getToDayBloodSugar().getFirstBloodValue();
                            mB2hPBGStatus = bloodSugarCalendarVO.getToDayBloodSugar().getBreakfastBloodValue();
                            mL2hPBGStatus = bloodSugarCalendarVO.getToDayBloodSugar().getLunchBloodValue();
                            mS2hPBGStatus = bloodSugarCalendarVO.getToDayBloodSugar().getSupperBloodValue();
                            m22hPBGStatus = bloodSugarCalendarVO.getToDayBloodSugar().gettBloodValue();
                            Setting(btnPBG, tvPBGStatus, mPBGStatus, null);
                            Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, null);
                            Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, null);
                            Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, null);
                            Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, null);
                            // changeFocus runs after Setting, so it only adds the pink highlight
                            // for the first empty reading on top of the status rings.
                            changeFocus();
                            break;
                        default:
                            NormalDialog dialog = DialogUtil.setDialog(BloodSugarActivity.this, getString(R.string.apiError),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // POSTs a JSON body to api/BloodSugar with the first and last in-window week/day and
            // today's week/day from calV. week0 and the others must already be set by the
            // in-window branch of doPreNextPage, or valueOf fails. If serialisation throws, the
            // body stays null.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/BloodSugar");
            requestInfo.setHttpmethod(HttpMethod.POST);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            PostBloodSugar postBloodSugar = new PostBloodSugar();
            postBloodSugar.setDayFromWeek(Integer.valueOf(week0));
            postBloodSugar.setDayFromDay(Integer.valueOf(day0));
            postBloodSugar.setDayToWeek(Integer.valueOf(week41));
            postBloodSugar.setDayToDay(Integer.valueOf(day41));
            postBloodSugar.setTodayWeek(Integer.valueOf(calV.getThisWeek()));
            postBloodSugar.setTodayDay(Integer.valueOf(calV.getThisDay()));
            Log.v("BloodSugar", week0 + "/" + day0 + "/" + week41 + "/" + day41 + "/" + calV.getThisWeek() + "/" + calV.getThisDay());
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(postBloodSugar).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }
    }

    // 血糖数据：查看选中日期的数据
    private final class LookBloodSugarGetter extends AbstractCachedDataGetter {
        /**
         * Same result handling as the other getters. Here the reply carries the tapped day's
         * values and statuses.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            BloodSugarAllModelForApi beans = JSONUtil.JSONToObj(data, BloodSugarAllModelForApi.class);
                            record = 0;
                            //空腹及三餐后检查
                            mPBGValue = beans.getFirstBloodSugar();
                            mB2hPBGValue = beans.getBreakfastBloodSugar();
                            mL2hPBGValue = beans.getLunchBloodSugar();
                            mS2hPBGValue = beans.getSupperBloodSugar();
                            m22hPBGValue = beans.gettBloodSugar();
                            // A value that is not above 0 counts as not recorded. This matches the
                            // 0 that BloodSugarAccessGetter sends for a null reading. The code
                            // expects all five getters to return non-null BigDecimals.
                            if (mPBGValue.compareTo(BigDecimal.ZERO) > 0) {
                                tvPBGValue.setText(mPBGValue.toString());
                                tvPBGUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvPBGValue.setText("");
                                tvPBGUnit.setVisibility(View.GONE);
                            }
                            if (mB2hPBGValue.compareTo(BigDecimal.ZERO) > 0) {
                                tvB2hPBGValue.setText(mB2hPBGValue.toString());
                                tvB2hPBGUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvB2hPBGValue.setText("");
                                tvB2hPBGUnit.setVisibility(View.GONE);
                            }
                            if (mL2hPBGValue.compareTo(BigDecimal.ZERO) > 0) {
                                tvL2hPBGValue.setText(mL2hPBGValue.toString());
                                tvL2hPBGUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvL2hPBGValue.setText("");
                                tvL2hPBGUnit.setVisibility(View.GONE);
                            }
                            if (mS2hPBGValue.compareTo(BigDecimal.ZERO) > 0) {
                                tvS2hPBGValue.setText(mS2hPBGValue.toString());
                                tvS2hPBGUnit.setVisibility(View.VISIBLE);
                            } else {
                                tvS2hPBGValue.setText("");
                                tvS2hPBGUnit.setVisibility(View.GONE);
                            }
                            if (m22hPBGValue.compareTo(BigDecimal.ZERO) > 0) {
                                tv22hPBGValue.setText(m22hPBGValue.toString());
                                tv22hPBGUnit.setVisibility(View.VISIBLE);
                            } else {
                                tv22hPBGValue.setText("");
                                tv22hPBGUnit.setVisibility(View.GONE);
                            }
                            // The statuses are applied after the value views are updated, because
                            // changeFocus picks the first empty reading from those views.
                            mPBGStatus = beans.getFirstBloodValue();
                            mB2hPBGStatus = beans.getBreakfastBloodValue();
                            mL2hPBGStatus = beans.getLunchBloodValue();
                            mS2hPBGStatus = beans.getSupperBloodValue();
                            m22hPBGStatus = beans.gettBloodValue();
                            Setting(btnPBG, tvPBGStatus, mPBGStatus, null);
                            Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, null);
                            Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, null);
                            Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, null);
                            Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, null);
                            changeFocus();
                            break;
                        default:
                            NormalDialog dialog = DialogUtil.setDialog(BloodSugarActivity.this, getString(R.string.apiError),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
                            dialog.btnNum(1);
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
            // GETs the selected day's readings, using the week and day from the grid tap as path
            // segments.
            requestInfo.setUri("api/BloodSugar/" + GestationWeek + "/" + GestationDay);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }
    }

    // 血糖数据：保存后，显示当前选中日期的最新数据
    private final class BloodSugarAccessGetter extends AbstractCachedDataGetter {
        /**
         * On OK, the fields and statuses are refreshed from the saved record. The value views are
         * not rewritten here, since the dialog already set them. Failures show a toast rather than
         * a dialog.
         */
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            BloodSugarAllModelForApi beans = JSONUtil.JSONToObj(data, BloodSugarAllModelForApi.class);
                            record = 0;
                            //空腹及三餐后检查
                            mPBGValue = beans.getFirstBloodSugar();
                            mB2hPBGValue = beans.getBreakfastBloodSugar();
                            mL2hPBGValue = beans.getLunchBloodSugar();
                            mS2hPBGValue = beans.getSupperBloodSugar();
                            m22hPBGValue = beans.gettBloodSugar();
                            mPBGStatus = beans.getFirstBloodValue();
                            mB2hPBGStatus = beans.getBreakfastBloodValue();
                            mL2hPBGStatus = beans.getLunchBloodValue();
                            mS2hPBGStatus = beans.getSupperBloodValue();
                            m22hPBGStatus = beans.gettBloodValue();
                            Setting(btnPBG, tvPBGStatus, mPBGStatus, null);
                            Setting(btnB2hPBG, tvB2hPBGStatus, mB2hPBGStatus, null);
                            Setting(btnL2hPBG, tvL2hPBGStatus, mL2hPBGStatus, null);
                            Setting(btnS2hPBG, tvS2hPBGStatus, mS2hPBGStatus, null);
                            Setting(btn22hPBG, tv22hPBGStatus, m22hPBGStatus, null);
                            // changeFocus now moves to the next reading still missing. The
                            // calendar cell at item then gets the record kind returned for the
                            // saved day.
                            changeFocus();
                            //更新日历上的Kind标记
                            calV.setOneKind(item, beans.getBloodSugarKind());
                            break;
                        default:
                            Toast.makeText(BloodSugarActivity.this, getString(R.string.apiError),
                                    Toast.LENGTH_LONG).show();
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // POSTs a JSON body to api/monitor with the patient id, the day and all five readings.
            // A missing reading is sent as 0.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/monitor");
            requestInfo.setHttpmethod(HttpMethod.POST);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            Blood_Glucose_DetectionVO vo = new Blood_Glucose_DetectionVO();
            vo.setPatient_id(EnvManager.getInstance(getApplicationContext()).getPatientId());
            // Without a selected day, today's week and day from calV are used. In the shown flow,
            // BloodSugarDialog blocks saving until a day is chosen.
            if (!GestationWeek.equals("-1") && !GestationDay.equals("-1")) {
                vo.setGestationWeek(Integer.valueOf(GestationWeek));
                vo.setGestationDay(Integer.valueOf(GestationDay));
            } else {
                vo.setGestationWeek(Integer.valueOf(calV.getThisWeek()));
                vo.setGestationDay(Integer.valueOf(calV.getThisDay()));
            }
            if (mPBGValue != null) {
                vo.setFasting_blood_sugar(mPBGValue);
            } else {
                vo.setFasting_blood_sugar(new BigDecimal(0));
            }
            if (mB2hPBGValue != null) {
                vo.setBreakfast_2h_blood_sugar(mB2hPBGValue);
            } else {
                vo.setBreakfast_2h_blood_sugar(new BigDecimal(0));
            }
            if (mL2hPBGValue != null) {
                vo.setLunch_2h_blood_sugar(mL2hPBGValue);
            } else {
                vo.setLunch_2h_blood_sugar(new BigDecimal(0));
            }
            if (mS2hPBGValue != null) {
                vo.setSupper_2h_blood_sugar(mS2hPBGValue);
            } else {
                vo.setSupper_2h_blood_sugar(new BigDecimal(0));
            }
            if (m22hPBGValue != null) {
                vo.setT22_blood_sugar(m22hPBGValue);
            } else {
                vo.setT22_blood_sugar(new BigDecimal(0));
            }
            RequestBody body = null;
            try {
                // The body is serialised once for the request and again for the log. If
                // serialisation throws, the body is left null.
                body = RequestBody.create(JSON, JSONUtil.objectToJson(vo).toString());
                Log.v("BloodSugarVO", JSONUtil.objectToJson(vo).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            return mCache.setHeader(requestInfo);
        }
    }
}

/*
 * Lets the user pick a gestation day on a six-week month grid, fill in current height, current
 * weight and a manual labour level, and post them for an evaluation that opens a result screen.
 * onCreate parses today's date, binds the views and starts PersonInfoGetter; its response sets
 * firstDay and lastDay, then calls doPreNextPage(0) to build the grid adapter and compute a
 * gestational week and day for each cell. When the page overlaps that range,
 * MonthDietitianClinicInfoGetter loads a kind for each cell and the labour options; tapping a cell
 * loads that day's values through DayDietitianClinicInfoGetter; the evaluate button checks the
 * inputs and runs PostDietitianClinicEvaluate. The getters build their requests from activity
 * fields such as GestationWeek, selectedmanualLabourId, weekFrom and calV, so those fields must be
 * set before each getter is handed to the cache.
 */
package com.jaldania.pregnant.home.yymz.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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
import com.jaldania.litesdk.android.pickerview.OptionsPopupWindow;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.DietitianClinicBean;
import com.jaldania.pregnant.home.yymz.Bean.DietitianClinicClickBean;
import com.jaldania.pregnant.home.yymz.Bean.DietitianClinicOnedayBean;
import com.jaldania.pregnant.home.yymz.Bean.DietitianClinicPostBean;
import com.jaldania.pregnant.home.yymz.Bean.DietitianClinicResultBean;
import com.jaldania.pregnant.home.yymz.Bean.DiffVO;
import com.jaldania.pregnant.home.yymz.Bean.PostBloodSugar;
import com.jaldania.pregnant.home.yymz.adapter.DietitianClinicEvaluateAdapter;
import com.jaldania.pregnant.user.data.MyDetailInformationVO;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * Handles taps on the three input rows and the evaluate button through onClick; the month arrows
 * and grid cells get their own listeners.
 */
public class DietitianClinicEvaluateActivity extends ActionBarActivity implements View.OnClickListener {

    private ActionBar actionBar;
    private ScrollView scrollView;
    private LinearLayout layout_current_height;
    private LinearLayout layout_current_weight;
    private LinearLayout layout_manual_labour;
    private TextView tv_manual_labour_value;
    private TextView tv_current_height_value;
    private TextView tv_before_weight_value;
    private TextView tv_current_weight_value;
    private TextView tv_current_height_unit;
    private TextView tv_before_weight_unit;
    private TextView tv_current_weight_unit;
    private Button btn_evaluate;

    /**
     * Starts at Lightly and is replaced only when a day response carries a labour value.
     */
    private Enums.Industry selectedManualLabourValue = Enums.Industry.Lightly;
    /**
     * manualLabourNameList and manualLabourIdList are filled in step from this list, so index i in
     * both refers to the same entry; until a month response arrives they are empty and the picker
     * has nothing to offer.
     */
    private List<DiffVO> manualLabourList = new ArrayList<DiffVO>();
    private ArrayList<String> manualLabourNameList = new ArrayList<String>();
    private ArrayList<String> manualLabourIdList = new ArrayList<String>();

    private DataCache mCache;
    /**
     * Replaced by a new adapter on every page change; the handlers and getters always read the
     * current one.
     */
    private DietitianClinicEvaluateAdapter calV = null;
    private GestureDetector gestureDetector = null;
    /**
     * Static, so the offset is shared by every instance of this activity; PersonInfoGetter sets it
     * back to 0 before the first page is built.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Passed to the adapter as is; nothing in this class changes it.
     */
    private static int jumpYear = 0; // 年偏移,默认为0(即当前年)
    private GridView gridView = null;
    /**
     * Today's year, month and day, parsed in onCreate and handed to every new adapter.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Set only from the person-info response; while null, every page is treated as outside the
     * range and gets no week or day values.
     */
    private Calendar firstDay;
    /**
     * firstDay plus 300 days; cells after it get no week or day values.
     */
    private Calendar lastDay;

    /**
     * Week and day of the first and last in-range cells on the current page, set in doPreNextPage
     * and read by MonthDietitianClinicInfoGetter.
     */
    private String weekFrom;
    private String weekTo;
    private String dayFrom;
    private String dayTo;

    /**
     * "-1" means no day is chosen; doDietitianClinicEvaluate refuses to post while it holds, and
     * every page change sets it back.
     */
    private String GestationWeek = "-1";
    private String GestationDay = "-1";
    /**
     * Holds the chosen option's id as a string; PostDietitianClinicEvaluate uses it as an index
     * into Enums.Industry.values(), and the day handler writes it as the enum ordinal, so the
     * picker's ids must follow the same numbering.
     */
    private String selectedmanualLabourId;

    private LinearLayout layout_top;
    private TextView tv_month;
    private ImageView preMonth;// 上一月
    private ImageView nextMonth;// 下一月

    /**
     * Clicks in onClick that come within this many milliseconds of the last accepted one are
     * ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dietitian_clinic_evaluate);

        // The pattern has no zero padding, so splitting on "-" always gives three numeric parts:
        // year, month counted from 1, and day.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // The cache is created before the person-info request starts; that request's handler
        // builds the first calendar page, so the grid stays empty until it succeeds.
        mCache = new DataCache(getApplicationContext());
        initView();
        mCache.viewData(new PersonInfoGetter());

        // Only onFling acts; every other gesture callback returns false and leaves the event to
        // the grid.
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

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // The horizontal distance from the start point to the end point decides the page:
                // a fling that starts at x=400 and ends at x=200 gives 200 > 120 and moves to the
                // next month, one from 200 to 400 gives -200 < -120 and moves back, and anything
                // within 120 pixels changes nothing and returns false.
                boolean isFling = false;

                if ((e1.getX() - e2.getX()) > 120) { // 像左滑动
                    isFling = true;
                    doPreNextPage(1);
                } else if ((e1.getX() - e2.getX()) < -120) { // 向右滑动
                    isFling = true;
                    doPreNextPage(-1);
                }

                return isFling;
            }

        });

        // Arrow taps go through the same doPreNextPage as flings, so both paths reset the inputs
        // and reload the month in the same way.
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // A click counts only when more than 1000 ms have passed since the last counted one; with
        // the last at 5000 ms, a click at 5800 ms is dropped and one at 6100 ms is handled and
        // becomes the new reference.
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Built for every click but only used as the input field of the height and weight dialogs.
        final EditText editText = new EditText(getApplicationContext());
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            // 进行点击事件后的逻辑操作
            switch (v.getId()) {
                case R.id.layout_manual_labour:
                    chooseManualLabour();
                    break;
                case R.id.layout_current_height:
                    // Six characters at most, digits and a decimal point only; setPricePoint gets
                    // 1 here and 2 for weight, matching the one and two decimal formats used when
                    // the value is saved.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); //只能输入自然数和小数
                    StringUtils.setPricePoint(editText, 1);
                    // The dialog takes the current height text view as well as the new input
                    // field.
                    final NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                            getString(R.string.currentHeight) + "（" + getString(R.string.heightUnit)
                                    + "）", tv_current_height_value,
                            true, true, editText);
                    dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
                    CursorShineUntil.setCursorShine(editText, R.color.cursor);
                    dialog.setOnBtnClickL(new OnBtnClickL() {

                        //取消
                        @Override
                        public void onBtnClick() {

                            dialog.dismiss();
                        }

                    },
                            new OnBtnClickL() {

                                //确定
                                @Override
                                public void onBtnClick() {
                                    // An empty entry clears the height and hides its unit, so the
                                    // evaluate check will ask for height again.
                                    if (TextUtils.isEmpty(editText.getText().toString())) {
                                        tv_current_height_value.setText("");
                                        tv_current_height_unit.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    } else {
                                        // Accepts 80 up to but not including 230 and shows it with
                                        // one decimal, so 175.26 is shown as 175.3; a value
                                        // outside the range leaves the input dialog open and opens
                                        // an error dialog with a single button on top of it.
                                        if (Double.valueOf(editText.getText().toString()) < 230 && Double.valueOf(editText.getText().toString()) >= 80) {
                                            DecimalFormat df = new DecimalFormat("######0.0");
                                            tv_current_height_value.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
                                            tv_current_height_unit.setVisibility(View.VISIBLE);
                                            dialog.dismiss();
                                        } else {
                                            NormalDialog resultDialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                                                    getString(R.string.heightError),
                                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));

                                            resultDialog.btnNum(1);
                                        }
                                    }
                                }

                            });
                    // Focus goes back to the top bar, as in initView, while the dialog is shown.
                    layout_top.setFocusable(true);
                    layout_top.setFocusableInTouchMode(true);
                    layout_top.requestFocus();
                    break;

                case R.id.layout_current_weight:
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL); //只能输入自然数和小数
                    StringUtils.setPricePoint(editText, 2);
                    final NormalDialog dialogWeight = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                            getString(R.string.currentWeight) + "（" + getString(R.string.weightUnit)
                                    + "）", tv_current_weight_value,
                            true, true, editText);
                    dialogWeight.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
                    CursorShineUntil.setCursorShine(editText, R.color.cursor);
                    dialogWeight.setOnBtnClickL(new OnBtnClickL() {

                        //取消
                        @Override
                        public void onBtnClick() {

                            dialogWeight.dismiss();
                        }

                    },
                            new OnBtnClickL() {

                                //确定
                                @Override
                                public void onBtnClick() {
                                    if (TextUtils.isEmpty(editText.getText().toString())) {
                                        tv_current_weight_value.setText("");
                                        tv_current_weight_unit.setVisibility(View.GONE);
                                        dialogWeight.dismiss();
                                    } else {
                                        // Accepts 1 up to but not including 300 and shows two
                                        // decimals, so 62.5 becomes 62.50; values outside the
                                        // range keep the dialog open and show the weight error.
                                        if (Double.valueOf(editText.getText().toString()) < 300 && Double.valueOf(editText.getText().toString()) >= 1) {
                                            DecimalFormat df = new DecimalFormat("######0.00");
                                            tv_current_weight_value.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
                                            tv_current_weight_unit.setVisibility(View.VISIBLE);
                                            dialogWeight.dismiss();
                                        } else {
                                            NormalDialog resultDialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                                                    getString(R.string.weightError),
                                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));

                                            resultDialog.btnNum(1);
                                        }
                                    }
                                }

                            });
                    layout_top.setFocusable(true);
                    layout_top.setFocusableInTouchMode(true);
                    layout_top.requestFocus();
                    break;
                // All checks on the inputs happen inside doDietitianClinicEvaluate.
                case R.id.btn_evaluate:
                    doDietitianClinicEvaluate();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the views and routes the three input rows and the evaluate button to onClick; the
     * month arrows and the grid get their listeners elsewhere.
     */
    private void initView() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        layout_current_height = (LinearLayout) findViewById(R.id.layout_current_height);
        layout_current_weight = (LinearLayout) findViewById(R.id.layout_current_weight);
        layout_manual_labour = (LinearLayout) findViewById(R.id.layout_manual_labour);

        tv_manual_labour_value = (TextView) findViewById(R.id.tv_manual_labour_value);
        tv_current_height_value = (TextView) findViewById(R.id.tv_current_height_value);
        tv_before_weight_value = (TextView) findViewById(R.id.tv_before_weight_value);
        tv_current_weight_value = (TextView) findViewById(R.id.tv_current_weight_value);

        tv_current_height_unit = (TextView) findViewById(R.id.tv_current_height_unit);
        tv_before_weight_unit = (TextView) findViewById(R.id.tv_before_weight_unit);
        tv_current_weight_unit = (TextView) findViewById(R.id.tv_current_weight_unit);

        btn_evaluate = (Button) findViewById(R.id.btn_evaluate);

        layout_manual_labour.setOnClickListener(this);
        layout_current_height.setOnClickListener(this);
        layout_current_weight.setOnClickListener(this);
        btn_evaluate.setOnClickListener(this);

        // 显示当前日期
        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        tv_month = (TextView) findViewById(R.id.tv_month);
        preMonth = (ImageView) findViewById(R.id.left_img);
        nextMonth = (ImageView) findViewById(R.id.right_img);

        // The top bar takes focus when the screen opens.
        layout_top.setFocusable(true);
        layout_top.setFocusableInTouchMode(true);
        layout_top.requestFocus();

        actionBar = getSupportActionBar();
        // Sets the title and turns on the up arrow that onOptionsItemSelected handles.
        ActionBarUtil.setActionBar(actionBar, getString(R.string.yymzTitle), true, DietitianClinicEvaluateActivity.this);

    }


    /**
     * 向左或向右滑动一页
     *
     * @param flg
     */
    private void doPreNextPage(int flg) {
        // Runs first so gridView is looked up and has its touch and item listeners before the new
        // adapter is set on it.
        addGridView(); // 初始化gridView的监听
        // 1 moves one month forward and -1 one month back; 0 keeps the current offset and just
        // rebuilds the page, as the person-info handler does.
        if (flg == 1) {
            jumpMonth++;
        } else if (flg == -1) {
            jumpMonth--;
        }
        // The adapter lays out the month at jumpMonth and jumpYear relative to today's date.
        calV = new DietitianClinicEvaluateAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        // 设置从、到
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

        // One entry per grid cell; a null entry marks a cell outside the range from firstDay to
        // lastDay.
        String week[] = new String[42];  // 存放是第几周
        String day[] = new String[42];   // 存放非标准周是第几天
        // Clears the inputs and the chosen day on every page change, so values from a day on
        // another page cannot be posted.
        tv_current_height_value.setText("");
        tv_current_height_unit.setVisibility(View.GONE);
        tv_current_weight_value.setText("");
        tv_current_weight_unit.setVisibility(View.GONE);
        tv_manual_labour_value.setText("");
        selectedmanualLabourId = "";
        GestationWeek = "-1";
        GestationDay = "-1";

        // 在范围内的时候访问API取详细信息
        if (firstDay == null || lastDay == null || strDateTo.before(firstDay) || strDateFrom.after(lastDay)) {
            calV.setList(week, day);
            addTextToTopTextView(tv_month);
        } else {
            // Stay at the grid edges when firstDay or lastDay falls off the page, so the range
            // covers the whole page on that side.
            int realDateFromPosition = 0;
            int realDateEndPosition = 41;
            // strDateFrom walks the grid one day per cell, from cell 0 to cell 41.
            for (int i = 0; i < 42; i++) {
                // Cells before firstDay stay null; the cell that equals firstDay marks where the
                // range starts on this page.
                if (strDateFrom.before(firstDay)) {
                    week[i] = null;
                    day[i] = null;
                } else {
                    if (strDateFrom.compareTo(firstDay) == 0) {
                        realDateFromPosition = i;
                    }
                    // Cells after lastDay stay null; the cell equal to lastDay marks where the
                    // range ends on this page.
                    if (strDateFrom.after(lastDay)) {
                        week[i] = null;
                        day[i] = null;
                    } else {
                        if (strDateFrom.compareTo(lastDay) == 0) {
                            realDateEndPosition = i;
                        }
                        // Whole days since the first day, divided by milliseconds per day. Both
                        // calendars were cleared, so they hold midnight and the division is exact
                        // unless a daylight-saving shift lies between them; rounding to the
                        // nearest day absorbs that shift.
                        long pregCnt = Math.round((strDateFrom.getTimeInMillis() - firstDay.getTimeInMillis()) / (double) (1000 * 3600 * 24));
                        // The day count is split into full weeks and the days left over: 45 days
                        // gives week 6 and day 3.
                        long intWeek = pregCnt / 7;
                        long restDay = pregCnt % 7;
                        week[i] = String.valueOf(intWeek);
                        day[i] = String.valueOf(restDay);
                    }
                }
                // Moves to the date of the next cell.
                strDateFrom.add(Calendar.DAY_OF_MONTH, 1);
            }
            calV.setList(week, day);

            // The week and day are read back from the adapter after setList, so they match what
            // the grid shows for those cells.
            weekFrom = calV.getWeek(realDateFromPosition);
            weekTo = calV.getWeek(realDateEndPosition);
            dayFrom = calV.getDay(realDateFromPosition);
            dayTo = calV.getDay(realDateEndPosition);
            tv_current_height_value.setText("");
            tv_current_height_unit.setVisibility(View.GONE);
            tv_current_weight_value.setText("");
            tv_current_weight_unit.setVisibility(View.GONE);
            tv_manual_labour_value.setText("");
            selectedmanualLabourId = "";

            addTextToTopTextView(tv_month);
            // Starts only after weekFrom, weekTo, dayFrom and dayTo are set, since the month
            // request body is built from them.
            mCache.viewData(new MonthDietitianClinicInfoGetter(), true);

        }
    }

    /**
     * 在顶部显示年月
     */
    public void addTextToTopTextView(TextView view) {
        // Joins the shown year, the year label, the shown month and the month label, and ends with
        // a tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year))
                .append(calV.getShowMonth()).append(getString(R.string.pickerview_month)).append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD); // 字体加粗
    }


    /**
     * 初始化GridView
     */
    private void addGridView() {
        // Looked up again on every page change, and the listeners are registered again on it each
        // time.
        gridView = (GridView) findViewById(R.id.gridview);
        // 设置手势解析，对每一页GridView滑动的正确的监听
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Cells outside the range have a null week and are ignored; any other tap becomes
                // the chosen day, is highlighted, and loads that day's saved values into the
                // inputs.
                String week = calV.getWeek(position);
                String day = calV.getDay(position);
                if (week != null) {
                    GestationWeek = week;
                    GestationDay = day;
                    calV.setClickTemp(position);
                    calV.notifyDataSetChanged();
                    mCache.viewData(new DayDietitianClinicInfoGetter(), true);
                }

            }
        });
    }


    /**
     * Checks in order the day, height, weight and labour level; the first one missing shows a
     * one-button dialog and stops. When all are present but StringUtils.checkWeightHeight rejects
     * the pair, a two-button dialog lets the user close it and re-enter, or post anyway.
     */
    private void doDietitianClinicEvaluate() {
        if (GestationWeek == null || GestationWeek.equals("-1")) {
            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                    getString(R.string.mustSelect) + getString(R.string.gestational_weeks) + getString(R.string.gestational_days),
                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.btnNum(1);
        } else if (TextUtils.isEmpty(tv_current_height_value.getText().toString())) {
            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                    getString(R.string.mustInput) + getString(R.string.nowHeight),
                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
            dialog.btnNum(1);
        } else if (TextUtils.isEmpty(tv_current_weight_value.getText().toString())) {
            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                    getString(R.string.mustInput) + getString(R.string.currentWeight),
                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
            dialog.btnNum(1);
        } else if (TextUtils.isEmpty(selectedmanualLabourId)) {
            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                    getString(R.string.mustSelect) + getString(R.string.manual_labour),
                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.btnNum(1);
        } else {
            if (!StringUtils.checkWeightHeight(tv_current_weight_value.getText().toString(), tv_current_height_value.getText().toString())) {
                final NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                        getString(R.string.bmiError),
                        new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.btnText(getString(R.string.bmiErrorInputAgain), getString(R.string.bmiErrorDefy));
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                                mCache.viewData(new PostDietitianClinicEvaluate(), true);
                            }
                        });
            } else {
                mCache.viewData(new PostDietitianClinicEvaluate(), true);
            }
        }

    }

    /**
     * The picker lists the names; the chosen index picks the id at the same index in
     * manualLabourIdList.
     */
    private void chooseManualLabour() {
        OptionsPopupWindow pwOptions = new OptionsPopupWindow(DietitianClinicEvaluateActivity.this);
        pwOptions.setPicker(manualLabourNameList);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = manualLabourNameList.get(options1);
                tv_manual_labour_value.setText(tx);
                selectedmanualLabourId = manualLabourIdList.get(options1);
            }
        });
        pwOptions.showAtLocation(layout_manual_labour, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Posts the chosen day, height, weight and labour level; every value is read from the activity
     * fields and views when the request is built.
     */
    private final class PostDietitianClinicEvaluate extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // The patient id from EnvManager is part of the path.
            requestInfo.setUri("api/yymz/detail/" + EnvManager.getInstance(getApplicationContext()).getPatientId());
            requestInfo.setHttpmethod(HttpMethod.POST);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            DietitianClinicPostBean postBean = new DietitianClinicPostBean();
            // Safe to parse here only because doDietitianClinicEvaluate has checked that a day,
            // height, weight and labour id are set.
            postBean.setGestationWeek(Integer.valueOf(GestationWeek));
            postBean.setGestationDay(Integer.valueOf(GestationDay));
            postBean.setHeight(new BigDecimal(tv_current_height_value.getText().toString()));
            postBean.setWeightNow(new BigDecimal(tv_current_weight_value.getText().toString()));
            postBean.setDiff(Enums.Industry.values()[Integer.valueOf(selectedmanualLabourId)]);

            // If serialising throws, the stack trace is printed and body stays null.
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON, JSONUtil.objectToJson(postBean).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);
            // The cache adds its headers before the request is returned.
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            //  消息处理
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            // Marks the chosen cell with the weight assessment, stores the
                            // gestation week and day in EnvManager, and passes the figures to the
                            // result screen as strings; a bean that fails to parse leaves the
                            // screen unchanged.
                            DietitianClinicResultBean bean = JSONUtil.JSONToObj(data, DietitianClinicResultBean.class);
                            if (bean != null) {
                                BigDecimal weightAdd = bean.getWeightAdd();
                                BigDecimal stdWeightAdd = bean.getStdWeightAdd();
                                Enums.ClinicKind weightKind = bean.getWeightAssessment();
                                calV.setOneKind(weightKind);
                                Intent intent = new Intent();
                                intent.putExtra("weightAdd", weightAdd.toString());
                                intent.putExtra("stdWeightAdd", stdWeightAdd.toString());
                                intent.putExtra("foodCase", bean.getFoodCase().toString());
                                intent.putExtra("gasTime", bean.getGasTime());
                                intent.putExtra("hotNeed", bean.getHotNeed().toString());
                                intent.putExtra("assessResult", weightKind);
                                EnvManager.getInstance(getApplicationContext()).setGestationWeek(GestationWeek);
                                EnvManager.getInstance(getApplicationContext()).setGestationDay(GestationDay);
                                intent.setClass(DietitianClinicEvaluateActivity.this, DietitianClinicEvaluateResultActivity.class);
                                startActivity(intent);
                            }
                            break;

                        default:
                            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                                    getString(R.string.apiError),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));

                            dialog.btnNum(1);
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Loads the saved values for the chosen week and day with a GET on a path built from them.
     */
    private final class DayDietitianClinicInfoGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/yymz/Clinic/" + GestationWeek + "/" + GestationDay);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            //  消息处理
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            DietitianClinicClickBean bean = JSONUtil.JSONToObj(data, DietitianClinicClickBean.class);
                            if (bean != null) {
                                BigDecimal heightBefore = bean.getHeightBefore();
                                BigDecimal height = bean.getHeight();
                                BigDecimal weightNow = bean.getWeightNow();
                                BigDecimal weightPast = bean.getWeight();
                                // A null or non-positive height counts as missing, and then the
                                // height from before pregnancy is used; when both are missing the
                                // field is cleared.
                                if (height != null && (height.compareTo(BigDecimal.ZERO) > 0)) {
                                    DecimalFormat df = new DecimalFormat("######0.0");
                                    tv_current_height_value.setText(df.format(height));
                                    tv_current_height_unit.setVisibility(View.VISIBLE);
                                } else if (heightBefore != null && (heightBefore.compareTo(BigDecimal.ZERO) > 0)) {
                                    DecimalFormat df = new DecimalFormat("######0.0");
                                    tv_current_height_value.setText(df.format(heightBefore));
                                    tv_current_height_unit.setVisibility(View.VISIBLE);
                                } else {
                                    tv_current_height_value.setText("");
                                    tv_current_height_unit.setVisibility(View.GONE);
                                }
                                if (weightNow != null && (weightNow.compareTo(BigDecimal.ZERO) > 0)) {
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    tv_current_weight_value.setText(df.format(weightNow));
                                    tv_current_weight_unit.setVisibility(View.VISIBLE);
                                } else {
                                    tv_current_weight_value.setText("");
                                    tv_current_weight_unit.setVisibility(View.GONE);
                                }
                                // The weight from before pregnancy in the day data replaces the
                                // value shown from the person info, or clears it.
                                if (weightPast != null && (weightPast.compareTo(BigDecimal.ZERO) > 0)) {
                                    DecimalFormat df = new DecimalFormat("######0.00");
                                    tv_before_weight_value.setText(df.format(weightPast));
                                    tv_before_weight_unit.setVisibility(View.VISIBLE);
                                } else {
                                    tv_before_weight_value.setText("");
                                    tv_before_weight_unit.setVisibility(View.GONE);
                                }
                                // The labour level becomes the enum ordinal as a string plus its
                                // label; a value other than the three listed sets the id but
                                // leaves the label as it was, and a missing value clears both.
                                if (bean.getDiff() != null) {
                                    selectedManualLabourValue = bean.getDiff();
                                    selectedmanualLabourId = String.valueOf(selectedManualLabourValue.ordinal());
                                    if (selectedManualLabourValue == Enums.Industry.Heavy) {
                                        tv_manual_labour_value.setText(getString(R.string.heavy_manual_labour));
                                    } else if (selectedManualLabourValue == Enums.Industry.Lightly) {
                                        tv_manual_labour_value.setText(getString(R.string.lightly_manual_labour));
                                    } else if (selectedManualLabourValue == Enums.Industry.Medium) {
                                        tv_manual_labour_value.setText(getString(R.string.medium_manual_labour));
                                    }
                                } else {
                                    tv_manual_labour_value.setText("");
                                    selectedmanualLabourId = "";
                                }
                            }
                            // Posted so the scroll runs after the new values are laid out, moving
                            // the view to the bottom.
                            scrollView.post(new Runnable() {
                                public void run() {
                                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                }
                            });
                            break;

                        default:
                            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                                    getString(R.string.apiError),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));

                            dialog.btnNum(1);
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Posts the page's range and today's week and day to get a kind for each in-range cell and the
     * list of labour options.
     */
    private final class MonthDietitianClinicInfoGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/yymz/" + EnvManager.getInstance(getApplicationContext()).getPatientId());
            requestInfo.setHttpmethod(HttpMethod.POST);
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            PostBloodSugar postBloodSugar = new PostBloodSugar();
            // These strings come from the adapter cells chosen in doPreNextPage, so this getter is
            // only started when the page overlaps the range.
            postBloodSugar.setDayFromWeek(Integer.valueOf(weekFrom));
            postBloodSugar.setDayFromDay(Integer.valueOf(dayFrom));
            postBloodSugar.setDayToWeek(Integer.valueOf(weekTo));
            postBloodSugar.setDayToDay(Integer.valueOf(dayTo));
            // Today's week and day are taken from the adapter.
            postBloodSugar.setTodayWeek(Integer.valueOf(calV.getThisWeek()));
            postBloodSugar.setTodayDay(Integer.valueOf(calV.getThisDay()));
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

        @Override
        public void initHandler() {
            //  消息处理
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            DietitianClinicBean bean = JSONUtil.JSONToObj(data, DietitianClinicBean.class);
                            if (bean != null) {
                                // Cells with a non-empty day take the next entry of everyClinic in
                                // order, so the response must hold one entry per in-range cell in
                                // grid order; the other cells get 从未记录.
                                Enums.ClinicKind[] kind = new Enums.ClinicKind[42];
                                List<DietitianClinicOnedayBean> mList = bean.getEveryClinic();
                                int j = 0;
                                for (int i = 0; i < 42; i++) {
                                    if (!TextUtils.isEmpty(calV.getDay(i))) {
                                        kind[i] = mList.get(j).getClinicKind();
                                        j++;
                                    } else {
                                        kind[i] = Enums.ClinicKind.从未记录;
                                    }
                                }
                                calV.setKind(kind);
                                // The labour lists are rebuilt from each month response, replacing
                                // the earlier options.
                                manualLabourList = bean.getDiffs();
                                manualLabourNameList = new ArrayList<String>();
                                manualLabourIdList = new ArrayList<String>();
                                for (DiffVO manualLabour : manualLabourList) {
                                    manualLabourIdList.add(manualLabour.getDiffNo());
                                    manualLabourNameList.add(manualLabour.getDiffName());
                                }
                            }
                            break;

                        default:
                            NormalDialog dialog = DialogUtil.setDialog(DietitianClinicEvaluateActivity.this,
                                    getString(R.string.apiError),
                                    new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));

                            dialog.btnNum(1);
                            break;
                    }
                    return false;
                }
            });

        }
    }

    /**
     * Loads the person info once from onCreate: the weight before pregnancy and the first day that
     * sets the calendar range.
     */
    private final class PersonInfoGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/person/" + EnvManager.getInstance(getApplicationContext()).getPatientId());
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            //  消息处理
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            MyDetailInformationVO bean = JSONUtil.JSONToObj(data, MyDetailInformationVO.class);
                            if (bean != null) {
                                // A null weight clears the field and hides its unit.
                                if (bean.getPrepregnancyWeight() != null) {
                                    tv_before_weight_value.setText(bean.getPrepregnancyWeight() + "");
                                    tv_before_weight_unit.setVisibility(View.VISIBLE);
                                } else {
                                    tv_before_weight_value.setText("");
                                    tv_before_weight_unit.setVisibility(View.GONE);
                                }
                                // The first eight characters are read as a four-digit year, a
                                // two-digit month counted from 1 and a two-digit day; lastDay is
                                // that day plus 300 days. jumpMonth is reset so the first page is
                                // today's month, and doPreNextPage(0) builds it without moving.
                                if (!TextUtils.isEmpty(bean.getFirstTime())) {
                                    String mcFirstDay = bean.getFirstTime();
                                    firstDay = Calendar.getInstance();
                                    firstDay.clear();
                                    firstDay.set(Calendar.YEAR, Integer.valueOf(mcFirstDay.substring(0, 4)));
                                    firstDay.set(Calendar.MONTH, Integer.valueOf(mcFirstDay.substring(4, 6)) - 1);
                                    firstDay.set(Calendar.DAY_OF_MONTH, Integer.valueOf(mcFirstDay.substring(6, 8)));
                                    lastDay = Calendar.getInstance();
                                    lastDay.clear();
                                    lastDay.set(Calendar.YEAR, Integer.valueOf(mcFirstDay.substring(0, 4)));
                                    lastDay.set(Calendar.MONTH, Integer.valueOf(mcFirstDay.substring(4, 6)) - 1);
                                    lastDay.set(Calendar.DAY_OF_MONTH, Integer.valueOf(mcFirstDay.substring(6, 8)));
                                    // 取末次月经后300天为止
                                    lastDay.add(Calendar.DAY_OF_MONTH,300);

                                    // 当前时间所在位置
                                    jumpMonth = 0;
                                    doPreNextPage(0);
                                }
                            }
                            break;

                        // A failed person-info load shows a toast instead of a dialog and leaves
                        // the calendar unbuilt.
                        default:
                            Toast.makeText(getApplicationContext(),
                                    getResources().getString(R.string.apiError),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });

        }
    }
}

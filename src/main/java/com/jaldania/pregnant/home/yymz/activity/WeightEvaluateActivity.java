/*
 * Shows a month calendar of pregnancy days, lets the user enter a current height and weight, and
 * posts them for a weight-gain assessment. onCreate reads today's date, binds the views and asks
 * PersonInfoGetter for the profile. When the profile has a first-period date, the handler sets
 * firstDay and lastDay and calls doPreNextPage, which builds a 42-cell adapter and labels each
 * cell in range with a gestation week and day. It then has WeightInfoGetter fetch a weight kind
 * for each labelled cell. Tapping a labelled cell stores GestationWeek and GestationDay and loads
 * that day's values through DayWeightInfoGetter. The evaluate button runs doWeightEvaluate, which
 * checks the inputs and sends PostWeightEvaluate, whose reply opens the result screen.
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
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.CursorShineUntil;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.yymz.Bean.PostBloodSugar;
import com.jaldania.pregnant.home.yymz.Bean.WeightDayBean;
import com.jaldania.pregnant.home.yymz.Bean.WeightDayResultBean;
import com.jaldania.pregnant.home.yymz.Bean.WeightEvaluateCalendarBean;
import com.jaldania.pregnant.home.yymz.Bean.WeightKindBean;
import com.jaldania.pregnant.home.yymz.Bean.WeightPostBean;
import com.jaldania.pregnant.home.yymz.adapter.WeightEvaluateAdapter;
import com.jaldania.pregnant.user.data.MyDetailInformationVO;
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

public class WeightEvaluateActivity extends ActionBarActivity implements View.OnClickListener{

    /**
     * onClick compares this against the time since lastClickTime with a strict greater-than, so a
     * second tap exactly 1000 ms after the first is also ignored.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;//点击间隔限制时间1000毫秒，用于防止重复点击

    private LinearLayout layout_current_height;
    private LinearLayout layout_current_weight;
    private TextView tv_current_height_value;
    private TextView tv_current_weight_value;
    private TextView tv_before_weight_value;
    private TextView tv_current_height_unit;
    private TextView tv_current_weight_unit;
    private TextView tv_before_weight_unit;
    private Button btn_evaluate;
    /**
     * Created in onCreate. It is only used when the grid gets a touch, through the listener set in
     * addGridView.
     */
    private GestureDetector gestureDetector = null;
    /**
     * Adapter for the page now on screen. doPreNextPage replaces it on every page change. The
     * request classes read it when they run, so they always use the latest page.
     * WeightInfoGetter's pageAdapter is compared with it to spot a page that has since been
     * replaced.
     */
    private WeightEvaluateAdapter calV = null;
    private GridView gridView = null;


    private TextView date_select = null;
    /**
     * Today's year, 1-based month and day, parsed once in onCreate. They are passed to each new
     * adapter together with the jump offsets.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";

    /**
     * Null until PersonInfoGetter receives a non-empty first time. While either is null,
     * doPreNextPage labels no cells and sends no assessment request.
     */
    private Calendar firstDay;
    /**
     * firstDay plus 300 days. Both are built on a cleared Calendar, so both sit at midnight, which
     * the day arithmetic and the equality checks in doPreNextPage rely on.
     */
    private Calendar lastDay;

    private String state = "";

    /**
     * "-1" means no cell is selected. The grid click copies the tapped cell's values here, and
     * doPreNextPage resets them whenever the page has cells in range. doWeightEvaluate refuses to
     * submit while either is "-1" or null. DayWeightInfoGetter puts them into its URL path, and
     * PostWeightEvaluate parses them as integers.
     */
    private String GestationWeek="-1";
    private String GestationDay="-1";

    /**
     * Week and day of the first and last labelled cells on the current page, set in doPreNextPage.
     * WeightInfoGetter sends them as the span it wants weight kinds for.
     */
    private String weekFrom;
    private String dayFrom;
    private String weekTo;
    private String dayTo;

    private ImageView preMonth;// 上一月按钮
    private ImageView nextMonth;// 下一月按钮

    private LinearLayout layout_top;

    private ActionBar actionBar;
    private DataCache mCache;
    private ScrollView scrollView;
    private TextView tv_month;
    /**
     * Time in milliseconds of the last tap that onClick accepted. A tap is only accepted when more
     * than MIN_CLICK_DELAY_TIME has passed since this.
     */
    private long lastClickTime = 0;// 上次点击的时间

    /**
     * Static, so its value outlives a single activity instance. PersonInfoGetter resets it to 0
     * before drawing the first page.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Nothing in this class changes it, so every adapter receives 0 here.
     */
    private static int jumpYear = 0; // 跳转的年数,默认为0(即当前年)

    /**
     * Sets up the date fields, views and cache, then sends the profile request. The gesture
     * detector and the arrow listeners are attached after initView because initView assigns the
     * views they use. The calendar itself is first drawn when the profile reply arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_evaluate);

        Date date = new Date();
        // The pattern writes month and day without leading zeros. Splitting on "-" still gives
        // exactly three numeric parts, and each is parsed to an int. month_c stays 1-based.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);

        // Created before the first viewData call, which needs it, and before any request class
        // runs, since their getRequestInfo calls mCache.setHeader.
        mCache = new DataCache(getApplicationContext());

        initView();

        // Until this reply arrives and carries a first time, the grid has no adapter. After that,
        // the handler draws the current month.
        mCache.viewData(new PersonInfoGetter());

        // Of the gesture callbacks, only onFling acts. onDown returns false, so the grid still
        // handles the touch itself and item clicks keep working.
        gestureDetector = new GestureDetector(getApplicationContext(),new GestureDetector.OnGestureListener() {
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
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,float distanceY) {
                return false;
            }
            @Override
            public void onLongPress(MotionEvent e) {
            }
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
                boolean flag =true;
                // Only the horizontal distance counts. For example, a swipe from x=500 to x=300
                // gives 200, which exceeds 120, so the next month is shown. From 300 to 500 gives
                // -200, which shows the previous month. A movement within 120 pixels either way
                // returns false and is not treated as a fling.
                if (e1.getX() - e2.getX() > 120) {
                    // 像左滑动
                    doPreNextPage(1);
                } else if (e1.getX() - e2.getX() < -120){
                    //像右滑动
                    doPreNextPage(-1);
                }else{
                    flag = false;
                }
                return flag;
            }
        });

        preMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(-1);
            }
        });//退回前一页

        nextMonth.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                doPreNextPage(1);
            }
        });//回到下一页
    }




    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar home button closes the screen. The item is still passed on to the
        // superclass afterwards.
        if(item.getItemId()==android.R.id.home){
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Ignores a tap that comes within MIN_CLICK_DELAY_TIME of the last accepted one. The height
     * and weight rows each open an input dialog bound to their value view. In both dialogs the
     * cancel button only dismisses. The confirm button clears the field on empty input, shows an
     * error dialog and keeps the input open when the value is out of range, and otherwise writes
     * the formatted value and closes.
     */
    @Override
    public void onClick(View v) {

        final NormalDialog dialog;

        long currentTime = Calendar.getInstance().getTimeInMillis();

        final EditText editText = new EditText(getApplicationContext());

        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            switch (v.getId()) {
                case R.id.layout_current_height:
                    // Height input allows at most five characters.
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(5)});
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    StringUtils.setPricePoint(editText, 1);
                    dialog=DialogUtil.setDialog(this,getString(R.string.currentHeight)+"（"+getString(R.string.heightUnit)+"）", tv_current_height_value, true, true,editText);

                    dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
                    CursorShineUntil.setCursorShine(editText,R.color.cursor);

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

                                    if(TextUtils.isEmpty(editText.getText().toString())){
                                        tv_current_height_value.setText("");
                                        tv_current_height_unit.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    }else if(Double.valueOf(editText.getText().toString())>=230||Double.valueOf(editText.getText().toString()) < 80) {
                                        DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.heightError), new TextView(getApplicationContext()), false, false,new EditText(getApplicationContext())).btnNum(1);
                                    }else{
                                        // Stores the height with one decimal, so "170" is shown as
                                        // "170.0". PostWeightEvaluate later turns this shown text
                                        // into a BigDecimal.
                                        DecimalFormat df=new DecimalFormat("######0.0");

                                        tv_current_height_value.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
                                        tv_current_height_unit.setVisibility(View.VISIBLE);
                                        dialog.dismiss();
                                    }
                                }
                            });
                    //解决Dialog弹出时直接使焦点跳入输入框的问题
                    layout_top.setFocusable(true);
                    layout_top.setFocusableInTouchMode(true);
                    layout_top.requestFocus();
                    break;
                case R.id.layout_current_weight:
                    // Weight input allows at most six characters.
                    editText.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(6)});
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                    StringUtils.setPricePoint(editText, 2);

                    final NormalDialog dialogWeight=DialogUtil.setDialog(this,getString(R.string.currentWeight)+"（"+getString(R.string.weightUnit)+"）", tv_current_weight_value, true, true,editText);
                    dialogWeight.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
                    CursorShineUntil.setCursorShine(editText,R.color.cursor);

                    dialogWeight.setOnBtnClickL(
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialogWeight.dismiss();
                                }
                            },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {

                                    if(TextUtils.isEmpty(editText.getText().toString())){
                                        tv_current_weight_value.setText("");
                                        tv_current_weight_unit.setVisibility(View.GONE);
                                        dialogWeight.dismiss();
                                    }else if(Double.valueOf(editText.getText().toString()) >= 300||Double.valueOf(editText.getText().toString()) < 1){
                                        DialogUtil.setDialog(WeightEvaluateActivity.this, getString(R.string.weightError), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                                    }else{
                                        // Stores the weight with two decimals, so "65.5" is shown
                                        // as "65.50".
                                        DecimalFormat df=new DecimalFormat("######0.00");
                                        tv_current_weight_value.setText(df.format(Double.valueOf(editText.getText().toString())).toString());
                                        tv_current_weight_unit.setVisibility(View.VISIBLE);
                                        dialogWeight.dismiss();
                                    }
                                }
                            });
                    //解决Dialog弹出时直接使焦点跳入输入框的问题
                    layout_top.setFocusable(true);
                    layout_top.setFocusableInTouchMode(true);
                    layout_top.requestFocus();
                    break;
                case R.id.btn_evaluate:
                    // The evaluate button runs the checks and the submit. It is subject to the
                    // same tap interval as the two input rows.
                    doWeightEvaluate();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Binds the views this class reads later. It routes the height row, the weight row and the
     * evaluate button to onClick. The month arrows are bound here but get their listeners in
     * onCreate.
     */
    private void initView(){
        scrollView = (ScrollView) findViewById(R.id.scrollView);

        layout_current_height = (LinearLayout) findViewById(R.id.layout_current_height);
        layout_current_weight = (LinearLayout) findViewById(R.id.layout_current_weight);

        tv_current_height_value = (TextView) findViewById(R.id.tv_current_height_value);
        tv_before_weight_value = (TextView) findViewById(R.id.tv_before_weight_value);
        tv_current_weight_value = (TextView) findViewById(R.id.tv_current_weight_value);

        tv_current_height_unit= (TextView) findViewById(R.id.tv_current_height_unit);
        tv_before_weight_unit= (TextView) findViewById(R.id.tv_before_weight_unit);
        tv_current_weight_unit= (TextView) findViewById(R.id.tv_current_weight_unit);
        btn_evaluate= (Button) findViewById(R.id.btn_evaluate);

        layout_current_height.setOnClickListener(this);
        layout_current_weight.setOnClickListener(this);
        btn_evaluate.setOnClickListener(this);

        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        tv_month = (TextView) findViewById(R.id.tv_month);
        preMonth = (ImageView) findViewById(R.id.left_img);
        nextMonth = (ImageView) findViewById(R.id.right_img);

        //解决Dialog弹出时直接使焦点跳入输入框的问题
        layout_top.setFocusable(true);
        layout_top.setFocusableInTouchMode(true);
        layout_top.requestFocus();

        // Sets up the action bar with the screen title. The true flag and this activity are passed
        // along, and onOptionsItemSelected handles the home item.
        actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getString(R.string.weightEvaluateTitle), true, this);
    }

    /**
     * 上一个月或者下一个月时的操作，并计算每一格对应的孕周和孕天
     * @param flg 1为下一个月，-1为上一个月，其他值为当前月
     */
    private void doPreNextPage(int flg){
        // The grid is looked up again and its listeners are attached again on every call,
        // replacing the earlier ones.
        addGridView();   // 添加一个gridView
        // A flag of 0, as PersonInfoGetter passes, leaves jumpMonth as it is, which redraws the
        // same month.
        if (flg == 1) {
            jumpMonth++;
        } else if (flg == -1) {
            jumpMonth--;
        }
        //得到相应旧的一页的每一条数据具体时间
        calV = new WeightEvaluateAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        // The adapter returns the date of a cell as year, 1-based month and day. This is why 1 is
        // subtracted from the month before it is stored in Calendar.MONTH. Cells 0 and 41 are the
        // first and last cells of the grid.
        int[] date_From = calV.getDateByClickItem(0);
        Calendar strDateFrom = Calendar.getInstance();
        strDateFrom.clear();
        strDateFrom.set(Calendar.YEAR,date_From[0]);
        strDateFrom.set(Calendar.MONTH,date_From[1]-1);
        strDateFrom.set(Calendar.DATE,date_From[2]);
        int[] date_To = calV.getDateByClickItem(41);
        Calendar strDateTo = Calendar.getInstance();
        strDateTo.clear();
        strDateTo.set(Calendar.YEAR,date_To[0]);
        strDateTo.set(Calendar.MONTH,date_To[1]-1);
        strDateTo.set(Calendar.DATE,date_To[2]);
        // One entry per grid cell. A null entry marks a cell outside the range from firstDay to
        // lastDay. The grid click and WeightInfoGetter both treat such a cell as having no data.
        String[] week = new String[42];
        String[] day = new String[42];
        // The 42 cells run from the first cell's date to the last cell's date. If that whole span
        // lies before the first day or after the last day, or the days are not known yet, every
        // cell keeps a null week and day, and no assessment request is sent for this page.
        if(firstDay == null || lastDay == null || strDateTo.before(firstDay)||strDateFrom.after(lastDay)){
            // GestationWeek and GestationDay are not reset on this branch, so a selection made on
            // another page stays in effect for doWeightEvaluate.
            calV.setList(week, day);
            addTextToTopTextView(tv_month);
        }else{
            // These defaults stand when firstDay falls before the page or lastDay after it. They
            // are replaced only when that exact day appears on the page. For example, if firstDay
            // is the date of cell 10, realDateFromPosition becomes 10.
            int realDateFromPosition = 0;
            int realDateEndPosition = 41;
            for (int i = 0; i < 42; i++) {
                // strDateFrom serves as a cursor that starts at cell 0's date and is moved forward
                // one day per cell at the end of each pass.
                if(strDateFrom.before(firstDay)){
                    week[i] = null;
                    day[i] = null;
                }else {
                    // An exact millisecond match works because both calendars were cleared and
                    // then set to whole dates. Adding days keeps the time of day at midnight.
                    if(strDateFrom.compareTo(firstDay)==0){
                        realDateFromPosition = i;
                    }
                    if (strDateFrom.after(lastDay)) {
                        week[i] = null;
                        day[i] = null;
                    } else {
                        if(strDateFrom.compareTo(lastDay)==0){
                            realDateEndPosition =i ;
                        }
                        // Whole days from the first day of the last period to this cell, split
                        // into completed weeks and leftover days. For example, 45 days gives week
                        // 6, day 3. Both calendars were cleared before their fields were set, so
                        // their times are at midnight and the division is exact unless a
                        // daylight-saving change falls between them, which rounding absorbs.
                        long pregCnt = Math.round((strDateFrom.getTimeInMillis() - firstDay.getTimeInMillis()) / (double) (24 * 3600 * 1000));
                        // Whole weeks and the days left over. For example, 15 days gives week 2,
                        // day 1.
                        long intWeek =pregCnt/7;
                        long restDay =pregCnt%7;
                        week[i] = String.valueOf(intWeek);
                        day[i] = String.valueOf(restDay);
                    }
                }
                // Moves the cursor to the next cell's date. After the loop it points to the day
                // after cell 41.
                strDateFrom.add(Calendar.DATE, 1);
            }
            calV.setList(week,day);
            // The range sent by WeightInfoGetter is read back from the adapter at the two boundary
            // positions. If the page is all in range, these are cells 0 and 41.
            weekFrom = calV.getWeek(realDateFromPosition);
            weekTo = calV.getWeek(realDateEndPosition);
            dayFrom = calV.getDay(realDateFromPosition);
            dayTo = calV.getDay(realDateEndPosition);
            addTextToTopTextView(tv_month);
            // The new page has no selected cell, so the selection and both inputs are cleared. The
            // evaluate button then asks for a new selection.
            GestationWeek = "-1";
            GestationDay = "-1";
            tv_current_height_value.setText("");
            tv_current_height_unit.setVisibility(View.GONE);
            tv_current_weight_value.setText("");
            tv_current_weight_unit.setVisibility(View.GONE);
            // WeightInfoGetter stores calV when it is created, which is the adapter just built for
            // this page.
            mCache.viewData(new WeightInfoGetter(),true);
        }
    }

    /**
     * 移动到下一个月或者上一个月是显示时间
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // Builds the heading from the adapter's shown year and month, each followed by its label
        // and then a tab. It needs calV to be set already.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year)).append(calV.getShowMonth()).append(getString(R.string.pickerview_month)).append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 添加GridView
     */
    private void addGridView() {
        // Always finds the same grid view from the layout.
        gridView = (GridView) findViewById(R.id.gridview);
        //触摸事件交给gestureDetector处理，用于左右滑动翻月
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // GridView单击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Cells outside the range have a null week and are ignored, so no selection or
                // request follows a tap on them. Week and day are always set together in
                // doPreNextPage, so only the week is checked.
                String week = calV.getWeek(position);
                String day = calV.getDay(position);
                if (week != null) {
                    GestationWeek = week;
                    GestationDay = day;
                    //设置点击后item被选中
                    calV.setClickTemp(position);
                    // Redraws the grid so the tapped cell shows as selected.
                    calV.notifyDataSetChanged();
                    // Loads any values stored for the chosen day into the height and weight
                    // fields.
                    mCache.viewData(new DayWeightInfoGetter(),true);
                }
            }
        });
    }

    /**
     * Checks in order: a selected cell, then a height, then a weight. Each failed check shows a
     * one-button dialog and stops. When StringUtils.checkWeightHeight rejects the pair, a
     * two-button dialog that cannot be closed by touching outside lets the user either go back,
     * through the first button, or submit anyway, through the second. When all checks pass, the
     * request is sent at once.
     */
    private void doWeightEvaluate(){
        if(GestationWeek == null|| GestationWeek.equals("-1")|| GestationDay==null|| GestationDay.equals("-1")){
            final NormalDialog dialog = DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.mustSelect)+getString(R.string.gestational_weeks)+getString(R.string.gestational_days), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.btnNum(1);
            return;
        }
        if(TextUtils.isEmpty(tv_current_height_value.getText().toString())){
            final NormalDialog dialog = DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.mustInput)+getString(R.string.nowHeight), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.content1Hint(getApplication().getResources().getString(R.string.heightcm));
            dialog.btnNum(1);
            return;
        }
        if(TextUtils.isEmpty(tv_current_weight_value.getText().toString())){
            final NormalDialog dialog = DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.mustInput)+getString(R.string.currentWeight), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext()));
            dialog.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
            dialog.btnNum(1);
            return;
        }
        if(!StringUtils.checkWeightHeight(tv_current_weight_value.getText().toString(), tv_current_height_value.getText().toString())){
            final NormalDialog dialog = DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.bmiError), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
            dialog.content1Hint(getApplication().getResources().getString(R.string.beforeWeightkg));
            dialog.setCanceledOnTouchOutside(false);
            dialog.btnNum(2).btnText(getString(R.string.bmiErrorInputAgain), getString(R.string.bmiErrorDefy));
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
                            dialog.dismiss();
                            // Submits the same values that were rejected by the check, after the
                            // user chose to keep them.
                            mCache.viewData(new PostWeightEvaluate(),true);
                        }
                    });
            return;
        }
        mCache.viewData(new PostWeightEvaluate(),true);
    }

    //提交体重评估的数据请求类
    private final class PostWeightEvaluate extends AbstractCachedDataGetter{
        /**
         * Builds a JSON POST from the selected week and day and from the height and weight as
         * shown on screen. The shown texts are already formatted by onClick or
         * DayWeightInfoGetter, so they parse as decimals. If serialization throws, the exception
         * is printed and the request carries a null body.
         */
        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo=new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/WeightResult");
            requestInfo.setHttpmethod(HttpMethod.POST);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            WeightPostBean weightPostBean = new WeightPostBean();
            weightPostBean.setGestationWeek(Integer.valueOf(GestationWeek));
            weightPostBean.setGestationDay(Integer.valueOf(GestationDay));
            weightPostBean.setHeight(new BigDecimal(tv_current_height_value.getText().toString()));
            weightPostBean.setWeightNow(new BigDecimal(tv_current_weight_value.getText().toString()));
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON,JSONUtil.objectToJson(weightPostBean).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);

            return mCache.setHeader(requestInfo);
        }
        /**
         * mHandler is the handler field inherited from AbstractCachedDataGetter. msg.what is taken
         * as an ordinal into Results. On OK with a parsed reply, the handler sets the adapter's
         * kind to the returned assessment. It then opens WeightEvaluateResultActivity with both
         * gains turned into text with the unit appended, and the assessment enum as an extra. A
         * null reply does nothing. Any other result shows the API error dialog.
         */
        @Override
        public void initHandler() {
            mHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Results result;
                    result = Results.values()[msg.what];
                    switch (result) {
                        case OK:
                            Bundle bundle = msg.getData();
                            String data = bundle.getString("result");
                            //Json to Bean
                            WeightDayResultBean bean = JSONUtil.JSONToObj(data, WeightDayResultBean.class);
                            if (bean != null) {
                                BigDecimal weightAdd = bean.getWeightAdd();
                                BigDecimal stdWeightAdd = bean.getStdWeightAdd();
                                Enums.WeightKind weightKind = bean.getAssessResult();
                                calV.setOneKind(weightKind);
                                Intent intent=new Intent();
                                // The BigDecimal is turned into a string by concatenation, so a
                                // gain of 5.2 is passed as "5.2" followed by the unit text.
                                intent.putExtra("weightAdd", weightAdd+getString(R.string.weightUnit));
                                intent.putExtra("stdWeightAdd", stdWeightAdd+getString(R.string.weightUnit));
                                intent.putExtra("assessResult", weightKind);
                                intent.setClass(WeightEvaluateActivity.this, WeightEvaluateResultActivity.class);
                                startActivity(intent);
                            }


                            break;
                        default:
                            DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.apiError), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //获取某一天身高体重的数据请求类
    private final class DayWeightInfoGetter extends AbstractCachedDataGetter{
        /**
         * Requests the stored values for the selected day with GET. Week and day are path
         * segments, so week 12, day 3 gives "api/clinic/WeightSomeThing/12/3".
         */
        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo=new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/clinic/WeightSomeThing/"+GestationWeek+"/"+GestationDay);
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }
        @Override
        public void initHandler() {
            // On a parsed reply, fills the height, current weight and pre-pregnancy weight fields
            // and then scrolls to the bottom. Only values above zero are shown. Missing or
            // non-positive values clear the field and hide its unit.
            mHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Results result;
                    result = Results.values()[msg.what];
                    switch (result) {
                        case OK:
                            Bundle bundle = msg.getData();
                            String data = bundle.getString("result");
                            //Json to Bean
                            WeightDayBean bean = JSONUtil.JSONToObj(data, WeightDayBean.class);
                            if (bean != null) {
                                BigDecimal heightBefore = bean.getHeightBefore();
                                BigDecimal height = bean.getHeight();
                                BigDecimal weightNow = bean.getWeightNow();
                                BigDecimal weightPast = bean.getWeightPast();
                                DecimalFormat df=new DecimalFormat("######0.0");
                                DecimalFormat df1=new DecimalFormat("######0.00");
                                // Current height wins. When it is missing or not positive, the
                                // earlier height is shown. Height passes through a double and is
                                // shown with one decimal, while the weights are formatted straight
                                // from BigDecimal with two decimals.
                                if(height!=null&&height.compareTo(BigDecimal.ZERO)>0){
                                    tv_current_height_value.setText(df.format(Double.valueOf(height.toString())).toString());
                                    tv_current_height_unit.setVisibility(View.VISIBLE);
                                }else if(heightBefore!=null&&heightBefore.compareTo(BigDecimal.ZERO)>0){
                                    tv_current_height_value.setText(df.format(Double.valueOf(heightBefore.toString())).toString());
                                    tv_current_height_unit.setVisibility(View.VISIBLE);
                                }else{
                                    tv_current_height_value.setText("");
                                    tv_current_height_unit.setVisibility(View.GONE);
                                }
                                if(weightNow!=null&&weightNow.compareTo(BigDecimal.ZERO)>0){
                                    tv_current_weight_value.setText(df1.format(weightNow));
                                    tv_current_weight_unit.setVisibility(View.VISIBLE);
                                }else{
                                    tv_current_weight_value.setText("");
                                    tv_current_weight_unit.setVisibility(View.GONE);
                                }
                                // This overwrites the pre-pregnancy weight that PersonInfoGetter
                                // showed, and clears it when the day's reply has none.
                                if(weightPast!=null&&weightPast.compareTo(BigDecimal.ZERO)>0){
                                    tv_before_weight_value.setText(df1.format(weightPast));
                                    tv_before_weight_unit.setVisibility(View.VISIBLE);
                                }else{
                                    tv_before_weight_value.setText("");
                                    tv_before_weight_unit.setVisibility(View.GONE);
                                }


                                // Posted to run after the new text has been laid out, so
                                // fullScroll can reach the updated bottom of the content.
                                scrollView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                    }
                                });
                            }


                            break;
                        default:
                            DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.apiError), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //获取日历中每天体重评估结果的数据请求类
    private final class WeightInfoGetter extends AbstractCachedDataGetter{
        // The page this request was made for. A response for an older page is ignored.
        private final WeightEvaluateAdapter pageAdapter = calV;
        /**
         * Sends the page's first and last in-range week and day, plus today's week and day from
         * the adapter. It relies on doPreNextPage having set weekFrom, dayFrom, weekTo and dayTo,
         * which happens just before this request is sent.
         */
        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo=new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/WeightAssess");
            requestInfo.setHttpmethod(HttpMethod.POST);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            PostBloodSugar postBloodSugar = new PostBloodSugar();
            postBloodSugar.setDayFromWeek(Integer.valueOf(weekFrom));
            postBloodSugar.setDayFromDay(Integer.valueOf(dayFrom));
            postBloodSugar.setDayToWeek(Integer.valueOf(weekTo));
            postBloodSugar.setDayToDay(Integer.valueOf(dayTo));
            postBloodSugar.setTodayWeek(Integer.valueOf(calV.getThisWeek()));
            postBloodSugar.setTodayDay(Integer.valueOf(calV.getThisDay()));
            RequestBody body = null;
            try {
                body = RequestBody.create(JSON,JSONUtil.objectToJson(postBloodSugar).toString());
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
            mHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Results result;
                    result = Results.values()[msg.what];
                    switch (result) {
                        // A reply for an older page is dropped before it is parsed, so a quick
                        // page change cannot paint old kinds onto the new grid.
                        case OK:
                            Bundle bundle = msg.getData();
                            String data = bundle.getString("result");
                            //Json to Bean
                            if (pageAdapter != calV) {
                                break;
                            }
                            WeightEvaluateCalendarBean bean = JSONUtil.JSONToObj(data, WeightEvaluateCalendarBean.class);
                            Enums.WeightKind[] kind = new Enums.WeightKind[42];
                            // The list is read in order, one entry per cell that has a day. j
                            // advances only on such cells. For example, if cells 0 to 9 have no
                            // day, list entry 0 goes to cell 10, entry 1 to cell 11, and so on.
                            List<WeightKindBean> mList = bean.getEveryWeight();
                            int j=0;
                            for(int i=0;i<42;i++){
                                if(!TextUtils.isEmpty(calV.getDay(i))){
                                    kind[i] = mList.get(j).getWeightKinds();
                                    j++;
                                }else{
                                    // Cells outside the range get Enums.WeightKind.从未记录 and take
                                    // no list entry.
                                    kind[i] = Enums.WeightKind.从未记录;
                                }
                            }
                            calV.setKind(kind);
                            break;
                        default:
                            DialogUtil.setDialog(WeightEvaluateActivity.this,getString(R.string.apiError), new TextView(getApplicationContext()), false, false, new EditText(getApplicationContext())).btnNum(1);
                            break;
                    }
                    return false;
                }
            });
        }
    }

    //获取个人信息的数据请求类
    private final class PersonInfoGetter extends AbstractCachedDataGetter{
        /**
         * Requests the profile of the patient whose id EnvManager holds, with GET.
         */
        @Override
        public RequestInfo getRequestInfo() {

            RequestInfo requestInfo=new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/person/"+ EnvManager.getInstance(getApplicationContext()).getPatientId());
            requestInfo.setHttpmethod(HttpMethod.GET);

            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            // On a parsed reply, shows the pre-pregnancy weight. If a first time is present, it
            // sets the date range and draws the current month. If the first time is empty, no page
            // is drawn here and the grid stays without an adapter until the user changes page. Any
            // other result only shows a short toast.
            mHandler=new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Results result;
                    result = Results.values()[msg.what];
                    switch (result) {
                        case OK:
                            Bundle bundle = msg.getData();
                            String data = bundle.getString("result");
                            //Json to Bean
                            MyDetailInformationVO bean = JSONUtil.JSONToObj(data, MyDetailInformationVO.class);
                            if (bean != null) {
                                if(bean.getPrepregnancyWeight()!=null){
                                    // Shown through toString without the two-decimal formatting
                                    // used elsewhere, and it can be replaced later by
                                    // DayWeightInfoGetter.
                                    tv_before_weight_value.setText(bean.getPrepregnancyWeight().toString());
                                    tv_before_weight_unit.setVisibility(View.VISIBLE);
                                }else{
                                    tv_before_weight_value.setText("");
                                    tv_before_weight_unit.setVisibility(View.GONE);
                                }
                                if(!TextUtils.isEmpty(bean.getFirstTime())) {
                                    // The first eight characters are read as a four-digit year, a
                                    // two-digit month and a two-digit day. The month is made
                                    // 0-based for Calendar.
                                    String mcFirstDay = bean.getFirstTime();
                                    firstDay = Calendar.getInstance();
                                    firstDay.clear();
                                    firstDay.set(Calendar.YEAR,Integer.valueOf(mcFirstDay.substring(0,4)));
                                    firstDay.set(Calendar.MONTH,Integer.valueOf(mcFirstDay.substring(4,6))-1);
                                    firstDay.set(Calendar.DATE,Integer.valueOf(mcFirstDay.substring(6,8)));
                                    lastDay = Calendar.getInstance();
                                    lastDay.clear();
                                    lastDay.set(Calendar.YEAR,Integer.valueOf(mcFirstDay.substring(0,4)));
                                    lastDay.set(Calendar.MONTH,Integer.valueOf(mcFirstDay.substring(4,6))-1);
                                    lastDay.set(Calendar.DATE,Integer.valueOf(mcFirstDay.substring(6,8)));
                                    // 300 days is 42 weeks and 6 days, so week labels on the
                                    // calendar run from 0 up to 42.
                                    lastDay.add(Calendar.DATE, 300); //得到本次怀孕的大概的最后一天
                                    // jumpMonth is static and can still hold an offset from an
                                    // earlier instance. It is reset so the first page drawn is the
                                    // current month.
                                    jumpMonth=0;
                                    doPreNextPage(0);
                                }
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }
}

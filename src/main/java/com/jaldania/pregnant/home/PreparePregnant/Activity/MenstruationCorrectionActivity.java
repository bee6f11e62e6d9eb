/*
 * Shows a six-week month calendar for recording which days a menstrual period started, and keeps
 * it in sync with a server. Paging by arrows or horizontal flings builds a fresh adapter for the
 * target month and then fetches the recorded days. Tapping a cell validates the choice against the
 * recorded days held in bean, may ask for confirmation, and posts that day. Every successful write
 * (one day, clear all, correction) ends by re-running the calendar fetch, which repaints the marks
 * and removes the shielding layer. The fields bean, calV, item and clickDay are shared between the
 * click handler and the request classes.
 */
package com.jaldania.pregnant.home.PreparePregnant.Activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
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
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.Listener.NoDoubleClickListener;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.StringUtils;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.litesdk.android.utils.progressbar.WaitingProgress;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.View.ShieldingLayer;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.MenstruationCorrectionAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Bean.MenstruationIndexBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.MenstruationOnedayBean;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;

/**
 * 月经日历使用的界面
 */
public class MenstruationCorrectionActivity extends ActionBarActivity {
    private ActionBar mActionBar;
    private ActionBar actionBar;
    /**
     * Spinner for the correction request only; other requests block input with the shielding layer
     * instead.
     */
    private WaitingProgress waiting;
    /**
     * Every server call in this screen goes through this cache, and each request class asks it to
     * add the request headers.
     */
    private DataCache mCache;
    private ImageView preMonth;                    // 点击向左的箭头
    private ImageView nextMonth;                    // 点击向右的箭头
    private TextView tvMonth;                    // 用来显示月份和年份的控件
    /**
     * Today's year, month (1-based) and day, parsed once in onCreate and handed to every adapter
     * as the base date.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    /**
     * Static, so the month offset is shared across instances; onCreate resets it to 0 so each new
     * screen opens on the current month.
     */
    private static int jumpMonth = 0;
    // 跳去或跳回到该月多少月份
    private static int jumpYear = 0;                // 跳去或跳回到该年多少年份
    private GestureDetector gestureDetector = null;
    private MenstruationCorrectionAdapter calV = null;
    private GridView gridView = null;
    private LinearLayout layout_result;
    private TextView textview_result;
    private Button btn_correction;
    private Button btn_clear_record;
    private MenstruationIndexBean bean;
    /**
     * One flag per grid cell, 42 cells for six weeks of seven days; the calendar fetch fills it
     * and passes it to the adapter.
     */
    private boolean[] isSelected;
    private ShieldingLayer locking;
    /**
     * Position of the last tapped cell, read later by the confirmation dialog callbacks.
     */
    private int item = -1;
    /**
     * Date of the last tapped cell; the one-day request reads this field when it builds its body,
     * so it must be set before that request is queued.
     */
    private String clickDay;
    private ScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the menu colour is applied before the activity's window
        // is set up.
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_prepare_pregnant_menstruation_correction);
        isSelected = new boolean[42];
        mActionBar = this.getSupportActionBar();
        ActionBarUtil.setActionBar(mActionBar, getString(R.string.menstrualcorrection), true, this);

        mCache = new DataCache(this.getApplicationContext());

        final Date date = new Date();
        // A pattern without padding, so the string reads like "2024-3-7" and splits into 2024, 3
        // and 7.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        waiting = new WaitingProgress(this, getString(R.string.correctioning));

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        // 月经更正
        btn_correction = (Button) findViewById(R.id.btn_correction);
        btn_correction.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The spinner is dismissed in the correction handler whatever the result code.
                waiting.show();

                mCache.viewData(new PostCorrection(), true);
            }
        });

        // 清空记录
        btn_clear_record = (Button) findViewById(R.id.btn_clear_record);
        btn_clear_record.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // A two-button confirmation; only the right-hand button clears the records.
                final NormalDialog dialog = DialogUtil.setDialog(MenstruationCorrectionActivity.this, getString(R.string.clearBbt), new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.btnText(getString(R.string.no), getString(R.string.yes));
                dialog.setOnBtnClickL(
                        new OnBtnClickL() { //left btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();
                            }
                        },
                        new OnBtnClickL() { //right btn click listener
                            @Override
                            public void onBtnClick() {
                                dialog.dismiss();

                                // The shielding layer blocks input until the reload
                                // (MenstruationCorrectionMainGetter) or a failed clear removes it.
                                locking.show();

                                mCache.viewData(new PostClear(), true);
                            }
                        });
            }
        });

        layout_result = (LinearLayout) findViewById(R.id.layout_result);
        textview_result = (TextView) findViewById(R.id.textview_result);
        // Hidden until a response carries a positive cycle length.
        layout_result.setVisibility(View.GONE);

        tvMonth = (TextView) findViewById(R.id.tv_month);
        // Must exist before the first doPreNextPage below, because the calendar fetch it starts
        // dismisses this layer.
        locking = new ShieldingLayer(this);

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
                boolean ret = false;

                // X falls as the finger moves left, so a leftward fling wider than 120 pixels
                // shows the next month and a rightward one the previous month; shorter flings are
                // not consumed.
                if (e1.getX() - e2.getX() > 120) { // 像左滑动
                    doPreNextPage(1);
                    ret = true;
                } else if (e1.getX() - e2.getX() < -120) { // 向右滑动
                    doPreNextPage(-1);
                    ret = true;
                }
                return ret;
            }
        });

        // Reset before the first page so the offset left by an earlier instance does not carry
        // over.
        jumpMonth = 0;
        doPreNextPage(0);

        preMonth = (ImageView) this.findViewById(R.id.left_img);
        nextMonth = (ImageView) this.findViewById(R.id.right_img);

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
     * 下一页或者上一页的时候，刷新界面
     *
     * @param flg 1为下个月，-1为上个月，0为当前月
     */
    private void doPreNextPage(int flg) {
        // Looks up the grid and reattaches its touch and item listeners on every page change.
        addGridView(); // 添加一个gridview

        if (flg == 1) { // 向左移动月份
            jumpMonth++;
        } else if (flg == -1) { // 向右移动月份
            jumpMonth--;
        }
        // A new adapter is built for each page from the month offset and today's date; the title
        // and the fetch handler both read calV, so it must be replaced before they run.
        calV = new MenstruationCorrectionAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        // Reads the shown year and month from the new adapter, so it has to follow the adapter
        // assignment.
        addTextToTopTextView(tvMonth);

        // Fetches recorded days for the page; the marks appear only when this response arrives.
        mCache.viewData(new MenstruationCorrectionMainGetter(), true);
    }

    /**
     * 添加GridView, 对手势进行监听并且
     * 处理每个日期Item被点击时的月经记录
     */
    private void addGridView() {

        // Touches go to the gesture detector first, so flings page the calendar; when it returns
        // false the grid handles the touch as usual.
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Stored in a field because the confirmation dialogs need the position after this
                // handler returns.
                item = position;

                // 获取当前点击日期
                int[] date = calV.getDateByClickItem(item);
                // date holds year, 1-based month and day, joined with hyphens into the form sent
                // by the one-day request.
                clickDay = date[0] + "-" + StringUtils.leftZero(date[1]) + "-" + StringUtils.leftZero(date[2]);

                try {
                    // 获取当前点击日期状态
                    if (calV.getOneKind(position)) { // 已经点过了,现在要取消
                        // An already-marked day is unmarked locally with no validation, then the
                        // day is sent and the calendar reloaded.
                        calV.setOneKind(position, !true);

                        locking.show();

                        mCache.viewData(new PutOneDayInfoGetter(), true);

                    } else { // 判断该日期是否满足月经日历条件
                        // With no recorded days there is nothing to measure against, so the day is
                        // marked and sent at once.
                        if (bean == null || bean.getDays() == null || bean.getDays().size() <= 0) { // 日历中没有任何天数，直接添加
                            calV.setOneKind(item, true);

                            locking.show();

                            mCache.viewData(new PutOneDayInfoGetter(), true);
                            return;
                        }

                        Calendar calClickDay = Calendar.getInstance();
                        calClickDay.clear();
                        calClickDay.set(Calendar.YEAR, date[0]);
                        calClickDay.set(Calendar.MONTH, date[1] - 1);
                        calClickDay.set(Calendar.DATE, date[2]);

                        // Both gaps default to 15, which passes the 15 to 40 test below, so a
                        // missing recorded day on one side never triggers a warning for that side.
                        long preDay = 15;
                        long nextDay = 15;

                        // 取得离未来日期天数
                        for (int i = 0; i < bean.getDays().size(); i++) {
                            // Recorded days are strings of the form yyyyMMdd, split by position
                            // into year, month and day; the forward loop stops at the first entry
                            // after the tapped day in list order.
                            String day = bean.getDays().get(i);

                            Calendar calDay = Calendar.getInstance();
                            calDay.clear();
                            calDay.set(Calendar.YEAR, Integer.valueOf(day.substring(0, 4)));
                            calDay.set(Calendar.MONTH, Integer.valueOf(day.substring(4, 6)) - 1);
                            calDay.set(Calendar.DATE, Integer.valueOf(day.substring(6, 8)));

                            if (calDay.after(calClickDay)) {
                                // Whole days between two local midnights, e.g. from March 1 to
                                // March 29 is 28. Across a daylight-saving change the millisecond
                                // span is an hour off, so the quotient is rounded to whole days.
                                nextDay = Math.round((calDay.getTimeInMillis() - calClickDay.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

                                break;
                            }
                        }

                        // 取得离过去日期天数
                        for (int i = bean.getDays().size() - 1; i >= 0; i--) {
                            // Walks the list from its end and stops at the first entry before the
                            // tapped day. Example: last recorded day February 20 and tapped day
                            // March 10 in a non-leap year gives preDay 18.
                            String day = bean.getDays().get(i);

                            Calendar calDay = Calendar.getInstance();
                            calDay.clear();
                            calDay.set(Calendar.YEAR, Integer.valueOf(day.substring(0, 4)));
                            calDay.set(Calendar.MONTH, Integer.valueOf(day.substring(4, 6)) - 1);
                            calDay.set(Calendar.DATE, Integer.valueOf(day.substring(6, 8)));

                            if (calDay.before(calClickDay)) {
                                preDay = Math.round((calClickDay.getTimeInMillis() - calDay.getTimeInMillis()) / (1000.0 * 60 * 60 * 24));

                                break;
                            }
                        }

                        // With the last recorded day March 1 and a tap on March 10, preDay is 9,
                        // below 15, so confirmation is asked before the day is marked.
                        if (preDay < 15 || preDay > 40) { // 离上次月经不在15到40天之间
                            // Builds the prompt around the computed preDay; cancelling leaves the
                            // calendar unchanged, confirming marks and sends the day held in item
                            // and clickDay.
                            final NormalDialog dialog = DialogUtil.setDialog(MenstruationCorrectionActivity.this, "\u4f60\u8ddd\u79bb\u4e0a\u6b21\u6708\u7ecf" + preDay + "\u5929,\u786e\u5b9a\u5417?", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.btnNum(2);
                            dialog.btnText("\u53d6\u6d88", "\u786e\u5b9a");
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() { //left btn click listener
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() { //right btn click listener
                                        @Override
                                        public void onBtnClick() {
                                            calV.setOneKind(item, true);

                                            locking.show();

                                            mCache.viewData(new PutOneDayInfoGetter(), true);

                                            dialog.dismiss();
                                        }
                                    });

                            // Returning here means at most one dialog appears per tap, even when
                            // both gaps are outside the range.
                            return;
                        }

                        // Reached only when preDay is inside the range; the same confirmation flow
                        // then checks the gap to the next recorded day.
                        if (nextDay < 15 || nextDay > 40) { // 离下次月经不在15到40天之间
                            final NormalDialog dialog = DialogUtil.setDialog(MenstruationCorrectionActivity.this, "\u4f60\u8ddd\u79bb\u4e0b\u6b21\u6708\u7ecf" + nextDay + "\u5929,\u786e\u5b9a\u5417?", new TextView(getApplicationContext()), false, true, new EditText(getApplicationContext()));
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.btnNum(2);
                            dialog.btnText("\u53d6\u6d88", "\u786e\u5b9a");
                            dialog.setOnBtnClickL(
                                    new OnBtnClickL() { //left btn click listener
                                        @Override
                                        public void onBtnClick() {
                                            dialog.dismiss();
                                        }
                                    },
                                    new OnBtnClickL() { //right btn click listener
                                        @Override
                                        public void onBtnClick() {
                                            calV.setOneKind(item, true);

                                            locking.show();

                                            mCache.viewData(new PutOneDayInfoGetter(), true);

                                            dialog.dismiss();
                                        }
                                    });

                            return;
                        }

                        // Both gaps are from 15 to 40 days, so the day is marked and sent without
                        // asking.
                        calV.setOneKind(item, true);

                        locking.show();

                        mCache.viewData(new PutOneDayInfoGetter(), true);
                    }
                } catch (Exception e) {

                }
            }

        });
    }

    /**
     * 移动到下一个月的时候
     * 就要修改添加textview以显示当前的月份
     *
     * @param view 显示年月的控件
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        // Builds text such as the year, the year suffix, the month and the month suffix, ending
        // with a tab.
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year)).append(calV.getShowMonth()).append(getString(R.string.pickerview_month)).append("\t");

        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD);// 设置字体
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen; the item is still passed to the superclass afterwards.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 清除记录
     */
    private final class PostClear extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            // The handler runs on the main thread, so it can update views and start the next
            // request directly.
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(final Message msg) {
                    // msg.what carries the ordinal of a Results value.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            // On success the reload repaints the cleared grid and dismisses the
                            // shielding layer; on failure the layer is removed here instead.
                            mCache.viewData(new MenstruationCorrectionMainGetter(), true);
                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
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
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/ForPregnancy/DelTimeAll");

            requestInfo = mCache.setHeader(requestInfo);

            // The clear and correction requests both send an empty JSON object as the body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            requestInfo.setRequestBody(body);

            return requestInfo;
        }
    }

    /**
     * 月经更正
     */
    private final class PostCorrection extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            // Unlike the other writes this request does not show the shielding layer; it is the
            // reload that follows which clears it.
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(final Message msg) {
                    // Dismissed before the result is checked, so the spinner goes away on failure
                    // too.
                    waiting.dismiss();

                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            // The response shares the calendar's bean type, so it replaces the
                            // bean used by the click checks until the reload replaces it again.
                            bean = JSONUtil.JSONToObj(data, MenstruationIndexBean.class);

                            if (bean != null) {
                                if (bean.getCycleDay() != null && bean.getCycleDay() > 0) {
                                    textview_result.setText(bean.getCycleDay().toString() + getString(R.string.day));

                                    layout_result.setVisibility(View.VISIBLE);

                                    // Posted so the scroll runs after the result row, just made
                                    // visible, has been laid out and can be scrolled into view.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                                        }
                                    });
                                } else {
                                    layout_result.setVisibility(View.GONE);
                                }
                            }

                            // Reloads after a successful correction so the grid reflects the
                            // server's recorded days.
                            mCache.viewData(new MenstruationCorrectionMainGetter(), true);
                            break;
                        default:
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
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
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/ForPregnancy/check/do");

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "{}");
            requestInfo.setRequestBody(body);

            return mCache.setHeader(requestInfo);
        }
    }

    /**
     * 点击某天
     */
    private final class PutOneDayInfoGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            // On success the reload dismisses the shielding layer shown before the request; on
            // failure it is dismissed here and the local mark stays as set by the click.
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(final Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            mCache.viewData(new MenstruationCorrectionMainGetter(), true);
                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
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
            requestInfo.setHttpmethod(HttpMethod.POST);
            requestInfo.setUri("Api/ForPregnancy/OneStartTime");

            // A local bean that hides the activity's bean field; it holds only the tapped day from
            // clickDay.
            MenstruationOnedayBean bean = new MenstruationOnedayBean();
            bean.setDay(clickDay);

            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = null;
            try {
                // If conversion throws, the body stays null and is set as is.
                body = RequestBody.create(JSON, JSONUtil.objectToJson(bean).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            requestInfo.setRequestBody(body);

            return mCache.setHeader(requestInfo);
        }
    }

    /**
     * 获取日历详情
     */
    private final class MenstruationCorrectionMainGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(final Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            bean = JSONUtil.JSONToObj(data, MenstruationIndexBean.class);

                            // A fresh all-false array per response, so a null bean clears every
                            // mark on the page.
                            isSelected = new boolean[42];

                            // The cycle-length row follows the newest response on every reload.
                            if (bean != null) {
                                if (bean.getCycleDay() != null && bean.getCycleDay() > 0) {
                                    textview_result.setText(bean.getCycleDay().toString() + getString(R.string.day));
                                    layout_result.setVisibility(View.VISIBLE);
                                } else {
                                    layout_result.setVisibility(View.GONE);
                                }

                                // Cells 0 and 41 give the first and last dates shown on the page,
                                // which may fall in the neighbouring months.
                                int[] date_From = calV.getDateByClickItem(0);
                                Calendar strDateFrom = Calendar.getInstance();
                                strDateFrom.clear();
                                strDateFrom.set(Calendar.YEAR, date_From[0]);
                                strDateFrom.set(Calendar.MONTH, date_From[1] - 1);
                                strDateFrom.set(Calendar.DATE, date_From[2]);

                                int[] date_To = calV.getDateByClickItem(41);
                                Calendar strDateTo = Calendar.getInstance();
                                strDateTo.clear();
                                strDateTo.set(Calendar.YEAR, date_To[0]);
                                strDateTo.set(Calendar.MONTH, date_To[1] - 1);
                                strDateTo.set(Calendar.DATE, date_To[2]);

                                int i = 0;

                                // Walks day by day from the first cell's date to the last, one
                                // array slot per day, so slot i matches cell i when the 42 cells
                                // hold consecutive dates.
                                while (strDateFrom.compareTo(strDateTo) <= 0) {
                                    isSelected[i] = false;

                                    // Formats each grid date as yyyyMMdd so it can be compared as
                                    // a string with the recorded days.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                                    String dateStr = sdf.format(strDateFrom.getTime());

                                    // Linear search of the recorded days for each cell; a match
                                    // marks the cell and stops the search.
                                    if (bean.getDays() != null && bean.getDays().size() > 0) {
                                        Iterator<String> iterator = bean.getDays().iterator();
                                        while (iterator.hasNext()) {
                                            if (iterator.next().equals(dateStr)) {
                                                isSelected[i] = true;

                                                break;
                                            }
                                        }
                                    }

                                    // Adding a calendar day rolls over month and year ends, so the
                                    // walk can cross from one month into the next.
                                    strDateFrom.add(Calendar.DATE, 1);

                                    i++;
                                }
                            }

                            // 刷新界面
                            calV.setKind(isSelected);
                            break;
                        default:
                            // A failed reload hides the cycle row but leaves the grid marks from
                            // the last successful response.
                            layout_result.setVisibility(View.GONE);
                            Toast.makeText(getApplication(), getResources().getString(R.string.apiError), Toast.LENGTH_LONG).show();
                            break;
                    }
                    // The reload removes the shielding layer shown before each day change or
                    // clear, on success and failure alike.
                    locking.dismiss();
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // A GET with no body; the server identifies the user from the headers added by the
            // cache.
            requestInfo.setUri("Api/ForPregnancy/check");
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }
    }
}

/*
 * Shows the pre-pregnancy report screen: a month calendar that marks predicted ovulation days, a
 * basal body temperature line chart, and an expandable list of guidance text. onCreate sets up the
 * chart and paging controls, then asks DataCache to load the report through GuidanceReportGetter.
 * When the response arrives, the handler stores the ovulation day and cycle length and redraws the
 * current month through doPreNextPage(0). It then fills the chart and the report list. Month
 * paging by arrow or swipe changes the static jumpMonth offset and rebuilds the calendar adapter.
 * The ovulation markers are recomputed for the 42 visible cells on every page change.
 */
package com.jaldania.pregnant.home.PreparePregnant.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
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
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.Chart.BbtChartMarker;
import com.jaldania.pregnant.common.Chart.BbtYAxisValueFormatter;
import com.jaldania.pregnant.common.View.CustomExpandableListView;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.CalendarReportAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.ReportAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Bean.GuianceReportChildBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.GuidanceReportBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.ReportChildBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.ReportGroupBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.TemperatureBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 孕备报告
 */
public class ReportActivity extends ActionBarActivity {
    /**
     * Support action bar, set up with the report title and a home button that
     * onOptionsItemSelected handles by finishing.
     */
    private ActionBar mActionBar;
    private Intent intent;
    /**
     * Cache-backed loader; it runs GuidanceReportGetter and also adds the request headers in
     * getRequestInfo.
     */
    private DataCache mCache;
    /**
     * Source screen ordinal; it is appended to the request URI and compared against Enums.GetKings
     * values.
     */
    private int fromWhere;
    private boolean jumpFlag;
    private LineChart chart;// 体温曲线
    private ImageView iv_empty_bbt;
    private ReportAdapter mReportAdapter;
    private CustomExpandableListView lv_report;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        mActionBar = getSupportActionBar();
        intent = getIntent();
        // Defaults to the ordinal of Enums.GetKings.我的 when the launching intent carries no
        // "fromWhere" extra.
        fromWhere = intent.getIntExtra("fromWhere", Enums.GetKings.我的.ordinal());
        jumpFlag = intent.getBooleanExtra("jumpFlag", false);
        ActionBarUtil.setActionBar(mActionBar, getString(R.string.pregnancyguidanceReportTitle), true, this);
        mCache = new DataCache(getApplicationContext());
        setContentView(R.layout.activity_prepare_pregnant_report);
        // 设置当前月
        Date date = new Date();
        // Unpadded pattern, so the month and day can be one or two digits; splitting on "-" below
        // yields year, month and day either way.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当前日期
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
        jumpMonth = 0;

        chart = (LineChart) findViewById(R.id.chart);
        iv_empty_bbt = (ImageView) findViewById(R.id.iv_empty_bbt);
        // The empty placeholder shows until the response reports temperatures; the handler then
        // swaps it with the chart.
        iv_empty_bbt.setVisibility(View.VISIBLE);

        // 时间轴
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.setNoDataText(getString(R.string.loading));
        chart.setDescription(""); // Hide Description Label
        chart.getLegend().setEnabled(false);  // 不显示图例
        chart.getAxisLeft().setDrawGridLines(false); // 不显示水平网格
        chart.getAxisRight().setDrawGridLines(false);// 不显示水平网格
        chart.getAxisRight().setDrawAxisLine(false);// 不显示右边竖线
        chart.getAxisRight().setDrawLabels(false);// 隐藏右侧Y轴的数据
        chart.getXAxis().setDrawGridLines(false); // 不显示垂直网格
        chart.setScaleEnabled(false);  // 禁止放大图表
        chart.setDrawGridBackground(false); // No grid background.
        YAxis yaxis = chart.getAxisLeft();
        yaxis.removeAllLimitLines(); // Remove all lines
        yaxis.setTextColor(Color.WHITE);
        yaxis.setAxisLineColor(Color.WHITE);
        // Fixes the temperature axis to 34–38 so the scale stays the same whatever values are
        // loaded.
        yaxis.setStartAtZero(false); // Y axis does not start at 0.
        yaxis.setAxisMaxValue(38f); // Set max value of Y axis.
        yaxis.setAxisMinValue(34f); // Set min value of Y axis.
        yaxis.setDrawLimitLinesBehindData(true);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
        lv_report = (CustomExpandableListView) findViewById(R.id.report);
        // Consumes group clicks so the user cannot collapse the report groups; the handler expands
        // every group after loading.
        lv_report.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Swipes on the calendar grid reach this detector through the touch listener set in
        // addGridView; only onFling acts.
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
                // A horizontal travel of more than 120 pixels counts as a page turn. Start x minus
                // end x above 120 is a leftward swipe and shows the next month; below -120 is a
                // rightward swipe and shows the previous month. Shorter flings return false.
                if (e1.getX() - e2.getX() > 120) {
                    //像左滑動
                    doPreNextPage(1);
                    return true;
                } else if (e1.getX() - e2.getX() < -120) {
                    //像右滑動
                    doPreNextPage(-1);
                    return true;
                }
                return false;
            }
        });
        preMonth = (ImageView) findViewById(R.id.left_img);
        nextMonth = (ImageView) findViewById(R.id.right_img);
        // NoDoubleClickListener is used for both arrows so a rapid second tap does not page twice.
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
        // Starts the report request. The calendar grid is not filled here; the first fill happens
        // in the handler through doPreNextPage(0), or earlier if an arrow is tapped.
        mCache.viewData(new GuidanceReportGetter(), true);
    }

    /**
     * Today's year, month and day, parsed in onCreate and passed to every CalendarReportAdapter as
     * the reference month.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;
    private String currentDate = "";
    private GestureDetector gestureDetector = null;
    /**
     * Month offset from the current month. It is static, so it is shared by all instances and
     * outlives the activity; the handler resets it to 0 on each successful load.
     */
    private static int jumpMonth = 0; // 相对当前月的跳转月份
    private static int jumpYear = 0;
    private ImageView preMonth;
    private ImageView nextMonth;

    /**
     * <p/>
     * 功能：点击上下月份按钮响应方法
     */
    private void doPreNextPage(int flg) {
        // Finds the grid again and reattaches the swipe listener on every page change, so swipes
        // work once the first page is drawn.
        addGridView();
        if (flg == 1) {
            jumpMonth++;
        } else if (flg == -1) {
            jumpMonth--;
        }

        // A new adapter is built for each page, and its cells start unmarked until setKind is
        // called below.
        calV = new CalendarReportAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
        gridView.setAdapter(calV);
        tvMonth = (TextView) findViewById(R.id.tv_month);
        addTextToTopTextView(tvMonth);
        // Marking needs both a reference ovulation day and a positive cycle; cycle 0 would make
        // the stepping loops below never advance.
        if (!TextUtils.isEmpty(stdOvulationDay) && cycle > 0) {
            // 取日历首格和末格（第42格）的日期，计算范围各向外扩一天
            int[] date_From = calV.getDateByClickItem(0);
            Calendar strDateFrom = Calendar.getInstance();
            // clear() zeroes the time fields, so before/after comparisons between these calendars
            // compare whole days only.
            strDateFrom.clear();
            strDateFrom.set(Calendar.YEAR, date_From[0]);
            strDateFrom.set(Calendar.MONTH, date_From[1] - 1);
            strDateFrom.set(Calendar.DATE, date_From[2]);

            // Keeps the unwidened first-cell date before strDateFrom is moved back a day; the cell
            // walk at the end starts from this copy.
            Calendar strDateFromReal = Calendar.getInstance();
            strDateFromReal.clear();
            strDateFromReal.setTime(strDateFrom.getTime());

            strDateFrom.add(Calendar.DATE, -1);

            int[] date_To = calV.getDateByClickItem(41);
            Calendar strDateTo = Calendar.getInstance();
            strDateTo.clear();
            strDateTo.set(Calendar.YEAR, date_To[0]);
            strDateTo.set(Calendar.MONTH, date_To[1] - 1);
            strDateTo.set(Calendar.DATE, date_To[2]);

            Calendar strDateToReal = Calendar.getInstance();
            strDateToReal.clear();
            strDateToReal.setTime(strDateTo.getTime());

            strDateTo.add(Calendar.DATE, 1);
            // yyyyMMdd output is fixed-width, which the substring parsing of OvulationDays below
            // relies on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

            Calendar stdDate = Calendar.getInstance();
            stdDate.clear();
            // stdOvulationDay is expected as year-month-day separated by "-", with a one-based
            // month.
            stdDate.set(Calendar.YEAR, Integer.valueOf(stdOvulationDay.split("-")[0]));
            stdDate.set(Calendar.MONTH, Integer.valueOf(stdOvulationDay.split("-")[1]) - 1);
            stdDate.set(Calendar.DATE, Integer.valueOf(stdOvulationDay.split("-")[2]));

            List<String> OvulationDays = new ArrayList<String>();

            // Three cases by where the reference day lies. If it is on or before the window start,
            // step forward by cycle and keep days inside the window. If it is on or after the
            // window end, step backward. Otherwise walk out both ways from it. For example, with
            // cycle 28 and the reference 60 days before the window start, the steps reach -32, -4,
            // 24 and 52. The window spans offsets 0–43, so only day 24 is kept.
            if (!stdDate.after(strDateFrom)) {
                while (!stdDate.after(strDateTo)) {
                    if (!stdDate.before(strDateFrom)) {
                        OvulationDays.add(sdf.format(stdDate.getTime()));
                    }
                    stdDate.add(Calendar.DATE, cycle);
                }
            } else if (!stdDate.before(strDateTo)) {

                while (!stdDate.before(strDateFrom)) {
                    if (!stdDate.after(strDateTo)) {
                        OvulationDays.add(sdf.format(stdDate.getTime()));
                    }
                    stdDate.add(Calendar.DATE, -cycle);
                }
            } else {
                // Separate copies let the backward and forward walks start from the same reference
                // day without disturbing each other.
                Calendar stdDateForBefore = Calendar.getInstance();
                stdDateForBefore.clear();
                stdDateForBefore.setTime(stdDate.getTime());
                Calendar stdDateForAfter = Calendar.getInstance();
                stdDateForAfter.clear();
                stdDateForAfter.setTime(stdDate.getTime());

                // The reference day itself lies inside the window in this branch, so it is added
                // directly before walking outwards.
                OvulationDays.add(sdf.format(stdDate.getTime()));

                stdDateForBefore.add(Calendar.DATE, -cycle);
                stdDateForAfter.add(Calendar.DATE, cycle);

                while (!stdDateForBefore.before(strDateFrom)) {
                    OvulationDays.add(sdf.format(stdDateForBefore.getTime()));
                    stdDateForBefore.add(Calendar.DATE, -cycle);
                }

                while (!stdDateForAfter.after(strDateTo)) {
                    OvulationDays.add(sdf.format(stdDateForAfter.getTime()));
                    stdDateForAfter.add(Calendar.DATE, cycle);
                }
            }

            // i is the grid cell index used by the marking walk below.
            int i = 0;
            List<String> OvulationPeriods = new ArrayList<String>();
            // Each ovulation day yields three period days: the day before, the day itself and the
            // day after. Each is re-parsed from its yyyyMMdd string.
            for (String ovulationDay : OvulationDays) {
                Calendar calOvulationDay = Calendar.getInstance();
                calOvulationDay.clear();
                calOvulationDay.set(Calendar.YEAR, Integer.valueOf(ovulationDay.substring(0, 4)));
                calOvulationDay.set(Calendar.MONTH, Integer.valueOf(ovulationDay.substring(4, 6)) - 1);
                calOvulationDay.set(Calendar.DATE, Integer.valueOf(ovulationDay.substring(6, 8)));

                calOvulationDay.add(Calendar.DATE, -1);
                OvulationPeriods.add(sdf.format(calOvulationDay.getTime()));

                calOvulationDay.add(Calendar.DATE, 1);
                OvulationPeriods.add(sdf.format(calOvulationDay.getTime()));

                calOvulationDay.add(Calendar.DATE, 1);
                OvulationPeriods.add(sdf.format(calOvulationDay.getTime()));

            }

            // kind flags cells that are ovulation days, and dayKind flags cells inside an
            // ovulation period; both are indexed by grid cell.
            boolean[] kind = new boolean[42];
            boolean[] dayKind = new boolean[42];
            // Walks one day per cell from the cell-0 date to the cell-41 date. Index i stays
            // within 0–41 only if these cells hold consecutive days.
            while (strDateFromReal.compareTo(strDateToReal) <= 0) {
                kind[i] = false;
                dayKind[i] = false;
                String strFromReal = sdf.format(strDateFromReal.getTime());
                if (OvulationDays != null && OvulationDays.size() > 0) {
                    for (String ovulationDay : OvulationDays) {
                        if (ovulationDay.equals(strFromReal)) {
                            kind[i] = true;
                            break;
                        }
                    }
                    for (String ovulationPeriod : OvulationPeriods) {
                        if (ovulationPeriod.equals(strFromReal)) {
                            dayKind[i] = true;
                            break;
                        }
                    }
                }
                strDateFromReal.add(Calendar.DATE, 1);
                i++;
            }
            // Hands both flag arrays to the adapter, which owns how marked cells are drawn.
            calV.setKind(kind, dayKind);
        }
    }

    private CalendarReportAdapter calV = null;
    private GridView gridView = null;
    private TextView tvMonth;
    private int item = -1;
    /**
     * Reference ovulation day from the last successful response; null until then, which skips
     * marking in doPreNextPage.
     */
    private String stdOvulationDay;
    /**
     * Cycle length in days from the response; it is the step used to project ovulation days across
     * months.
     */
    private int cycle = 0;

    /**
     * 功能：在顶部显示当前年月
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        textDate.append(calV.getShowYear()).append(getString(R.string.pickerview_year)).append(calV.
                getShowMonth())
                .append(getString(R.string.pickerview_month)).append("\t");
        view.setText(textDate);
        view.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体为粗体
    }

    private void addGridView() {
        // Forwards every grid touch to gestureDetector; the result of onTouchEvent decides whether
        // the grid also handles it.
        gridView = (GridView) findViewById(R.id.gridview);
        gridView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // 将该事件转到gestureDetector处理
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (fromWhere == Enums.GetKings.详细.ordinal() && jumpFlag == false) {
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button only closes this screen; the call still falls through to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private final class GuidanceReportGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            GuidanceReportBean bean = JSONUtil.JSONToObj(data, GuidanceReportBean.class);
                            if (null != bean) {
                                // Stores the cycle data first, then resets jumpMonth and redraws
                                // so the calendar shows the current month with fresh markers.
                                stdOvulationDay = bean.getOvulationDay();
                                cycle = bean.getCycleDay();
                                jumpMonth = 0;
                                doPreNextPage(0);

                                // The chart is cleared before each load so earlier data does not
                                // remain when the new temperature list is empty.
                                chart.clear();
                                List<TemperatureBean> temperature = bean.getTemperatures();
                                if (temperature != null && temperature.size() > 0) {
                                    chart.setVisibility(View.VISIBLE);
                                    iv_empty_bbt.setVisibility(View.GONE);
                                    // The marker and Y-axis formatter are set before setChartData
                                    // so the first draw uses them.
                                    BbtChartMarker mv = new BbtChartMarker(ReportActivity.this, R.layout
                                            .bbt_marker_view);
                                    chart.setMarkerView(mv);
                                    YAxisValueFormatter custom = new BbtYAxisValueFormatter(); // Y轴数值格式
                                    chart.getAxisLeft().setValueFormatter(custom);
                                    setChartData(temperature);

                                    // The stale-data tip runs only while the stored flag is true;
                                    // the dialog's checkbox turns it off for good.
                                    boolean isDialogDisplay = EnvManager.getInstance(ReportActivity.this.getApplicationContext())
                                            .getIsPPReportDialogDisplay();
                                    Log.v("D/=======>", "isDialogDisplay = " + isDialogDisplay);
                                    if (isDialogDisplay) {
                                        // The last list element is treated as the most recent
                                        // entry. Its day is compared with today at midnight, and
                                        // the millisecond gap is divided into whole days. For
                                        // example, a last entry 91 days ago gives 91 > 90 and
                                        // shows the tip, while 90 days does not.
                                        String lastDay = temperature.get(temperature.size() - 1).getDay();
                                        Calendar dateLastDay = Calendar.getInstance();
                                        dateLastDay.clear();
                                        dateLastDay.set(Calendar.YEAR, Integer.valueOf(lastDay.split("-")[0]));
                                        dateLastDay.set(Calendar.MONTH, Integer.valueOf(lastDay.split("-")[1]) - 1);
                                        dateLastDay.set(Calendar.DATE, Integer.valueOf(lastDay.split("-")[2]));
                                        // Today is rebuilt from year, month and date alone, so its
                                        // time-of-day is zero like dateLastDay's.
                                        Calendar today = Calendar.getInstance();
                                        int year = today.get(Calendar.YEAR);
                                        int month = today.get(Calendar.MONTH);
                                        int day = today.get(Calendar.DATE);
                                        today.clear();
                                        today.set(Calendar.YEAR, year);
                                        today.set(Calendar.MONTH, month);
                                        today.set(Calendar.DATE, day);
                                        Log.v("D/=======>", "间隔" + (today.getTimeInMillis() - dateLastDay.getTimeInMillis()) / (3600L * 24L * 1000L));
                                        if ((today.getTimeInMillis() - dateLastDay.getTimeInMillis()) / (3600L * 24L * 1000L) > 90L) {
                                            Log.v("D/=======>", "间隔有 = ");
                                            diaglogtishi();
                                        }
                                    }
                                } else {
                                    chart.setVisibility(View.GONE);
                                    iv_empty_bbt.setVisibility(View.VISIBLE);
                                }

                                // The report list has a single group with four children. The first
                                // is a heading of type 0 showing the report name. Overview,
                                // assessment and conception guidance follow as type 1 entries with
                                // content.
                                GuianceReportChildBean report = bean.getGuianceReport();
                                Enums.ReportName reportName = report.getReportName();
                                List<ReportGroupBean> groups = new ArrayList<>();
                                ReportGroupBean group = new ReportGroupBean();
                                group.setTitle("受孕指导");
                                List<ReportChildBean> childs = new ArrayList<>();
                                ReportChildBean child = new ReportChildBean();
                                child.setTitle(reportName.toString());
                                child.setType(0);
                                childs.add(child);
                                child = new ReportChildBean();
                                child.setTitle("概述");
                                child.setContent(report.getOverview());
                                child.setType(1);
                                childs.add(child);
                                child = new ReportChildBean();
                                child.setTitle("评估");
                                child.setContent(report.getAssess());
                                child.setType(1);
                                childs.add(child);
                                child = new ReportChildBean();
                                child.setTitle("受孕指导");
                                child.setContent(report.getInstructPregnant());
                                child.setType(1);
                                childs.add(child);
                                group.setChildren(childs);
                                groups.add(group);
                                mReportAdapter = new ReportAdapter(ReportActivity.this.getApplicationContext());
                                mReportAdapter.setDate(groups);
                                lv_report.setAdapter(mReportAdapter);
                                lv_report.setGroupIndicator(null);
                                // 展开全部分组
                                int groupCount = lv_report.getCount();
                                for (int i = 0; i < groupCount; i++) {
                                    lv_report.expandGroup(i);
                                }
                            }
                            break;
                        default:
                            Toast.makeText(ReportActivity.this.getApplicationContext(), ReportActivity.this.getResources().getString(R.string.apiError), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // GET request to the API host with fromWhere appended to the path; mCache.setHeader
            // adds the headers and returns the info used.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/ForPregnancy/GuidanceReport/" + fromWhere);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }
    }

    /***
     * 设置体温曲线数据
     *
     * @param temperatures
     */
    private void setChartData(List<TemperatureBean> temperatures) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<com.github.mikephil.charting.data.Entry> yValue = new ArrayList<>();
        for (int i = 0; i < temperatures.size(); i++) {
            String strDate = temperatures.get(i).getDay();
            Integer month = Integer.valueOf(strDate.split("-")[1]);
            Integer day = Integer.valueOf(strDate.split("-")[2]);
            xValues.add(month + "/" + day);
            // Degree is converted to float for the entry; the list position i pairs it with the
            // label at the same index.
            yValue.add(new com.github.mikephil.charting.data.Entry(temperatures.get(i).getDegree().floatValue(), i));
        }
        // create a dataset and give it a type
        LineDataSet dataSet1 = new LineDataSet(yValue, "");
        dataSet1.setColor(Color.WHITE); // 设置折线颜色
        dataSet1.setCircleSize(5f);
        dataSet1.setCircleColor(Color.WHITE);
        dataSet1.setCircleColorHole(getResources().getColor(R.color.pink));
        dataSet1.setValueTextColor(Color.WHITE);
        dataSet1.setDrawValues(false); // 不显示数值
        // create a data object with the datasets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet1); // add the datasets
        LineData lineData = new LineData(xValues, dataSets);

        // set data
        chart.setData(lineData);
        // notifyDataSetChanged lets the chart recompute its ranges for the new data before it
        // redraws.
        chart.notifyDataSetChanged(); // let the chart know it's data changed
    }

    private void diaglogtishi() {
        // Outside touches do not dismiss the dialog, so it closes through the OK button.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom layout is set on the window after show(). The dialog installs its own layout
        // when first shown and would replace one set earlier.
        window.setContentView(R.layout.dialog_bbt_tip);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setText("您基础体温录入已经超过三个月，为保证受孕指导的正确性，建议您重新录入最新的基础体温。");
        Button btnOK = (Button) window.findViewById(R.id.btnOK);
        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.checkbox_notips);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking the checkbox stores false, so later loads skip the 90-day check
                // entirely; OK always dismisses.
                if (checkBox.isChecked()) {
                    EnvManager.getInstance(getApplicationContext()).setIsPPReportDialogDisplay(false);
                }
                alertDialog.dismiss();
            }
        });
    }
}

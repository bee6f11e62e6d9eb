/*
 * Shows a patient's blood-sugar readings for one gestation week as five line charts, one per
 * measurement: fasting, two hours after breakfast, lunch and supper, and the value from
 * getT22_blood_sugar. initView styles the charts, then starts a load through DataCache with
 * PicV140Getter. That getter's handler parses the reply into a ChartVO, keeps each measurement's
 * limits and the current gestation week, and builds the list of selectable weeks. redrawble finds
 * the SgrModelVO for the chosen week and has tire fill each chart. The previous and next buttons
 * and the picker in chooseJob change week and weekSelectManual together before redrawing; bean and
 * weekList stay null until the first OK reply.
 */
package com.jaldania.pregnant.home.yymz.monitor;

import android.app.Dialog;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.DefaultYAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.pickerview.OptionsPopupWindow;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on its own week-navigation buttons; once data has loaded, the tap on
 * selectweek goes to a listener set in the OK handler instead.
 */
public class bloodsugarmonitoringActivity1 extends ActionBarActivity implements View.OnClickListener {
    private ActionBar actionBar;

    private DataCache mCache;
    private TextView selectweek;
    private LineChart mfstlinechart;
    private LineChart mbrklinechart;
    private LineChart mlnclinechart;
    private LineChart msprlinechart;
    private LineChart mt22linechart;
    private LinearLayout weekparent;
    private Button preweek;
    private Button afterweek;
    private ImageView mfst1null;

    private ImageView mbrknull;
    private ImageView mlncLL;
    private ImageView msprLL;
    private ImageView mt22LL;
    private TextView ss;
    private TextView ss1;
    private TextView ss2;
    private TextView ss3;
    private TextView ss4;

    private Dialog waitDialog;
    /**
     * Holds the last parsed server reply and is null before the first OK message; the previous and
     * next buttons redraw from it.
     */
    private ChartVO bean;
    private LimitLine mfstupLine;
    private LimitLine mfstlowerLine;
    /**
     * Upper and lower bounds for each measurement, drawn as dashed limit lines. Each stays 0 until
     * a reply carries a non-null value, and a later reply without that value keeps the earlier
     * one.
     */
    private Float mfstlowerlimit = 0f;
    private Float mfstupperlimit = 0f;
    private LimitLine mbrkupLine;
    private LimitLine mbrklowerLine;
    private Float mbrklowerlimit = 0f;
    private Float mbrkupperlimit = 0f;
    private LimitLine mlncupLine;
    private LimitLine mlnclowerLine;
    private Float mlnclowerlimit = 0f;
    private Float mlncupperlimit = 0f;
    private LimitLine msprupLine;
    private LimitLine msprlowerLine;

    private Float msprlowerlimit = 0f;
    private Float msprupperlimit = 0f;
    private LimitLine mt22tupLine;
    private LimitLine mt22lowerLine;
    private Float mt22lowerlimit = 0f;
    private Float mt22upperlimit = 0f;

    /**
     * Gestation week on screen, first taken from getGestation_week_now and then from the weekList
     * entry chosen by navigation or the picker.
     */
    private Integer week = 0;
    /**
     * Week numbers as strings, in the order of bean.getSgrmodels(); rebuilt on each OK reply and
     * null before it.
     */
    private ArrayList<String> weekList;
    private long PatientId;
    /**
     * Index into weekList of the week on screen; it decides which navigation buttons show and
     * which picker row is preselected.
     */
    private int weekSelectManual = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloodsugarmonitoring1);
        initView();
    }

    private void initView() {
        selectweek =(TextView)findViewById(R.id.selectweek);
        weekparent=(LinearLayout)findViewById(R.id.weekparent);
        preweek =(Button)findViewById(R.id.preweek);
        afterweek =(Button)findViewById(R.id.afterweer);
        // Navigation stays hidden here because its click handlers index into weekList, which does
        // not exist until data arrives; redrawble reveals the buttons.
        preweek.setVisibility(View.INVISIBLE);
        afterweek.setVisibility(View.INVISIBLE);
        selectweek.setVisibility(View.INVISIBLE);
        selectweek.setOnClickListener(this);
        preweek.setOnClickListener(this);
        afterweek.setOnClickListener(this);
        mfstlinechart = (LineChart) findViewById(R.id.mfst1);
        mbrklinechart = (LineChart) findViewById(R.id.mbrk1);
        mlnclinechart = (LineChart) findViewById(R.id.mlnc1);
        msprlinechart = (LineChart) findViewById(R.id.mspr1);
        mt22linechart = (LineChart) findViewById(R.id.mt221);
        
        mfst1null = (ImageView)findViewById(R.id.mfst1null);

        mbrknull = (ImageView)findViewById(R.id.mbrknull);

        mlncLL = (ImageView)findViewById(R.id.mlncnull);

        msprLL = (ImageView)findViewById(R.id.msprnull);

        mt22LL = (ImageView)findViewById(R.id.mspr1null);

        ss =(TextView)findViewById(R.id.ss);
        ss1 =(TextView)findViewById(R.id.ss1);
        ss2 =(TextView)findViewById(R.id.ss2);
        ss3 =(TextView)findViewById(R.id.ss3);
        ss4 =(TextView)findViewById(R.id.ss4);
        // Starts in the no-data state, with the placeholder images shown and the charts and ss
        // text views hidden; the OK handler switches these per reply.
        mfst1null.setVisibility(View.VISIBLE);

        mbrknull.setVisibility(View.VISIBLE);

        mlncLL.setVisibility(View.VISIBLE);

        msprLL.setVisibility(View.VISIBLE);

        mt22LL.setVisibility(View.VISIBLE);
        
        mfstlinechart.setVisibility(View.GONE);
        mbrklinechart.setVisibility(View.GONE);
        mlnclinechart.setVisibility(View.GONE);
        msprlinechart.setVisibility(View.GONE);
        mt22linechart.setVisibility(View.GONE);

        ss.setVisibility(View.GONE);
        ss1.setVisibility(View.GONE);
        ss2.setVisibility(View.GONE);
        ss3.setVisibility(View.GONE);
        ss4.setVisibility(View.GONE);

        // Styling is applied once per chart; tire later changes only the y range, the limit lines
        // and the data.
        Chart(mfstlinechart);
        Chart(mbrklinechart);
        Chart(mlnclinechart);
        Chart(msprlinechart);
        Chart(mt22linechart);
        actionBar = bloodsugarmonitoringActivity1.this.getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, "血糖监测图", true, bloodsugarmonitoringActivity1.this);
        // The patient id is read before viewData because getRequestInfo puts it in the request
        // path.
        PatientId = EnvManager.getInstance(getApplicationContext()).getPatientId();
        mCache = new DataCache(getApplicationContext());
        // Starts the load with PicV140Getter, whose handler receives the Failed or OK result and
        // fills the screen.
        mCache.viewData(new PicV140Getter(), true);
    }


    /**
     * Applies the common look to one chart: white axes and labels, only the left axis, no legend,
     * grid, drag or zoom, and limit lines drawn behind the data. The default y range of 2 to 8
     * with two-decimal labels holds until tire sets a range from real readings.
     */
    private void Chart(LineChart mplinechart){
        mplinechart.setExtraOffsets(0f,44.f,20f,10.f);
        mplinechart.setNoDataText("");
        mplinechart.setNoDataTextDescription("暂无数据");
        mplinechart.setDescriptionColor(R.color.white);
        mplinechart.getAxisRight().setEnabled(false);
        mplinechart.setDescription("");
        mplinechart.getLegend().setEnabled(false);
        mplinechart.getAxisLeft().setDrawGridLines(false);
        mplinechart.getXAxis().setDrawGridLines(false);
        mplinechart.setDragEnabled(false);
        mplinechart.setScaleEnabled(false);
        mplinechart.setPinchZoom(false);
        mplinechart.setDrawGridBackground(false);
        YAxis yaxis =mplinechart.getAxisLeft();
        yaxis.removeAllLimitLines();
        yaxis.setTextColor(Color.WHITE);
        yaxis.setAxisLineColor(Color.WHITE);
        yaxis.setAxisMaxValue(8);
        yaxis.setAxisMinValue(2f);
        yaxis.setValueFormatter(new DefaultYAxisValueFormatter(2));
        yaxis.setDrawLimitLinesBehindData(true);

        XAxis xAxis =mplinechart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
    }

    /**
     * Styles a pair of limit lines the same way: width 2 and dashes of 10 with gaps of 10. Only
     * the label position differs: the upper bound's label sits above right of its line and the
     * lower bound's below right, so the two labels stay outside the band between them.
     */
    private void  Line( LimitLine upLine, LimitLine lowerLine){
        upLine.setLineWidth(2f);
        upLine.enableDashedLine(10f, 10f, 0f);
        upLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        upLine.setLineColor(getResources().getColor(R.color.white));
        upLine.setTextColor(getResources().getColor(R.color.chartBackground));
        upLine.setTextSize(16f);

        lowerLine.setLineWidth(2f);
        lowerLine.enableDashedLine(10f, 10f, 0f);
        lowerLine.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        lowerLine.setLineColor(getResources().getColor(R.color.white));
        lowerLine.setTextColor(getResources().getColor(R.color.chartBackground));
        lowerLine.setTextSize(16f);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.selectweek) {
        }
        
        if(v.getId() == R.id.afterweer) {
          if(weekSelectManual>=0){
            this.weekSelectManual++;
            week= Integer.valueOf(weekList.get(weekSelectManual));
             redrawble(this.bean);
          }
            
                    
        }
        if(v.getId() == R.id.preweek) {
            if(weekSelectManual>0){
            this.weekSelectManual--;
            week= Integer.valueOf(weekList.get(weekSelectManual));
            redrawble(this.bean);
            }
            
        }
    }

    /**
     * Fills one chart from one week's readings. index picks both the measurement (0 fasting, 1
     * breakfast, 2 lunch, 3 supper, 4 the T22 value) and the named chart that receives the limit
     * lines. The index must therefore match the chart argument, as redrawble passes them.
     */
    private void tire(SgrModelVO bean,int index,LineChart chart){
        // Limit-line labels keep at least one integer digit and exactly two decimals, so 5.3
        // becomes "5.30" and 0 becomes "0.00".
        DecimalFormat df   =new DecimalFormat("######0.00");
        // Seven x labels, one per day of the week. Each entry's x index is its getGestation_day(),
        // which lines up with these labels for days 0 to 6.
        List<String> axis = new ArrayList<String>() {{
                add("0天");
                add("1天");
                add("2天");
                add("3天");
                add("4天");
                add("5天");
                add("6天");
            }};
        // Starting y range is 2 to 8; plotted readings can only widen it.
        Float maxvalue = 8.0f;
        Float minValue = 2.0f;
        List<Entry> yValue = new ArrayList<Entry>();
        // When the readings list is null, this block is skipped and the code after it still sets
        // an empty data set on a 2 to 9 axis. When the list exists but holds nothing usable, the
        // chart is cleared instead.
        if(bean.getBldsgrmodels()==null){

        }else{

            switch (index){
            case 0:
                mfstupLine =new LimitLine(mfstupperlimit, String.valueOf(df.format(mfstupperlimit)));
                mfstlowerLine =new LimitLine(mfstlowerlimit,String.valueOf(df.format(mfstlowerlimit)));
                Line(mfstupLine,mfstlowerLine);
                YAxis yaxis =mfstlinechart.getAxisLeft();
                // Old limit lines are removed first, so switching weeks replaces them instead of
                // stacking them.
                yaxis.removeAllLimitLines();
                yaxis.addLimitLine(mfstupLine);
                yaxis.addLimitLine(mfstlowerLine);
                break;
            case 1:
                mbrkupLine =new LimitLine(mbrkupperlimit, String.valueOf(df.format(mbrkupperlimit)));
                mbrklowerLine =new LimitLine(mbrklowerlimit,String.valueOf(df.format(mbrklowerlimit)));
                Line(mbrkupLine,mbrklowerLine);
                YAxis yaxis1 =mbrklinechart.getAxisLeft();
                yaxis1.removeAllLimitLines();
                yaxis1.addLimitLine(mbrkupLine);
                yaxis1.addLimitLine(mbrklowerLine);

                break;
            case 2:
                mlncupLine =new LimitLine(mlncupperlimit, String.valueOf(df.format(mlncupperlimit)));
                mlnclowerLine =new LimitLine(mlnclowerlimit,String.valueOf(df.format(mlnclowerlimit)));
                Line(mlncupLine,mlnclowerLine);
                YAxis yaxis2 =mlnclinechart.getAxisLeft();
                yaxis2.removeAllLimitLines();
                yaxis2.addLimitLine(mlncupLine);
                yaxis2.addLimitLine(mlnclowerLine);

                break;
            case 3:
                msprupLine =new LimitLine(msprupperlimit, String.valueOf(df.format(msprupperlimit)));
                msprlowerLine =new LimitLine(msprlowerlimit,String.valueOf(df.format(msprlowerlimit)));
                Line(msprupLine,msprlowerLine);
                YAxis yaxis3 =msprlinechart.getAxisLeft();
                yaxis3.removeAllLimitLines();
                yaxis3.addLimitLine(msprupLine);
                yaxis3.addLimitLine(msprlowerLine);
                break;
            case 4:
                mt22tupLine =new LimitLine(mt22upperlimit, String.valueOf(df.format(mt22upperlimit)));
                mt22lowerLine =new LimitLine(mt22lowerlimit, String.valueOf(df.format(mt22lowerlimit)));
                Line(mt22tupLine, mt22lowerLine);
                YAxis yaxis4 =mt22linechart.getAxisLeft();
                yaxis4.removeAllLimitLines();
                yaxis4.addLimitLine(mt22tupLine);
                yaxis4.addLimitLine(mt22lowerLine);
                break;
            default:
                break;
        }
        for (int i = 0; i < bean.getBldsgrmodels().size(); i++) {
            BldSgrModelVO VO = bean.getBldsgrmodels().get(i);
            // Stays 0 for an unknown index, and the range check below then drops it.
            Float value = 0f;
            switch (index){
                case 0:
                    value = VO.getFasting_blood_sugar();
                    break;
                    case 1:
                    value= VO.getBreakfast_2h_blood_sugar();
                    break;
                case 2:
                    value= VO.getLunch_2h_blood_sugar();
                    break;
                case 3:
                    value= VO.getSupper_2h_blood_sugar();
                    break;
                case 4:
                    value= VO.getT22_blood_sugar();
                    break;
                default:
                    break;
            }
            // Only readings strictly between 0 and 20 are plotted, and they stretch the range.
            // Readings 5.1 and 9.4 give maxvalue 9.4 and minValue 2; a 1.5 would lower minValue to
            // 1.5; 0 or 25 are skipped.
            if(value<20&&value>0){
                if(value> maxvalue)
                    maxvalue =value;
                if(value<minValue)
                    minValue=value;
                yValue.add(new Entry(value,VO.getGestation_day()));
            }

        }
        // An empty list, or one with no reading in range, clears the chart and returns before the
        // axis and data are touched.
        if(bean.getBldsgrmodels().size()==0||yValue.size()==0){
            chart.clear();
            return;
        }

        }
        YAxis yAxis = chart.getAxisLeft();
        // Leaves one unit of headroom above the highest reading, so 9.4 gives a top of 10.4, while
        // the bottom sits exactly at the lowest value, at most 2.
        yAxis.setAxisMaxValue(maxvalue+1);
        yAxis.setAxisMinValue(minValue);
        LineDataSet lineDataSet = new LineDataSet(yValue,"");
        // Cubic drawing is off, so the intensity has no visible effect and points are joined by
        // straight segments.
        lineDataSet.setCubicIntensity(0.2f);
        lineDataSet.setDrawCubic(false);
        lineDataSet.setColor(getResources().getColor(R.color.white));
        lineDataSet.setCircleColor(getResources().getColor(R.color.white));
        lineDataSet.setCircleColorHole(getResources().getColor(R.color.chartCircleColor));
        lineDataSet.setLineWidth(1.0f);
        lineDataSet.setCircleSize(5.0f);
        lineDataSet.setDrawCircleHole(true);
        lineDataSet.setValueTextSize(12.0f);
        lineDataSet.setValueTextColor(Color.WHITE);
        // Point labels use MyValueFormatter, so each plotted value shows two decimals.
        lineDataSet.setValueFormatter(new MyValueFormatter());
        List<LineDataSet> list = new ArrayList<LineDataSet>();
        list.add(lineDataSet);
        LineData lineData = new LineData(axis,list);
        chart.setData(lineData);
        chart.animateX(20);
    }

    /**
     * Formats every plotted value with exactly two decimals, so 6 becomes "6.00" and 7.456 becomes
     * "7.46".
     */
    public class MyValueFormatter implements ValueFormatter {

        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("0.00");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }


    /**
     * Supplies DataCache with the request to send and the handler that turns the result into
     * charts.
     */
    private final class PicV140Getter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is read as an ordinal of Results, so it must lie within
                    // Results.values(). Results other than Failed and OK change nothing.
                    switch (Results.values()[msg.what]) {
                        case Failed:
                            // A dialog reports that talking to the server failed; its single
                            // button only dismisses it, and the charts are left as they were.
                            final NormalDialog dialog = DialogUtil.setDialog(bloodsugarmonitoringActivity1.this.getApplicationContext(), "服务器通讯失败", new TextView(bloodsugarmonitoringActivity1.this.getApplicationContext()), false, true, new EditText(bloodsugarmonitoringActivity1.this.getApplicationContext()));
                            dialog.btnNum(1).setOnBtnClickL(new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    dialog.dismiss();
                                }
                            });
                            break;
                        case OK:
                            String data = msg.getData().getString("result");
                            // bean is replaced on every OK reply; if parsing yields null, the rest
                            // of this branch is skipped.
                            bean = JSONUtil.JSONToObj(data, ChartVO.class);
                            if (bean != null) {
                                // Each limit is copied only when present, so a missing one keeps
                                // its earlier value, which is 0 at first.
                                if (bean.getFstlowerlimit() != null)
                                    mfstlowerlimit = bean.getFstlowerlimit();
                                if (bean.getFstupperlimit() != null)
                                    mfstupperlimit = bean.getFstupperlimit();
                                if (bean.getBrklowerlimit() != null)
                                    mbrklowerlimit = bean.getBrklowerlimit();
                                if (bean.getBrkupperlimit() != null)
                                    mbrkupperlimit = bean.getBrkupperlimit();
                                if (bean.getLnclowerlimit() != null)
                                    mlnclowerlimit = bean.getLnclowerlimit();
                                if (bean.getLncupperlimit() != null)
                                    mlncupperlimit = bean.getLncupperlimit();
                                if (bean.getSprlowerlimit() != null)
                                    msprlowerlimit = bean.getSprlowerlimit();
                                if (bean.getSprupperlimit() != null)
                                    msprupperlimit = bean.getSprupperlimit();
                                if (bean.getT22lowerlimit() != null)
                                    mt22lowerlimit = bean.getT22lowerlimit();
                                if (bean.getT22upperlimit() != null)
                                    mt22upperlimit = bean.getT22upperlimit();
                                if(bean.getGestation_week_now()!=null)
                                    week = bean.getGestation_week_now();
                                // Only the first week's readings decide between charts and
                                // placeholders. If that week has readings, all five charts show
                                // and share one marker view; otherwise the placeholders return for
                                // every chart.
                                if (bean.getSgrmodels() == null || bean.getSgrmodels().isEmpty() || bean.getSgrmodels().get(0).getBldsgrmodels() == null || bean.getSgrmodels().get(0).getBldsgrmodels().size() == 0){
                                    mfst1null.setVisibility(View.VISIBLE);

                                    mbrknull.setVisibility(View.VISIBLE);

                                    mlncLL.setVisibility(View.VISIBLE);

                                    msprLL.setVisibility(View.VISIBLE);

                                    mt22LL.setVisibility(View.VISIBLE);

                                    mfstlinechart.setVisibility(View.GONE);
                                    mbrklinechart.setVisibility(View.GONE);
                                    mlnclinechart.setVisibility(View.GONE);
                                    msprlinechart.setVisibility(View.GONE);
                                    mt22linechart.setVisibility(View.GONE);

                                    ss.setVisibility(View.GONE);
                                    ss1.setVisibility(View.GONE);
                                    ss2.setVisibility(View.GONE);
                                    ss3.setVisibility(View.GONE);
                                    ss4.setVisibility(View.GONE);
                                } else {
                                    mfst1null.setVisibility(View.GONE);

                                    mbrknull.setVisibility(View.GONE);

                                    mlncLL.setVisibility(View.GONE);

                                    msprLL.setVisibility(View.GONE);

                                    mt22LL.setVisibility(View.GONE);
                                    mfstlinechart.setVisibility(View.VISIBLE);
                                    mbrklinechart.setVisibility(View.VISIBLE);
                                    mlnclinechart.setVisibility(View.VISIBLE);
                                    msprlinechart.setVisibility(View.VISIBLE);
                                    mt22linechart.setVisibility(View.VISIBLE);
                                    BloodChartMarker mv = new BloodChartMarker(bloodsugarmonitoringActivity1.this, R.layout.bbt_marker_view);
                                    mfstlinechart.setMarkerView(mv);
                                    mbrklinechart.setMarkerView(mv);
                                    mlnclinechart.setMarkerView(mv);
                                    msprlinechart.setMarkerView(mv);
                                    mt22linechart.setMarkerView(mv);
                                    ss.setVisibility(View.VISIBLE);
                                    ss1.setVisibility(View.VISIBLE);
                                    ss2.setVisibility(View.VISIBLE);
                                    ss3.setVisibility(View.VISIBLE);
                                    ss4.setVisibility(View.VISIBLE);

                                }
                                // The loop adds week numbers in order, and on reaching the current
                                // week it records the index, draws that week and stops, so later
                                // weeks are not listed. For weeks 10, 11 and 12 with current week
                                // 11, weekList is ["10","11"], the index is 1 and next is hidden.
                                // If no week matches, every week is listed but nothing is drawn
                                // and navigation stays hidden.
                                weekList = new ArrayList<String>();
                                selectweek.setVisibility(View.VISIBLE);
                                selectweek.setText("孕" + week.toString() + "周");
                                if(bean.getSgrmodels()!=null){
                                    for (int i = 0; i < bean.getSgrmodels().size(); i++) {
                                        weekList.add(String.valueOf(bean.getSgrmodels().get(i).getGestation_week()));
                                        if (bean.getSgrmodels().get(i).getGestation_week() == week) {
                                            weekSelectManual = i;
                                            redrawble(bean);
                                            break;
                                        }
                                    }
                                }else{
                                    // With no week list the label is hidden again, so the picker
                                    // cannot be opened on a null list.
                                    selectweek.setVisibility(View.INVISIBLE);
                                }

                                // Replaces the activity as the selectweek listener, so a tap opens
                                // the picker over the weeks gathered above.
                                selectweek.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        if (v.getId() == R.id.selectweek) {
                                            chooseJob(weekList, bean);
                                        }
                                    }
                                });
                            }
                            break;
                        default:
                            break;
                    }

                    // Returning false lets the Handler's own handleMessage run after this
                    // callback.
                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // Builds a GET to api/AllSugarDataForPic/ plus the patient id on the API host; mCache
            // adds the headers before it is returned.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/AllSugarDataForPic/" + PatientId);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's home button closes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Opens a picker over strList, anchored to the bottom of weekparent, with the current index
     * preselected. A choice sets the label, weekSelectManual and week from the same entry, then
     * redraws from the bean passed in.
     */
    private void chooseJob(ArrayList<String> strList, final ChartVO bean) {
        OptionsPopupWindow pwOptions = new OptionsPopupWindow(this);
        pwOptions.setPicker(strList);
        pwOptions.setSelectOptions(weekSelectManual);
        pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                String tx = "孕" + weekList.get(options1) + "周";
                selectweek.setText(tx);
                weekSelectManual =options1;
                week =Integer.valueOf(weekList.get(options1));
                redrawble(bean);
            }
        });
        pwOptions.showAtLocation(weekparent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Redraws all five charts for each SgrModelVO whose week equals week, then resets navigation:
     * both buttons show, previous hides at index 0 and next hides at the last index, so a one-week
     * list hides both. The label is rebuilt from weekList at weekSelectManual, so weekList must
     * exist and the index must point to the same week as week.
     */
    private void redrawble(ChartVO bean){
        for (SgrModelVO sgrModel : bean.getSgrmodels()) {
            if (sgrModel.getGestation_week() == week) {
                tire(sgrModel, 0, mfstlinechart);
                tire(sgrModel,1,mbrklinechart);
                tire(sgrModel,2,mlnclinechart);
                tire(sgrModel,3,msprlinechart);
                tire(sgrModel,4,mt22linechart);
            }
        }
        afterweek.setVisibility(View.VISIBLE);
        preweek.setVisibility(View.VISIBLE);
        if(weekSelectManual==0)
            preweek.setVisibility(View.INVISIBLE);
        if(weekSelectManual==weekList.size()-1)
            afterweek.setVisibility(View.INVISIBLE);

        selectweek.setText("孕" + weekList.get(weekSelectManual).toString() + "周");
    }
}

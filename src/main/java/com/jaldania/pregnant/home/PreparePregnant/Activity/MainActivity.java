/*
 * Drives the pre-pregnancy home screen: on every resume it fetches the index data and fills the
 * ovulation and cycle labels and a temperature line chart. Each server call is an inner getter
 * that extends AbstractCachedDataGetter, supplying a RequestInfo and a Handler; the getter is
 * passed to mCache.viewData, and its handler switches on Results.values()[msg.what] and reads the
 * body from the "result" bundle string. The report button starts a chain: IsViewGetter's flag
 * either opens ReportActivity, shows an incomplete-profile dialog, or starts checkVipGetter, whose
 * membership state picks the report, the buy-VIP screen or a three-way choice. mCache, the view
 * fields and completelyOrNo are shared by the activity and its getters, all on the main thread's
 * handlers.
 */
package com.jaldania.pregnant.home.PreparePregnant.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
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
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.common.Chart.BbtChartMarker;
import com.jaldania.pregnant.common.Chart.BbtYAxisValueFormatter;
import com.jaldania.pregnant.home.PreparePregnant.Bean.PreparePregnantMainBean;
import com.jaldania.pregnant.home.PreparePregnant.Bean.TemperatureBean;
import com.jaldania.pregnant.home.gwpg.summarize.VO.checkVIPVO;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 孕前指导首页
 */
public class MainActivity extends ActionBarActivity {
    /**
     * Created in onCreate and used by every getter, both to run it through viewData and to add
     * headers via setHeader.
     */
    private DataCache mCache;

    private ImageView btn_bbt;
    private ImageView btn_menstruation_correction;
    private ImageView btn_report;

    private TextView tv_next_ovulation;  //下排卵日
    private TextView tv_next_ovulation_value;

    private TextView tv_mc_cycle;  //您的月经周期
    private TextView tv_mc_cycle_value;

    private LineChart chart;
    private ImageView iv_empty_bbt;

    /**
     * Only MainInfosGetter writes this; it mirrors the server flag and falls back to false on a
     * null bean or a failed request.
     */
    private boolean completelyOrNo = false;  //用户完善度是否足够  true: 可以生成孕前指导报告  false:不能生成孕前指导报告

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(MainActivity.this);
        super.onCreate(savedInstanceState);
        // Must exist before onResume and the button listeners run, since each of them calls
        // viewData on it.
        mCache = new DataCache(getApplicationContext());
        setContentView(R.layout.activity_prepare_pregnant_main);
        initView();
    }


    /**
     * Looks up the views, wires the three buttons, and configures the chart's static look once;
     * data is added later by setChartData each time MainInfosGetter succeeds.
     */
    private void initView(){
        ActionBar actionBar = getSupportActionBar();
        ActionBarUtil.setActionBar(actionBar, getResources().getString(R.string.preparePregnantMainTitle), true, MainActivity.this);

        btn_bbt = (ImageView)findViewById(R.id.btn_bbt);
        btn_bbt.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent bbt = new Intent(MainActivity.this , BbtActivity.class);
                MainActivity.this.startActivity(bbt);
            }
        });

        btn_menstruation_correction = (ImageView)findViewById(R.id.btn_menstruation_correction);
        btn_menstruation_correction.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent menstruationCorrection = new Intent(MainActivity.this , MenstruationCorrectionActivity.class);
                MainActivity.this.startActivity(menstruationCorrection);
            }
        });

        btn_report = (ImageView)findViewById(R.id.btn_report);
        btn_report.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                //向服务器查询查看报告的方式：直接进入、需付费，或提示用户完善度不够
                mCache.viewData(new IsViewGetter(),true);
            }
        });

        tv_next_ovulation = (TextView)findViewById(R.id.tv_next_ovulation);
        tv_next_ovulation_value = (TextView)findViewById(R.id.tv_next_ovulation_value);

        tv_mc_cycle = (TextView)findViewById(R.id.tv_mc_cycle);
        tv_mc_cycle_value= (TextView)findViewById(R.id.tv_mc_cycle_value);

        chart= (LineChart)findViewById(R.id.chart);
        iv_empty_bbt = (ImageView)findViewById(R.id.iv_empty_bbt);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // This text shows while the chart has no data, that is until the first successful load and
        // after each clear().
        chart.setNoDataText(getString(R.string.loading));
        //设置描述文本
        chart.setDescription("");
        //隐藏图例
        chart.getLegend().setEnabled(false);

        // Only the left axis is shown; the right axis keeps no grid, line or labels, so it takes
        // up no visible space.
        chart.getAxisLeft().setDrawGridLines(false);

        chart.getAxisRight().setDrawGridLines(false);
        chart.getAxisRight().setDrawAxisLine(false);
        chart.getAxisRight().setDrawLabels(false);

        chart.getXAxis().setDrawGridLines(false);

        //无缩放
        chart.setScaleEnabled(false);
        chart.setDrawGridBackground(false);

        YAxis yaxis = chart.getAxisLeft();

        yaxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        yaxis.setTextColor(Color.WHITE);
        yaxis.setAxisLineColor(Color.WHITE);
        // With startAtZero off, the fixed 34 to 38 range below is used instead of an axis anchored
        // at zero, so readings near 36 to 37 fill the chart height.
        yaxis.setStartAtZero(false);

        yaxis.setAxisMaxValue(38.0f);
        yaxis.setAxisMinValue(34.0f);

        yaxis.setDrawLimitLinesBehindData(true);

        xAxis.setAxisLineColor(Color.WHITE);
        xAxis.setTextColor(Color.WHITE);
    }


    /*数据填充*/
    private void setChartData(List<TemperatureBean> temperatures) {
        ArrayList<String> xValues = new ArrayList<>();
        ArrayList<Entry> yValue = new ArrayList<>();
        // Each reading gives one label and one point sharing index i, so point i sits above label
        // i. A day string is split on "-" and parts 1 and 2 are read as month and day; a value
        // shaped "yyyy-03-07" becomes "3/7", since Integer.valueOf drops leading zeros. Fewer than
        // three parts or non-numeric parts throw.
        for (int i = 0; i < temperatures.size(); i++) {
            String strDate = temperatures.get(i).getDay();
            Integer month = Integer.valueOf(strDate.split("-")[1]);
            Integer day = Integer.valueOf(strDate.split("-")[2]);
            xValues.add(month + "/" + day);
            // The old MPAndroidChart Entry(value, xIndex) form: the y value is the degree as a
            // float and the x position is the list index, not the date; getDegree() must not be
            // null.
            yValue.add(new Entry(temperatures.get(i).getDegree().floatValue(), i));
        }
        // 创建带有数据的LineDataSet对象
        LineDataSet dataSet1 = new LineDataSet(yValue, "");
        //设置折线颜色
        dataSet1.setColor(Color.WHITE);
        //设置折点大小
        dataSet1.setCircleSize(5f);
        //设置折点颜色
        dataSet1.setCircleColor(Color.WHITE);

        //设置折点空心颜色
        dataSet1.setCircleColorHole(getResources().getColor(R.color.pink));
        dataSet1.setValueTextColor(Color.WHITE);

        //不显示点上数值
        dataSet1.setDrawValues(false);

        // One data set in one LineData, which pairs the x label list with the set's entries by
        // index.
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // 添加数据集
        dataSets.add(dataSet1);

        // 创建LineData对象 属于LineChart折线图的数据集合
        LineData data = new LineData(xValues, dataSets);

        // 添加到图表中
        chart.setData(data);
    }


    @Override
    public void onResume(){
        // Runs on every resume, not only in onCreate, so labels and the chart refresh after
        // returning from the BBT or correction screens.
        mCache.viewData(new MainInfosGetter(), true);
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation closes this screen; the item is still passed to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();// back button
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Second step of the report chain, started only by IsViewGetter when the flag asks for
     * payment; it GETs the user's base info and routes on its PayDialog value.
     */
    private final class checkVipGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("api/mybase/front");
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what is taken as a Results ordinal, so it must lie within that enum;
                    // only OK is handled, and every other result shows the API error toast.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            checkVIPVO VO = JSONUtil.JSONToObj(data, checkVIPVO.class);
                            // If the body cannot be parsed into checkVIPVO the result is null and
                            // nothing happens, without a toast.
                            if(VO != null){
                                //用户是会员: 直接进入报告  非会员：如果存在挂号单，则需要用户去选择是直接进入报告还是购买vip
                                if(VO.getPaydialog() == Enums.PayDialog.会员未过期){
                                    Intent intent = new Intent(MainActivity.this, ReportActivity.class);
                                    // The extra carries the ordinal of GetKings.详细, the same
                                    // constant whose string form IsViewGetter puts in its request
                                    // path.
                                    intent.putExtra("fromWhere", Enums.GetKings.详细.ordinal());
                                    MainActivity.this.startActivity(intent);
                                }else if(VO.getPaydialog() == Enums.PayDialog.有挂号单非会员){
                                    NormalDialog dialog = DialogUtil.setDialog(MainActivity.this, getString(R.string.needPointHint), new TextView(MainActivity.this.getApplicationContext()), false, true, new EditText(MainActivity.this.getApplicationContext()));
                                    dialog.setCanceledOnTouchOutside(false);
                                    // Three buttons, labelled in order use-point, buy-VIP and
                                    // cancel; setOnBtnClickL takes its listeners in that same
                                    // order, so changing one list means changing the other.
                                    dialog.btnNum(3);
                                    dialog.btnText(MainActivity.this.getString(R.string.usePoint), MainActivity.this.getString(R.string.buyVip), MainActivity.this.getString(R.string.btn_cancel));
                                    dialog.setOnBtnClickL(
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    Intent intent = new Intent(MainActivity.this, ReportActivity.class);
                                                    intent.putExtra("fromWhere", Enums.GetKings.详细.ordinal());
                                                    MainActivity.this.startActivity(intent);
                                                    // Each button starts its screen first and then
                                                    // dismisses the dialog; cancel only dismisses.
                                                    dialog.dismiss();
                                                }
                                            },
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    Intent intent = new Intent(MainActivity.this, BuyVIPActivity.class);
                                                    MainActivity.this.startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            },
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    dialog.dismiss();
                                                }
                                            }
                                    );
                                }else if(VO.getPaydialog() == Enums.PayDialog.无挂号单非会员){
                                    Intent intent = new Intent(MainActivity.this, BuyVIPActivity.class);
                                    MainActivity.this.startActivity(intent);
                                }else if(VO.getPaydialog() == Enums.PayDialog.会员已过期){
                                    Intent intent = new Intent(MainActivity.this, BuyVIPActivity.class);
                                    MainActivity.this.startActivity(intent);
                                }
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                    }
                    // Returning false from Handler.Callback tells Android the message was not
                    // fully handled, so the Handler's own handleMessage is also called.
                    return false;
                }
            });
        }
    }

    /* 查看报告按钮*/
    private final class IsViewGetter extends AbstractCachedDataGetter {

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            try {
                                // IsFlg is a plain int compared with Enums.IsFlg ordinals, so the
                                // server's codes must follow that enum's declaration order. 直接进
                                // opens the report, 交钱 starts checkVipGetter, and any other value
                                // shows the one-button incomplete-profile dialog.
                                int IsFlg = new JSONObject(data).getInt("IsFlg");
                                if(IsFlg == Enums.IsFlg.直接进.ordinal()){
                                    Intent report = new Intent(MainActivity.this , ReportActivity.class);
                                    report.putExtra("fromWhere", Enums.GetKings.详细.ordinal());  //查看孕前指导
                                    MainActivity.this.startActivity(report);
                                }else if(IsFlg == Enums.IsFlg.交钱.ordinal()){
                                    /*检查会员状态*/
                                    mCache.viewData(new checkVipGetter(),true);

                                }else{
                                    NormalDialog dialog = DialogUtil.setDialog(MainActivity.this, getString(R.string.noCompletely), new TextView(MainActivity.this.getApplicationContext()),false, false, new EditText(MainActivity.this.getApplicationContext()));
                                    dialog.setTitle(getString(R.string.softtip));
                                    dialog.btnNum(1);
                                }

                            } catch (Exception e) {
                                Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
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
            // Appending the enum uses its toString(), by default the constant's name, while the
            // report intent extras use its ordinal.
            requestInfo.setUri("Api/ForPregnancy/getflg/" + Enums.GetKings.详细);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

    }

    /*首页界面数据 header*/
    private final class MainInfosGetter extends AbstractCachedDataGetter {
        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            final PreparePregnantMainBean bean = JSONUtil.JSONToObj(data, PreparePregnantMainBean.class);
                            if(bean != null){
                                completelyOrNo = bean.isCompletelyOrNo();
                                String ovulationDay = bean.getOvulationDay();
                                String cycleDay = bean.getCycleDay();
                                // An empty or null ovulation day shows the gray no-guidance text
                                // and clears the value label; otherwise the black title and the
                                // server's day string.
                                if(TextUtils.isEmpty(ovulationDay)){
                                    tv_next_ovulation.setText(getString(R.string.noPregnancyguidance));
                                    tv_next_ovulation.setTextColor(getResources().getColor(R.color.gray));
                                    tv_next_ovulation_value.setText("");
                                }else{
                                    tv_next_ovulation.setText(getString(R.string.nextOvulation));
                                    tv_next_ovulation.setTextColor(getResources().getColor(R.color.black));
                                    tv_next_ovulation_value.setText(ovulationDay);
                                }

                                // cycleDay must be an integer string; empty or at most 0 shows the
                                // gray placeholder, while for example "28" shows 28 followed by
                                // the day string resource.
                                if(TextUtils.isEmpty(cycleDay) || Integer.valueOf(cycleDay).intValue() <= 0){
                                    tv_mc_cycle.setText(getString(R.string.noMcCycle));
                                    tv_mc_cycle.setTextColor(getResources().getColor(R.color.gray));
                                    tv_mc_cycle_value.setText("");
                                }else{
                                    tv_mc_cycle.setText(getString(R.string.yourMcCycle));
                                    tv_mc_cycle.setTextColor(getResources().getColor(R.color.black));
                                    tv_mc_cycle_value.setText(cycleDay + getString(R.string.day));
                                }
                                //显示最近的体温
                                final List<TemperatureBean> temperatures = bean.getTemperature();
                                // Clearing before the branch stops the previous readings showing
                                // when the new list is empty and the chart is hidden.
                                chart.clear();
                                // A null or empty list hides the chart and shows the empty-state
                                // image; otherwise the reverse.
                                if(temperatures == null || temperatures.size() <= 0){
                                    chart.setVisibility(View.GONE);
                                    iv_empty_bbt.setVisibility(View.VISIBLE);
                                }else{
                                    chart.setVisibility(View.VISIBLE);
                                    iv_empty_bbt.setVisibility(View.GONE);
                                    // The marker and the left-axis formatter are set again on
                                    // every successful load, just before setChartData adds the
                                    // points.
                                    BbtChartMarker mv = new BbtChartMarker(MainActivity.this, R.layout.bbt_marker_view);
                                    // set the marker to the chart
                                    chart.setMarkerView(mv);
                                    YAxisValueFormatter custom = new BbtYAxisValueFormatter();

                                    chart.getAxisLeft().setValueFormatter(custom);

                                    setChartData(temperatures);

                                }

                            }else{
                                // When the body cannot be parsed, both labels go to their
                                // placeholders, but the chart is neither cleared nor hidden, so
                                // earlier readings stay visible.
                                tv_next_ovulation.setText(getString(R.string.noPregnancyguidance));
                                tv_next_ovulation.setTextColor(getResources().getColor(R.color.gray));
                                tv_next_ovulation_value.setText("");

                                tv_mc_cycle.setText(getString(R.string.noMcCycle));
                                tv_mc_cycle.setTextColor(getResources().getColor(R.color.gray));
                                tv_mc_cycle_value.setText("");

                                completelyOrNo = false;
                            }
                            break;
                        default:
                            // On any non-OK result completelyOrNo is reset and an error toast
                            // shows, but the labels and chart keep what they showed before.
                            completelyOrNo = false;
                            Toast.makeText(getApplicationContext(), getString(R.string.apiError), Toast.LENGTH_SHORT).show();
                    }

                    return false;
                }
            });
        }

        @Override
        public RequestInfo getRequestInfo() {
            // GET of the index data; the request passes through mCache.setHeader like every other
            // getter's.
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            requestInfo.setUri("Api/ForPregnancy/ForPregnancyIndex");
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

    }

}

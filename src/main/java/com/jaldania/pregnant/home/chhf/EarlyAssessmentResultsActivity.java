/*
 * Shows the result of a first-stage assessment: on every resume it requests the recovery check
 * from the API and, when the reply says the answers were submitted, stores the review and fitness
 * counts, pass rate, report text and view flag in fields, then draws a two-slice pie chart and
 * text from them. Those fields steer the check button, which opens the all-OK report, the detailed
 * assessment, or a VIP lookup whose pay-dialog state picks between detail, a point-or-buy dialog
 * and the VIP purchase screen. A retry menu item clears the saved answers for the current
 * classification and restarts the questionnaire. The menu item and both buttons share one click
 * timestamp, so they debounce each other.
 */
package com.jaldania.pregnant.home.chhf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.Constrants.Hosts;
import com.jaldania.litesdk.android.Constrants.HttpMethod;
import com.jaldania.litesdk.android.Constrants.Results;
import com.jaldania.litesdk.android.cache.AbstractCachedDataGetter;
import com.jaldania.litesdk.android.cache.DataCache;
import com.jaldania.litesdk.android.utils.ActionBarUtil;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.litesdk.android.utils.RequestInfo;
import com.jaldania.litesdk.android.utils.dialog.DialogUtil;
import com.jaldania.pregnant.R;
import com.jaldania.pregnant.home.chhf.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.chhf.VO.AnswerCheckVO;
import com.jaldania.pregnant.home.chhf.VO.AnswerResultVO;
import com.jaldania.pregnant.home.chhf.VO.HighRiskResultVO;
import com.jaldania.pregnant.home.chhf.VO.HighRiskVO;
import com.jaldania.pregnant.home.gwpg.summarize.VO.checkVIPVO;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 初步评估结果
 */
public class EarlyAssessmentResultsActivity extends ActionBarActivity implements View.OnClickListener {

    /**
     * Last parsed recovery check reply; assigned only when the parse is non-null and the reply is
     * marked submitted.
     */
    private AnswerCheckVO reportBasicVO;

    /**
     * Both counts stay null until a submitted reply arrives; getPieData and showChart unbox them
     * and read passRate, so they may only run after the handler has filled these fields.
     */
    private Integer fitnessCnt;
    private Integer reviewCnt;
    private TextView tv_fitness;
    private TextView tv_review;
    private BigDecimal passRate;
    private PieChart pieChart;
    private Intent intent;
    private TextView TVresult;
    String report;
    private DataCache mCache;
    /**
     * When true, the check button opens the detailed assessment without a VIP lookup; it starts
     * false and is overwritten from each submitted reply.
     */
    private boolean isView = false;
    private Button check;
    private Button exsample;

    /**
     * Classification ordinal handed in by the caller, reused both to delete saved answers and to
     * restart the questionnaire with the same classification.
     */
    private int Classification_2;
    private List<HighRiskResultVO> list;


    /**
     * Minimum gap in milliseconds between accepted clicks; because lastClickTime is shared, a
     * retry accepted at 5000 ms blocks a check tap at 5800 ms (gap 800), while a tap at 6001 ms
     * passes.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private AnswerResultVO answerresultvo;
    private HighRiskVO highRiskVO;
    private Enums.HighRisk risk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chhf_assessment_results);
        initView();
    }


    private void initView() {
        // The cache must exist before onResume uses it, which holds because Android always calls
        // onCreate before onResume.
        mCache = new DataCache(getApplicationContext());
        intent = getIntent();
        // Falls back to the ordinal of 顺产 when the launching intent carries no Classification
        // extra.
        Classification_2 = intent.getIntExtra("Classification", Enums.Classification.顺产.ordinal());


        ActionBar bar = getSupportActionBar();
        ActionBarUtil.setActionBar(bar, getString(R.string.chhfBasicReport), true, this);

        pieChart = (PieChart) findViewById(R.id.spreadPieChart);
        tv_fitness = (TextView) findViewById(R.id.tv_fitness);
        tv_review = (TextView) findViewById(R.id.tv_review);
        TVresult = (TextView) findViewById(R.id.TVresult);
        check = (Button) findViewById(R.id.BTNcheck);
        exsample = (Button) findViewById(R.id.BTNexample);
        check.setOnClickListener(this);
        exsample.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placing the request in onResume repeats it whenever the screen returns to the
        // foreground, so the counts and isView reflect changes made on screens opened from here.
        mCache.viewData(new checkAbDetection(), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retry, menu);
        menuItem = menu.findItem(R.id.retry);
        return super.onCreateOptionsMenu(menu);
    }


    private MenuItem menuItem;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.retry) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // Taps closer than MIN_CLICK_DELAY_TIME to the last accepted click from the menu or
            // either button are dropped.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;

                // Confirmation dialog with two buttons: the first only closes it, the second
                // clears the saved answers and restarts the questionnaire.
                final NormalDialog dialog = DialogUtil.setDialog(this, getString(R.string.isTestAgain), new TextView(getApplicationContext()),
                        false, true, new EditText(getApplicationContext()));
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.btnText(getString(R.string.btn_cancel), getString(R.string.btn_ok));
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
                                // 删除已答题目后重新答题
                                QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(getApplicationContext());
                                String userName = EnvManager.getInstance(getApplicationContext()).getUserName();
                                // Deletes this user's stored answers for the same classification
                                // so QuestionActivity starts from an empty set.
                                questionDaoImpl.deleteTitle(userName, Classification_2);
                                intent = new Intent(EarlyAssessmentResultsActivity.this, QuestionActivity.class);
                                intent.putExtra("Classification", Classification_2);
                                startActivity(intent);
                                // Finishing removes this result screen, so going back from the new
                                // questionnaire does not return to the old result.
                                finish();

                            }
                        }
                );


            }
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * 生成PieData
     *
     * @param count 分成几部分
     * @return 饼图数据
     */
    private PieData getPieData(int count) {


        // One blank label per slice, since values are not drawn and the legend is disabled; the
        // only call passes 2, matching the two entries added below.
        ArrayList<String> xValues = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            xValues.add("");
        }

        //yValues用来表示每个饼块上的内容
        ArrayList<Entry> yValues = new ArrayList<>();
        // Slice 0 is the review count and slice 1 the fitness count; the colors list follows the
        // same order, so review is green and fitness blue. With 3 review and 9 fitness items the
        // slices take a quarter and three quarters of the ring.
        float quarterly1 = (float) reviewCnt;
        float quarterly2 = (float) fitnessCnt;

        yValues.add(new Entry(quarterly1, 0));
        yValues.add(new Entry(quarterly2, 1));

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(15f); //设置了饼块之间的间隔
        pieDataSet.setDrawValues(false);
        ArrayList<Integer> colors = new ArrayList<>();

        // 饼状图颜色
        colors.add(getResources().getColor(R.color.holo_green_light)); // 绿色
        colors.add(getResources().getColor(R.color.blue)); //蓝色

        pieDataSet.setColors(colors);
        // Converts 5 dp to pixels: at 320 dpi the factor is 2, giving a 10 px outward shift for a
        // selected slice.
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        pieDataSet.setSelectionShift(px); // 选中态多出的长度

        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        pieChart.setHoleRadius(70f); //半径
        pieChart.setTransparentCircleRadius(74f); // 半透明圈

        pieChart.setDescription("");
        pieChart.setContentDescription("");


        pieChart.setDrawCenterText(true);

        pieData.setValueTextSize(16f);
        pieData.setValueTextColor(R.color.blue);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90); // 初始旋转角度
        pieChart.setRotationEnabled(true); // 可以手动旋转
        pieChart.setUsePercentValues(false); //不显示成百分比
        pieData.setValueFormatter(new PercentFormatter()); //设置后面有百分比符号

        pieChart.setCenterTextColor(getResources().getColor(R.color.blue));  //圆中间文字颜色

        //设置圆中央的文字
        pieChart.setCenterText(getString(R.string.okRate) + "\n" + passRate.toString());

        pieChart.setData(pieData);
        //获取比例图（就是哪个颜色表示什么意思）
        Legend mLegend = pieChart.getLegend(); //设置比例图
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);

        mLegend.setEnabled(false); //不显示比例图

        pieChart.animateXY(1000, 1000);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.BTNcheck) {
            long currentTime = Calendar.getInstance().getTimeInMillis();

            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // No review items, or no data loaded yet because reviewCnt is still null, leads to
                // the all-OK report, which receives fitnessCnt as an extra that may itself be
                // null.
                if (reviewCnt == null || reviewCnt == 0) {
                    Intent intent = new Intent(this, ChhfOkDetailReportActivity.class);
                    intent.putExtra("fitnessCnt", fitnessCnt);
                    startActivity(intent);
                } else if (isView) {
                    Intent intent = new Intent(this, DetailedAssessmentActivity.class);
                    startActivity(intent);
                } else {
                    mCache.viewData(new checkVipGetter(), true);
                }


            }
        } else if (v.getId() == R.id.BTNexample) {

            long currentTime = Calendar.getInstance().getTimeInMillis();

            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                intent = new Intent(this, ReportSampleActivity.class);
                startActivity(intent);
            }


        }


    }

    /**
     * Fetches the recovery check with a GET on Api/patient/CheckRecovery/ using the cache's
     * headers; its handler fills the activity fields and views from the reply.
     */
    private final class checkAbDetection extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo req = new RequestInfo();
            req.setHosts(Hosts.API);
            req.setUri("Api/patient/CheckRecovery/");
            req.setHttpmethod(HttpMethod.GET);
            req = mCache.setHeader(req);
            return req;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    // msg.what carries the ordinal of a Results value; returning false below lets
                    // the Handler's own handleMessage run as well, per the Handler.Callback
                    // contract.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            Bundle b = msg.getData();
                            String resultJson = b.getString("result");
                            reportBasicVO = JSONUtil.JSONToObj(resultJson,
                                    AnswerCheckVO.class);
                            // A null parse or an unsubmitted reply leaves every field and view as
                            // it was, so the chart stays empty and the check button keeps its
                            // previous behaviour.
                            if (reportBasicVO != null && reportBasicVO.issubmit()) {
                                isView = reportBasicVO.isView();
                                reviewCnt = reportBasicVO.getReviewCnt();
                                fitnessCnt = reportBasicVO.getFitnessCnt();
                                passRate = reportBasicVO.getPassRate();
                                report = reportBasicVO.getReport();
                                // 生成PieData
                                PieData mypiedata = getPieData(2);
                                showChart(pieChart, mypiedata);

                                String reviewItemFormat = getString(R.string.reviewItemHint);
                                String okItemFormat = getString(R.string.okItemHint);

                                // Fills the counts into the reviewItemHint and okItemHint format
                                // templates.
                                tv_review.setText(String.format(reviewItemFormat, reviewCnt));
                                tv_fitness.setText(String.format(okItemFormat, fitnessCnt));
                                TVresult.setText(report);

                            }
                            break;

                        // Only Failed shows a toast; any other non-OK result is ignored silently.
                        case Failed:
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.apiError), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * Looks up the user's membership state with a GET on api/mybase/front; the reply's pay-dialog
     * value decides which screen the check button leads to.
     */
    private final class checkVipGetter extends AbstractCachedDataGetter {

        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo req = new RequestInfo();
            req.setHosts(Hosts.API);
            req.setUri("api/mybase/front");
            req.setHttpmethod(HttpMethod.GET);
            req = mCache.setHeader(req);
            return req;
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            Bundle b = msg.getData();
                            String resultJson = b.getString("result");
                            checkVIPVO VO = JSONUtil.JSONToObj(resultJson,
                                    checkVIPVO.class);

                            if (VO != null) {
                                // 会员未过期 goes straight to the detailed assessment.
                                if (VO.getPaydialog() == Enums.PayDialog.会员未过期) {

                                    intent = new Intent(EarlyAssessmentResultsActivity.this,
                                            DetailedAssessmentActivity.class);
                                    startActivity(intent);

                                } else if (VO.getPaydialog() == Enums.PayDialog.有挂号单非会员) {
                                    // For 有挂号单非会员 a three-button dialog offers usePoint, which
                                    // opens the detailed assessment, buyVip, which opens
                                    // BuyVIPActivity, and cancel, which only closes it.
                                    final NormalDialog dialog = DialogUtil.setDialog(EarlyAssessmentResultsActivity.this, getString(R.string.needPointHint), new TextView(getApplicationContext()),
                                            false, true, new EditText(getApplicationContext()));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.btnNum(3);
                                    dialog.btnText(getString(R.string.usePoint), getString(R.string.buyVip), getString(R.string.btn_cancel));
                                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    intent = new Intent(EarlyAssessmentResultsActivity.this,
                                                            DetailedAssessmentActivity.class);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            },
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    Intent intent = new Intent(EarlyAssessmentResultsActivity.this, BuyVIPActivity.class);
                                                    startActivity(intent);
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


                                } else if (VO.getPaydialog() == Enums.PayDialog.无挂号单非会员) {
                                    // 无挂号单非会员 and 会员已过期 both open the purchase screen; any other
                                    // pay-dialog value, or a null parse, does nothing.
                                    Intent intent = new Intent(EarlyAssessmentResultsActivity.this, BuyVIPActivity.class);
                                    startActivity(intent);

                                } else if (VO.getPaydialog() == Enums.PayDialog.会员已过期) {
                                    Intent intent = new Intent(EarlyAssessmentResultsActivity.this, BuyVIPActivity.class);
                                    startActivity(intent);
                                }
                            }


                            break;

                        // Unlike checkAbDetection, every non-OK result here, not just Failed,
                        // shows the API error toast.
                        default:
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.apiError), Toast.LENGTH_SHORT)
                                    .show();
                            break;
                    }
                    return false;
                }
            });
        }

    }
}

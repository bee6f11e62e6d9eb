/*
 * Shows the newborn basic report and routes the user from it to the detailed, sample or
 * questionnaire screens. Each onResume covers the screen with a ShieldingLayer and requests
 * Api/Newborn/check/ with the classification ordinal through DataCache. The checkAbDetection
 * handler then fills the shared count, rate, report and isView fields, draws the pie chart, sets
 * the texts and removes the layer. The check button reads those fields: it either opens a report
 * directly or asks api/mybase/front about membership and branches on the answer. The retry menu
 * deletes locally stored answers and restarts the questionnaire.
 */
package com.jaldania.pregnant.home.Newborn.Activity;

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
import com.jaldania.pregnant.common.View.ShieldingLayer;
import com.jaldania.pregnant.home.Newborn.Bean.NewbornBasicReportBean;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.VO.checkVIPVO;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 新生儿检测基本报告页面
 *
 * @Title: NewBornBasicReportActivity.java
 */
public class NewBornBasicReportActivity extends ActionBarActivity implements android.view.View.OnClickListener {
    /**
     * Copied from the report response. When true, the check button opens the detailed report at
     * once and skips the membership request.
     */
    private boolean isView = false;
    /**
     * Reassigned by the retry, example and membership branches before each startActivity. It holds
     * only the most recently built intent, and the original launch intent is lost after the first
     * reassignment.
     */
    private Intent intent;
    private PieChart pieChart;
    private TextView tv_review;
    private TextView tv_fitness;
    /**
     * Stays null until a submitted report arrives. onClick treats null like 0, and getPieData
     * unboxes it, so the chart may only be built after the counts are set.
     */
    private Integer reviewCnt;
    private Integer fitnessCnt;
    /**
     * Shown in the chart centre through BigDecimal.toString; for example, 0.75 is shown as "0.75"
     * under the okRate label.
     */
    private BigDecimal passRate;
    /**
     * Built once from the application context in initView. Both getters use it to send their
     * requests and to add headers, so it must exist before onResume runs.
     */
    private DataCache mCache;
    /**
     * 报告主体
     */
    private NewbornBasicReportBean reportBasicVO;
    /**
     * 评分等级：优秀，良好，一般，较差，极差
     */
    String report;
    /**
     * 遮罩
     */
    private ShieldingLayer locking;
    /**
     * 查看报告按钮
     */
    private Button check;
    /**
     * 查看范例按钮
     */
    private Button exsample;

    /**
     * Debounce window in milliseconds. A click passes only when more than 500 ms have passed since
     * the last accepted click: with a click accepted at 1000, one at 1400 (a 400 ms gap) is
     * ignored and one at 1501 (a 501 ms gap) passes.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by the retry menu and both buttons, so a quick tap on any one of them also blocks the
     * others for the window.
     */
    private long lastClickTime = 0;

    /**
     * Ordinal of Enums.Classification.新生儿. It forms the last segment of the check URI and selects
     * which local records the retry deletes.
     */
    private int Classification_2;
    private TextView TVresult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBarUtil.setActivityMenuColor(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newborn_basic_report);
        initView();
    }

    private void initView() {
        // The application context is used so that the cache does not hold this activity.
        mCache = new DataCache(this.getApplicationContext());
        locking = new ShieldingLayer(this);
        intent = getIntent();
        // Stored once here because both the network getter and the retry deletion need the same
        // value.
        Classification_2 = Enums.Classification.新生儿.ordinal();
        // 标题
        ActionBar bar = getSupportActionBar();
        ActionBarUtil.setActionBar(bar, this.getString(R.string.basicReport), true, this);
        pieChart = (PieChart) findViewById(R.id.spreadPieChart);
        tv_fitness = (TextView) findViewById(R.id.tv_fitness);
        tv_review = (TextView) findViewById(R.id.tv_review);
        TVresult = (TextView) findViewById(R.id.TVresult);
        check = (Button) findViewById(R.id.BTNcheck);
        exsample = (Button) findViewById(R.id.BTNexample);
        // This activity is the single listener, and onClick tells the two buttons apart by view
        // id.
        check.setOnClickListener(this);
        exsample.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Runs on every return to this screen, including back from the report pages, so the report
        // and isView are fetched again each time. The layer stays up until the handler dismisses
        // it.
        super.onResume();
        locking.show();
        mCache.viewData(new checkAbDetection(), true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.retry, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {// 菜单的响应
        // There is no return after finish, but the item id cannot also match retry, so the next
        // check does nothing for the home item.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        if (item.getItemId() == R.id.retry) {
            // 防误点
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The same debounce as the buttons, so a double tap cannot stack two confirmation
            // dialogs.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // 初始化dialog
                final NormalDialog dialog = DialogUtil.setDialog(this,
                        getString(R.string.isTestAgain), new TextView(
                                getApplicationContext()), false, true,
                        new EditText(getApplicationContext()));
                dialog.setCanceledOnTouchOutside(false);
                dialog.btnNum(2);
                dialog.btnText(getString(R.string.btn_cancel),
                        getString(R.string.btn_ok));
                dialog.setOnBtnClickL(new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                }, new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        // Deletes this user's stored records for the newborn classification before
                        // opening the questionnaire, then finishes this screen so that back does
                        // not return to the old report.
                        dialog.dismiss();
                        // 删除本地内容
                        QuestionDaoImpl questionDaoImpl = new QuestionDaoImpl(
                                getApplicationContext());
                        String userName = EnvManager.getInstance(
                                getApplicationContext()).getUserName();
                        questionDaoImpl
                                .deleteTitle(userName, Classification_2);
                        intent = new Intent(
                                NewBornBasicReportActivity.this,
                                NewbornQuestionActitivy.class);
                        startActivity(intent);
                        NewBornBasicReportActivity.this.finish();
                    }
                });
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * count only sets how many empty x labels are made, while exactly two entries are always added
     * at x indexes 0 and 1. The only call passes 2, which keeps labels and entries matched.
     * Precondition: reviewCnt and fitnessCnt are non-null, because intValue unboxes them.
     */
    private PieData getPieData(int count) {

        ArrayList<String> xValues = new ArrayList<String>();

        for (int i = 0; i < count; i++) {
            xValues.add("");
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();

        float quarterly1 = reviewCnt.intValue();
        float quarterly2 = fitnessCnt.intValue();

        // Index 0 is the review slice and takes the first colour, common. Index 1 is the qualified
        // slice and takes blue, because setColors applies colours in entry order.
        yValues.add(new Entry(quarterly1, 0));
        yValues.add(new Entry(quarterly2, 1));

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(15f);
        // Slice values are hidden, so the chart shows only proportions, and the centre text
        // carries the number.
        pieDataSet.setDrawValues(false);

        ArrayList<Integer> colors = new ArrayList<Integer>();

        colors.add(getResources().getColor(R.color.common));
        colors.add(getResources().getColor(R.color.blue));

        pieDataSet.setColors(colors);

        // 将高亮突出距离乘以像素密度
        float px = 5 * (getResources().getDisplayMetrics().densityDpi / 160f);
        // Converts 5 dp to pixels using the 160 dpi baseline; for example, a 480 dpi screen gives
        // 5 × 3 = 15 px of highlight offset.
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    private void showChart(PieChart pieChart, PieData pieData) {
        pieChart.setHoleColorTransparent(true);
        // MPAndroidChart takes these radii as a percent of the pie radius, so a 74 transparent
        // ring sits just outside the 70 hole.
        pieChart.setHoleRadius(70f);
        pieChart.setTransparentCircleRadius(74f);
        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);

		/* 饼图数值文字 */
        pieData.setValueTextSize(16f);
        pieData.setValueTextColor(R.color.blue);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        pieChart.setRotationEnabled(true);
        pieChart.setUsePercentValues(false);
        pieData.setValueFormatter(new PercentFormatter());

        pieChart.setCenterTextColor(getResources().getColor(R.color.blue));
        // Precondition: passRate must be set, because toString is called on it directly. The
        // handler calls this only after copying the rate from a submitted report.
        pieChart.setCenterText(getString(R.string.okRate) + "\n"
                + passRate.toString());
        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setEnabled(false);
        // 动画，X轴,Y轴
        pieChart.animateXY(1000, 1000);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.BTNcheck) {
            // 防误点
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // The null test comes first, so the comparison with 0 never unboxes a null. With
                // nothing to review, the qualified-only report opens with fitnessCnt as an extra,
                // which is null if no submitted report has arrived yet.
                if (reviewCnt == null || reviewCnt == 0) {
                    Intent intent = new Intent(this,
                            NewbornOkDetailReportActivity.class);
                    intent.putExtra("fitnessCnt", fitnessCnt);
                    startActivity(intent);
                } else {
                    // 已经支付或者观看过详细报告
                    if (isView) {
                        Intent intent = new Intent(this,
                                NewbornDetailReportActivity.class);
                        startActivity(intent);
                    } else {
                        // Neither paid nor viewed before, so the membership status is fetched, and
                        // checkVipGetter's handler decides which screen opens.
                        mCache.viewData(new checkVipGetter(), true);
                    }
                }
            }
        }
        if (v.getId() == R.id.BTNexample) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // The example page needs no report data, so it opens even before the check
                // response arrives.
                intent = new Intent(this, NewbornSampleReportActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断是否支付Getter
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
            // Assigns the inherited mHandler. DataCache's result arrives here with msg.what as a
            // Results ordinal and the response body under the "result" key.
            mHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            checkVIPVO VO = JSONUtil.JSONToObj(data, checkVIPVO.class);
                            if (VO != null) {
                                // Only four paydialog values are handled. A null VO or any other
                                // value does nothing, so the tap has no visible effect.
                                if (VO.getPaydialog() == Enums.PayDialog.会员未过期) {
                                    intent = new Intent(
                                            NewBornBasicReportActivity.this,
                                            NewbornDetailReportActivity.class);
                                    startActivity(intent);
                                } else if (VO.getPaydialog() == Enums.PayDialog.有挂号单非会员) {
                                    final NormalDialog dialog = DialogUtil
                                            .setDialog(
                                                    NewBornBasicReportActivity.this,
                                                    getString(R.string.needPointHint),
                                                    new TextView(
                                                            getApplicationContext()),
                                                    false, true,
                                                    new EditText(
                                                            getApplicationContext()));
                                    dialog.setCanceledOnTouchOutside(false);
                                    // Three buttons, matched in order to the three texts and the
                                    // three listeners: the first uses points and opens the
                                    // detailed report, the second opens BuyVIPActivity, and the
                                    // third only closes the dialog.
                                    dialog.btnNum(3);
                                    dialog.btnText(
                                            getString(R.string.usePoint),
                                            getString(R.string.buyVip),
                                            getString(R.string.btn_cancel));
                                    dialog.setOnBtnClickL(
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    intent = new Intent(
                                                            NewBornBasicReportActivity.this,
                                                            NewbornDetailReportActivity.class);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            },
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    Intent intent = new Intent(
                                                            NewBornBasicReportActivity.this,
                                                            BuyVIPActivity.class);
                                                    startActivity(intent);
                                                    dialog.dismiss();
                                                }
                                            },
                                            new OnBtnClickL() {
                                                @Override
                                                public void onBtnClick() {
                                                    // 取消操作
                                                    dialog.dismiss();
                                                }
                                            });
                                } else if (VO.getPaydialog() == Enums.PayDialog.无挂号单非会员) {
                                    Intent intent1 = new Intent(
                                            NewBornBasicReportActivity.this,
                                            BuyVIPActivity.class);
                                    startActivity(intent1);
                                } else if (VO.getPaydialog() == Enums.PayDialog.会员已过期) {
                                    Intent intent1 = new Intent(
                                            NewBornBasicReportActivity.this,
                                            BuyVIPActivity.class);
                                    startActivity(intent1);
                                }
                            }
                            break;
                        default:
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.apiError),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    // Returning false lets the Handler's own handleMessage also run after this
                    // callback.
                    return false;
                }
            });
        }
    }

    /**
     * 检测结果Getter
     */
    private final class checkAbDetection extends AbstractCachedDataGetter {
        @Override
        public RequestInfo getRequestInfo() {
            RequestInfo requestInfo = new RequestInfo();
            requestInfo.setHosts(Hosts.API);
            // The classification ordinal becomes the final path segment, so changing the enum
            // order changes the URL requested.
            requestInfo.setUri("Api/Newborn/check/" + Classification_2);
            requestInfo.setHttpmethod(HttpMethod.GET);
            return mCache.setHeader(requestInfo);
        }

        @Override
        public void initHandler() {
            mHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Indexes Results by msg.what, so the sender must put a valid ordinal there,
                    // or values() throws an ArrayIndexOutOfBoundsException.
                    switch (Results.values()[msg.what]) {
                        case OK:
                            String data = msg.getData().getString("result");
                            reportBasicVO = JSONUtil.JSONToObj(data,
                                    NewbornBasicReportBean.class);
                            if (reportBasicVO != null) {
                                // When the report has not been submitted, the fields, chart and
                                // texts keep their earlier values, and reviewCnt stays null on a
                                // first load.
                                if (reportBasicVO.isSubmit()) {
                                    reviewCnt = reportBasicVO.getReviewCnt();
                                    fitnessCnt = reportBasicVO.getQualifiedCnt();
                                    passRate = reportBasicVO.getFrequency();
                                    report = reportBasicVO.getReport();
                                    // isView is refreshed on each load, so a report viewed
                                    // elsewhere later skips the membership check on the next tap.
                                    isView = reportBasicVO.isView();
                                    PieData mypiedata = getPieData(2);
                                    showChart(pieChart, mypiedata);
                                    // 设置text值
                                    String reviewItemFormat = getString(R.string.reviewItemHint);
                                    String okItemFormat = getString(R.string.okItemHint);
                                    tv_review.setText(String.format(
                                            reviewItemFormat, reviewCnt));
                                    tv_fitness.setText(String.format(
                                            okItemFormat, fitnessCnt));
                                    // report is shown as sent, and a null value leaves the view
                                    // empty.
                                    TVresult.setText(report);
                                }
                            }
                            // The layer is dismissed on both the OK and error paths, so a failed
                            // request never leaves the screen covered.
                            locking.dismiss();
                            break;
                        default:
                            locking.dismiss();
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.apiError),
                                    Toast.LENGTH_SHORT).show();
                            break;
                    }
                    return false;
                }
            });
        }
    }
}

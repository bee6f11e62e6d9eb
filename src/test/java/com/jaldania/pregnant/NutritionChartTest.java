/*
 * Exercises the blood-sugar and weight monitor screens under Robolectric, reached through the my
 * tab and a monitor choice screen. The patient id is set directly in EnvManager, and every seeded
 * route ends in that id, 42. The static builders week, day and weight write the JSON fragments of
 * the seeds, and points() flattens a chart's first series to "x:value" pairs. Tests then read back
 * the entries, limit lines, axis maximum, labels and formatters that each screen set on its
 * LineChart.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.home.yymz.monitor.SelectMonitorActivity;
import com.jaldania.pregnant.home.yymz.monitor.WeightMonitorActivity;
import com.jaldania.pregnant.home.yymz.monitor.bloodsugarmonitoringActivity1;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Nutrition clinic, part 2: the blood-sugar and weight charts, reached from the my tab; the chart
 * stand-in keeps the entries and limit lines the screens set.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionChartTest {

    /**
     * Holds one test's app and backend. It is created in setUp and closed in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The token, user and patient id are written straight into the environment instead of
        // through signIn. Patient id 42 is what the seeded routes end with.
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("token-1");
        env.setToken_type("bearer");
        env.setUserid("user-1");
        env.setPatientId(42);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void myTabOpensTheMonitorChoiceAndItsTwoCharts() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        // The my tab's content appears only after the tab click, so the monitor row is waited for.
        AppRun.waitFor(() -> home.findViewById(R.id.my_monitor) != null);
        home.findViewById(R.id.my_monitor).performClick();
        SelectMonitorActivity select = AppRun.next(home, SelectMonitorActivity.class).get();

        select.findViewById(R.id.sugarbloodmonitor).performClick();
        // getNextStartedActivity consumes the intent, so the second click is checked against its
        // own intent only.
        assertEquals(bloodsugarmonitoringActivity1.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        select.findViewById(R.id.weightmonitor).performClick();
        assertEquals(WeightMonitorActivity.class.getName(),
                shadowOf(select).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bloodSugarChartsShowTheCurrentWeekAndStepBack() throws Exception {
        // The seed holds limits for each reading and current week 20. Week 19 has day 3, and week
        // 20 has days 1 and 2. Day 2's fasting value of 25 is the out-of-range reading that the
        // chart drops.
        run.backend.seed("GET", "api/AllSugarDataForPic/42", 200, "{\"FstLowerLimit\":3.3,\"FstUpperLimit\":5.3,"
                + "\"BrkLowerLimit\":4.4,\"BrkUpperLimit\":6.7,\"LncLowerLimit\":4.4,\"LncUpperLimit\":6.7,"
                + "\"SprLowerLimit\":4.4,\"SprUpperLimit\":6.7,\"T22LowerLimit\":4.4,\"T22UpperLimit\":6.7,"
                + "\"GESTATION_WEEK_NOW\":20,\"SgrModels\":["
                + week(19, day(3, 4.2f, 6.0f)) + "," + week(20, day(1, 5.1f, 9.5f) + "," + day(2, 25f, 6.1f)) + "]}");
        bloodsugarmonitoringActivity1 sugar = Robolectric.buildActivity(bloodsugarmonitoringActivity1.class).setup().get();
        // The fasting chart becoming visible shows that the response has been drawn.
        AppRun.waitFor(() -> sugar.findViewById(R.id.mfst1).getVisibility() == View.VISIBLE);

        assertEquals("孕20周", ((TextView) sugar.findViewById(R.id.selectweek)).getText().toString());
        assertEquals(View.VISIBLE, sugar.findViewById(R.id.preweek).getVisibility());
        // Week 20 is the current and last week in the data, so the next-week arrow is hidden and
        // only the previous-week arrow shows.
        assertEquals(View.INVISIBLE, sugar.findViewById(R.id.afterweer).getVisibility());
        assertEquals(View.GONE, sugar.findViewById(R.id.mfst1null).getVisibility());
        LineChart fasting = (LineChart) sugar.findViewById(R.id.mfst1);
        // the fasting reading 25 is out of range and left out
        assertEquals("1:5.1", points(fasting));
        // The x axis has 7 values, one per day of the week, whichever days have readings.
        assertEquals(7, fasting.getData().getXValCount());
        List<LimitLine> limits = fasting.getAxisLeft().getLimitLines();
        // The upper limit comes first and the lower second, each with two decimals: 5.3 becomes
        // "5.30".
        assertEquals("5.30", limits.get(0).getLabel());
        assertEquals("3.30", limits.get(1).getLabel());
        LineChart breakfast = (LineChart) sugar.findViewById(R.id.mbrk1);
        // Both breakfast readings are in range, so both days appear.
        assertEquals("1:9.5 2:6.1", points(breakfast));
        // The axis top sits above the highest breakfast reading, 9.5, and the value formatter
        // prints two decimals.
        assertEquals(10.5f, breakfast.getAxisLeft().getAxisMaxValue(), 0.01f);
        assertEquals("9.50", breakfast.getData().getDataSetByIndex(0).getValueFormatter()
                .getFormattedValue(9.5f, null, 0, null));

        // Stepping back redraws the same chart objects, so the fasting chart now holds week 19's
        // single reading on day 3.
        sugar.findViewById(R.id.preweek).performClick();
        assertEquals("孕19周", ((TextView) sugar.findViewById(R.id.selectweek)).getText().toString());
        assertEquals("3:4.2", points(fasting));
        // Week 19 is the earliest week in the data, so the arrows swap: back is hidden and forward
        // shows.
        assertEquals(View.INVISIBLE, sugar.findViewById(R.id.preweek).getVisibility());
        assertEquals(View.VISIBLE, sugar.findViewById(R.id.afterweer).getVisibility());
    }

    @Test
    public void noBloodSugarReadingsShowThePlaceholders() throws Exception {
        // The current week has no days at all, so each chart shows its placeholder instead of a
        // line.
        run.backend.seed("GET", "api/AllSugarDataForPic/42", 200, "{\"GESTATION_WEEK_NOW\":20,\"SgrModels\":[" + week(20, "") + "]}");
        bloodsugarmonitoringActivity1 sugar = Robolectric.buildActivity(bloodsugarmonitoringActivity1.class).setup().get();
        AppRun.waitFor(() -> sugar.findViewById(R.id.selectweek).getVisibility() == View.VISIBLE);
        // These five placeholders become visible, while the last chart and the ss view are hidden
        // instead.
        for (int id : new int[] {R.id.mfst1null, R.id.mbrknull, R.id.mlncnull, R.id.msprnull, R.id.mspr1null}) {
            assertEquals(View.VISIBLE, sugar.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, sugar.findViewById(R.id.mt221).getVisibility());
        assertEquals(View.GONE, sugar.findViewById(R.id.ss).getVisibility());
    }

    @Test
    public void weightChartDrawsTheGainAgainstTheNormalRange() throws Exception {
        // Three series share weeks 12 and 16: actual gain, the upper bound and the lower bound of
        // the normal range.
        run.backend.seed("GET", "api/PatientWeight/42", 200, "{\"PatientModels\":[" + weight(12, 1.5) + "," + weight(16, 3.0)
                + "],\"PatientUpperModels\":[" + weight(12, 2.0) + "," + weight(16, 4.5) + "],\"PatientLowerModels\":["
                + weight(12, 0.5) + "," + weight(16, 1.5) + "]}");
        WeightMonitorActivity weight = Robolectric.buildActivity(WeightMonitorActivity.class).setup().get();
        AppRun.waitFor(() -> weight.findViewById(R.id.weightText).getVisibility() == View.VISIBLE);

        LineChart chart = (LineChart) weight.findViewById(R.id.weightGrow);
        assertEquals(View.GONE, weight.findViewById(R.id.weightIMG).getVisibility());
        assertEquals("实际体重增长", chart.getData().getDataSetByIndex(0).getLabel());
        // Entries sit at their gestation week as the x index: 12 and 16.
        assertEquals("12:1.5 16:3.0", points(chart));
        assertEquals("正常增长上限", chart.getData().getDataSetByIndex(1).getLabel());
        assertEquals("正常增长下限", chart.getData().getDataSetByIndex(2).getLabel());
        // There are 41 x labels, covering indexes 0 through 40, and index 16 carries week 16's
        // label, so the x index equals the gestation week.
        assertEquals(41, chart.getData().getXValCount());
        assertEquals("16周", chart.getData().getXVals().get(16));
        assertEquals(9.5f, chart.getAxisLeft().getAxisMaxValue(), 0.01f);
        // The left axis formatter appends kg to the value: 9.5 becomes "9.5kg".
        assertEquals("9.5kg", chart.getAxisLeft().getValueFormatter().getFormattedValue(9.5f, chart.getAxisLeft()));
    }

    @Test
    public void weightChartWithoutDataShowsThePlaceholder() throws Exception {
        // Nothing is seeded for the weight route. The test waits for the request and for the
        // placeholder image, then checks that the chart is hidden and has no data.
        WeightMonitorActivity weight = Robolectric.buildActivity(WeightMonitorActivity.class).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/PatientWeight/42") != null
                && weight.findViewById(R.id.weightIMG).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, weight.findViewById(R.id.weightGrow).getVisibility());
        assertNull(((LineChart) weight.findViewById(R.id.weightGrow)).getData());
    }

    /** The first series' points as x:value. */
    private static String points(LineChart chart) {
        // Entries are joined with single spaces, each written as the x index, a colon and the
        // value. Two entries give "1:9.5 2:6.1".
        StringBuilder out = new StringBuilder();
        LineDataSet set = chart.getData().getDataSetByIndex(0);
        for (Entry e : set.getYVals()) {
            out.append(out.length() == 0 ? "" : " ").append(e.getXIndex()).append(':').append(e.getVal());
        }
        return out.toString();
    }

    static String week(int week, String days) {
        // Wraps one week's day fragments, already joined with commas, into a week model. An empty
        // days string gives a week with no readings.
        return "{\"GESTATION_WEEK\":" + week + ",\"BldSgrModels\":[" + days + "]}";
    }

    /** One day's five readings: fasting and after breakfast as given, the rest 5.5. */
    static String day(int day, float fasting, float breakfast) {
        // Floats are concatenated with Java's default formatting, so 9.5f is written as 9.5.
        return "{\"GESTATION_DAY\":" + day + ",\"FASTING_BLOOD_SUGAR\":" + fasting + ",\"BREAKFAST_2H_BLOOD_SUGAR\":" + breakfast
                + ",\"LUNCH_2H_BLOOD_SUGAR\":5.5,\"SUPPER_2H_BLOOD_SUGAR\":5.5,\"T22_BLOOD_SUGAR\":5.5}";
    }

    static String weight(int week, double kg) {
        // Writes one weight point at day 0 of the given week.
        return "{\"GESTATION_WEEK\":" + week + ",\"GESTATION_DAY\":0,\"Weight\":" + kg + "}";
    }
}

/*
 * Runs each calculator as a user would: it opens the calculator menu, taps an entry and takes the
 * screen started by that tap. Then it fills the fields through their input dialogs or the
 * date-picker popup. Good input must produce exactly the request path seeded on the backend, and
 * the screen must show the reply. Input a screen refuses must bring up a message and leave the
 * field empty, and no calculation request may be recorded. The weight screen loads its baby-count
 * list when it opens, so its tests seed that list and wait for it before touching anything.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldania.litesdk.android.pickerview.lib.WheelView;
import com.jaldania.pregnant.home.calculator.Activity.BmiCalculatorActivity;
import com.jaldania.pregnant.home.calculator.Activity.CalculatorMainActivity;
import com.jaldania.pregnant.home.calculator.Activity.OvulationCalculatorActivity;
import com.jaldania.pregnant.home.calculator.Activity.PredictedCalculatorActivity;
import com.jaldania.pregnant.home.calculator.Activity.WeeksCalculatorActivity;
import com.jaldania.pregnant.home.calculator.Activity.WeightCalculatorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The five calculators, each opened from the calculator menu as the home tab's tool tile opens
 * it: good input is sent and the answer shown; input the screen refuses is never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * Harness created before and closed after each test; its backend is empty unless a test seeds
     * a path, so requests() shows whether anything was sent.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void bmiSendsWeightAndHeightAndShowsTheVerdict() throws Exception {
        // The path carries weight with two decimals and height with one, so the typed "55" and
        // "165" must arrive as 55.00 and 165.0.
        run.backend.seed("GET", "api/BMICalculator/55.00/165.0/", 200, "{\"BMI\":\"20.2\",\"Result\":\"正常\"}");
        BmiCalculatorActivity bmi = open(R.id.btn_bmi, BmiCalculatorActivity.class);

        enter(bmi, R.id.layout_weight, "55");
        enter(bmi, R.id.layout_hight, "165");
        bmi.findViewById(R.id.button_calculator).performClick();

        AppRun.waitFor(() -> bmi.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        // The reply is shown as BMI followed by the verdict in brackets.
        assertEquals("20.2(正常)", text(bmi, R.id.textview_result));
    }

    @Test
    public void bmiRefusesAHeightOutOfRangeAndAsksForIt() throws Exception {
        BmiCalculatorActivity bmi = open(R.id.btn_bmi, BmiCalculatorActivity.class);

        enter(bmi, R.id.layout_weight, "55");
        enter(bmi, R.id.layout_hight, "300");
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bmi.getString(R.string.heightError)));
        // A refused value is not written to the row's text.
        assertEquals("", text(bmi, R.id.textview_hight));

        bmi.findViewById(R.id.button_calculator).performClick();
        // The message for the empty height is built from the mustInput string followed by the
        // height string.
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bmi.getString(R.string.mustInput) + bmi.getString(R.string.height)));
        // No request at all, not even a failed one, reached the backend.
        assertTrue(run.backend.requests().isEmpty());
    }

    @Test
    public void ovulationSendsDayAndCycleAndShowsTheDate() throws Exception {
        run.backend.seed("GET", "Api/PLCalculator/2026-03-01/28/", 200, "{\"PLDate\":\"2026-03-15\"}");
        OvulationCalculatorActivity ovulation = open(R.id.btn_ovulation, OvulationCalculatorActivity.class);

        enter(ovulation, R.id.layout_mc_cycle, "28");
        pickDate(ovulation, R.id.layout_last_mc_firstday, day(2026, 3, 1));
        ovulation.findViewById(R.id.button_calculator).performClick();

        AppRun.waitFor(() -> ovulation.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        // The reply's yyyy-MM-dd date is shown as year年month月day日 with two-digit month and day.
        assertEquals("2026年03月15日", text(ovulation, R.id.textview_result));
    }

    @Test
    public void ovulationRefusesACycleOutside15To40Days() throws Exception {
        OvulationCalculatorActivity ovulation = open(R.id.btn_ovulation, OvulationCalculatorActivity.class);

        // 50 lies outside the accepted cycle length of 15 to 40 days named by the test.
        enter(ovulation, R.id.layout_mc_cycle, "50");
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入正确的月经周期"));
        assertEquals("", text(ovulation, R.id.textview_mc_cycle));

        ovulation.findViewById(R.id.button_calculator).performClick();
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入月经周期"));
        assertTrue(run.backend.requests().isEmpty());
    }

    @Test
    public void weeksSendsTheDayAndTheClinicalKindAndShowsWeeksAndDays() throws Exception {
        // The date is counted back from today so the test passes on any run day; 70 days is
        // exactly 10 weeks 0 days, matching the seeded reply.
        Calendar lastPeriod = daysAgo(70);
        // The trailing 1 in the path is what the screen sends once the clinical radio button is
        // chosen.
        run.backend.seed("GET", "Api/GestationWeekCalculator/" + iso(lastPeriod) + "/1/", 200,
                "{\"GestationWeek\":\"10\",\"GestationDay\":\"0\"}");
        WeeksCalculatorActivity weeks = open(R.id.btn_weeks, WeeksCalculatorActivity.class);

        pickDate(weeks, R.id.layout_last_mc_firstday, lastPeriod);
        weeks.findViewById(R.id.radioButtonClinic).performClick();
        assertEquals(weeks.getString(R.string.clinicContent), text(weeks, R.id.radio_hint));
        weeks.findViewById(R.id.button_calculator).performClick();

        AppRun.waitFor(() -> weeks.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertTrue(text(weeks, R.id.textview_result).startsWith("10周0天"));
    }

    @Test
    public void weeksRefusesALastPeriodMoreThan42WeeksAgo() throws Exception {
        WeeksCalculatorActivity weeks = open(R.id.btn_weeks, WeeksCalculatorActivity.class);

        // 295 days is 42 weeks and 1 day, one day past the limit.
        pickDate(weeks, R.id.layout_last_mc_firstday, daysAgo(295));
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入小于42周的日期"));
        assertEquals("", text(weeks, R.id.textview_last_mc_firstday));

        weeks.findViewById(R.id.button_calculator).performClick();
        // The refused date leaves nothing to send, so tapping calculate records no request.
        assertTrue(run.backend.requests().isEmpty());
    }

    @Test
    public void predictedSendsTheDayAndShowsTheDueDate() throws Exception {
        Calendar lastPeriod = daysAgo(30);
        run.backend.seed("GET", "Api/ExpectedDate/" + iso(lastPeriod) + "/", 200, "{\"ExpectedDate\":\"2027-01-10\"}");
        PredictedCalculatorActivity predicted = open(R.id.btn_predicted, PredictedCalculatorActivity.class);

        pickDate(predicted, R.id.layout_last_mc_firstday, lastPeriod);
        predicted.findViewById(R.id.button_calculator).performClick();

        AppRun.waitFor(() -> predicted.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals("2027年01月10日", text(predicted, R.id.textview_result));
    }

    @Test
    public void predictedRefusesADayAfterToday() throws Exception {
        PredictedCalculatorActivity predicted = open(R.id.btn_predicted, PredictedCalculatorActivity.class);

        // A negative count moves the date forward, so this is tomorrow.
        pickDate(predicted, R.id.layout_last_mc_firstday, daysAgo(-1));
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入今天之前的日期"));
        assertEquals("", text(predicted, R.id.textview_last_mc_firstday));

        predicted.findViewById(R.id.button_calculator).performClick();
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入末次月经的第一天"));
        assertTrue(run.backend.requests().isEmpty());
    }

    @Test
    public void weightSendsBabyCountWeeksWeightAndHeightAndShowsTheRange() throws Exception {
        seedBabyCounts();
        // Path order is baby count, weeks, weight with two decimals, height with one decimal; the
        // first list entry has DIFF_NO 1.
        run.backend.seed("GET", "api/WeightCalculator/1/20/55.00/160.0/", 200, "{\"WeightLow\":\"4.5\",\"WeightUp\":\"7.2\"}");
        WeightCalculatorActivity weight = open(R.id.btn_weight, WeightCalculatorActivity.class);
        waitForBabyCounts(weight);

        // Item 0 is the first seeded entry, so the row later reads its DIFF_NAME.
        chooseBabyCount(weight, 0);
        enter(weight, R.id.layout_weeks, "20");
        enter(weight, R.id.layout_weight, "55");
        enter(weight, R.id.layout_hight, "160");
        weight.findViewById(R.id.button_calculator).performClick();

        AppRun.waitFor(() -> weight.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals("单胎", text(weight, R.id.textview_baby_num));
        assertEquals("4.5kg~7.2kg", text(weight, R.id.textview_result));
    }

    @Test
    public void weightRefusesWeeksOutside0To42() throws Exception {
        seedBabyCounts();
        WeightCalculatorActivity weight = open(R.id.btn_weight, WeightCalculatorActivity.class);
        waitForBabyCounts(weight);

        chooseBabyCount(weight, 0);
        enter(weight, R.id.layout_weeks, "43");
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains("请输入0到42之间的孕周"));
        assertEquals("", text(weight, R.id.textview_weeks));

        weight.findViewById(R.id.button_calculator).performClick();
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(weight.getString(R.string.mustInput) + weight.getString(R.string.week)));
        // The single request is the baby-count list fetched when the screen opened; the refused
        // weeks added none.
        assertEquals(1, run.backend.requests().size());
    }

    @Test
    public void weightAsksBeforeSendingAnImplausibleBmiAndSendsOnlyWhenTheUserInsists() throws Exception {
        seedBabyCounts();
        // 30 kg at 190 cm gives a BMI of about 30 / 1.9² ≈ 8.3, which the screen questions before
        // sending.
        run.backend.seed("GET", "api/WeightCalculator/1/20/30.00/190.0/", 200, "{\"WeightLow\":\"11\",\"WeightUp\":\"16\"}");
        WeightCalculatorActivity weight = open(R.id.btn_weight, WeightCalculatorActivity.class);
        waitForBabyCounts(weight);

        chooseBabyCount(weight, 0);
        enter(weight, R.id.layout_weeks, "20");
        enter(weight, R.id.layout_weight, "30");
        enter(weight, R.id.layout_hight, "190");
        weight.findViewById(R.id.button_calculator).performClick();

        View ask = AppRun.latestDialog();
        assertTrue(AppRun.texts(ask).contains(weight.getString(R.string.bmiError)));
        // Choosing to enter again closes the question without sending, as the null lookup below
        // shows.
        AppRun.click(ask, weight.getString(R.string.bmiErrorInputAgain));
        assertNull(run.backend.lastRequest("GET", "api/WeightCalculator/1/20/30.00/190.0/"));

        weight.findViewById(R.id.button_calculator).performClick();
        // Insisting on the same values sends the seeded path and shows the range.
        AppRun.click(AppRun.latestDialog(), weight.getString(R.string.bmiErrorDefy));
        AppRun.waitFor(() -> weight.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals("11kg~16kg", text(weight, R.id.textview_result));
    }

    /** Starts the calculator menu and taps one of its entries. */
    private static <T extends Activity> T open(int entry, Class<T> type) {
        // A fresh menu is built for each call; AppRun.next returns the screen that the tap
        // started, as the requested type.
        CalculatorMainActivity menu = Robolectric.buildActivity(CalculatorMainActivity.class).setup().get();
        menu.findViewById(entry).performClick();
        return AppRun.next(menu, type).get();
    }

    /** Taps a field row, types into the dialog it opens and confirms. */
    private static void enter(Activity activity, int row, String value) {
        activity.findViewById(row).performClick();
        View dialog = AppRun.latestDialog();
        // Only the first EditText in the dialog is filled.
        AppRun.first(dialog, EditText.class).setText(value);
        AppRun.click(dialog, "确定");
    }

    /** Taps a date row, turns the picker's wheels to the day and confirms. */
    private static void pickDate(Activity activity, int row, Calendar day) {
        activity.findViewById(row).performClick();
        // The date row opens a popup window rather than a dialog, so it is read from the
        // application's latest popup.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        List<WheelView> wheels = new ArrayList<>();
        collect(popup.getContentView(), wheels);
        // Wheels are taken in layout order as year, month, day; the year index counts from 1900
        // (2026 gives 126), the month uses Calendar's zero-based month (March gives 2), and the
        // day index is the date minus one.
        wheels.get(0).setCurrentItem(day.get(Calendar.YEAR) - 1900);
        wheels.get(1).setCurrentItem(day.get(Calendar.MONTH));
        wheels.get(2).setCurrentItem(day.get(Calendar.DATE) - 1);
        AppRun.click(popup.getContentView(), "确定");
    }

    /**
     * Depth-first walk in child order; it does not descend into a WheelView, so the list keeps the
     * wheels in the order the popup lays them out.
     */
    private static void collect(View view, List<WheelView> wheels) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private void seedBabyCounts() {
        run.backend.seed("GET", "api/mybase/person/ethnic/0", 200,
                "[{\"DIFF_NO\":\"1\",\"DIFF_NAME\":\"单胎\"},{\"DIFF_NO\":\"2\",\"DIFF_NAME\":\"双胎\"}]");
    }

    /** Waits until the screen has the baby counts that it asks for when it opens. */
    private static void waitForBabyCounts(Activity weight) throws Exception {
        // The screen keeps the loaded list in this private field, which stays null until the reply
        // arrives, so reflection reads it to know when loading is done.
        java.lang.reflect.Field counts = WeightCalculatorActivity.class.getDeclaredField("addNumberOfPregnancyt");
        counts.setAccessible(true);
        AppRun.waitFor(() -> counts.get(weight) != null);
    }

    private static void chooseBabyCount(Activity weight, int which) {
        weight.findViewById(R.id.layout_baby_num).performClick();
        // The baby-count row opens a list dialog, taken as the latest alert dialog; which is the
        // position in that list.
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(list).clickOnItem(which);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Calendar day(int year, int month, int date) {
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields so only the date is set; month - 1 turns a calendar month
        // into Calendar's zero-based one, e.g. 3 becomes 2.
        day.clear();
        day.set(year, month - 1, date);
        return day;
    }

    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Keeps the current time of day and moves only the date; a negative days moves forward.
        day.add(Calendar.DATE, -days);
        return day;
    }

    private static String iso(Calendar day) {
        // Same yyyy-MM-dd form the screens put into request paths, so seeded paths can be built
        // from the same Calendar.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}

/*
 * Exercises three pre-pregnancy guidance screens under Robolectric against seeded backend answers:
 * the temperature calendar, the period calendar and the guidance report. setUp stores a signed-in
 * identity and turns both start-up dialogs off, so only the test that needs them sees them. Each
 * test seeds an answer before the action that triggers its request. It reseeds the list answer
 * before any action that makes the screen reload, so the reload shows the new state. Helpers build
 * JSON bodies from a midnight today, find a day's cell among the 42 grid positions by asking the
 * adapter for its date, tap cells and read their note lines.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.PreparePregnant.Activity.BbtActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.MenstruationCorrectionActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.ReportActivity;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.BbtAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.CalendarReportAdapter;
import com.jaldania.pregnant.home.PreparePregnant.Adapter.MenstruationCorrectionAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Pre-pregnancy guidance: the temperature calendar, the period calendar and the guidance report,
 * each started as the guidance home starts it, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceTest {

    private AppRun run;

    /**
     * Runs before each test, so every screen starts signed in with both start-up dialogs off.
     */
    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("token-1");
        env.setToken_type("bearer");
        env.setUserid("mother01");
        env.setPatientId(7L);
        // the first-visit tip and the disclaimer: tested on their own
        env.setIsBbtDialogDisplay(false);
        env.setCheckBoxFlag(true);
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets a fresh AppRun from setUp, so each one is closed here.
        run.close();
    }

    // ---- temperature calendar (BbtActivity)

    @Test
    public void aTemperatureAndAPeriodMarkAreEnteredForToday() throws Exception {
        // The list answer with no days yet; its judge text is what textview_input_completely
        // shows.
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入0天"));
        run.backend.seed("POST", "Api/ForPregnancy/AddTemperature", 200, "{\"IsAll\":false}");
        BbtActivity bbt = startBbt();
        assertEquals("已录入0天", text(bbt, R.id.textview_input_completely));

        // Tapping today's cell opens the input dialog, which tapDay returns.
        View input = tapDay(bbt, today());
        enterDegree(bbt, input, "36.5");
        input.findViewById(R.id.layout_mc_mark).performClick();
        // Picks the first mark in the list; the body sent later must carry the same text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("月经见血日", ((TextView) input.findViewById(R.id.textview_mc_mark)).getText().toString());
        // Reseeded before OK, so the reload that follows the save returns the saved day.
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200,
                bbt("已录入1天", day(today(), "36.5", "月经见血日")));
        input.findViewById(R.id.btnOK).performClick();

        // Three requests in all: the start-up list, the add and the reload. The judge text
        // changing to the new value shows the reload was applied.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "Api/ForPregnancy/Temperature") != null
                && run.backend.requests().size() >= 3 && text(bbt, R.id.textview_input_completely).equals("已录入1天"));
        String sent = run.backend.lastRequest("POST", "Api/ForPregnancy/AddTemperature").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"Day\":\"" + iso(today()) + "\""));
        assertTrue(sent, sent.contains("\"Degree\":36.5"));
        assertTrue(sent, sent.contains("\"MensesTag\":\"月经见血日\""));
        // GapFlg is false because no gap dialog came up for this first entry.
        assertTrue(sent, sent.contains("\"GapFlg\":false"));
        // The header shows the degree with the ℃ sign; the cell note below shows it without.
        assertEquals("36.5℃", text(bbt, R.id.tv_current_bbt));
        assertEquals("月经见血日", text(bbt, R.id.tv_mc_mark));
        assertEquals("36.5", cellNote(bbt, cell(bbt, today())));
    }

    @Test
    public void temperaturesOutside34To38AndFutureDaysAreRefused() throws Exception {
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入0天"));
        BbtActivity bbt = startBbt();

        View input = tapDay(bbt, today());
        // 38.2 is above the top. 34 is refused as well, so the bottom end itself is not accepted.
        // Each refusal leaves the degree field empty.
        enterDegree(bbt, input, "38.2");
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bbt.getString(R.string.degreeInputError38)));
        enterDegree(bbt, input, "34");
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bbt.getString(R.string.degreeInputError34)));
        assertEquals("", ((TextView) input.findViewById(R.id.textview_current_bbt)).getText().toString());
        // OK with no degree shows the must-input text followed by the current-temperature label.
        input.findViewById(R.id.btnOK).performClick();
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bbt.getString(R.string.mustInput) + bbt.getString(R.string.currentBbt)));

        Calendar tomorrow = today();
        tomorrow.add(Calendar.DATE, 1);
        // A future day opens a warning instead of the input dialog, and no add request is sent.
        tapDay(bbt, tomorrow);
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(bbt.getString(R.string.futureCannotInput)));
        assertNull(run.backend.lastRequest("POST", "Api/ForPregnancy/AddTemperature"));
    }

    @Test
    public void aDayAfterAGapStartsANewCycleWhenTheUserChoosesSo() throws Exception {
        // The last entry is three days back, so the two days before today are missing when today
        // is tapped.
        Calendar last = today();
        last.add(Calendar.DATE, -3);
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入1天", day(last, "36.4", "无月经")));
        run.backend.seed("POST", "Api/ForPregnancy/AddTemperature", 200, "{\"IsAll\":false}");
        BbtActivity bbt = startBbt();

        tapDay(bbt, today());
        View gap = AppRun.latestDialog();
        assertTrue(AppRun.texts(gap).contains(bbt.getString(R.string.notComplete)));
        // Choosing the next cycle opens the input dialog instead of filling the gap.
        AppRun.click(gap, bbt.getString(R.string.nextCycle));

        View input = AppRun.latestDialog();
        enterDegree(bbt, input, "36.6");
        input.findViewById(R.id.layout_mc_mark).performClick();
        // After a new cycle is chosen, the mark list offers a single entry, which is then picked.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        input.findViewById(R.id.btnOK).performClick();

        AppRun.waitFor(() -> run.backend.lastRequest("POST", "Api/ForPregnancy/AddTemperature") != null);
        String sent = run.backend.lastRequest("POST", "Api/ForPregnancy/AddTemperature").getBody().readUtf8();
        // The gap choice reaches the server as GapFlg true.
        assertTrue(sent, sent.contains("\"GapFlg\":true"));
        assertTrue(sent, sent.contains("\"MensesTag\":\"月经见血日\""));
    }

    @Test
    public void resetClearsTheDayAndLaterOnTheServerAndAFailedClearKeepsThem() throws Exception {
        // The clear request carries the ISO day in its path.
        String path = "Api/ForPregnancy/clear/" + iso(today());
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入1天", day(today(), "36.5", "经量多")));
        run.backend.seed("POST", path, 200, "{}");
        BbtActivity bbt = startBbt();

        View input = tapDay(bbt, today());
        assertEquals("36.5", ((TextView) input.findViewById(R.id.textview_current_bbt)).getText().toString());
        // Reseeded to empty before reset, so the reload after a successful clear drops today.
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入0天"));
        input.findViewById(R.id.btnReset).performClick();
        View confirm = AppRun.latestDialog();
        assertTrue(AppRun.texts(confirm).contains("是否清除" + iso(today()) + "的记录"));
        AppRun.click(confirm, "确定");

        AppRun.waitFor(() -> text(bbt, R.id.textview_input_completely).equals("已录入0天"));
        // The clear body is an empty JSON object.
        assertEquals("{}", run.backend.lastRequest("POST", path).getBody().readUtf8());
        // The adapter no longer holds a degree for today.
        assertNull(((BbtAdapter) grid(bbt).getAdapter()).getCurrentBbt(cell(bbt, today())));

        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入1天", day(today(), "36.5", "经量多")));
        // Stepping a month forward and back makes the screen fetch the list again, restoring
        // today's 36.5 from the reseeded answer.
        bbt.findViewById(R.id.right_img).performClick();
        bbt.findViewById(R.id.left_img).performClick();
        AppRun.waitFor(() -> text(bbt, R.id.textview_input_completely).equals("已录入1天"));
        // A 400 answer for clear: an error toast shows, and the adapter keeps today's degree as a
        // BigDecimal of 36.5.
        run.backend.seed("POST", path, 400, "{}");
        tapDay(bbt, today()).findViewById(R.id.btnReset).performClick();
        AppRun.click(AppRun.latestDialog(), "确定");
        AppRun.waitFor(() -> bbt.getString(R.string.apiError).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(new java.math.BigDecimal("36.5"), ((BbtAdapter) grid(bbt).getAdapter()).getCurrentBbt(cell(bbt, today())));
    }

    @Test
    public void theFirstVisitTipAndTheDisclaimerCanBeTurnedOff() throws Exception {
        // Both start-up dialogs are turned back on for this test only.
        EnvManager.getInstance(run.app).setIsBbtDialogDisplay(true);
        EnvManager.getInstance(run.app).setCheckBoxFlag(false);
        run.backend.seed("GET", "Api/usernotes", 200, "[{\"Content\":\"本工具仅供参考\"}]");
        run.backend.seed("GET", "Api/ForPregnancy/Temperature", 200, bbt("已录入0天"));
        BbtActivity bbt = Robolectric.buildActivity(BbtActivity.class, new Intent()).setup().get();
        // Dialog 0 is the first-visit tip and dialog 1 is the disclaimer with the seeded notes.
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        View tip = ShadowDialog.getShownDialogs().get(0).getWindow().getDecorView();
        View notes = ShadowDialog.getShownDialogs().get(1).getWindow().getDecorView();
        assertTrue(AppRun.texts(notes).contains(bbt.getString(R.string.softtip)));
        // One seeded note gives one row in the notes list.
        assertEquals(1, AppRun.first(notes, android.widget.ListView.class).getAdapter().getCount());
        // Ticking the box stores the flag at once, before the dialog is confirmed.
        AppRun.first(notes, CheckBox.class).performClick();
        assertTrue(EnvManager.getInstance(run.app).isCheckBoxFlag());
        AppRun.click(notes, "确定");

        ((CheckBox) tip.findViewById(R.id.checkbox_notips)).setChecked(true);
        tip.findViewById(R.id.btnOK).performClick();
        assertFalse(EnvManager.getInstance(run.app).getIsBbtDialogDisplay());
        assertNotNull(bbt);
    }

    // ---- period calendar (MenstruationCorrectionActivity)

    @Test
    public void aPeriodStartIsToggledAndTheCycleComputed() throws Exception {
        // The first of the current month lies inside the grid the calendar opens on.
        Calendar start = today();
        start.set(Calendar.DATE, 1);
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[],\"CycleDay\":0}");
        run.backend.seed("POST", "Api/ForPregnancy/OneStartTime", 200, "{}");
        run.backend.seed("POST", "Api/ForPregnancy/check/do", 200, "{\"Days\":[\"" + compact(start) + "\"],\"CycleDay\":28}");
        MenstruationCorrectionActivity calendar = startCalendar(null);

        // Reseeded before the tap, so the reload after the toggle marks the day.
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[\"" + compact(start) + "\"],\"CycleDay\":0}");
        tapCell(calendar, cell(calendar, start));
        MenstruationCorrectionAdapter cells = (MenstruationCorrectionAdapter) grid(calendar).getAdapter();
        // Three requests: the start-up check, the toggle and the reload.
        AppRun.waitFor(() -> run.backend.requests().size() >= 3);
        AppRun.waitFor(() -> true);
        // The toggle body holds only the ISO day.
        assertEquals("{\"Day\":\"" + iso(start) + "\"}", run.backend.lastRequest("POST", "Api/ForPregnancy/OneStartTime").getBody().readUtf8());
        assertTrue(cells.getOneKind(cell(calendar, start)));
        assertEquals(calendar.getString(R.string.startMc), cellNote(calendar, cell(calendar, start)));

        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[\"" + compact(start) + "\"],\"CycleDay\":28}");
        calendar.findViewById(R.id.btn_correction).performClick();
        // The result panel appears once the correction answer arrives, and shows the 28-day cycle
        // followed by its unit.
        AppRun.waitFor(() -> calendar.findViewById(R.id.layout_result).getVisibility() == View.VISIBLE);
        assertEquals("28天", text(calendar, R.id.textview_result));

        // tapped again: the same request takes the mark off
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[],\"CycleDay\":0}");
        tapCell(calendar, cell(calendar, start));
        // The mark is off as soon as the tap is handled; the result panel hides only after the
        // reload.
        assertFalse(cells.getOneKind(cell(calendar, start)));
        AppRun.waitFor(() -> calendar.findViewById(R.id.layout_result).getVisibility() == View.GONE);
        // Both toggles went to the same endpoint, so it was posted twice.
        assertEquals(2, posts(run, "Api/ForPregnancy/OneStartTime"));
    }

    @Test
    public void aStartOutside15To40DaysFromTheLastIsSentOnlyAfterTheUserConfirms() throws Exception {
        // Last start on the first of the month and the new tap ten days later. 10 is below 15, so
        // a confirmation names the 10 days.
        Calendar last = today();
        last.set(Calendar.DATE, 1);
        Calendar tooSoon = (Calendar) last.clone();
        tooSoon.add(Calendar.DATE, 10);
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[\"" + compact(last) + "\"],\"CycleDay\":0}");
        run.backend.seed("POST", "Api/ForPregnancy/OneStartTime", 200, "{}");
        MenstruationCorrectionActivity calendar = startCalendar(last);

        tapCell(calendar, cell(calendar, tooSoon));
        View ask = AppRun.latestDialog();
        assertTrue(AppRun.texts(ask).contains("你距离上次月经10天,确定吗?"));
        AppRun.click(ask, "取消");
        // Cancelling sends nothing.
        assertNull(run.backend.lastRequest("POST", "Api/ForPregnancy/OneStartTime"));

        tapCell(calendar, cell(calendar, tooSoon));
        AppRun.click(AppRun.latestDialog(), "确定");
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "Api/ForPregnancy/OneStartTime") != null);
        // After confirming, the body carries the tapped day, not the earlier start.
        assertEquals("{\"Day\":\"" + iso(tooSoon) + "\"}", run.backend.lastRequest("POST", "Api/ForPregnancy/OneStartTime").getBody().readUtf8());
    }

    @Test
    public void clearingTheRecordAsksFirstAndEmptiesTheCalendar() throws Exception {
        Calendar start = today();
        start.set(Calendar.DATE, 1);
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[\"" + compact(start) + "\"],\"CycleDay\":0}");
        run.backend.seed("POST", "Api/ForPregnancy/DelTimeAll", 200, "{}");
        // startCalendar waits until the seeded start is marked, so the check below holds.
        MenstruationCorrectionActivity calendar = startCalendar(start);
        MenstruationCorrectionAdapter cells = (MenstruationCorrectionAdapter) grid(calendar).getAdapter();
        assertTrue(cells.getOneKind(cell(calendar, start)));

        calendar.findViewById(R.id.btn_clear_record).performClick();
        View ask = AppRun.latestDialog();
        assertTrue(AppRun.texts(ask).contains(calendar.getString(R.string.clearBbt)));
        // Reseeded to empty before confirming, so the reload after the delete clears the mark.
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[],\"CycleDay\":0}");
        AppRun.click(ask, calendar.getString(R.string.yes));

        AppRun.waitFor(() -> !cells.getOneKind(cell(calendar, start)));
        // The delete-all body is an empty JSON object.
        assertEquals("{}", run.backend.lastRequest("POST", "Api/ForPregnancy/DelTimeAll").getBody().readUtf8());
    }

    @Test
    public void aFailedClearOrToggleLeavesTheCalendarUsable() throws Exception {
        Calendar start = today();
        start.set(Calendar.DATE, 1);
        run.backend.seed("GET", "Api/ForPregnancy/check", 200, "{\"Days\":[\"" + compact(start) + "\"],\"CycleDay\":0}");
        // Both writes answer 500, so each error path is seen.
        run.backend.seed("POST", "Api/ForPregnancy/DelTimeAll", 500, "{}");
        run.backend.seed("POST", "Api/ForPregnancy/OneStartTime", 500, "{}");
        MenstruationCorrectionActivity calendar = startCalendar(start);
        android.view.ViewGroup content = (android.view.ViewGroup) calendar.findViewById(android.R.id.content);
        // Counts the content frame's children before any request, to spot the view added while a
        // request runs.
        int views = content.getChildCount();

        calendar.findViewById(R.id.btn_clear_record).performClick();
        AppRun.click(AppRun.latestDialog(), calendar.getString(R.string.yes));
        // While the delete is pending, one extra view sits in the content frame. It is gone once
        // the error toast shows, and the mark stays.
        assertEquals(views + 1, content.getChildCount());
        AppRun.waitFor(() -> calendar.getString(R.string.apiError).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(views, content.getChildCount());
        assertTrue(((MenstruationCorrectionAdapter) grid(calendar).getAdapter()).getOneKind(cell(calendar, start)));

        // Clears the toast record so the next wait needs a new error toast, not the one from the
        // clear.
        ShadowToast.reset();
        tapCell(calendar, cell(calendar, start));
        // The failed toggle adds and removes the same extra view.
        assertEquals(views + 1, content.getChildCount());
        AppRun.waitFor(() -> calendar.getString(R.string.apiError).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(views, content.getChildCount());
    }

    // ---- guidance report (ReportActivity)

    @Test
    public void theReportShowsItsTextChartAndProjectedOvulationDays() throws Exception {
        // Ovulation on the 14th of this month and the last temperature two days ago. report() adds
        // one more temperature, the day before that.
        Calendar ovulation = today();
        ovulation.set(Calendar.DATE, 14);
        Calendar lastBbt = today();
        lastBbt.add(Calendar.DATE, -2);
        run.backend.seed("GET", "Api/ForPregnancy/GuidanceReport/1", 200, report(iso(ovulation), 28, lastBbt));
        ReportActivity report = startReport();

        LineChart chart = (LineChart) report.findViewById(R.id.chart);
        AppRun.waitFor(() -> chart.getData() != null);
        String shown = AppRun.texts(report.findViewById(R.id.report));
        assertTrue(shown, shown.contains("正常基础体温"));
        assertTrue(shown, shown.contains("概述：双相体温"));
        assertTrue(shown, shown.contains("受孕指导：排卵日前后同房"));
        assertEquals(View.VISIBLE, chart.getVisibility());
        // Two temperatures give two entries; label 1 is the last day as unpadded month/day.
        assertEquals(2, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals((lastBbt.get(Calendar.MONTH) + 1) + "/" + lastBbt.get(Calendar.DATE), chart.getData().getXVals().get(1));
        // The left axis starts at 34 and labels its values with the ℃ sign.
        assertEquals(34f, chart.getAxisLeft().getAxisMinValue(), 0f);
        assertEquals("36.5℃", chart.getAxisLeft().getFormattedLabel(36.5f));

        // Expected notes for the day before, the day of and the day after ovulation.
        String[] marks = new String[]{report.getString(R.string.ovulationPeriod), report.getString(R.string.ovulationDay),
                report.getString(R.string.ovulationPeriod)};
        // The 13th, 14th and 15th are consecutive cells of one month, so at-1 and at+1 hold the
        // neighbouring days.
        int at = cell(report, ovulation);
        for (int i = 0; i < 3; i++) {
            assertEquals(marks[i], cellNote(report, at - 1 + i));
        }
        // A 28-day cycle puts the next ovulation 28 days later. For example, the 14th of March
        // leads to the 11th of April, which shows after one step right.
        Calendar next = (Calendar) ovulation.clone();
        next.add(Calendar.DATE, 28);
        report.findViewById(R.id.right_img).performClick();
        assertEquals(report.getString(R.string.ovulationDay), cellNote(report, cell(report, next)));
    }

    @Test
    public void aTemperatureOlderThan90DaysBringsATipThatCanBeTurnedOff() throws Exception {
        Calendar lastBbt = today();
        // 91 days back is past the 90-day limit, which brings the tip.
        lastBbt.add(Calendar.DATE, -91);
        EnvManager.getInstance(run.app).setIsPPReportDialogDisplay(true);
        run.backend.seed("GET", "Api/ForPregnancy/GuidanceReport/1", 200, report(iso(today()), 28, lastBbt));
        ReportActivity report = startReport();

        AppRun.waitFor(() -> ((LineChart) report.findViewById(R.id.chart)).getData() != null);
        View tip = AppRun.latestDialog();
        assertTrue(AppRun.texts(tip).contains("超过三个月"));
        ((CheckBox) tip.findViewById(R.id.checkbox_notips)).setChecked(true);
        tip.findViewById(R.id.btnOK).performClick();
        assertFalse(EnvManager.getInstance(run.app).getIsPPReportDialogDisplay());
    }

    @Test
    public void aReportWithoutTemperaturesShowsTheEmptyChartPicture() throws Exception {
        run.backend.seed("GET", "Api/ForPregnancy/GuidanceReport/1", 200,
                "{\"Temperature\":[],\"GuianceReport\":" + guidance() + ",\"OvulationDay\":null,\"CycleDay\":0}");
        ReportActivity report = startReport();

        AppRun.waitFor(() -> AppRun.texts(report.findViewById(R.id.report)).contains("正常基础体温"));
        assertEquals(View.GONE, report.findViewById(R.id.chart).getVisibility());
        assertEquals(View.VISIBLE, report.findViewById(R.id.iv_empty_bbt).getVisibility());
        // All 42 cells carry no note, because without an ovulation day nothing is projected.
        for (int i = 0; i < 42; i++) {
            assertEquals("", cellNote(report, i));
        }
    }

    // ---- helpers

    private BbtActivity startBbt() throws Exception {
        // The judge text is empty until the first list answer is applied, so non-empty text means
        // the screen is ready.
        BbtActivity bbt = Robolectric.buildActivity(BbtActivity.class, new Intent()).setup().get();
        AppRun.waitFor(() -> !text(bbt, R.id.textview_input_completely).isEmpty());
        return bbt;
    }

    /** Starts the period calendar and waits for its first answer (the marked day, if one is given). */
    private MenstruationCorrectionActivity startCalendar(Calendar marked) throws Exception {
        MenstruationCorrectionActivity calendar = Robolectric.buildActivity(MenstruationCorrectionActivity.class, new Intent()).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "Api/ForPregnancy/check") != null);
        if (marked != null) {
            MenstruationCorrectionAdapter cells = (MenstruationCorrectionAdapter) grid(calendar).getAdapter();
            AppRun.waitFor(() -> cells.getOneKind(cell(calendar, marked)));
        } else {
            // With no day to wait for, a short sleep gives the first answer time to be applied.
            Thread.sleep(200);
            AppRun.waitFor(() -> true);
        }
        return calendar;
    }

    /** Starts the report as the guidance home does for the detailed report (GetKings.详细). */
    private static ReportActivity startReport() {
        Intent intent = new Intent();
        // fromWhere 1 makes the report ask for GuidanceReport/1, the path the report tests seed.
        // No wait happens here; callers wait for the data themselves.
        intent.putExtra("fromWhere", 1);
        return Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
    }

    /** Taps the day in the temperature calendar; returns the input dialog it opens (if any). */
    private static View tapDay(BbtActivity bbt, Calendar day) {
        tapCell(bbt, cell(bbt, day));
        return AppRun.latestDialog();
    }

    private static void tapCell(Activity activity, int position) {
        GridView grid = grid(activity);
        // The cell view is built from the adapter, and its position doubles as the item id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private static void enterDegree(Activity activity, View input, String degree) {
        // Opens the degree dialog from the input dialog, types into its first text field and
        // confirms.
        input.findViewById(R.id.layout_current_bbt).performClick();
        View dialog = AppRun.latestDialog();
        AppRun.first(dialog, EditText.class).setText(degree);
        AppRun.click(dialog, "确定");
    }

    private static GridView grid(Activity activity) {
        return activity.findViewById(R.id.gridview);
    }

    /** The calendar cell that shows the day. */
    private static int cell(Activity activity, Calendar day) {
        // Each adapter maps a grid position to {year, 1-based month, day}; the three adapter types
        // are told apart by instanceof.
        Object cells = grid(activity).getAdapter();
        for (int i = 0; i < 42; i++) {
            int[] date = cells instanceof BbtAdapter ? ((BbtAdapter) cells).getDateByClickItem(i)
                    : cells instanceof MenstruationCorrectionAdapter ? ((MenstruationCorrectionAdapter) cells).getDateByClickItem(i)
                    : ((CalendarReportAdapter) cells).getDateByClickItem(i);
            // Calendar months are zero-based and the adapter's are one-based, hence the +1.
            if (date[0] == day.get(Calendar.YEAR) && date[1] == day.get(Calendar.MONTH) + 1 && date[2] == day.get(Calendar.DATE)) {
                return i;
            }
        }
        // A day outside the 42 shown cells fails the test.
        throw new AssertionError("day not shown");
    }

    /** The note line the calendar cell shows under its day number. */
    private static String cellNote(Activity activity, int position) {
        GridView grid = grid(activity);
        View cell = grid.getAdapter().getView(position, null, grid);
        return ((TextView) cell.findViewById(R.id.tv_day_note)).getText().toString();
    }

    private static int posts(AppRun run, String path) {
        int count = 0;
        for (com.squareup.okhttp.mockwebserver.RecordedRequest request : run.backend.requests()) {
            // Recorded paths begin with a slash; the paths used in these tests do not.
            if (request.getMethod().equals("POST") && request.getPath().equals("/" + path)) {
                count++;
            }
        }
        return count;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String bbt(String judge, String... days) {
        // TemInitials holds the given days joined into a JSON array, and Judge holds the
        // entry-count text the screen shows.
        return "{\"TemInitials\":[" + String.join(",", days) + "],\"Judge\":{\"_InputCompletely\":\"" + judge
                + "\",\"_CompletelyOrNo\":false}}";
    }

    private static String day(Calendar day, String degree, String mark) {
        // One day entry: the ISO day, the degree as a JSON number, and the mark text.
        return "{\"Day\":\"" + iso(day) + "\",\"Degree\":" + degree + ",\"MensesTag\":\"" + mark + "\"}";
    }

    private static String guidance() {
        return "{\"ReportName\":\"正常基础体温\",\"Overview\":\"双相体温\",\"Assess\":\"黄体功能正常\",\"InstructPregnant\":\"排卵日前后同房\"}";
    }

    private static String report(String ovulationDay, int cycle, Calendar lastBbt) {
        // Two temperatures: the day before lastBbt, flagged false, and lastBbt itself, flagged
        // true.
        Calendar first = (Calendar) lastBbt.clone();
        first.add(Calendar.DATE, -1);
        return "{\"Temperature\":[{\"Degree\":36.4,\"Day\":\"" + iso(first) + "\",\"Whether\":false},"
                + "{\"Degree\":36.8,\"Day\":\"" + iso(lastBbt) + "\",\"Whether\":true}],"
                + "\"GuianceReport\":" + guidance() + ",\"OvulationDay\":\"" + ovulationDay + "\",\"CycleDay\":" + cycle + "}";
    }

    private static Calendar today() {
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR), m = today.get(Calendar.MONTH), d = today.get(Calendar.DATE);
        // clear drops the time fields, so today sits at midnight. Two calls on the same day
        // compare equal, and adding days moves by whole dates.
        today.clear();
        today.set(y, m, d);
        return today;
    }

    private static String iso(Calendar day) {
        // ISO days go into request bodies, the clear path and the report answers.
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    private static String compact(Calendar day) {
        // The compact form is how the period check lists its days.
        return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
    }
}

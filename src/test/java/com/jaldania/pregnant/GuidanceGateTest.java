/*
 * Drives the guidance home screen under Robolectric for a signed-in user, answering its requests
 * from seeded backend answers. setUp stores the identity before any screen is built. Each test
 * seeds the answers it needs before the action that asks for them. The home tests check the texts,
 * chart and buttons the index answer fills. The gate tests seed the report flag and, where needed,
 * the membership answer, tap the report button, then check which screen starts, which dialog
 * shows, and which requests were or were not sent.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.PreparePregnant.Activity.BbtActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.MainActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.MenstruationCorrectionActivity;
import com.jaldania.pregnant.home.PreparePregnant.Activity.ReportActivity;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

/**
 * The guidance home (reached from the home tab's guidance tile for a signed-in user) and its
 * report gate: the server says whether the report is open, must be paid for or lacks data, then
 * the membership answer decides between the report and buying VIP.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidanceGateTest {

    /**
     * Paths shared by several tests. FRONT is the membership answer, which the gate reads only
     * when the flag says the report must be paid for.
     */
    private static final String INDEX = "Api/ForPregnancy/ForPregnancyIndex";
    private static final String FRONT = "api/mybase/front";

    private AppRun run;
    /**
     * The report flag path. It is built in setUp because URLEncoder.encode declares a checked
     * exception.
     */
    private String getflg;

    /**
     * Runs before each test, so every home screen starts with this token, user and patient id
     * already stored.
     */
    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("token-1");
        env.setToken_type("bearer");
        env.setUserid("mother01");
        env.setPatientId(7L);
        // The word is percent-encoded as UTF-8, so the seeded path has the same encoded form as
        // the request path.
        getflg = "Api/ForPregnancy/getflg/" + URLEncoder.encode("详细", "UTF-8");
    }

    @After
    public void tearDown() throws Exception {
        // Each test gets a fresh AppRun from setUp, so each one is closed here.
        run.close();
    }

    @Test
    public void theHomeShowsTheNextOvulationTheCycleAndTheTemperatures() throws Exception {
        // Two temperatures, for the first two days of December, with only the second flagged true.
        run.backend.seed("GET", INDEX, 200, "{\"OvulationDay\":\"2026-12-20\",\"CycleDay\":\"28\",\"_CompletelyOrNo\":true,"
                + "\"Temperature\":[{\"Degree\":36.4,\"Day\":\"2026-12-01\",\"Whether\":false},"
                + "{\"Degree\":36.9,\"Day\":\"2026-12-02\",\"Whether\":true}]}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        LineChart chart = (LineChart) home.findViewById(R.id.chart);

        // Waits until the chart has data, which shows the index answer has been applied.
        AppRun.waitFor(() -> chart.getData() != null);
        assertEquals(home.getString(R.string.nextOvulation), text(home, R.id.tv_next_ovulation));
        assertEquals("2026-12-20", text(home, R.id.tv_next_ovulation_value));
        assertEquals("28" + home.getString(R.string.day), text(home, R.id.tv_mc_cycle_value));
        // X labels are month/day without leading zeros, so Day 2026-12-02 gives "12/2" at index 1.
        assertEquals("12/2", chart.getData().getXVals().get(1));
        // The second point of the first data set carries that day's 36.9 degree.
        assertEquals(36.9f, chart.getData().getDataSetByIndex(0).getYVals().get(1).getVal(), 0.001f);
        assertEquals(View.GONE, home.findViewById(R.id.iv_empty_bbt).getVisibility());

        // getNextStartedActivity takes the intent off the queue, so the second check sees only
        // what the second button started.
        home.findViewById(R.id.btn_bbt).performClick();
        assertEquals(BbtActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.btn_menstruation_correction).performClick();
        assertEquals(MenstruationCorrectionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aHomeWithoutDataSaysSoAndShowsTheEmptyChartPicture() throws Exception {
        // An empty ovulation day, cycle 0, completeness false and no temperatures.
        run.backend.seed("GET", INDEX, 200, "{\"OvulationDay\":\"\",\"CycleDay\":\"0\",\"_CompletelyOrNo\":false,\"Temperature\":[]}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();

        // With no data, the next-ovulation label switches to the no-guidance text.
        AppRun.waitFor(() -> text(home, R.id.tv_next_ovulation).equals(home.getString(R.string.noPregnancyguidance)));
        assertEquals(home.getString(R.string.noMcCycle), text(home, R.id.tv_mc_cycle));
        assertEquals("", text(home, R.id.tv_mc_cycle_value));
        assertEquals(View.GONE, home.findViewById(R.id.chart).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_empty_bbt).getVisibility());
    }

    @Test
    public void aMemberWhoMustPayGetsTheReport() throws Exception {
        // Flag 1 means the report must be paid for, so the gate goes on to the membership answer.
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":1}");
        run.backend.seed("GET", FRONT, 200, "{\"PAY_FLG\":true,\"PayDialog\":\"会员未过期\"}");
        MainActivity home = openHome();

        home.findViewById(R.id.btn_report).performClick();
        // peek leaves the intent queued for the checks below.
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        Intent report = shadowOf(home).peekNextStartedActivity();
        // fromWhere 1 matches the /1 suffix of the report path seeded next.
        assertEquals(1, report.getIntExtra("fromWhere", -1));
        // Seeded after the intent is checked but before the report activity is built from it, so
        // its first request finds this answer.
        run.backend.seed("GET", "Api/ForPregnancy/GuidanceReport/1", 200,
                "{\"Temperature\":[],\"GuianceReport\":{\"ReportName\":\"无排卵型\",\"Overview\":\"单相体温\",\"Assess\":\"-\",\"InstructPregnant\":\"-\"},"
                        + "\"OvulationDay\":null,\"CycleDay\":0}");
        ReportActivity shown = AppRun.next(home, ReportActivity.class).get();
        AppRun.waitFor(() -> AppRun.texts(shown.findViewById(R.id.report)).contains("无排卵型"));
    }

    @Test
    public void aNonMemberIsSentToBuyVipAndNeverSeesTheReport() throws Exception {
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":1}");
        run.backend.seed("GET", FRONT, 200, "{\"PAY_FLG\":false,\"PayDialog\":\"无挂号单非会员\"}");
        MainActivity home = openHome();

        home.findViewById(R.id.btn_report).performClick();
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(BuyVIPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Nothing asked the server for the report.
        assertNull(run.backend.lastRequest("GET", "Api/ForPregnancy/GuidanceReport/1"));
    }

    @Test
    public void anExpiredMemberIsSentToBuyVip() throws Exception {
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":1}");
        run.backend.seed("GET", FRONT, 200, "{\"PAY_FLG\":false,\"PayDialog\":\"会员已过期\"}");
        MainActivity home = openHome();

        home.findViewById(R.id.btn_report).performClick();
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);

        assertEquals(BuyVIPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNonMemberWithARegistrationChoosesPointsOrVip() throws Exception {
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":1}");
        run.backend.seed("GET", FRONT, 200, "{\"PAY_FLG\":false,\"PayDialog\":\"有挂号单非会员\"}");
        MainActivity home = openHome();

        // Each round sleeps past the one-second tap guard before tapping, so all three taps are
        // handled.
        tapReportUntilAsked(home);
        AppRun.click(AppRun.latestDialog(), home.getString(R.string.btn_cancel));
        // Cancel closes the choice without starting any screen.
        assertNull(shadowOf(home).peekNextStartedActivity());

        tapReportUntilAsked(home);
        AppRun.click(AppRun.latestDialog(), home.getString(R.string.buyVip));
        assertEquals(BuyVIPActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        tapReportUntilAsked(home);
        // Choosing points opens the report directly, with the same fromWhere 1 as the member path.
        AppRun.click(AppRun.latestDialog(), home.getString(R.string.usePoint));
        Intent report = shadowOf(home).getNextStartedActivity();
        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("fromWhere", -1));
    }

    @Test
    public void anOpenReportNeedsNoMembershipAndTooLittleDataIsSaid() throws Exception {
        // Flag 0: the report opens without any membership request.
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":0}");
        MainActivity home = openHome();

        home.findViewById(R.id.btn_report).performClick();
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ReportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(run.backend.lastRequest("GET", FRONT));

        // Flag 2 means too little data: a dialog shows, nothing starts, and membership is still
        // not asked.
        run.backend.seed("GET", getflg, 200, "{\"IsFlg\":2}");
        // Waits past the one-second guard so this second tap is not ignored.
        Thread.sleep(1100);
        home.findViewById(R.id.btn_report).performClick();
        AppRun.waitFor(() -> dialogShows(home.getString(R.string.noCompletely)));
        assertNull(shadowOf(home).peekNextStartedActivity());
        assertNull(run.backend.lastRequest("GET", FRONT));
    }

    private MainActivity openHome() throws Exception {
        // Seeds an empty but complete index answer so the home can start; the gate tests only use
        // the report button.
        run.backend.seed("GET", INDEX, 200, "{\"OvulationDay\":\"\",\"CycleDay\":\"0\",\"_CompletelyOrNo\":true,\"Temperature\":[]}");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home is returned only after its start-up request has gone out.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", INDEX) != null);
        AppRun.waitFor(() -> true);
        return home;
    }

    /** Taps the report button (a second tap within a second is ignored) and waits for the choice. */
    private static void tapReportUntilAsked(MainActivity home) throws Exception {
        Thread.sleep(1100);
        // Counting dialogs before the tap lets the wait below tell the new choice apart from one
        // an earlier round left behind.
        int shown = ShadowDialog.getShownDialogs().size();
        home.findViewById(R.id.btn_report).performClick();
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().size() > shown);
        // The newest dialog must be the points-or-VIP choice.
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(home.getString(R.string.needPointHint)));
    }

    private static boolean dialogShows(String text) {
        // The null check covers the time before any dialog has been shown.
        return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && AppRun.texts(AppRun.latestDialog()).contains(text);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

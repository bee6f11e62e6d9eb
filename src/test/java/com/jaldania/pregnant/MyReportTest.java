/*
 * Drives MyReportActivity under Robolectric against a seeded backend and checks which screen each
 * report row starts, and with which extras. For most rows a test seeds the response that the row's
 * check request receives, taps the row through open(), and inspects the intent it gets back. Rows
 * that find nothing to show go through haveNot(), which expects a dialog instead of a new screen.
 * setUp seeds the sample data and signs in before any activity is built, and tearDown closes the
 * run, so every test starts from the same backend and user.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jaldania.backend.StandInBackend;
import com.jaldania.litesdk.android.CommonFile.Enums;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.my.activity.MyReportActivity;
import com.squareup.okhttp.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My reports, from the "my" tab: each row opens its module's report, after asking the server
 * whether there is one where the row needs to.
 */
@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    /**
     * Holds the app, the backend and the environment for one test. It is created fresh in setUp
     * and closed in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Seeding and signing in happen before any test builds a screen, so every screen starts as
        // a signed-in user over the sample data.
        run = new AppRun();
        run.backend.seed(StandInBackend.SAMPLE_DATA);
        run.signIn("13800000000", 42);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** The path as the app's HTTP client sends it (Chinese segments percent-encoded). */
    private static String path(String path) {
        // The host only makes the string a parseable URL. encodedPath() returns "/Api/..." with
        // non-ASCII segments percent-encoded, and substring(1) drops the leading slash so the
        // result matches the form used for seed keys, such as "Api/Childbirth/checkbirth".
        return HttpUrl.parse("http://host/" + path).encodedPath().substring(1);
    }

    private MyReportActivity reports() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // anything it fetches on start has been requested.
        return Robolectric.buildActivity(MyReportActivity.class).setup().get();
    }

    /** Taps a row and waits for the screen it opens; rows ignore a tap within a second of the last. */
    private static Intent open(MyReportActivity reports, int row) throws Exception {
        // 1100 ms leaves a margin past the one-second window, so several open() calls on the same
        // screen each count as a new tap.
        Thread.sleep(1100);
        reports.findViewById(row).performClick();
        // The wait peeks so the intent stays queued. getNextStartedActivity then consumes it, so
        // the next open() sees only its own intent.
        AppRun.waitFor(() -> shadowOf(reports).peekNextStartedActivity() != null);
        return shadowOf(reports).getNextStartedActivity();
    }

    /**
     * Used for rows whose check finds nothing to show: the tap must raise a dialog and start no
     * screen, and the dialog's text is returned for the caller to match.
     */
    private static String haveNot(MyReportActivity reports, int row) throws Exception {
        Thread.sleep(1100);
        reports.findViewById(row).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Peeking asserts that nothing was started without consuming the queue.
        assertNull(shadowOf(reports).peekNextStartedActivity());
        return AppRun.texts(AppRun.latestDialog());
    }

    private static void assertOpens(String type, Intent intent) {
        // Types are given relative to the home package: "chhf.DetailedAssessmentActivity" is
        // compared as "com.jaldania.pregnant.home.chhf.DetailedAssessmentActivity".
        assertEquals("com.jaldania.pregnant.home." + type, intent.getComponent().getClassName());
    }

    @Test
    public void theMyTabOpensMyReports() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        // The my tab's content only appears after the tab click, so the row may not exist until
        // then.
        AppRun.waitFor(() -> home.findViewById(R.id.my_report) != null);
        home.findViewById(R.id.my_report).performClick();
        MyReportActivity reports = AppRun.next(home, MyReportActivity.class).get();
        assertEquals(reports.getString(R.string.myReportLabel), reports.getSupportActionBar().getTitle().toString());
        assertTrue(AppRun.texts(reports.getWindow().getDecorView()).contains(reports.getString(R.string.reportNewborn)));

        // a guest is sent to log in instead
        EnvManager.getInstance(run.app).setUserid("Guest");
        // The same home screen is tapped again after only the stored user id has changed, so the
        // next started activity shows how the row treats a guest.
        home.findViewById(R.id.my_report).performClick();
        assertEquals("com.jaldania.pregnant.user.AppLoginActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nutritionMonitorAndEvaluationReportsOpenDirectly() throws Exception {
        MyReportActivity reports = reports();
        // None of these rows has a check route seeded, and each opens its screen directly. The
        // taps run in order, each waiting out the tap window inside open().
        assertOpens("yymz.record.Nutrition_Record_Activity", open(reports, R.id.NuReportLL));
        assertOpens("yymz.monitor.bloodsugarmonitoringActivity1", open(reports, R.id.bloodsugarLL));
        assertOpens("yymz.monitor.WeightMonitorActivity", open(reports, R.id.weightLL));
        assertOpens("assistant.pregnancy.activity.PregnancyTestReportActivity", open(reports, R.id.basicevaluationLL));
    }

    @Test
    public void stageRiskReportsOpenTheDetailedOrTheAllFitReport() throws Exception {
        MyReportActivity reports = reports();
        // Stage 0 with one hard high-risk item opens the detailed report. The counts travel as
        // extras: HardHighRiskCnt 1 arrives as hardhighriskcnt 1, and HighRiskIndex 12.5 arrives
        // as the float highriskindex 12.5.
        run.backend.seed("GET", "Api/patient/GWDetection/0", 200, "{\"FitnessCnt\":3,\"HardHighRiskCnt\":1,"
                + "\"NormalHighRiskCnt\":0,\"SimpleHighRiskCnt\":0,\"LatentHighRiskCnt\":0,\"HighRiskIndex\":12.5,\"IsView\":true}");
        Intent detailed = open(reports, R.id.prepareriskLL);
        assertOpens("gwpg.summarize.DetailedAssessmentActivity", detailed);
        // The Classification extra is compared as the enum constant's ordinal, because that is how
        // the intent carries it.
        assertEquals(Enums.Classification.备孕.ordinal(), detailed.getIntExtra("Classification", -1));
        assertEquals(1, detailed.getIntExtra("hardhighriskcnt", -1));
        assertEquals(12.5f, detailed.getFloatExtra("highriskindex", 0), 0.001);
        assertTrue(detailed.getBooleanExtra("jumpFlag", false));

        // Stage 3 with FitnessCnt 20 and every risk count at zero opens the all-fit report, which
        // receives fitnessCnt 20 instead of the risk counts.
        run.backend.seed("GET", "Api/patient/GWDetection/3", 200, "{\"FitnessCnt\":20,\"HardHighRiskCnt\":0,"
                + "\"NormalHighRiskCnt\":0,\"SimpleHighRiskCnt\":0,\"LatentHighRiskCnt\":0,\"HighRiskIndex\":0,\"IsView\":true}");
        Intent fit = open(reports, R.id.lateriskLL);
        assertOpens("gwpg.summarize.GwpgOkDetailReportActivity", fit);
        assertEquals(Enums.Classification.晚孕.ordinal(), fit.getIntExtra("Classification", -1));
        assertEquals(20, fit.getIntExtra("fitnessCnt", 0));

        // not assessed yet: nothing to show
        run.backend.seed("GET", "Api/patient/GWDetection/1", 200, "{\"HighRiskIndex\":0,\"IsView\":false}");
        // IsView false means there is no assessment to show, so haveNot() expects the dialog and
        // no started screen.
        assertTrue(haveNot(reports, R.id.earlyriskLL).contains(reports.getString(R.string.haveNot)));
    }

    @Test
    public void postpartumAndNewbornReportsOpenTheDetailedOrTheAllFitReport() throws Exception {
        MyReportActivity reports = reports();
        // ReviewCnt 2 means some items need review, so the detailed recovery report opens. The
        // route is seeded with its trailing slash exactly as it is requested.
        run.backend.seed("GET", "Api/patient/CheckRecovery/", 200, "{\"FitnessCnt\":4,\"ReviewCnt\":2,\"IsView\":true}");
        Intent recovery = open(reports, R.id.postpartumLL);
        assertOpens("chhf.DetailedAssessmentActivity", recovery);
        assertTrue(recovery.getBooleanExtra("jumpFlag", false));

        // The same route is reseeded with ReviewCnt 0, and the all-fit report opens carrying
        // FitnessCnt 6.
        run.backend.seed("GET", "Api/patient/CheckRecovery/", 200, "{\"FitnessCnt\":6,\"ReviewCnt\":0,\"IsView\":true}");
        Intent recoveryFit = open(reports, R.id.postpartumLL);
        assertOpens("chhf.ChhfOkDetailReportActivity", recoveryFit);
        assertEquals(6, recoveryFit.getIntExtra("fitnessCnt", 0));

        // Newborn checks use stage key 8. ReviewCnt 1 selects the detailed report.
        run.backend.seed("GET", "Api/Newborn/check/8", 200, "{\"ReviewCnt\":1,\"QualifiedCnt\":9,\"IsView\":true}");
        Intent newborn = open(reports, R.id.layout_newborn);
        assertOpens("Newborn.Activity.NewbornDetailReportActivity", newborn);
        assertTrue(newborn.getBooleanExtra("jumpFlag", false));

        // ReviewCnt 0 selects the all-qualified report. QualifiedCnt 10 reaches it under the extra
        // name fitnessCnt.
        run.backend.seed("GET", "Api/Newborn/check/8", 200, "{\"ReviewCnt\":0,\"QualifiedCnt\":10,\"IsView\":true}");
        Intent newbornFit = open(reports, R.id.layout_newborn);
        assertOpens("Newborn.Activity.NewbornOkDetailReportActivity", newbornFit);
        assertEquals(10, newbornFit.getIntExtra("fitnessCnt", 0));
    }

    @Test
    public void birthBabyWeightAndGuidanceReportsOpenWhenThereIsOne() throws Exception {
        MyReportActivity reports = reports();
        run.backend.seed("GET", "Api/Childbirth/checkbirth", 200, "{\"IsView\":true}");
        Intent birth = open(reports, R.id.modLL);
        assertOpens("birthkind.DetailedBirthKindActivity", birth);
        assertTrue(birth.getBooleanExtra("jumpFlag", false));

        run.backend.seed("GET", "Api/Childbirth/CheckEFW", 200, "{\"IsView\":true}");
        assertOpens("birthkind.BabyWeightResultsActivity", open(reports, R.id.layout_baby_weight));

        // The route has a non-ASCII segment, so it goes through path() to match the encoded
        // request. IsFlg is sent as the ordinal of the enum constant.
        run.backend.seed("GET", path("Api/ForPregnancy/getflg/我的"), 200, "{\"IsFlg\":" + Enums.IsFlg.直接进.ordinal() + "}");
        Intent guide = open(reports, R.id.layout_guide);
        assertOpens("PreparePregnant.Activity.ReportActivity", guide);
        // fromWhere carries the ordinal of the GetKings constant whose name is also the route's
        // last segment.
        assertEquals(Enums.GetKings.我的.ordinal(), guide.getIntExtra("fromWhere", -1));
        assertTrue(guide.getBooleanExtra("jumpFlag", false));

        // none yet, or the server fails
        run.backend.seed("GET", "Api/Childbirth/CheckEFW", 200, "{\"IsView\":false}");
        assertTrue(haveNot(reports, R.id.layout_baby_weight).contains(reports.getString(R.string.haveNot)));
        // A 500 response raises an error toast rather than a dialog, so the tap is done by hand
        // here instead of through haveNot().
        run.backend.seed("GET", "Api/Childbirth/checkbirth", 500, "{}");
        // This is the same gap as in open(), so this tap is not swallowed by the one just before
        // it.
        Thread.sleep(1100);
        reports.findViewById(R.id.modLL).performClick();
        AppRun.waitFor(() -> reports.getString(R.string.apiError).equals(ShadowToast.getTextOfLatestToast()));
    }
}

/*
 * Exercises the newborn check flow under Robolectric: the home screen, the questionnaire, the
 * basic report with its membership gate, and the detailed, all-qualified and sample reports.
 * Screens talk to seeded backend routes and to the local question draft that QuestionDaoImpl
 * stores under USER and NEWBORN. openHome and openBasicReport seed the route a screen requests on
 * start, build the screen and wait until its data is drawn, so tests can then tap through it.
 * Helpers find views by text or by id across all windows, click dialog buttons and consume the
 * next started intent. Dialog shadows and recorded requests are reset before any assertion on
 * "latest" values that earlier screens in the same test could have set.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.Newborn.Activity.NewBornBasicReportActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewBornMainActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornDetailReportActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornOkDetailReportActivity;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornQuestionActitivy;
import com.jaldania.pregnant.home.Newborn.Activity.NewbornSampleReportActivity;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.squareup.okhttp.HttpUrl;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The newborn checks: home with its pass rate, the questionnaire, the basic report with its VIP
 * gate, the detailed report (saved and shared), the all-qualified and sample reports.
 */
@RunWith(RobolectricTestRunner.class)
public class NewbornTest {

    /**
     * The same number is passed to signIn and used as the owner key for every QuestionDaoImpl
     * call, so the test reads the draft the screens write.
     */
    private static final String USER = "13800000000";
    /** Enums.Classification.新生儿: the key of the local draft and of the check requests */
    private static final int NEWBORN = 8;

    /**
     * Holds one test's app and backend. It is created in setUp and closed in tearDown.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // signIn returns the EnvManager that the next line uses to set the checkbox flag.
        EnvManager env = run.signIn(USER, 42);
        // the disclaimer was ticked away before
        env.setCheckBoxFlag(true);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** The path as the app's HTTP client sends it (Chinese segments percent-encoded). */
    private static String path(String path) {
        // Encodes non-ASCII segments as the HTTP client does and drops the leading slash, so the
        // result can be used as a seed or request key.
        return HttpUrl.parse("http://host/" + path).encodedPath().substring(1);
    }

    private static String shown(Activity activity) {
        // Returns all text in the activity's view tree. Tests use it for contains checks and as
        // the failure message, so a failure prints what the screen showed.
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    private static TextView text(Activity activity, int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals the label, or
     * null. Buttons are TextViews, so dialog buttons can be found by their label.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, so the work a click posts has run before the
        // test asserts.
        ShadowLooper.idleMainLooper();
    }

    /** The view with this id in any window on screen (dialogs, popups). */
    private static View inWindows(int id) {
        // Root names cover the activity window and any dialogs or popups, and the first match
        // wins. An id found nowhere returns null.
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View found = WindowManagerGlobal.getInstance().getRootView(name).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the button with this label on the dialog shown last. */
    private static void clickDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = withText(dialog.getWindow().getDecorView(), label);
        // The label is the failure message, so a missing button names itself.
        assertNotNull(label, button);
        button.performClick();
        idle();
    }

    private static String nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Consumes the queued intent. It returns null when nothing was started, which lets
        // assertNull(nextStarted(...)) prove that no screen opened.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Holds two questions: TitleId 11 with two options and TitleId 12 with three. The tests check
     * the visible radio buttons and the uploaded Subjects against these counts.
     */
    private static final String QUESTIONS = "["
            + "{\"TitleId\":11,\"TitleName\":\"宝宝出生体重\",\"Instruction\":\"\",\"Selects\":["
            + "{\"OptionNo\":1,\"OptionContent\":\"2500克以上\"},{\"OptionNo\":2,\"OptionContent\":\"2500克以下\"}]},"
            + "{\"TitleId\":12,\"TitleName\":\"宝宝吃奶情况\",\"Instruction\":\"\",\"Selects\":["
            + "{\"OptionNo\":1,\"OptionContent\":\"正常\"},{\"OptionNo\":2,\"OptionContent\":\"吃奶少\"},"
            + "{\"OptionNo\":3,\"OptionContent\":\"吐奶\"}]}]";

    private NewBornMainActivity openHome(String index) throws Exception {
        // The seed must be in place before the screen is built, because the index is fetched as
        // the screen starts.
        run.backend.seed("GET", "Api/Newborn/NewbornIndex", 200, index);
        // as HomePagerFragment starts it (BTNprepareMonitor, logged in)
        NewBornMainActivity home = Robolectric.buildActivity(NewBornMainActivity.class).setup().get();
        // Text in tv_ok_result shows that the index response has been applied.
        AppRun.waitFor(() -> text(home, R.id.tv_ok_result).length() > 0);
        return home;
    }

    @Test
    public void homeShowsThePassRateAndWhomTheBabyBeats() throws Exception {
        // In this data the 60% is OtherUseCnt 6 over UserUseCnt 10, and the pass rate is
        // QualifiedCnt 7 over TotalCnt 9.
        NewBornMainActivity home = openHome("{\"OtherUseCnt\":6,\"UserUseCnt\":10,\"TotalCnt\":9,"
                + "\"QualifiedCnt\":7,\"NoQualifiedCnt\":2,\"ImpProject\":\"合格\"}");

        assertEquals(home.getString(R.string.beatBabyRate, "60%"), text(home, R.id.tv_ok_result).getText().toString());
        // the bar runs up to 7 of 9 = 77.8 %
        AppRun.waitFor(() -> "77.8%".equals(text(home, R.id.tv_ok_rate).getText().toString()));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_ok_result).getVisibility());
        assertTrue(shown(home), shown(home).contains("黄疸"));
    }

    @Test
    public void homeBeforeAnyCheckAndWhereTheJudgeButtonLeads() throws Exception {
        // With every count at zero, the home screen shows the not-judged text and the no-result
        // layout.
        NewBornMainActivity home = openHome("{\"OtherUseCnt\":0,\"UserUseCnt\":0,\"TotalCnt\":0,"
                + "\"QualifiedCnt\":0,\"NoQualifiedCnt\":0,\"ImpProject\":\"未测过\"}");
        assertEquals(home.getString(R.string.notJudgedYet), text(home, R.id.tv_ok_result).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_no_result).getVisibility());

        // nothing sent yet and no draft: straight to the questionnaire
        run.backend.seed("GET", "Api/Newborn/check/8", 200, "{\"IsSubmit\":false}");
        // IsSubmit is false and no draft exists, so the judge button goes straight to the
        // questionnaire.
        home.findViewById(R.id.iv_newborn_judge).performClick();
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(NewbornQuestionActitivy.class.getName(), nextStarted(home));

        // a report and a draft: view the report or continue the draft
        new QuestionDaoImpl(run.app).insertTitle(USER, NEWBORN, "{\"QuestionVOs\":[]}");
        // Now there is both a draft and a submitted report, so the judge button raises a choice
        // dialog instead of starting a screen.
        run.backend.seed("GET", "Api/Newborn/check/8", 200, "{\"IsSubmit\":true}");
        // A fresh home screen keeps this case apart from the intents the first one queued.
        NewBornMainActivity again = Robolectric.buildActivity(NewBornMainActivity.class).setup().get();
        again.findViewById(R.id.iv_newborn_judge).performClick();
        // The dialog must exist and be showing before its button can be clicked.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickDialog(again.getString(R.string.viewReport));
        assertEquals(NewBornBasicReportActivity.class.getName(), nextStarted(again));
        // viewing the report keeps the draft
        assertNotNull(new QuestionDaoImpl(run.app).findAll(USER, NEWBORN));
    }

    @Test
    public void questionnaireAnsweredAndUploaded() throws Exception {
        // The topic route has a non-ASCII segment, so it is seeded through path().
        run.backend.seed("GET", path("Api/topic/新生儿"), 200, QUESTIONS);
        run.backend.seed("GET", "Api/usernotes", 200, "[]");
        run.backend.seed("POST", "Api/Newborn/initial", 200, "{}");
        NewbornQuestionActitivy questions = Robolectric.buildActivity(NewbornQuestionActitivy.class).setup().get();
        // The title is prefixed with the question's number, and the counter shows 1/2 for the
        // first of two questions.
        AppRun.waitFor(() -> "1.宝宝出生体重".equals(text(questions, R.id.textview_title).getText().toString()));
        assertEquals("1/2", text(questions, R.id.percent).getText().toString());
        assertEquals("2500克以下", text(questions, R.id.radio_button_2).getText().toString());
        // The first question has only two options, so the third radio button is hidden.
        assertEquals(View.GONE, questions.findViewById(R.id.radio_button_3).getVisibility());

        // Answering a question moves straight on to the next one, with no separate next button.
        questions.findViewById(R.id.radio_button_2).performClick();
        AppRun.waitFor(() -> "2.宝宝吃奶情况".equals(text(questions, R.id.textview_title).getText().toString()));
        // each answer is kept in the local draft
        assertTrue(new QuestionDaoImpl(run.app).findAll(USER, NEWBORN).contains("宝宝吃奶情况"));
        questions.findViewById(R.id.radio_button_3).performClick();
        // After the last answer the counter label switches to the commit text.
        AppRun.waitFor(() -> questions.getString(R.string.btn_commit).equals(text(questions, R.id.percent).getText().toString()));

        questions.findViewById(R.id.submit).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "Api/Newborn/initial") != null);
        // The upload body is parsed as JSON. Options are zero-based, so radio_button_2 is option
        // index 1 and radio_button_3 is option index 2.
        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "Api/Newborn/initial").getBody().readUtf8());
        assertEquals(NEWBORN, sent.getInt("AssessStage"));
        assertEquals(11, sent.getJSONArray("Subjects").getJSONObject(0).getInt("TitleId"));
        assertTrue(sent.getJSONArray("Subjects").getJSONObject(0).getJSONArray("Options").getJSONObject(1).getBoolean("SelectState"));
        assertTrue(sent.getJSONArray("Subjects").getJSONObject(1).getJSONArray("Options").getJSONObject(2).getBoolean("SelectState"));

        AppRun.waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);
        assertEquals(NewBornBasicReportActivity.class.getName(), nextStarted(questions));
        // After a successful upload the draft is removed and the questionnaire finishes as the
        // basic report opens.
        assertNull(new QuestionDaoImpl(run.app).findAll(USER, NEWBORN));
        assertTrue(questions.isFinishing());
    }

    @Test
    public void halfAnsweredQuestionnaireResumesAtTheFirstOpenQuestion() throws Exception {
        run.backend.seed("GET", "Api/usernotes", 200, "[]");
        // The replace adds "select":true to the first question and its first option. The draft
        // therefore has question 1 answered and question 2 open.
        String draft = "{\"QuestionVOs\":" + QUESTIONS.replace("\"Instruction\":\"\",\"Selects\":[{\"OptionNo\":1,\"OptionContent\":\"2500克以上\"}",
                "\"select\":true,\"Instruction\":\"\",\"Selects\":[{\"OptionNo\":1,\"OptionContent\":\"2500克以上\",\"select\":true}") + "}";
        new QuestionDaoImpl(run.app).insertTitle(USER, NEWBORN, draft);

        NewbornQuestionActitivy questions = Robolectric.buildActivity(NewbornQuestionActitivy.class).setup().get();
        // The counter shows 2/2, meaning the screen resumed at the second question.
        assertEquals("2/2", text(questions, R.id.percent).getText().toString());
        assertTrue(text(questions, R.id.textview_title).getText().toString().endsWith("宝宝吃奶情况"));
        // nothing fetched: the questions came from the draft
        assertNull(run.backend.lastRequest("GET", path("Api/topic/新生儿")));
    }

    /**
     * ReviewCnt 2 plus QualifiedCnt 6 make TotalCnt 8, so the detailed report is the one that
     * opens. IsView false sends the check button through the membership gate.
     */
    private static final String REPORT = "{\"IsSubmit\":true,\"ReviewCnt\":2,\"QualifiedCnt\":6,\"TotalCnt\":8,"
            + "\"Frequency\":0.75,\"Report\":\"良好\",\"IsView\":false}";

    private NewBornBasicReportActivity openBasicReport(String report) throws Exception {
        // This seed is in place before the screen is built, because the report counts are fetched
        // as it starts.
        run.backend.seed("GET", "Api/Newborn/check/8", 200, report);
        // as NewBornMainActivity and NewbornQuestionActitivy start it: no extras
        NewBornBasicReportActivity basic = Robolectric.buildActivity(NewBornBasicReportActivity.class).setup().get();
        // The wait covers the request and the pie having data, so the counts and slices can be
        // read right away.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "Api/Newborn/check/8") != null
                && basic.findViewById(R.id.spreadPieChart) != null
                && ((PieChart) basic.findViewById(R.id.spreadPieChart)).getData() != null);
        return basic;
    }

    @Test
    public void basicReportShowsTheCountsAndThePie() throws Exception {
        NewBornBasicReportActivity basic = openBasicReport(REPORT);

        assertEquals("良好", text(basic, R.id.TVresult).getText().toString());
        // Both hints are format strings filled with the counts: ReviewCnt 2 and QualifiedCnt 6.
        assertEquals(basic.getString(R.string.reviewItemHint, 2), text(basic, R.id.tv_review).getText().toString());
        assertEquals(basic.getString(R.string.okItemHint, 6), text(basic, R.id.tv_fitness).getText().toString());
        PieChart pie = (PieChart) basic.findViewById(R.id.spreadPieChart);
        // The center text is the rate label, a newline, and Frequency as received: 0.75, not a
        // percentage.
        assertEquals(basic.getString(R.string.okRate) + "\n0.75", pie.getCenterText());
        // Slice 0 holds the review count 2, and slice 1 holds the qualified count 6.
        assertEquals(2f, pie.getData().getDataSetByIndex(0).getYVals().get(0).getVal(), 0f);
        assertEquals(6f, pie.getData().getDataSetByIndex(0).getYVals().get(1).getVal(), 0f);
    }

    @Test
    public void detailedReportOpensForAMemberOnly() throws Exception {
        NewBornBasicReportActivity basic = openBasicReport(REPORT);
        // The PayDialog value in the membership response decides where the check button leads.
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员未过期\"}");
        basic.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> shadowOf(basic).peekNextStartedActivity() != null);
        assertEquals(NewbornDetailReportActivity.class.getName(), nextStarted(basic));

        // no membership: to buying one, never to the report
        NewBornBasicReportActivity other = openBasicReport(REPORT);
        // Reseeding the same route replaces its response, so the second screen's check sees the
        // new PayDialog value.
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"无挂号单非会员\"}");
        other.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        assertEquals(BuyVIPActivity.class.getName(), nextStarted(other));
    }

    @Test
    public void reportGateRules() throws Exception {
        // an expired membership: to buying one
        NewBornBasicReportActivity expired = openBasicReport(REPORT);
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员已过期\"}");
        expired.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> shadowOf(expired).peekNextStartedActivity() != null);
        assertEquals(BuyVIPActivity.class.getName(), nextStarted(expired));

        // registered but no member: points, buy or cancel; cancel opens nothing
        NewBornBasicReportActivity registered = openBasicReport(REPORT);
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"有挂号单非会员\"}");
        // The reset makes sure the latest dialog can only come from this click, not from the
        // screens opened earlier in the test.
        ShadowDialog.reset();
        registered.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Cancelling the dialog must leave no started screen, which nextStarted reports as null.
        clickDialog(registered.getString(R.string.btn_cancel));
        assertNull(nextStarted(registered));

        // a report seen before opens without asking about membership
        run.backend.requests().clear();
        NewBornBasicReportActivity seen = openBasicReport(REPORT.replace("\"IsView\":false", "\"IsView\":true"));
        seen.findViewById(R.id.BTNcheck).performClick();
        // It is checked straight after the click with no wait: with IsView true the detailed
        // report is started without a membership call.
        assertEquals(NewbornDetailReportActivity.class.getName(), nextStarted(seen));
        assertNull(run.backend.lastRequest("GET", "api/mybase/front"));
    }

    @Test
    public void detailedReportSavedAsPictureAndShared() throws Exception {
        // One element has HighRiskCnt 1 and one has HighRiskCnt 7. These two counts fill the
        // review and ok counters below.
        run.backend.seed("GET", "Api/Newborn/NewbornDetail/8", 200, "{\"Report\":\"宝宝整体良好\",\"HighRiskElements\":["
                + "{\"HighRisk\":\"不合格\",\"HighRiskCnt\":1,\"HighRiskResults\":[{\"HighRiskResult\":\"黄疸偏高\","
                + "\"HighRiskContent\":\"胆红素超过正常值\",\"DoctorAdvice\":\"多晒太阳，按时复查\"}]},"
                + "{\"HighRisk\":\"合格\",\"HighRiskCnt\":7,\"HighRiskResults\":[]}]}");
        // The share response supplies the title and URL that the QQ share below must carry.
        run.backend.seed("GET", "api/share", 200, "{\"Title\":\"新生儿检测报告\",\"Summary\":\"快来看看\","
                + "\"Url\":\"http://share.example/newborn\",\"SHAREPAYFLG\":0}");
        // as NewBornBasicReportActivity starts it: no extras
        NewbornDetailReportActivity detail = Robolectric.buildActivity(NewbornDetailReportActivity.class).setup().get();
        AppRun.waitFor(() -> "宝宝整体良好".equals(text(detail, R.id.tv_result).getText().toString()));
        assertEquals("1", text(detail, R.id.tv_review_count).getText().toString());
        assertEquals("7", text(detail, R.id.tv_ok_count).getText().toString());
        assertTrue(shown(detail), shown(detail).contains("黄疸偏高"));

        // the folder is shared by every report screen of the run: count only the new picture
        File folder = new File(FileUtils.SDPATH);
        // Pictures already in the folder are recorded, so only the one this save creates is
        // counted.
        List<String> before = folder.exists() ? Arrays.asList(folder.list()) : new ArrayList<String>();
        // The reset makes the latest alert dialog the one raised by this save.
        ShadowAlertDialog.reset();
        shadowOf(detail).clickMenuItem(R.id.save);
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // the saving spinner is closed from the worker thread right after
        Thread.sleep(200);
        idle();
        // The filter keeps only .png files that were not there before the save. Exactly one must
        // appear, and it must not be empty.
        File[] saved = folder.listFiles((dir, name) -> name.endsWith(".png") && !before.contains(name));
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The picture is deleted, so it cannot be counted as new by a later save in the run.
        saved[0].delete();

        AlertDialog savedDialog = ShadowAlertDialog.getLatestAlertDialog();
        // OK on the saved dialog fetches the share data and opens the share window.
        savedDialog.getWindow().findViewById(R.id.btnOK).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/share") != null);
        // The share response is applied after the request is recorded, so the test sleeps and then
        // drains the looper before looking for the share window.
        Thread.sleep(300);
        idle();
        // The sent list is cleared, so the size check counts only the share from this click.
        Tencent.SENT.clear();
        // The QQ button sits in the share window, not the activity's window, so it is looked up
        // across all windows.
        View qq = inWindows(R.id.qq1);
        assertNotNull(qq);
        qq.performClick();
        idle();
        assertEquals(1, Tencent.SENT.size());
        assertEquals("新生儿检测报告", Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("http://share.example/newborn", Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals(2, EnvManager.getInstance(run.app).getShareCnt());
    }

    @Test
    public void detailedReportFromMyReportsCannotBeSaved() throws Exception {
        run.backend.seed("GET", "Api/Newborn/NewbornDetail/8", 200, "{\"Report\":\"良好\",\"HighRiskElements\":[]}");
        // as MyReportActivity starts it
        Intent intent = new Intent(run.app, NewbornDetailReportActivity.class).putExtra("jumpFlag", true);
        // With jumpFlag true, which is how the my reports list opens this screen, the options menu
        // has no save item.
        NewbornDetailReportActivity detail = Robolectric.buildActivity(NewbornDetailReportActivity.class, intent).setup().get();
        assertNull(shadowOf(detail).getOptionsMenu().findItem(R.id.save));
    }

    @Test
    public void allQualifiedReportShowsTheCount() throws Exception {
        // ReviewCnt 0 with QualifiedCnt 8 of TotalCnt 8 leads the check button to the
        // all-qualified report, not the detailed one.
        NewBornBasicReportActivity basic = openBasicReport("{\"IsSubmit\":true,\"ReviewCnt\":0,\"QualifiedCnt\":8,"
                + "\"TotalCnt\":8,\"Frequency\":1,\"Report\":\"优秀\",\"IsView\":false}");
        basic.findViewById(R.id.BTNcheck).performClick();
        NewbornOkDetailReportActivity ok = AppRun.next(basic, NewbornOkDetailReportActivity.class).get();
        // The count shown is QualifiedCnt 8, passed on from the basic report.
        assertEquals("8", text(ok, R.id.tv_ok_count).getText().toString());
    }

    @Test
    public void sampleReportShowsTheSampleImage() throws Exception {
        NewBornBasicReportActivity basic = openBasicReport(REPORT);
        // The example button opens the sample report whatever the report's counts are.
        basic.findViewById(R.id.BTNexample).performClick();
        NewbornSampleReportActivity sample = AppRun.next(basic, NewbornSampleReportActivity.class).get();
        ImageView image = (ImageView) sample.findViewById(R.id.img_newborn_sample_report);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // the 360 px wide sample is halved to fit the 320 px screen
        assertEquals(180, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    }
}

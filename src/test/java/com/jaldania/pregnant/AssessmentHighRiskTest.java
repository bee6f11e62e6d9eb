package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.utils.JSONUtil;
import com.jaldania.pregnant.home.gwpg.summarize.VO.QuestionObjectVO;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.gwpg.summarize.DetailedAssessmentActivity;
import com.jaldania.pregnant.home.gwpg.summarize.EarlyAssessmentResultsActivity;
import com.jaldania.pregnant.home.gwpg.summarize.QuestionActivity;
import com.jaldania.pregnant.home.gwpg.summarize.SummarizeActivity;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

/**
 * High-risk assessment (gwpg): the four-stage hub, its questionnaire, the stage result and the
 * detailed report behind the VIP gate, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentHighRiskTest {

    /**
     * Three yes/no questions, TitleIds 11 to 13, each with options 1 and 2; the progress label
     * therefore runs 1/3, 2/3 and so on.
     */
    static final String QUESTIONS = "[{\"Instruction\":\"\",\"TitleId\":11,\"TitleName\":\"是否有高血压病史\","
            + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]},"
            + "{\"Instruction\":\"\",\"TitleId\":12,\"TitleName\":\"是否吸烟\","
            + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]},"
            + "{\"Instruction\":\"\",\"TitleId\":13,\"TitleName\":\"年龄是否超过35岁\","
            + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]}]";

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EnvManager env = run.signIn("mother01", 7L);
        // the disclaimer before a questionnaire: not shown again
        env.setCheckBoxFlag(true);
        // Every test starts with an empty notes answer already seeded.
        run.backend.seed("GET", "Api/usernotes", 200, "[]");
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    static String topic(String name) throws Exception {
        // The stage name is URL-encoded as UTF-8, so the seeded path matches the percent-escaped
        // path the app requests for that stage.
        return "Api/topic/" + URLEncoder.encode(name, "UTF-8");
    }

    /** Answers the shown question with the given option (1-based), as a tap. */
    static void answer(Activity questions, int option) throws Exception {
        // The progress text before the tap is kept, because a change in it is the sign that the
        // page has turned.
        final TextView percent = (TextView) questions.findViewById(R.id.percent);
        final String before = percent.getText().toString();
        // Index 0 is only filler so that option is 1-based; options 1 to 3 are valid and 4 would
        // throw.
        int id = new int[]{0, R.id.radio_button_1, R.id.radio_button_2, R.id.radio_button_3}[option];
        // the option buttons ignore a second tap within 500 ms
        Thread.sleep(510);
        questions.findViewById(id).performClick();
        // the page turns on the UI thread after a worker hop; the last answer turns no page
        AppRun.waitFor(() -> !percent.getText().toString().equals(before)
                || org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void aStageQuestionnaireIsAnsweredToTheEndAndUploaded() throws Exception {
        // Classification 1 asks for the questions of this stage; the upload answer is seeded up
        // front because submit follows later in the same test.
        run.backend.seed("GET", topic("早孕"), 200, QUESTIONS);
        run.backend.seed("POST", "Api/patient/initial", 200, "{}");
        Intent intent = new Intent(run.app, QuestionActivity.class).putExtra("Classification", 1);
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        TextView title = (TextView) questions.findViewById(R.id.textview_title);
        AppRun.waitFor(() -> title.getText().length() > 0);
        assertEquals("1.是否有高血压病史", title.getText().toString());
        assertEquals("1/3", ((TextView) questions.findViewById(R.id.percent)).getText().toString());

        // Answers yes, no, yes; the title check after the first answer shows the page turned to
        // question 2.
        answer(questions, 1);
        assertEquals("2.是否吸烟", title.getText().toString());
        answer(questions, 2);
        answer(questions, 1);
        // After the last answer the progress label shows the commit text instead of a count.
        assertEquals(questions.getString(R.string.btn_commit),
                ((TextView) questions.findViewById(R.id.percent)).getText().toString());
        questions.findViewById(R.id.submit).performClick();
        // First wait for the upload to arrive, then for the finish that follows its answer.
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "Api/patient/initial") != null);
        AppRun.waitFor(questions::isFinishing);

        String sent = run.backend.lastRequest("POST", "Api/patient/initial").getBody().readUtf8();
        // The stage number sent is the Classification the questionnaire was started with.
        assertTrue(sent, sent.contains("\"AssessStage\":1"));
        // Question 11 got option 1: OptionNo 1 true, OptionNo 2 false; here Options comes before
        // TitleId.
        assertTrue(sent, sent.contains("{\"Options\":[{\"OptionNo\":1,\"SelectState\":true},{\"OptionNo\":2,\"SelectState\":false}],\"TitleId\":11}"));
        assertTrue(sent, sent.contains("{\"Options\":[{\"OptionNo\":1,\"SelectState\":false},{\"OptionNo\":2,\"SelectState\":true}],\"TitleId\":12}"));
        // The local record for this user and stage is removed after the upload.
        assertNull(new QuestionDaoImpl(run.app).findAll("mother01", 1));
        Intent result = shadowOf(questions).getNextStartedActivity();
        assertEquals(EarlyAssessmentResultsActivity.class.getName(), result.getComponent().getClassName());
        // The result is started with the same Classification, so it asks for this stage's figures.
        assertEquals(1, result.getIntExtra("Classification", -1));
    }

    @Test
    public void aHalfAnsweredQuestionnaireIsResumedFromTheLocalRecord() throws Exception {
        run.backend.seed("GET", topic("中孕"), 200, QUESTIONS);
        Intent intent = new Intent(run.app, QuestionActivity.class).putExtra("Classification", 2);
        // The controller is kept so the first activity can be driven through pause, stop and
        // destroy.
        ActivityController<QuestionActivity> first = Robolectric.buildActivity(QuestionActivity.class, intent).setup();
        TextView title = (TextView) first.get().findViewById(R.id.textview_title);
        AppRun.waitFor(() -> title.getText().length() > 0);
        // Option 2 on the first question, stored as select index 1.
        answer(first.get(), 2);
        // Destroying after one of three answers leaves a half-answered record in the local
        // database.
        first.pause().stop().destroy();

        // No wait and no new seed: the second activity restores from the local record during
        // setup.
        QuestionActivity again = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        assertEquals("2/3", ((TextView) again.findViewById(R.id.percent)).getText().toString());
        // The restored title joins number and text with a comma where the fetched one uses a dot,
        // and it is question 2, the one after the answered one.
        assertEquals("2,是否吸烟", ((TextView) again.findViewById(R.id.textview_title)).getText().toString());
        // the first answer is kept, and the questions are not fetched again
        QuestionObjectVO saved = JSONUtil.JSONToObj(new QuestionDaoImpl(run.app).findAll("mother01", 2), QuestionObjectVO.class);
        // Select index 1 of the first question, that is option 2, is still marked chosen.
        assertTrue(saved.getQuestionVOs().get(0).getSelects().get(1).isSelect());
        long fetches = run.backend.requests().stream().filter(r -> r.getPath().startsWith("/Api/topic/")).count();
        // Only the first activity fetched the questions; the second read them from the local
        // record.
        assertEquals(1, fetches);
    }

    @Test
    public void theHubShowsTheLastAssessmentAndATestAgainResetsTheStage() throws Exception {
        // An index of 87.26 is shown with one decimal as 87.3; the millisecond time is shown as a
        // formatted date in TVYear.
        run.backend.seed("GET", "Api/patient/assess", 200, "{\"AssessIndex\":87.26,\"AssessStage\":\"中孕\","
                + "\"AssessTime\":1764547200000,\"Introduction\":\"存在一般高危因素，请定期产检\"}");
        // Stage 2 already submitted, so its hub button offers a dialog rather than going straight
        // to the questionnaire.
        run.backend.seed("GET", "Api/patient/GWDetection/2", 200, "{\"IsSubmit\":true,\"IsView\":false}");
        run.backend.seed("POST", "Api/patient/reset/2", 200, "{}");
        // started as the home tab starts it: no extras
        SummarizeActivity hub = Robolectric.buildActivity(SummarizeActivity.class).setup().get();
        TextView index = (TextView) hub.findViewById(R.id.TVFinger);
        AppRun.waitFor(() -> index.getText().length() > 0);
        assertEquals("87.3", index.getText().toString());
        assertEquals("2025年12月01日", ((TextView) hub.findViewById(R.id.TVYear)).getText().toString());
        assertEquals("存在一般高危因素，请定期产检", ((TextView) hub.findViewById(R.id.Summarize)).getText().toString());

        hub.findViewById(R.id.BTNMidPregnancy).performClick();
        AppRun.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // click finds the shown view whose text is exactly the test-again label and fails with the
        // dialog's texts if none matches.
        AppRun.click(AppRun.latestDialog(), hub.getString(R.string.testAgain));
        // The questionnaire is started before the reset reaches the backend, so the reset is
        // awaited only after this check.
        Intent started = shadowOf(hub).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("Classification", -1));
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "Api/patient/reset/2") != null);
    }

    /**
     * %s is filled by String.format with a boolean, which writes true or false, a valid JSON
     * literal.
     */
    static final String STAGE_RESULT = "{\"FitnessCnt\":20,\"HardHighRiskCnt\":1,\"NormalHighRiskCnt\":2,"
            + "\"SimpleHighRiskCnt\":0,\"LatentHighRiskCnt\":3,\"HighRiskIndex\":42.5,\"Report\":\"存在高危因素\","
            + "\"IsSubmit\":true,\"IsView\":%s}";

    private EarlyAssessmentResultsActivity result(boolean isView) throws Exception {
        // Stage 1's detection answer, with IsView chosen by the caller.
        run.backend.seed("GET", "Api/patient/GWDetection/1", 200, String.format(STAGE_RESULT, isView));
        Intent intent = new Intent(run.app, EarlyAssessmentResultsActivity.class).putExtra("Classification", 1);
        EarlyAssessmentResultsActivity result = Robolectric.buildActivity(EarlyAssessmentResultsActivity.class, intent).setup().get();
        TextView report = (TextView) result.findViewById(R.id.TVresult);
        // TVresult fills from Report, so once it has text the whole answer is bound.
        AppRun.waitFor(() -> report.getText().length() > 0);
        return result;
    }

    @Test
    public void theStageResultShowsTheCountsAndTheReport() throws Exception {
        EarlyAssessmentResultsActivity result = result(true);
        // HardHighRiskCnt 1, NormalHighRiskCnt 2 and LatentHighRiskCnt 3 each appear in a labelled
        // count; FitnessCnt and SimpleHighRiskCnt are not checked.
        assertEquals("极高危因素 1 项", ((TextView) result.findViewById(R.id.TVextreme)).getText().toString());
        assertEquals("高危因素 2 项", ((TextView) result.findViewById(R.id.TVhigh)).getText().toString());
        assertEquals("潜在高危因素 3 项", ((TextView) result.findViewById(R.id.TVpotential)).getText().toString());
        assertEquals("存在高危因素", ((TextView) result.findViewById(R.id.TVresult)).getText().toString());

        // the report was already paid for (IsView): the detail opens straight away
        result.findViewById(R.id.BTNcheck).performClick();
        // With IsView true the detail is started at once, so it is read without waiting.
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(DetailedAssessmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("Classification", -1));
        // HighRiskIndex 42.5 is handed on as a float extra; the delta allows float rounding.
        assertEquals(42.5f, detail.getFloatExtra("highriskindex", 0), 0.001);
    }

    @Test
    public void theDetailedReportOpensForAMemberAndIsRefusedToANonMember() throws Exception {
        EarlyAssessmentResultsActivity result = result(false);
        // With IsView false the tap first asks the membership lookup; this PayDialog text lets the
        // detail open.
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员未过期\"}");
        result.findViewById(R.id.BTNcheck).performClick();
        // The lookup answer comes from another thread, so the start is awaited.
        AppRun.waitFor(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertEquals(DetailedAssessmentActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());

        // A second result screen, with a membership answer seeded after it, before its tap.
        EarlyAssessmentResultsActivity other = result(false);
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"无挂号单非会员\"}");
        other.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> shadowOf(other).peekNextStartedActivity() != null);
        // This PayDialog text sends the user to the VIP purchase screen instead of the detail.
        assertEquals(BuyVIPActivity.class.getName(),
                shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailedReportListsTheFactorsOfTheStageAndIsSavedAsAPictureAndShared() throws Exception {
        // One risk group holding one factor with its advice, both awaited and checked in the list
        // below.
        run.backend.seed("GET", "Api/patient/assessdetail/1", 200, "{\"HighRiskIndex\":42.5,\"IsQualified\":false,"
                + "\"HighRiskElements\":[{\"HighRisk\":\"高危\",\"HighRiskCnt\":1,\"HighRiskResults\":"
                + "[{\"DoctorAdvice\":\"控制血压\",\"HighRiskContent\":\"高血压病史\",\"HighRiskResult\":\"高危\"}]}]}");
        // The extras the result screen would pass; Classification 1 picks the stage whose detail
        // is requested.
        Intent intent = new Intent(run.app, DetailedAssessmentActivity.class).putExtra("Classification", 1)
                .putExtra("hardhighriskcnt", 0).putExtra("normalhighriskcnt", 1).putExtra("fitnesscnt", 20)
                .putExtra("highriskindex", 42.5f);
        DetailedAssessmentActivity detail = Robolectric.buildActivity(DetailedAssessmentActivity.class, intent).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "Api/patient/assessdetail/1") != null);
        // texts skips hidden views, so the factor appears only once the list has been filled and
        // shown.
        AppRun.waitFor(() -> AppRun.texts(detail.findViewById(R.id.EXLVresult)).contains("高血压病史"));
        // The whole window's texts form the failure message, so a miss shows what was on screen.
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()), AppRun.texts(detail.findViewById(R.id.EXLVresult)).contains("控制血压"));

        run.backend.seed("GET", "api/share", 200, "{\"Title\":\"高危评估报告\",\"Summary\":\"来看看\",\"Url\":\"http://share.example/r/2\"}");
        // SENT is cleared so get(0) below is this test's share and not one left from earlier.
        StandInWXAPI.SENT.clear();
        AppRun.saveReport(detail);
        // OK on the saved-report dialog is what asks for the share answer.
        AppRun.latestDialog().findViewById(R.id.btnOK).performClick();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/share") != null);
        // One more idle lets the share popup appear once its answer has landed.
        AppRun.waitFor(() -> true);
        shadowOf(run.app).getLatestPopupWindow().getContentView().findViewById(R.id.weixin).performClick();
        assertEquals("高危评估报告", ((SendMessageToWX.Req) StandInWXAPI.SENT.get(0)).message.title);
    }
}

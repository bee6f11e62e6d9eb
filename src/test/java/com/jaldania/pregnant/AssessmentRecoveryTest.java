/*
 * Drives the postpartum recovery screens through a shared AppRun harness: each test seeds the
 * backend response a screen will ask for, builds the screen with Robolectric, waits until the
 * response has reached a view, and then checks views, started intents, saved questionnaire drafts
 * and sent requests. The hub helper seeds the last assessment for every hub test. The draft test
 * taps the caesarean button twice and expects the same classification both times. The other tests
 * go from questionnaire upload to result, to the point-paid detail, and to sharing the saved
 * report through StandInWXAPI.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.chhf.AfterBirthActivity;
import com.jaldania.pregnant.home.chhf.DetailedAssessmentActivity;
import com.jaldania.pregnant.home.chhf.EarlyAssessmentResultsActivity;
import com.jaldania.pregnant.home.chhf.QuestionActivity;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


/**
 * Postpartum recovery assessment (chhf): the hub with its three delivery types, the
 * questionnaire, the result, and the detailed report saved as a picture and shared.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentRecoveryTest {

    /**
     * Harness made fresh before each test and closed after it; its backend holds the seeded
     * responses and records the requests the screens send.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // Every test runs signed in as "mother01", the same user the draft lookups below use.
        EnvManager env = run.signIn("mother01", 7L);
        env.setCheckBoxFlag(true);
        // The notes list is answered with an empty array in every test.
        run.backend.seed("GET", "Api/usernotes", 200, "[]");
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    private AfterBirthActivity hub() throws Exception {
        // The hub reads this record when it opens; the pass rate 85.5 is expected back as "85.50",
        // two decimals.
        run.backend.seed("GET", "Api/patient/recoveryindex", 200, "{\"RecoveryAssessTime\":1764547200000,"
                + "\"RecoveryAssessStage\":\"剖腹产\",\"RecoveryAssessIndex\":85.5,\"RecoveryIntroduction\":\"恢复良好\"}");
        // started as the home tab starts it: no extras
        AfterBirthActivity hub = Robolectric.buildActivity(AfterBirthActivity.class).setup().get();
        TextView rate = (TextView) hub.findViewById(R.id.tv_pass_rate);
        // The pass-rate view stays empty until the response is shown, so a non-empty text marks
        // the hub as loaded.
        AppRun.waitFor(() -> rate.getText().length() > 0);
        return hub;
    }

    @Test
    public void theHubShowsTheLastRecoveryAssessment() throws Exception {
        AfterBirthActivity hub = hub();
        assertEquals("85.50", ((TextView) hub.findViewById(R.id.tv_pass_rate)).getText().toString());
        assertEquals("剖腹产", ((TextView) hub.findViewById(R.id.tv_assessment_level)).getText().toString());
        assertEquals("2025年12月01日", ((TextView) hub.findViewById(R.id.tv_assessment_time)).getText().toString());
        assertEquals("恢复良好", ((TextView) hub.findViewById(R.id.tv_introduction)).getText().toString());
    }

    @Test
    public void continuingOrRestartingHalfAnsweredQuestionsKeepsTheDeliveryType() throws Exception {
        // Stores a half-answered questionnaire for classification 6 so that the caesarean tap
        // finds a draft and asks whether to continue or start again.
        new QuestionDaoImpl(run.app).insertTitle("mother01", 6, "{\"QuestionVOs\":[]}");
        // Reports the assessment as neither submitted nor viewed, which keeps the tap on the
        // questionnaire path.
        run.backend.seed("GET", "Api/patient/CheckRecovery/", 200, "{\"IsSubmit\":false,\"IsView\":false}");
        AfterBirthActivity hub = hub();

        hub.findViewById(R.id.btn_caesarean).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AppRun.click(AppRun.latestDialog(), hub.getString(R.string.testContinue));
        Intent continued = shadowOf(hub).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), continued.getComponent().getClassName());
        assertEquals(6, continued.getIntExtra("Classification", -1));

        // The second tap on the same button comes just over a second after the first, not back to
        // back.
        Thread.sleep(1010);
        hub.findViewById(R.id.btn_caesarean).performClick();
        // The first tap's dialog is still the latest one, so non-null alone would pass at once;
        // the wait also needs a dialog that is showing.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AppRun.click(AppRun.latestDialog(), hub.getString(R.string.testAgain));
        Intent restarted = shadowOf(hub).getNextStartedActivity();
        assertEquals(6, restarted.getIntExtra("Classification", -1));
        // Starting again removes the stored draft for classification 6, so the lookup returns
        // null.
        assertNull(new QuestionDaoImpl(run.app).findAll("mother01", 6));
    }

    @Test
    public void theRecoveryQuestionnaireIsUploadedForItsDeliveryType() throws Exception {
        // One title with two options is offered for the topic that AssessmentHighRiskTest.topic
        // builds from the stage name.
        run.backend.seed("GET", AssessmentHighRiskTest.topic("顺转剖"), 200,
                "[{\"Instruction\":\"\",\"TitleId\":51,\"TitleName\":\"伤口是否愈合\","
                + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]}]");
        run.backend.seed("POST", "Api/patient/initial", 200, "{}");
        Intent intent = new Intent(run.app, QuestionActivity.class).putExtra("Classification", 7);
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        TextView title = (TextView) questions.findViewById(R.id.textview_title);
        AppRun.waitFor(() -> title.getText().length() > 0);
        AssessmentHighRiskTest.answer(questions, 1);
        questions.findViewById(R.id.percent).performClick();
        // The tap on the percent view submits, and the screen finishes once the upload has
        // answered.
        AppRun.waitFor(questions::isFinishing);

        String sent = run.backend.lastRequest("POST", "Api/patient/initial").getBody().readUtf8();
        // The classification from the intent goes out as AssessStage, and the option picked by
        // answer is sent with SelectState true.
        assertTrue(sent, sent.contains("\"AssessStage\":7"));
        assertTrue(sent, sent.contains("{\"OptionNo\":1,\"SelectState\":true}"));
        // No draft for classification 7 is left after a successful upload.
        assertNull(new QuestionDaoImpl(run.app).findAll("mother01", 7));
        Intent result = shadowOf(questions).getNextStartedActivity();
        assertEquals(EarlyAssessmentResultsActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(7, result.getIntExtra("Classification", -1));
    }

    @Test
    public void theResultShowsTheCountsAndAPointOpensTheDetailForARegisteredNonMember() throws Exception {
        run.backend.seed("GET", "Api/patient/CheckRecovery/", 200, "{\"PassRate\":80,\"FitnessCnt\":8,"
                + "\"ReviewCnt\":2,\"Report\":\"盆底肌需复查\",\"IsSubmit\":true,\"IsView\":false}");
        // This pay-dialog value makes the detail button ask whether to spend points instead of
        // opening the detail straight away.
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"有挂号单非会员\"}");
        Intent intent = new Intent(run.app, EarlyAssessmentResultsActivity.class).putExtra("Classification", 5);
        EarlyAssessmentResultsActivity result = Robolectric.buildActivity(EarlyAssessmentResultsActivity.class, intent).setup().get();
        TextView report = (TextView) result.findViewById(R.id.TVresult);
        AppRun.waitFor(() -> report.getText().length() > 0);
        assertEquals("盆底肌需复查", report.getText().toString());
        // FitnessCnt and ReviewCnt are written into the two count labels, e.g. ReviewCnt 2 gives
        // "待复查项 2 项".
        assertEquals("待复查项 2 项", ((TextView) result.findViewById(R.id.tv_review)).getText().toString());
        assertEquals("合格项 8 项", ((TextView) result.findViewById(R.id.tv_fitness)).getText().toString());

        result.findViewById(R.id.BTNcheck).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AppRun.click(AppRun.latestDialog(), result.getString(R.string.usePoint));
        assertEquals(DetailedAssessmentActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDetailedReportIsSavedAsAPictureAndShared() throws Exception {
        // Two groups with HighRiskCnt 1 and 8; the detail shows these counts as the review and ok
        // numbers.
        run.backend.seed("GET", "Api/patient/recoveryassess/", 200, "{\"Report\":\"整体恢复良好\",\"HighRiskElements\":["
                + "{\"HighRisk\":\"待复查\",\"HighRiskCnt\":1,\"HighRiskResults\":[{\"DoctorAdvice\":\"做凯格尔运动\","
                + "\"HighRiskContent\":\"盆底肌力\",\"HighRiskResult\":\"待复查\"}]},"
                + "{\"HighRisk\":\"合格\",\"HighRiskCnt\":8,\"HighRiskResults\":[]}]}");
        run.backend.seed("GET", "api/share", 200, "{\"Title\":\"产后康复报告\",\"Summary\":\"来看看我的报告\",\"Url\":\"http://share.example/r/1\"}");
        // SENT is cleared first so that index 0 below is the request from this test.
        StandInWXAPI.SENT.clear();
        DetailedAssessmentActivity detail = Robolectric.buildActivity(DetailedAssessmentActivity.class).setup().get();
        TextView shown = (TextView) detail.findViewById(R.id.tv_result);
        AppRun.waitFor(() -> shown.getText().length() > 0);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_review_count)).getText().toString());
        assertEquals("8", ((TextView) detail.findViewById(R.id.tv_ok_count)).getText().toString());

        AppRun.saveReport(detail);

        AppRun.latestDialog().findViewById(R.id.btnOK).performClick();
        // Confirming the dialog fetches the share text; the popup is read only after that request
        // has been recorded.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/share") != null);
        AppRun.waitFor(() -> true);
        View panel = shadowOf(run.app).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.weixin).performClick();
        SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.SENT.get(0);
        assertEquals("产后康复报告", req.message.title);
        // WXSceneSession is the WeChat chat-session scene, so the weixin entry shares into a chat.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
    }
}

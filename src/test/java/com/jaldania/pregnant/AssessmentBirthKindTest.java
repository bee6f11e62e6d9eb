package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.birthkind.BabyBirthResultsActivity;
import com.jaldania.pregnant.home.birthkind.BabyWeightBasicReportActivity;
import com.jaldania.pregnant.home.birthkind.BabyWeightResultsActivity;
import com.jaldania.pregnant.home.birthkind.BirthKindActivity;
import com.jaldania.pregnant.home.birthkind.Dao.QuestionDaoImpl;
import com.jaldania.pregnant.home.birthkind.DetailedBirthKindActivity;
import com.jaldania.pregnant.home.birthkind.QuestionActivity;
import com.jaldania.pregnant.home.birthkind.QuestionBirthActivity;
import com.jaldania.pregnant.my.activity.BuyVIPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Delivery mode and fetal weight (birthkind): the hub, the delivery-mode questionnaire and its
 * result, the fetal-weight form and its result, for a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class AssessmentBirthKindTest {

    /**
     * Made fresh in setUp, so the EnvManager and DatabaseHelper singletons left by the previous
     * test are reset before anything else runs.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        EnvManager env = run.signIn("mother01", 7L);
        // Same flag the high-risk tests set so the disclaimer before a questionnaire is not shown
        // again; without it the questionnaire tests would meet a dialog first.
        env.setCheckBoxFlag(true);
        // Seeded for every test before any activity starts, so a request to this path gets an
        // answer instead of none.
        run.backend.seed("GET", "Api/usernotes", 200, "[]");
        // Thirty-three weeks is past the week-30 limit of the hub; the notice test overrides this
        // with 25 before building its hub.
        lastPeriodWeeksAgo(33);
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    /** The first day of the last period as the home tab stores it (yyyyMMdd). */
    private void lastPeriodWeeksAgo(int weeks) {
        Calendar day = Calendar.getInstance();
        // Goes back one day more than the whole weeks: for 33 that is 7 * 33 + 1 = 232 days, so
        // the stored day lies just past the 33-week mark rather than on it.
        day.add(Calendar.DAY_OF_MONTH, -7 * weeks - 1);
        EnvManager.getInstance(run.app).setLastMcFirstDay(new SimpleDateFormat("yyyyMMdd").format(day.getTime()));
    }

    private BirthKindActivity hub() throws Exception {
        // The weights come back as plain numbers (5.2, 6.8) and are shown by the hub with a prefix
        // and unit, as the first test asserts.
        run.backend.seed("GET", "Api/Childbirth/Index", 200,
                "{\"ChildWeight\":5.2,\"ChildbirthWeight\":6.8,\"Advice\":\"可以试产\"}");
        // started as the home tab starts it: no extras
        BirthKindActivity hub = Robolectric.buildActivity(BirthKindActivity.class).setup().get();
        // The advice field starts empty, so its first text marks the index answer as landed and
        // bound; the other two fields are filled from the same answer.
        TextView advice = (TextView) hub.findViewById(R.id.birthratio);
        AppRun.waitFor(() -> advice.getText().length() > 0);
        return hub;
    }

    @Test
    public void theHubShowsTheWeightsAndOpensTheQuestionnaireAndTheChosenWeightForm() throws Exception {
        BirthKindActivity hub = hub();
        assertEquals("约5.2斤", ((TextView) hub.findViewById(R.id.txtnowbabyweight)).getText().toString());
        assertEquals("约6.8斤", ((TextView) hub.findViewById(R.id.txtfubabyweight)).getText().toString());
        assertEquals("可以试产", ((TextView) hub.findViewById(R.id.birthratio)).getText().toString());

        // IsSubmit false means no questionnaire was sent yet, so the delivery-mode button leads to
        // the questionnaire rather than to its result.
        run.backend.seed("GET", "Api/Childbirth/checkbirth", 200, "{\"IsSubmit\":false}");
        hub.findViewById(R.id.birth_babyweight).performClick();
        // peek leaves the intent in place, so getNextStartedActivity on the next line can still
        // consume it.
        AppRun.waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(QuestionActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // Over a second passes between the two hub taps, as answer pauses before an option tap, so
        // the second tap is not dropped as a repeat.
        Thread.sleep(1010);
        // Neither submitted nor viewable: the fetal-weight button shows a choice dialog instead of
        // opening a report.
        run.backend.seed("GET", "Api/Childbirth/CheckEFW", 200, "{\"IsSubmit\":false,\"IsView\":false}");
        hub.findViewById(R.id.now_babyweight).performClick();
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The dialog's choices sit in a ListView under the message id; item 1 is the second choice
        // (0-based), and the form is then started with Classification 1, the picked position.
        ListView choices = (ListView) AppRun.latestDialog().findViewById(R.id.tv_dialog_message);
        shadowOf(choices).performItemClick(1);
        AppRun.latestDialog().findViewById(R.id.btnOK).performClick();
        // OK starts the form at once, so no waiting is needed before reading the started intent.
        Intent form = shadowOf(hub).getNextStartedActivity();
        assertEquals(QuestionBirthActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(1, form.getIntExtra("Classification", -1));
    }

    @Test
    public void beforeWeekThirtyTheHubOnlyShowsANoticeThatClosesIt() throws Exception {
        // Overrides the 33 weeks from setUp before the hub is built, putting the user before week
        // 30.
        lastPeriodWeeksAgo(25);
        BirthKindActivity hub = hub();
        assertEquals(run.app.getString(R.string.birthkind_sug_30), AppRun.texts(AppRun.latestDialog()).split("\n")[1]);
        AppRun.latestDialog().findViewById(R.id.btnOK).performClick();
        // OK on the notice finishes the hub itself, not just the dialog.
        assertTrue(hub.isFinishing());
    }

    @Test
    public void theDeliveryModeQuestionnaireIsUploadedAndOpensTheResult() throws Exception {
        // Two yes/no questions, TitleIds 71 and 72, each with options 1 and 2.
        run.backend.seed("GET", "Api/Childbirth/Topic", 200, "[{\"Instruction\":\"\",\"TitleId\":71,\"TitleName\":\"是否有剖宫产史\","
                + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]},"
                + "{\"Instruction\":\"\",\"TitleId\":72,\"TitleName\":\"胎位是否正常\","
                + "\"Selects\":[{\"OptionContent\":\"是\",\"OptionNo\":1},{\"OptionContent\":\"否\",\"OptionNo\":2}]}]");
        run.backend.seed("POST", "Api/Childbirth/Assess", 200, "{}");
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class).setup().get();
        TextView title = (TextView) questions.findViewById(R.id.textview_title);
        AppRun.waitFor(() -> title.getText().length() > 0);
        // The high-risk helper works here because this questionnaire uses the same percent, option
        // and title ids; question 71 gets option 2, question 72 option 1.
        AssessmentHighRiskTest.answer(questions, 2);
        AssessmentHighRiskTest.answer(questions, 1);
        questions.findViewById(R.id.submit).performClick();
        // The questionnaire finishes only once the Assess upload is answered, so this also waits
        // for that POST.
        AppRun.waitFor(questions::isFinishing);

        String sent = run.backend.lastRequest("POST", "Api/Childbirth/Assess").getBody().readUtf8();
        assertTrue(sent, sent.startsWith("{\"Requests\":["));
        // Question 71 answered with option 2: OptionNo 2 is true and OptionNo 1 false; here
        // TitleId comes before Options, the reverse of the high-risk upload.
        assertTrue(sent, sent.contains("{\"TitleId\":71,\"Options\":[{\"OptionNo\":1,\"SelectState\":false},{\"OptionNo\":2,\"SelectState\":true}]}"));
        // The user's locally saved answers, looked up under key 9, are removed once the upload
        // succeeds.
        assertNull(new QuestionDaoImpl(run.app).findAll("mother01", 9));
        assertEquals(BabyBirthResultsActivity.class.getName(),
                shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeliveryModeResultShowsTheAdviceAndItsRetryOpensTheDeliveryModeQuestionnaire() throws Exception {
        // IsSubmit true with IsView false: the result shows Rep, and this test only checks that
        // text and the retry menu.
        run.backend.seed("GET", "Api/Childbirth/checkbirth", 200,
                "{\"ChildbirthAdvice\":\"可以试产\",\"IsSubmit\":true,\"IsView\":false,\"Rep\":\"条件良好，可以试产\"}");
        BabyBirthResultsActivity result = Robolectric.buildActivity(BabyBirthResultsActivity.class).setup().get();
        TextView rep = (TextView) result.findViewById(R.id.birth_babyweightAlert);
        AppRun.waitFor(() -> rep.getText().length() > 0);
        assertEquals("条件良好，可以试产", rep.getText().toString());

        // Retry both starts the questionnaire and finishes the result, so going back does not
        // return to the old advice.
        shadowOf(result).clickMenuItem(R.id.retry);
        assertEquals(QuestionActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.isFinishing());
    }

    @Test
    public void theDetailedDeliveryModeReportIsSavedAsAPicture() throws Exception {
        // IsView true lets the detail button start DetailedBirthKindActivity straight away; the
        // started intent is read with no wait.
        run.backend.seed("GET", "Api/Childbirth/checkbirth", 200,
                "{\"ChildbirthAdvice\":\"建议剖腹产\",\"IsSubmit\":true,\"IsView\":true,\"Rep\":\"胎位不正\"}");
        // One birth entry with BirthCnt 1; that 1 is what TVsugdoctor is awaited to show below,
        // proving the detail answer was bound.
        run.backend.seed("GET", "Api/Childbirth/AssessDetail", 200, "{\"Advice\":\"建议剖腹产\",\"Births\":[{\"BirthCnt\":1,"
                + "\"ChildbirthKinds\":\"建议剖腹产\",\"BirthAdvices\":[{\"SubjectContent\":\"胎位不正\",\"AdviceInstruction\":\"听从医生建议\"}]}]}");
        BabyBirthResultsActivity result = Robolectric.buildActivity(BabyBirthResultsActivity.class).setup().get();
        TextView rep = (TextView) result.findViewById(R.id.birth_babyweightAlert);
        AppRun.waitFor(() -> rep.getText().length() > 0);
        result.findViewById(R.id.button_detaileport).performClick();
        Intent opened = shadowOf(result).getNextStartedActivity();
        // The intent the result started is passed on unchanged, so any extras it carries reach the
        // detail screen.
        DetailedBirthKindActivity detail = Robolectric.buildActivity(DetailedBirthKindActivity.class, opened).setup().get();
        TextView suggested = (TextView) detail.findViewById(R.id.TVsugdoctor);
        AppRun.waitFor(() -> suggested.getText().toString().equals("1"));

        // Clicks save, waits for the saved-report dialog and checks that exactly one non-empty PNG
        // was written under SDPATH.
        AppRun.saveReport(detail);
        assertEquals(run.app.getString(R.string.softtip), AppRun.texts(AppRun.latestDialog()).split("\n")[0]);
    }

    /**
     * values must hold at least five entries, in the order of ids: mother weight gain, father
     * height, mother height, then the two belly fields; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private QuestionBirthActivity form(String... values) {
        Intent intent = new Intent(run.app, QuestionBirthActivity.class).putExtra("Classification", 0);
        QuestionBirthActivity form = Robolectric.buildActivity(QuestionBirthActivity.class, intent).setup().get();
        int[] ids = {R.id.et_mother_weight_add, R.id.et_father_height_add, R.id.et_mother_height_add,
                R.id.et_wider_bellies, R.id.et_analysis};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
        // Submitting inside the helper leaves any waiting to the caller, since an empty-field test
        // expects no request at all.
        form.findViewById(R.id.btn_commit).performClick();
        return form;
    }

    @Test
    public void theFetalWeightFormSendsTheEnteredValuesAndOpensTheReport() throws Exception {
        run.backend.seed("POST", "Api/Childbirth/EFW", 200, "{}");
        // Mother height 162 is entered but not asserted in the body; the other four are.
        QuestionBirthActivity form = form("12.5", "175", "162", "98", "33");
        AppRun.waitFor(form::isFinishing);
        String sent = run.backend.lastRequest("POST", "Api/Childbirth/EFW").getBody().readUtf8();
        // Values are sent as JSON numbers, unquoted, so 12.5 keeps its decimal and 175 goes as an
        // integer.
        assertTrue(sent, sent.contains("\"MotherWeightAdd\":12.5"));
        assertTrue(sent, sent.contains("\"FatherHeightAdd\":175"));
        assertTrue(sent, sent.contains("\"WiderBellies\":98"));
        assertTrue(sent, sent.contains("\"Analysis\":33"));
        assertEquals(BabyWeightBasicReportActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFetalWeightFormWithAnEmptyFieldSendsNothing() throws Exception {
        // The third field, mother height, is left blank.
        QuestionBirthActivity form = form("12.5", "175", "", "98", "33");
        // An always-true condition still idles the main looper and lets in-flight calls end, so a
        // posted toast is shown before the check.
        AppRun.waitFor(() -> true);
        assertEquals(run.app.getString(R.string.birthkind_fillall), ShadowToast.getTextOfLatestToast());
        // No request of any kind reached the backend, so the blank field is caught before anything
        // is sent.
        assertTrue(run.backend.requests().isEmpty());
        assertTrue(!form.isFinishing());
    }

    @Test
    public void theFetalWeightResultShowsTheEstimates() throws Exception {
        // WeekNow 33 and DayNow 2 become one week-and-day text; ScientificEFW 6.5 is the estimate
        // shown in food_se, while the other two estimates are not asserted.
        run.backend.seed("GET", "Api/Childbirth/EFWDetail", 200, "{\"BabyWeightNow\":5.2,\"WeekNow\":33,\"DayNow\":2,"
                + "\"ScientificEFW\":6.5,\"RegularEFW\":6.8,\"IncontinenceEFW\":7.1,\"ReportEFW\":\"胎儿发育正常\"}");
        BabyWeightResultsActivity result = Robolectric.buildActivity(BabyWeightResultsActivity.class).setup().get();
        TextView now = (TextView) result.findViewById(R.id.birth_babyweight_txt);
        AppRun.waitFor(() -> now.getText().length() > 0);
        assertEquals("约5.2斤", now.getText().toString());
        assertEquals("33周2天", ((TextView) result.findViewById(R.id.birthweek_txt)).getText().toString());
        assertEquals("约6.5斤", ((TextView) result.findViewById(R.id.food_se)).getText().toString());
        assertEquals("胎儿发育正常", ((TextView) result.findViewById(R.id.birth_babyweightAlert)).getText().toString());
    }

    @Test
    public void theFetalWeightDetailIsRefusedToAnExpiredMemberAndOpensWhenPaid() throws Exception {
        // IsView false sends the detail tap through the membership lookup, whose PayDialog text
        // here leads to the VIP purchase screen.
        run.backend.seed("GET", "Api/Childbirth/CheckEFW", 200, "{\"IsSubmit\":true,\"IsView\":false}");
        run.backend.seed("GET", "api/mybase/front", 200, "{\"PayDialog\":\"会员已过期\"}");
        BabyWeightBasicReportActivity report = Robolectric.buildActivity(BabyWeightBasicReportActivity.class).setup().get();
        // First wait until CheckEFW was requested, then idle once more so its answer is bound
        // before the button is tapped.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "Api/Childbirth/CheckEFW") != null);
        AppRun.waitFor(() -> true);
        report.findViewById(R.id.button_detailreport).performClick();
        AppRun.waitFor(() -> shadowOf(report).peekNextStartedActivity() != null);
        assertEquals(BuyVIPActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());

        // A new answer for the same path, seeded before the second screen makes its request.
        run.backend.seed("GET", "Api/Childbirth/CheckEFW", 200, "{\"IsSubmit\":true,\"IsView\":true}");
        BabyWeightBasicReportActivity paid = Robolectric.buildActivity(BabyWeightBasicReportActivity.class).setup().get();
        // Counts the CheckEFW requests of both screens; 2 means the second screen's own request
        // was made.
        AppRun.waitFor(() -> run.backend.requests().stream().filter(r -> r.getPath().equals("/Api/Childbirth/CheckEFW")).count() == 2);
        AppRun.waitFor(() -> true);
        paid.findViewById(R.id.button_detailreport).performClick();
        // IsView true opens the result at once, with no membership lookup and no wait.
        assertEquals(BabyWeightResultsActivity.class.getName(), shadowOf(paid).getNextStartedActivity().getComponent().getClassName());
    }
}

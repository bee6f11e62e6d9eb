/*
 * Drives the pregnancy-check screens under Robolectric against seeded backend answers and checks
 * what each screen shows, which requests it sends and which screen it starts next. setUp signs a
 * user in and stores a last-period day that puts the app in week 12, the week the seeded paths
 * carry. Helpers build the JSON answers (week, items, QUESTIONS), open a screen and wait for its
 * first load (openCheckItems, openAssistant), and act on the latest dialog (pick, clickDialog).
 * Each answer must be seeded before the click or start that requests it, and tearDown closes the
 * run after every test.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.ExaminationMainActivity;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.PregnancyBaseQuestionActitivy;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.PregnancyTestItemActivity;
import com.jaldania.pregnant.home.assistant.pregnancy.activity.PregnancyTestReportActivity;
import com.jaldania.pregnant.home.gwpg.summarize.Dao.QuestionDaoImpl;
import com.squareup.okhttp.HttpUrl;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The pregnancy-check assistant: its home, the check items of a week for a baby kind, the
 * baseline questionnaire and the evaluation report.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckAssistantTest {

    /**
     * The user passed to signIn, and the owner of the local draft that the upload test expects to
     * be gone after submitting.
     */
    private static final String USER = "13800000000";
    /** Enums.Classification.孕检助手: the key of the local draft and the stage sent */
    private static final int ASSISTANT = 4;

    /**
     * Fresh for each test; every seed and lastRequest here goes through its backend.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The day count below is multiplied as long: 85 * 86,400,000 ms is 7,344,000,000, beyond
        // the int range, so int arithmetic would wrap.
        EnvManager env = run.signIn(USER, 42);
        // the first day of the last period, 85 days ago: week 12, as HomePagerFragment stores it
        env.setLastMcFirstDay(new SimpleDateFormat("yyyyMMdd").format(
                new Date(System.currentTimeMillis() - 85L * 24 * 60 * 60 * 1000)));
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs this after a failing test too, so the run is closed either way.
        run.close();
    }

    /**
     * One entry of a week chooser list: ProjectId is the id later put into the GetPregnancy path
     * before the kind, and Name is the short label the week field shows.
     */
    private static String week(int id, String content, String name) {
        return "{\"ProjectId\":" + id + ",\"ProjectContent\":\"" + content + "\",\"Name\":\"" + name + "\"}";
    }

    /**
     * A check-item answer with four sections: must and hint fill the single must-check and
     * attention rows, doctor advice has Count 0 and an empty list, and nutrition holds one fixed
     * item, so a test can tell which load is shown by its must name.
     */
    private static String items(String must, String hint) {
        return "{\"PregnancyProject\":{\"Count\":1,\"Projects\":[{\"PreName\":\"" + must
                + "\",\"Detect\":\"颈后透明带厚度\"}]},"
                + "\"PreNeedAttention\":{\"Count\":1,\"Projects\":[\"" + hint + "\"]},"
                + "\"PreDoctorAdvised\":{\"Count\":0,\"Projects\":[]},"
                + "\"PreNutritional\":{\"Count\":1,\"Projects\":[\"补充叶酸\"]}}";
    }

    /**
     * Seeds the first load for week 12 and the given kind, whose list has weeks 3 and 4 with week
     * 3 current, then starts the items screen with the kind as an extra.
     */
    private PregnancyTestItemActivity openCheckItems(int babyBirthKind) throws Exception {
        run.backend.seed("GET", "Api/Pregnancy/12/" + babyBirthKind, 200, "{\"Selects\":["
                + week(3, "孕11-13周 第一次产检", "12周") + "," + week(4, "孕14-20周 第二次产检", "16周")
                + "],\"Pregnancy\":" + items("NT检查", "避免剧烈运动")
                + ",\"SelectNow\":\"孕11-13周 第一次产检\",\"SelectNowId\":3,\"NameNow\":\"12周\"}");
        // as ExaminationMainActivity starts it
        Intent intent = new Intent(run.app, PregnancyTestItemActivity.class).putExtra("babyBirthKind", babyBirthKind);
        PregnancyTestItemActivity items = Robolectric.buildActivity(PregnancyTestItemActivity.class, intent).setup().get();
        // Waiting for the seeded must item means the answer has been bound to views, not only
        // sent.
        AppRun.waitFor(() -> AppRun.texts(items.getWindow().getDecorView()).contains("NT检查"));
        return items;
    }

    /**
     * Every text under the decor view as one string, used both for contains checks and as the
     * assertion message.
     */
    private static String shown(PregnancyTestItemActivity items) {
        return AppRun.texts(items.getWindow().getDecorView());
    }

    private static String weekLabel(PregnancyTestItemActivity items) {
        return ((TextView) items.findViewById(R.id.textview_week)).getText().toString();
    }

    /**
     * Clicks the zero-based entry on the latest AlertDialog, failing at once when no dialog has
     * been shown.
     */
    private static void pick(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        shadowOf(dialog).clickOnItem(which);
    }

    @Test
    public void checkItemsOfTheWeekForABabyKind() throws Exception {
        PregnancyTestItemActivity items = openCheckItems(1);

        // The must-check group is expected to show its title and the item's Detect value, not only
        // its PreName.
        String shown = shown(items);
        assertEquals("12周", weekLabel(items));
        assertTrue(shown, shown.contains(items.getString(R.string.mustCheckItem)));
        assertTrue(shown, shown.contains("颈后透明带厚度"));
        assertTrue(shown, shown.contains(items.getString(R.string.pregnancyHintItem)));
        assertTrue(shown, shown.contains("避免剧烈运动"));
        assertTrue(shown, shown.contains("补充叶酸"));
        // an empty section makes no group
        assertTrue(shown, !shown.contains(items.getString(R.string.docAdviceItem)));

        // another week from the chooser: its items for the same baby kind
        run.backend.seed("GET", "Api/GetPregnancy/4/1", 200, items("唐氏筛查", "注意补钙"));
        // Picking index 1 selects the second Selects entry, id 4, so the request is
        // GetPregnancy/4/1: week id first, then the unchanged kind 1.
        items.findViewById(R.id.layout_week).performClick();
        pick(1);
        AppRun.waitFor(() -> shown(items).contains("唐氏筛查"));
        // The label follows the picked entry's Name, not the NameNow of the first load.
        assertEquals("16周", weekLabel(items));
        assertNotNull(run.backend.lastRequest("GET", "Api/GetPregnancy/4/1"));
    }

    @Test
    public void anotherBabyKindReloadsTheWeeksWithTheirShortLabels() throws Exception {
        // Starts with kind 0 so the later pick of kind 2 is a real change.
        PregnancyTestItemActivity items = openCheckItems(0);

        // A new kind fetches its week list from GetPregnancyList/2 and then, with no further pick,
        // the items of the list's first week, id 7.
        run.backend.seed("GET", "Api/GetPregnancyList/2", 200, "["
                + week(7, "孕11-13周 双胎第一次产检", "双12周") + "," + week(8, "孕14-16周 双胎第二次产检", "双14周") + ","
                + week(9, "孕17-20周 双胎第三次产检", "双18周") + "]");
        run.backend.seed("GET", "Api/GetPregnancy/7/2", 200, items("双胎NT检查", "双胎注意休息"));
        items.findViewById(R.id.layout_baby_num).performClick();
        // Chooser index 2 is expected to mean kind 2, the last segment of both seeded paths.
        pick(2);
        AppRun.waitFor(() -> shown(items).contains("双胎NT检查"));
        assertEquals("双12周", weekLabel(items));

        // the third week of the new list: a week the first load never had
        run.backend.seed("GET", "Api/GetPregnancy/9/2", 200, items("双胎B超", "双胎补铁"));
        items.findViewById(R.id.layout_week).performClick();
        // Index 2 is the third week, id 9, which exists only in the reloaded list, so this passes
        // only if the chooser was rebuilt from that list.
        pick(2);
        AppRun.waitFor(() -> shown(items).contains("双胎B超"));
        assertEquals("双18周", weekLabel(items));
    }

    /** The path as the app's HTTP client sends it (Chinese segments percent-encoded). */
    private static String path(String path) {
        // A dummy host makes a full URL; encodedPath percent-encodes the Chinese segment and
        // starts with a slash, which substring(1) drops so the result matches the slash-free paths
        // given to seed and lastRequest.
        return HttpUrl.parse("http://host/" + path).encodedPath().substring(1);
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, a view before its
     * children and children in index order; null when none matches, and visibility is not checked.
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

    /** Clicks the button with this label on the dialog shown last. */
    private static void clickDialog(String label) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View button = withText(dialog.getWindow().getDecorView(), label);
        // The label is the failure message when the latest dialog has no such view.
        assertNotNull(label, button);
        button.performClick();
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so a second call returns
     * the next one or null; the waits use peekNextStartedActivity to leave it for this call.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Seeds the week-12 index and starts the home screen; a non-empty currentItems text shows that
     * answer has been bound.
     */
    private ExaminationMainActivity openAssistant(String index) throws Exception {
        run.backend.seed("GET", "Api/Pregnancy/PregnancyIndex/12", 200, index);
        // as HomePagerFragment starts it (BTNcheckAssistant, after CheckPatient stored the day)
        ExaminationMainActivity home = Robolectric.buildActivity(ExaminationMainActivity.class).setup().get();
        AppRun.waitFor(() -> ((TextView) home.findViewById(R.id.currentItems)).length() > 0);
        return home;
    }

    @Test
    public void assistantHomeShowsTheDaysLeftAndOpensTheItemsForTheServersBabyKind() throws Exception {
        // BirthsFlg true means the baby count is known, so the click goes straight to the items
        // screen with the kind derived from BirthNum.
        ExaminationMainActivity home = openAssistant("{\"Day\":5,\"NowProject\":\"NT检查、B超\","
                + "\"BirthsFlg\":true,\"BirthNum\":\"双胎单绒双羊\"}");
        // Days show as the number followed by the day string resource.
        assertEquals("5" + home.getString(R.string.day), ((TextView) home.findViewById(R.id.remain_days)).getText().toString());
        assertEquals("NT检查、B超", ((TextView) home.findViewById(R.id.currentItems)).getText().toString());

        home.findViewById(R.id.pregnancy_test_item).performClick();
        Intent items = nextStarted(home);
        assertEquals(PregnancyTestItemActivity.class.getName(), items.getComponent().getClassName());
        // 双胎单绒双羊 is kind 2
        assertEquals(2, items.getIntExtra("babyBirthKind", -1));
    }

    @Test
    public void babyKindPickedByTheUser() throws Exception {
        // no baby count known: the user picks one first
        ExaminationMainActivity unknown = openAssistant("{\"Day\":5,\"NowProject\":\"NT检查\",\"BirthsFlg\":false,\"BirthNum\":\"单胎\"}");
        // With BirthsFlg false the click opens a kind chooser instead of starting a screen, so
        // nothing is queued yet.
        unknown.findViewById(R.id.pregnancy_test_item).performClick();
        assertNull(nextStarted(unknown));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        ListView kinds = (ListView) chooser.getWindow().findViewById(R.id.tv_dialog_message);
        // Row 3 becomes babyBirthKind 3 once OK is pressed: the row position is used as the kind.
        shadowOf(kinds).performItemClick(3);
        chooser.getWindow().findViewById(R.id.btnOK).performClick();
        assertEquals(3, nextStarted(unknown).getIntExtra("babyBirthKind", -1));
    }

    @Test
    public void baselineEvaluationEntryByReportAndDraft() throws Exception {
        ExaminationMainActivity home = openAssistant("{\"Day\":5,\"NowProject\":\"NT检查\",\"BirthsFlg\":true,\"BirthNum\":\"单胎\"}");
        // no report yet (401) and no draft: straight to the questionnaire
        run.backend.seed("GET", path("Api/Pregnancy/CheckPregnancy/孕检助手"), 401, "");
        home.findViewById(R.id.base_evaluating).performClick();
        // Waits with peek so the intent stays queued for nextStarted.
        AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(PregnancyBaseQuestionActitivy.class.getName(), nextStarted(home).getComponent().getClassName());

        // a report: view it or test again
        run.backend.seed("GET", path("Api/Pregnancy/CheckPregnancy/孕检助手"), 200, "{\"IsSubmit\":true}");
        // Clears the latest-dialog record so the wait below cannot be met by a dialog from before
        // this click.
        ShadowDialog.reset();
        home.findViewById(R.id.base_evaluating).performClick();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The report-or-retest dialog; its view-report button opens the report screen.
        clickDialog(home.getString(R.string.viewReport));
        assertEquals(PregnancyTestReportActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    /**
     * Two questions of two options each; the TitleIds are never checked, answers are read back by
     * position in Subjects and Options.
     */
    private static final String QUESTIONS = "["
            + "{\"TitleId\":21,\"TitleName\":\"是否有高血压史\",\"Instruction\":\"\",\"Selects\":["
            + "{\"OptionNo\":1,\"OptionContent\":\"是\"},{\"OptionNo\":2,\"OptionContent\":\"否\"}]},"
            + "{\"TitleId\":22,\"TitleName\":\"孕前体重\",\"Instruction\":\"\",\"Selects\":["
            + "{\"OptionNo\":1,\"OptionContent\":\"正常\"},{\"OptionNo\":2,\"OptionContent\":\"偏重\"}]}]";

    @Test
    public void baselineQuestionnaireAnsweredAndUploaded() throws Exception {
        run.backend.seed("GET", path("Api/topic/孕检助手"), 200, QUESTIONS);
        run.backend.seed("POST", "Api/Pregnancy/PregnancyEvaluating", 200, "{}");
        PregnancyBaseQuestionActitivy questions = Robolectric.buildActivity(PregnancyBaseQuestionActitivy.class).setup().get();
        TextView title = (TextView) questions.findViewById(R.id.textview_title);
        TextView percent = (TextView) questions.findViewById(R.id.percent);
        // Titles are numbered from 1 with a dot before TitleName, and percent shows position over
        // total, 1/2 for the first of two.
        AppRun.waitFor(() -> "1.是否有高血压史".equals(title.getText().toString()));
        assertEquals("1/2", percent.getText().toString());

        // Choosing an option answers the question and moves on by itself; after the last one
        // percent turns into the commit button's text.
        questions.findViewById(R.id.radio_button_1).performClick();
        AppRun.waitFor(() -> "2.孕前体重".equals(title.getText().toString()));
        questions.findViewById(R.id.radio_button_2).performClick();
        AppRun.waitFor(() -> questions.getString(R.string.btn_commit).equals(percent.getText().toString()));

        questions.findViewById(R.id.submit).performClick();
        AppRun.waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);
        // The body carries AssessStage 4 and the Subjects in question order, each option with a
        // SelectState; option 0 of subject 0 and option 1 of subject 1 are the two clicked.
        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "Api/Pregnancy/PregnancyEvaluating").getBody().readUtf8());
        assertEquals(ASSISTANT, sent.getInt("AssessStage"));
        assertTrue(sent.getJSONArray("Subjects").getJSONObject(0).getJSONArray("Options").getJSONObject(0).getBoolean("SelectState"));
        assertTrue(sent.getJSONArray("Subjects").getJSONObject(1).getJSONArray("Options").getJSONObject(1).getBoolean("SelectState"));
        assertEquals(PregnancyTestReportActivity.class.getName(), nextStarted(questions).getComponent().getClassName());
        // A successful upload removes the answers stored for this user under stage 4.
        assertNull(new QuestionDaoImpl(run.app).findAll(USER, ASSISTANT));
    }

    @Test
    public void evaluationReportShowsTheAdviceAndTheGroups() throws Exception {
        run.backend.seed("GET", path("Api/Pregnancy/CheckPregnancy/孕检助手"), 200, "{\"IsSubmit\":true,"
                + "\"Advice\":\"注意监测血压\",\"Evaluatings\":[{\"Count\":1,\"HighRisk\":\"危险\",\"Contents\":[\"血压偏高\"]},"
                + "{\"Count\":2,\"HighRisk\":\"合格\",\"Contents\":[\"血糖正常\",\"体重正常\"]}]}");
        // as ExaminationMainActivity, PregnancyBaseQuestionActitivy and MyReportActivity start it
        PregnancyTestReportActivity report = Robolectric.buildActivity(PregnancyTestReportActivity.class).setup().get();
        TextView advice = (TextView) report.findViewById(R.id.textview_result);
        AppRun.waitFor(() -> "注意监测血压".equals(advice.getText().toString()));
        // a danger with a count turns the advice red
        assertEquals(report.getResources().getColor(R.color.red), advice.getCurrentTextColor());
        // The second group is sent as 合格 but the test expects the screen's own wording, 安全, to
        // appear.
        String shown = AppRun.texts(report.getWindow().getDecorView());
        assertTrue(shown, shown.contains("危险"));
        assertTrue(shown, shown.contains("血压偏高"));
        assertTrue(shown, shown.contains("安全"));
        assertTrue(shown, shown.contains("体重正常"));
    }

    @Test
    public void evaluationReportWithoutASubmittedEvaluationCloses() throws Exception {
        // IsSubmit false leaves nothing to show; the screen is expected to raise a dialog and
        // finish once it is confirmed.
        run.backend.seed("GET", path("Api/Pregnancy/CheckPregnancy/孕检助手"), 200, "{\"IsSubmit\":false}");
        PregnancyTestReportActivity report = Robolectric.buildActivity(PregnancyTestReportActivity.class).setup().get();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        clickDialog("确定");
        assertTrue(report.isFinishing());
    }
}

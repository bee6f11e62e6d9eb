/*
 * Drives the home screen under Robolectric against a seeded backend, and checks what it shows and
 * which screen each tap starts. Each test gets a fresh AppRun loaded with sample data and an empty
 * list of sent share requests, and the run is closed afterwards, so seeds and sent messages never
 * carry over between tests. The helpers build the activity and wait for its article list, read the
 * class of the next started activity without consuming it, tap tiles past their one-second guard,
 * and press a dialog button by its label. Tests seed an endpoint before building the screen or
 * tapping, because the screen reads that answer at that point.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.jaldania.backend.StandInBackend;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.home.PostLetter1Activity;
import com.jaldania.pregnant.home.UserHelpActivity;
import com.jaldania.pregnant.home.UserHelpListActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab: slider, module tiles with their login and profile gates, categories and articles,
 * help topics and the letter screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Account that login passes to signIn; only the tests that need a logged-in user call it, and
     * the others run as a guest.
     */
    private static final String USER = "13800000000";

    /**
     * Built anew in every setUp, and gives access to the backend, the application and the shared
     * helpers.
     */
    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // The sample data supplies the slides, tiles, categories and articles that the assertions
        // expect, such as article 201 and category 4.
        run.backend.seed(StandInBackend.SAMPLE_DATA);
        // SENT is static, so without this a share sent in an earlier test could sit at SENT.get(0)
        // in the slide test.
        StandInWXAPI.SENT.clear();
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    private void login() {
        // Must run before home() builds the activity, so the screen starts logged in; without it
        // the gated tiles show the login hint instead of opening.
        run.signIn(USER, 42);
    }

    /** HomeActivity as WelcomeActivity starts it, with the home page loaded. */
    private HomeActivity home() throws Exception {
        // setup() drives the activity through create, start and resume, as it would be when
        // another screen launches it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The page counts as loaded once the article list has an adapter, so later reads of its
        // text and row clicks see the server's data.
        AppRun.waitFor(() -> ((ListView) home.findViewById(R.id.downs)).getAdapter() != null);
        return home;
    }

    private static String nextStarted(Activity activity) {
        // Peeking leaves the intent queued, so callers that must move past it call
        // getNextStartedActivity afterwards; this returns null when nothing was started.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** Taps a tile; the tiles ignore a tap within a second of the one before. */
    private static void tap(HomeActivity home, int id) throws Exception {
        // 1100 ms is just past the one-second window, so back-to-back taps both count; a shorter
        // sleep would make a later tap be ignored.
        Thread.sleep(1100);
        home.findViewById(id).performClick();
    }

    private static void clickDialog(String label) {
        // Acts only on the newest dialog, so it must run after the intended dialog is showing.
        AppRun.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    @Test
    public void leavingTheHomeScreenBeforeItsAnswersArriveIsNoCrash() throws Exception {
        // the screen goes before the main looper runs on: first while the home tab asks for the
        // baby counts, which fail, then while the forum tab asks for its boards
        run.backend.seed("GET", "api/mybase/person/ethnic/0", 500, "");
        // With the seeded 500 the baby-count request fails, and the controller is torn down right
        // after resume, before that failed answer reaches the screen.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).create().start().resume();
        first.pause().stop().destroy();
        // Waiting until the request is recorded lets the failure come back to an activity that is
        // already destroyed; the test passes if nothing throws.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/mybase/person/ethnic/0") != null);

        ActivityController<HomeActivity> second = Robolectric.buildActivity(HomeActivity.class).setup();
        AppRun.waitFor(() -> true);
        second.get().findViewById(R.id.tab_furama).performClick();
        // Running the pending transaction attaches the forum tab at once, so its boards request is
        // in flight before the activity is destroyed.
        second.get().getFragmentManager().executePendingTransactions();
        second.pause().stop().destroy();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/Bbs/BBs_Style/") != null);
    }

    @Test
    public void homeTabShowsSliderTilesCategoriesAndArticles() throws Exception {
        HomeActivity home = home();
        String shown = AppRun.texts(home.getWindow().getDecorView());
        // Passing shown as the message prints the whole screen text when an expected string is
        // missing.
        assertTrue(shown, shown.contains("孕早期吃什么最好"));
        assertTrue(shown.contains(home.getString(R.string.homeTilePrepareAssistant)));
        assertTrue(shown.contains(home.getString(R.string.homeTileTools)));
        assertTrue(shown.contains("产检"));
        assertTrue(shown.contains("孕期补钙的三个误区"));
        assertTrue(shown.contains("胎教音乐怎么选"));

        // an article opens the news screen with its type as the int the screen reads
        ListView downs = (ListView) home.findViewById(R.id.downs);
        // Row 0 is the first article in the sample data, whose id is 201.
        downs.performItemClick(null, 0, 0);
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals("com.jaldania.pregnant.school.activity.NewsDetailActivity", news.getComponent().getClassName());
        assertEquals("201", news.getStringExtra("NewsID"));
        // The default of 1 means a type put as a String would read back as 1, so this proves the
        // type travels as an int.
        assertEquals(3, news.getIntExtra("NewsType", 1));
        // a video article opens its page
        downs.performItemClick(null, 2, 2);
        // Row 2 is a video article, so it opens a web page with its url and title instead of the
        // news screen.
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals("com.jaldania.pregnant.school.activity.WebViewActivity", web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/video/203", web.getStringExtra("url"));
        assertEquals("胎教音乐怎么选", web.getStringExtra("title"));
        // a category opens its list
        ((ListView) home.findViewById(R.id.downsType)).performItemClick(null, 1, 1);
        Intent list = shadowOf(home).getNextStartedActivity();
        assertEquals("com.jaldania.pregnant.school.activity.SchoolListActivity", list.getComponent().getClassName());
        // Row 1 of the category list is category 4, which arrives as an int, along with its name.
        assertEquals(4, list.getIntExtra("newsTypeId", 0));
        assertEquals("产检", list.getStringExtra("newsTypeName"));
    }

    @Test
    public void slidesOpenTheNewsShareTheServersContentAndGateThePayment() throws Exception {
        // Seeded before the screen is built, so whatever the share sheet loads comes from this
        // answer.
        run.backend.seed("GET", "api/share", 200,
                "{\"Title\":\"孕育宝\",\"Summary\":\"陪您度过孕期\",\"Url\":\"http://www.jaldania.com/app\"}");
        HomeActivity home = home();
        SliderLayout slider = (SliderLayout) home.findViewById(R.id.top);

        // news slide: the type goes on as an int (NewsDetailActivity reads getIntExtra)
        slider.setCurrentPosition(0, false);
        // setCurrentPosition without animation makes getCurrentSlider the slide that was just
        // chosen.
        slider.getCurrentSlider().getView().performClick();
        Intent news = shadowOf(home).getNextStartedActivity();
        assertEquals("com.jaldania.pregnant.school.activity.NewsDetailActivity", news.getComponent().getClassName());
        assertEquals("101", news.getStringExtra("NewsID"));
        assertEquals(3, news.getIntExtra("NewsType", 1));

        // share slide: the share sheet sends what the server gave
        slider.setCurrentPosition(1, false);
        slider.getCurrentSlider().getView().performClick();
        // The share sheet is a popup tracked on the application; the wait lets it open once the
        // share answer has arrived.
        AppRun.waitFor(() -> shadowOf(run.app).getLatestPopupWindow() != null);
        PopupWindow sheet = shadowOf(run.app).getLatestPopupWindow();
        sheet.getContentView().findViewById(R.id.weixin).performClick();
        // The share button records one request, and it sits at index 0 because setUp cleared the
        // list.
        SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.SENT.get(0);
        assertEquals("孕育宝", req.message.title);
        assertEquals("陪您度过孕期", req.message.description);
        assertEquals("http://www.jaldania.com/app", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        // payment slide: a guest is asked to log in
        slider.setCurrentPosition(2, false);
        slider.getCurrentSlider().getView().performClick();
        // No login has happened in this test, so the payment slide shows the login hint instead of
        // opening.
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(home.getString(R.string.loginHint)));
        clickDialog(home.getString(R.string.btn_ok));
        assertEquals("com.jaldania.pregnant.user.AppLoginActivity", nextStarted(home));
    }

    @Test
    public void aGuestIsSentToLoginByAGatedTileButNotByTheTools() throws Exception {
        HomeActivity home = home();
        tap(home, R.id.BTNnutritionlinic);
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(home.getString(R.string.loginHint)));
        // No CheckPatient request means the guest is stopped before the profile is checked on the
        // server.
        assertNull(run.backend.lastRequest("GET", "api/patient/CheckPatient"));
        clickDialog(home.getString(R.string.btn_ok));
        assertEquals("com.jaldania.pregnant.user.AppLoginActivity", nextStarted(home));

        // Takes the login intent off the queue, so the next peek sees what the tools tile starts.
        shadowOf(home).getNextStartedActivity();
        tap(home, R.id.BTNprepareTool);
        assertEquals("com.jaldania.pregnant.home.calculator.Activity.CalculatorMainActivity", nextStarted(home));
    }

    @Test
    public void eachTileReachesItsModule() throws Exception {
        login();
        // A complete profile with a baby count passes the gate, so every gated tile opens its
        // module directly.
        run.backend.seed("GET", "api/patient/CheckPatient", 200,
                "{\"_FalseOrTrue\":true,\"NUMBEROFPREGNANCY\":1,\"FristTime\":\"20261001\"}");
        HomeActivity home = home();
        // Parallel to modules: tiles[i] must start the activity modules[i] names under the home
        // package.
        int[] tiles = {R.id.BTNprepareAssistant, R.id.BTNhighRiskAssessment, R.id.BTNcheckAssistant,
                R.id.BTNprepareMonitor, R.id.BTNnutritionlinic, R.id.BTNbirthAssessment,
                R.id.BTNbirthHealth, R.id.BTNprepareTool};
        String[] modules = {"PreparePregnant.Activity.MainActivity", "gwpg.summarize.SummarizeActivity",
                "assistant.pregnancy.activity.ExaminationMainActivity", "Newborn.Activity.NewBornMainActivity",
                "yymz.home.YYMZActivityNew", "birthkind.BirthKindActivity", "chhf.AfterBirthActivity",
                "calculator.Activity.CalculatorMainActivity"};
        for (int i = 0; i < tiles.length; i++) {
            tap(home, tiles[i]);
            // Gated tiles start their module only after the profile answer arrives, so the test
            // waits for that.
            AppRun.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
            assertEquals("com.jaldania.pregnant.home." + modules[i], nextStarted(home));
            // Taking this intent off the queue keeps the next iteration from reading a stale one.
            shadowOf(home).getNextStartedActivity();
        }
        // the check assistant keeps the last period's first day for its weeks
        assertEquals("20261001", EnvManager.getInstance(run.app).getLastMcFirstDay());
    }

    @Test
    public void theProfileGateAsksForTheMissingDetailsFirst() throws Exception {
        login();
        // no profile yet: the user is sent to fill it in
        run.backend.seed("GET", "api/patient/CheckPatient", 200, "{\"_FalseOrTrue\":false}");
        // Built after seeding, so the gate reads the empty profile.
        HomeActivity home = home();
        tap(home, R.id.BTNnutritionlinic);
        // The hint dialog appears only once the profile answer comes back, hence the wait.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(home.getString(R.string.hintFirst)));
        clickDialog(home.getString(R.string.btn_ok));
        assertEquals("com.jaldania.pregnant.my.activity.InformationActivity", nextStarted(home));
        shadowOf(home).getNextStartedActivity();

        // a profile without the baby count: the details dialog asks for it before the module opens
        run.backend.seed("GET", "api/patient/CheckPatient", 200,
                "{\"_FalseOrTrue\":true,\"FristTime\":\"2026-10-01\"}");
        // A successful update lets the details dialog go on to open the module.
        run.backend.seed("POST", "api/mybase/person/upd/", 200, "{}");
        tap(home, R.id.BTNbirthAssessment);
        // Waits until the newest dialog is the details dialog, which has btnOK.
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btnOK) != null);
        android.app.Dialog details = ShadowDialog.getLatestDialog();
        // The date is shown as sent, 2026-10-01, while the stored value checked at the end is
        // 20261001, without the dashes.
        assertEquals("2026-10-01", ((TextView) details.findViewById(R.id.textview_last_mc_firstday)).getText().toString());
        details.findViewById(R.id.btnOK).performClick();
        assertTrue(AppRun.texts(AppRun.latestDialog()).contains(home.getString(R.string.selectBabyNum)));
        // With no baby count chosen, OK only shows the selectBabyNum hint and starts no module.
        assertNull(nextStarted(home));

        details.findViewById(R.id.layout_baby_num).performClick();
        // Choosing list item 1 shows 双胎 and is sent as BABY_NUM_ID 2, as the request check below
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals("双胎", ((TextView) details.findViewById(R.id.textview_baby_num)).getText().toString());
        details.findViewById(R.id.btnOK).performClick();
        // The module starts only after the update has been posted, so the recorded body below is
        // complete.
        AppRun.waitFor(() -> nextStarted(home) != null);
        String sent = run.backend.lastRequest("POST", "api/mybase/person/upd/").getBody().readUtf8();
        assertTrue(sent, sent.contains("\"BABY_NUM_ID\":2"));
        assertTrue(sent, sent.contains("\"FristTime\":\"2026-10-01\""));
        assertEquals("com.jaldania.pregnant.home.birthkind.BirthKindActivity", nextStarted(home));
        assertEquals("20261001", EnvManager.getInstance(run.app).getLastMcFirstDay());
    }

    @Test
    public void aHelpTopicShowsItsText() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.getselector).performClick();
        UserHelpListActivity topics = AppRun.next(home, UserHelpListActivity.class).get();
        topics.findViewById(R.id.introduction_nc).performClick();
        Intent intent = shadowOf(topics).peekNextStartedActivity();
        assertEquals(home.getString(R.string.helpNc), intent.getStringExtra("title"));
        // The introduction topic passes helpType 4, which the help screen uses as the index into
        // userHelpContents, as the last check confirms.
        assertEquals(4, intent.getIntExtra("helpType", -1));

        UserHelpActivity help = AppRun.next(topics, UserHelpActivity.class).get();
        assertEquals(home.getString(R.string.helpNc), help.getSupportActionBar().getTitle().toString());
        assertEquals(home.getResources().getStringArray(R.array.userHelpContents)[4],
                ((TextView) help.findViewById(R.id.help_content)).getText().toString());
    }

    @Test
    public void aLetterGoesToTheMailApp() throws Exception {
        HomeActivity home = home();
        home.findViewById(R.id.postselector).performClick();
        // next builds the activity that home started, so the letter screen runs as it would after
        // that click.
        PostLetter1Activity letter = AppRun.next(home, PostLetter1Activity.class).get();
        ((EditText) letter.findViewById(R.id.letter_subject)).setText("关于营养门诊");
        ((EditText) letter.findViewById(R.id.letter_content)).setText("希望增加更多食谱");
        letter.findViewById(R.id.letter_send).performClick();

        // Send starts a chooser that wraps a mailto SENDTO intent carrying the typed subject and
        // text.
        Intent chooser = shadowOf(letter).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("关于营养门诊", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("希望增加更多食谱", mail.getStringExtra(Intent.EXTRA_TEXT));
    }
}

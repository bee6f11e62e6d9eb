/*
 * Robolectric tests cover the clinic records screen (first page, paging, deleting a row, the empty
 * state) and the three tabs of MyAnnounceActivity: my posts, my comments and received replies.
 * Every test gets a fresh AppRun, and most call login() first, which puts patient 42 into the
 * paths the backend is seeded with; myTabOpensMyPostsForUsersOnly first taps before logging in to
 * reach the login screen. records(), comment() and message() build JSON whose derived fields (帖子N,
 * 楼主N, user id 100+N) are what the assertions read back. List and dialog handling comes from
 * ForumTest and NutritionTest.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.furama.Fragment.activity.DetailsActivity;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.home.yymz.activity.CookBookActivity;
import com.jaldania.pregnant.home.yymz.comment.MyAnnounceActivity;
import com.jaldania.pregnant.home.yymz.record.Nutrition_Record_Activity;
import com.jaldania.pregnant.user.AppLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Nutrition clinic, part 2: the clinic records (paged, deleted) and my posts, my comments and
 * the replies I received, reached from the my tab.
 */
@RunWith(RobolectricTestRunner.class)
public class NutritionRecordTest {

    /**
     * Built in setUp and closed in tearDown, once per test.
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

    private void login() {
        // Patient id 42 set here appears in every path seeded below; the token fields mark the
        // user as logged in.
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("token-1");
        env.setToken_type("bearer");
        env.setUserid("user-1");
        env.setPatientId(42);
        env.setUserName("小雨");
    }

    // ---- clinic records ----

    @Test
    public void recordsAreListedPagedAndOneDeleted() throws Exception {
        login();
        // Page one is offset 0, size 10, weeks 20 down to 11; page two is offset 10 with one
        // record, week 10.
        run.backend.seed("GET", "api/mybase/42/0/10", 200, records(20, 10));
        run.backend.seed("GET", "api/mybase/42/10/10", 200, records(10, 1));
        // The delete path carries the first row's week 20 and day 1.
        run.backend.seed("POST", "api/mybase/deleteAll/42/20/1", 200, "{}");
        Nutrition_Record_Activity records = records();
        ListView list = ForumTest.list(records.findViewById(R.id.swipe_layout));
        assertEquals(10, list.getAdapter().getCount());
        String row = AppRun.texts(row(list, 0));
        // The row shows week, day and assessment first, then the weight gain 3.5 against the
        // standard 4.0.
        assertTrue(row, row.startsWith("孕\n20\n周\n1\n天\n合格\n"));
        assertTrue(row, row.contains("体重增长(kg)：\n3.5\n标准增长(kg)：\n4.0\n"));

        // Pulling up at the bottom asks for the offset 10 page, taking the list from 10 to 11
        // rows.
        ForumTest.pullUpAtTheBottom(records.findViewById(R.id.swipe_layout));
        AppRun.waitFor(() -> list.getAdapter().getCount() == 11);
        assertTrue(AppRun.texts(row(list, 10)).startsWith("孕\n10\n周\n1\n天\n"));

        // 编辑 shows the delete icons; the first row is deleted after confirming
        shadowOf(records).clickMenuItem(R.id.post_subject);
        View first = row(list, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.delete_iv).getVisibility());
        first.findViewById(R.id.delete_iv).performClick();
        NutritionTest.press(NutritionTest.dialog(), "删除");
        // The deleted week 20 row goes, so week 19 moves to the top and the count falls back to
        // 10.
        AppRun.waitFor(() -> list.getAdapter().getCount() == 10);
        assertTrue(AppRun.texts(row(list, 0)).startsWith("孕\n19\n周\n1\n天\n"));
        // Exactly one delete request is sent for the confirmed row.
        assertEquals(1, run.backend.requests().stream()
                .filter(r -> r.getPath().endsWith("api/mybase/deleteAll/42/20/1")).count());
    }

    @Test
    public void aRecordOpensItsRecipesAndAFailedDeleteKeepsTheRow() throws Exception {
        login();
        // Two records, weeks 20 and 19; deleting the first fails with 400.
        run.backend.seed("GET", "api/mybase/42/0/10", 200, records(20, 2));
        run.backend.seed("POST", "api/mybase/deleteAll/42/20/1", 400, "");
        Nutrition_Record_Activity records = records();
        ListView list = ForumTest.list(records.findViewById(R.id.swipe_layout));

        row(list, 0).findViewById(R.id.checkrecipes).performClick();
        Intent recipes = shadowOf(records).getNextStartedActivity();
        assertEquals(CookBookActivity.class.getName(), recipes.getComponent().getClassName());
        // The extras match what savedCookbookWithoutRecipesCloses passes: state 1 plus the row's
        // week and day.
        assertEquals(1, recipes.getIntExtra("state", 0));
        assertEquals(20, recipes.getIntExtra("week", 0));
        assertEquals(1, recipes.getIntExtra("day", 0));

        shadowOf(records).clickMenuItem(R.id.post_subject);
        row(list, 0).findViewById(R.id.delete_iv).performClick();
        NutritionTest.press(NutritionTest.dialog(), "删除");
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A failed delete shows the API error toast and keeps both rows.
        assertEquals(records.getString(R.string.apiError), ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void noRecordsShowTheEmptyViewWithoutTheEditItem() throws Exception {
        login();
        // An empty first page shows the empty view and hides both the list and the edit item.
        run.backend.seed("GET", "api/mybase/42/0/10", 200, "[]");
        Nutrition_Record_Activity records = records();
        assertEquals(View.VISIBLE, records.findViewById(R.id.emptyview).getVisibility());
        assertEquals(View.GONE, records.findViewById(R.id.swipe_layout).getVisibility());
        assertFalse(shadowOf(records).getOptionsMenu().findItem(R.id.post_subject).isVisible());
    }

    // ---- my posts, my comments, received replies ----

    @Test
    public void myTabOpensMyPostsForUsersOnly() throws Exception {
        // No login yet, so the my posts entry leads to the login screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_my).performClick();
        AppRun.waitFor(() -> home.findViewById(R.id.my_announce) != null);
        home.findViewById(R.id.my_announce).performClick();
        assertEquals(AppLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        login();
        // Two posts built by ForumTest.post, served in this order.
        run.backend.seed("POST", "api/mypublish/Down/42", 200,
                "[" + ForumTest.post(58, "我的第一帖", 1765000000000L) + "," + ForumTest.post(57, "我的第二帖", 1764990000000L) + "]");
        home.findViewById(R.id.my_announce).performClick();
        MyAnnounceActivity mine = AppRun.next(home, MyAnnounceActivity.class).get();
        AppRun.waitFor(() -> mine.findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE);
        String shown = AppRun.texts(mine.findViewById(R.id.swipe_layout));
        // Rows keep the order the server sent.
        assertTrue(shown, shown.indexOf("我的第一帖") < shown.indexOf("我的第二帖"));
        // The first page asks from StartId 0.
        assertTrue(run.backend.lastRequest("POST", "api/mypublish/Down/42").getBody().readUtf8().contains("\"StartId\":0"));

        ListView list = ForumTest.list(mine.findViewById(R.id.swipe_layout));
        // Row 1 is post 57, so its id and the user fields built for it travel as extras.
        ForumTest.clickRow(list, 1);
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(57, details.getIntExtra("id", 0));
        assertEquals("用户57", details.getStringExtra("bbsUserName"));
        assertEquals(157L, ((Number) details.getSerializableExtra("userId")).longValue());
    }

    @Test
    public void leavingMyPostsBeforeAPageArrivesIsNoCrash() throws Exception {
        login();
        // All three lists fail, so each screen would only report the error.
        run.backend.seed("POST", "api/mypublish/Down/42", 400, "");
        run.backend.seed("POST", "api/mydiscuss/Down/42", 400, "");
        run.backend.seed("POST", "api/mybase/messagebbs/Down", 400, "");
        // the screen goes before the main looper runs on: while its first page is asked for, then
        // while a tab's first page is; each page fails, and says so if the screen is still there
        ActivityController<MyAnnounceActivity> mine = Robolectric.buildActivity(MyAnnounceActivity.class).create().start().resume();
        mine.pause().stop().destroy();
        // The request for the destroyed screen is still sent and must be answered without a crash.
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/mypublish/Down/42") != null);
        // For each tab: open a screen, let its first page settle, switch tab, run the fragment
        // transaction so the tab's page is asked for, then destroy the screen and wait until that
        // request goes out.
        for (int tab : new int[]{R.id.comments_rb, R.id.editor_rb}) {
            ActivityController<MyAnnounceActivity> tabbed = Robolectric.buildActivity(MyAnnounceActivity.class).setup();
            AppRun.waitFor(() -> true);
            int before = run.backend.requests().size();
            tabbed.get().findViewById(tab).performClick();
            tabbed.get().getFragmentManager().executePendingTransactions();
            tabbed.pause().stop().destroy();
            AppRun.waitFor(() -> run.backend.requests().size() > before);
        }
    }

    @Test
    public void myCommentsAreListedAndOneOpensItsPost() throws Exception {
        login();
        // Comment 70 is on post 58 and comment 69 on post 41; row 1 is the latter.
        run.backend.seed("POST", "api/mydiscuss/Down/42", 200, "[" + comment(70, 58, "说得对") + "," + comment(69, 41, "同感") + "]");
        MyAnnounceActivity mine = myAnnounce();
        mine.findViewById(R.id.comments_rb).performClick();
        AppRun.waitFor(() -> AppRun.texts(mine.findViewById(R.id.MyAnnounceframe)).contains("同感"));
        String shown = AppRun.texts(mine.findViewById(R.id.MyAnnounceframe));
        // A comment row shows the comment text and then the post's text 帖子58.
        assertTrue(shown, shown.contains("说得对\n帖子58\n"));

        ListView list = visibleList(mine);
        ForumTest.clickRow(list, 1);
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(41, details.getIntExtra("id", 0));
        // The post owner name is 楼主41 from comment(), so the details screen opens post 41 with its
        // owner.
        assertEquals("楼主41", details.getStringExtra("bbsUserName"));
    }

    @Test
    public void aReceivedReplyIsMarkedReadAndOpensItsPost() throws Exception {
        login();
        // Message 6 carries MyContent, so its row shows "我的回复"; message 7 has none and shows its
        // PostContent.
        run.backend.seed("POST", "api/mybase/messagebbs/Down", 200, "{\"Messages\":["
                + message(7, 58, "小红", "写得真好", null) + "," + message(6, 41, "小兰", "谢谢", "我的回复") + "]}");
        // Marking one reply read uses its MessageBBSId, 6.
        run.backend.seed("POST", "api/mybase/messagebbs/upd/6", 200, "{}");
        MyAnnounceActivity mine = receivedTab();
        String shown = AppRun.texts(mine.findViewById(R.id.MyAnnounceframe));
        assertTrue(shown, shown.contains("写得真好\n帖子58\n"));
        assertTrue(shown, shown.contains("我的回复\n帖子41\n"));

        ListView list = visibleList(mine);
        // CheckFlg false in message() makes every reply start unread.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.unreadIMG).getVisibility());
        ForumTest.clickRow(list, 1);
        AppRun.waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        // The mark-read request is sent with an empty JSON object as its body.
        assertEquals("{}", run.backend.lastRequest("POST", "api/mybase/messagebbs/upd/6").getBody().readUtf8());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.unreadIMG).getVisibility());
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(41, details.getIntExtra("id", 0));
        assertEquals("楼主41", details.getStringExtra("bbsUserName"));
        // The owner id 100 + 41 = 141 is sent as a long extra.
        assertEquals(141L, details.getLongExtra("userId", 0));
    }

    @Test
    public void editingReceivedRepliesMarksAllRead() throws Exception {
        login();
        run.backend.seed("POST", "api/mybase/messagebbs/Down", 200, "{\"Messages\":["
                + message(7, 58, "小红", "写得真好", null) + "," + message(6, 41, "小兰", "谢谢", null) + "]}");
        run.backend.seed("POST", "api/mybase/messagebbs/updall", 200, "{}");
        MyAnnounceActivity mine = receivedTab();
        // The editor bar shows the bottom actions and the delete icons.
        mine.findViewById(R.id.actionBarEditor).performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.bottomLL).getVisibility());
        ListView list = visibleList(mine);
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.deleteIMG).getVisibility());

        // Marking all read after confirming sends one updall request and then hides every unread
        // icon.
        mine.findViewById(R.id.allMark).performClick();
        NutritionTest.press(NutritionTest.dialog(), "确定");
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/mybase/messagebbs/updall") != null);
        AppRun.waitFor(() -> list.getAdapter().getView(0, null, list).findViewById(R.id.unreadIMG).getVisibility() == View.INVISIBLE);
        assertEquals(View.INVISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.unreadIMG).getVisibility());
    }

    // ---- helpers ----

    /** The records screen as MyReportActivity starts it (no extras), once the first page is in. */
    private Nutrition_Record_Activity records() throws Exception {
        // Waits both for the first page request and for either the list or the empty view to show,
        // which covers the empty-list test too.
        Nutrition_Record_Activity records = Robolectric.buildActivity(Nutrition_Record_Activity.class).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/mybase/42/0/10") != null
                && (records.findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE
                || records.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE));
        return records;
    }

    private MyAnnounceActivity myAnnounce() throws Exception {
        // The posts tab asks for its page as the screen starts, so an empty answer is seeded
        // first.
        run.backend.seed("POST", "api/mypublish/Down/42", 200, "[]");
        MyAnnounceActivity mine = Robolectric.buildActivity(MyAnnounceActivity.class).setup().get();
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/mypublish/Down/42") != null);
        // Runs work posted to the main looper after the first page, so the tab switches that
        // follow start from a settled screen.
        ShadowLooper.idleMainLooper();
        return mine;
    }

    private MyAnnounceActivity receivedTab() throws Exception {
        MyAnnounceActivity mine = myAnnounce();
        // editor_rb opens the received replies tab, whose list is found once it has rows.
        mine.findViewById(R.id.editor_rb).performClick();
        AppRun.waitFor(() -> visibleList(mine) != null);
        return mine;
    }

    /** The list of the tab shown now. */
    private static ListView visibleList(Activity activity) {
        View frame = activity.findViewById(R.id.MyAnnounceframe);
        // Only the shown tab's list is visible and filled, so the search below picks it out.
        return find((android.view.ViewGroup) frame);
    }

    /**
     * Depth-first search that skips views not VISIBLE and returns the first ListView whose adapter
     * has at least one row; null when none has rows.
     */
    private static ListView find(android.view.ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (child instanceof ListView && ((ListView) child).getAdapter() != null
                    && ((ListView) child).getAdapter().getCount() > 0) {
                return (ListView) child;
            }
            if (child instanceof android.view.ViewGroup) {
                ListView found = find((android.view.ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new row, so the result reflects the
        // adapter's data at the time of the call.
        return list.getAdapter().getView(position, null, list);
    }

    /** count records, weeks from the given one down, each on day 1. */
    static String records(int fromWeek, int count) {
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < count; i++) {
            out.append(i == 0 ? "" : ",").append("{\"GESTATION_WEEK\":").append(fromWeek - i)
                    .append(",\"GESTATION_DAY\":1,\"STD_WEIGHT_ADD\":4.0,\"WEIGHT_ADD\":3.5,\"WEIGHT_Assessment\":\"合格\"}");
        }
        return out.append("]").toString();
    }

    static String comment(long returnId, int bbsId, String text) {
        // ModDate shrinks as bbsId grows and BBSPostUserId is 100 + bbsId, e.g. 141 for post 41.
        return "{\"RETURN_CONTENT\":\"" + text + "\",\"BBS_CONTENT\":\"帖子" + bbsId + "\",\"BBS_URL\":[],\"BBS_ID\":" + bbsId
                + ",\"PATIENT_ID\":42,\"ReturnId\":" + returnId + ",\"PostDate\":1765000000000,\"ModDate\":" + (1765000000000L - bbsId * 1000L)
                + ",\"BBSPostUser\":\"楼主" + bbsId + "\",\"BBSPostUserId\":" + (100 + bbsId) + "}";
    }

    static String message(int id, int bbsId, String user, String text, String mine) {
        // MyContent is added only when mine is not null; Time rises with id and CheckFlg false
        // marks the reply unread.
        return "{\"MessageBBSId\":" + id + ",\"BBSContent\":\"帖子" + bbsId + "\",\"PostContent\":\"" + text
                + "\",\"PostUser\":\"" + user + "\"" + (mine == null ? "" : ",\"MyContent\":\"" + mine + "\"")
                + ",\"BBSPostUser\":\"楼主" + bbsId + "\",\"BBSPostUserId\":" + (100 + bbsId)
                + ",\"Time\":" + (1765000000000L + id * 1000L) + ",\"BBSId\":" + bbsId + ",\"CheckFlg\":false}";
    }
}

package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldania.litesdk.android.controls.TwoWayRefreshLayout;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.furama.Fragment.activity.FuramaActivity;
import com.jaldania.pregnant.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The forum tab: boards, a board's posts, a post with its replies, replying, deleting, writing a
 * post with pictures and the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumTest {

    private static final long PATIENT = 21;

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        // a logged-in user, as login leaves it
        EnvManager env = EnvManager.getInstance(run.app);
        env.setToken("t0k3n");
        env.setToken_type("bearer");
        env.setUserid("u21");
        env.setPatientId(PATIENT);
        env.setUserName("小美");
    }

    @After
    public void tearDown() throws Exception {
        run.close();
    }

    @Test
    public void forumTabListsTheBoardsAndOpensOne() throws Exception {
        run.backend.seed("GET", "api/Bbs/BBs_Style/", 200,
                "[{\"Id\":3,\"BbsTypeName\":\"孕早期\",\"BbsTypeCnt\":12},"
                        + "{\"Id\":4,\"BbsTypeName\":\"育儿\",\"BbsTypeCnt\":5}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_furama).performClick();
        AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("育儿"));

        String shown = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("论坛\n"));
        assertTrue(shown, shown.contains("孕早期\n12\n"));
        ListView boards = list(home.findViewById(R.id.swipe_layout));
        clickRow(boards, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FuramaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("BbsType", 0));
        assertEquals("育儿", intent.getStringExtra("BbsName"));
    }

    @Test
    public void boardShowsStickyPostFirstAndLoadsMoreAtTheBottom() throws Exception {
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(50, "第五十帖", 1765000000000L)
                + "," + post(49, "第四十九帖", 1764990000000L) + "],\"StickBbs\":[" + post(7, "版规", 1760000000000L) + "]}");
        FuramaActivity board = board();
        String shown = AppRun.texts(board.findViewById(R.id.swipe_layout));
        assertTrue(shown, shown.indexOf("【置顶】版规") < shown.indexOf("第五十帖"));
        assertTrue(shown, shown.indexOf("第五十帖") < shown.indexOf("第四十九帖"));
        assertTrue(run.backend.lastRequest("POST", "api/discusses/Down/3").getBody().readUtf8()
                .contains("\"StartId\":0"));

        run.backend.seed("POST", "api/discusses/Up/3", 200, "{\"Bbslist\":[" + post(48, "第四十八帖", 1764980000000L) + "]}");
        pullUpAtTheBottom(board.findViewById(R.id.swipe_layout));
        AppRun.waitFor(() -> AppRun.texts(board.findViewById(R.id.swipe_layout)).contains("第四十八帖"));
        String body = run.backend.lastRequest("POST", "api/discusses/Up/3").getBody().readUtf8();
        assertTrue(body, body.contains("\"StartId\":49"));
        assertTrue(body, body.contains("\"StartTime\":\"2025年12月06日 03:00:00\""));
    }

    @Test
    public void pullingDownAddsNewPostsAboveTheOlderOnes() throws Exception {
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(50, "第五十帖", 1765000000000L)
                + "," + post(49, "第四十九帖", 1764990000000L) + "]}");
        FuramaActivity board = board();

        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(52, "第五十二帖", 1765020000000L)
                + "," + post(51, "第五十一帖", 1765010000000L) + "," + post(50, "第五十帖", 1765000000000L) + "]}");
        pullDown(board.findViewById(R.id.swipe_layout));
        AppRun.waitFor(() -> AppRun.texts(board.findViewById(R.id.swipe_layout)).contains("第五十二帖"));
        String body = run.backend.lastRequest("POST", "api/discusses/Down/3").getBody().readUtf8();
        assertTrue(body, body.contains("\"StartId\":50"));
        ListView posts = list(board.findViewById(R.id.swipe_layout));
        assertEquals(4, posts.getAdapter().getCount());
        String shown = AppRun.texts(board.findViewById(R.id.swipe_layout));
        assertTrue(shown, shown.indexOf("第五十二帖") < shown.indexOf("第五十一帖"));
        assertTrue(shown, shown.indexOf("第五十帖") < shown.indexOf("第四十九帖"));
    }

    @Test
    public void postItemShowsOnlyForUsersAllowedToPost() throws Exception {
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[]}");
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":0}");
        FuramaActivity muted = board();
        assertFalse(shadowOf(muted).getOptionsMenu().findItem(R.id.delivwe_ketnot).isVisible());
        assertEquals(View.VISIBLE, muted.findViewById(R.id.emptyview).getVisibility());

        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        FuramaActivity allowed = board();
        assertTrue(shadowOf(allowed).getOptionsMenu().findItem(R.id.delivwe_ketnot).isVisible());
        shadowOf(allowed).clickMenuItem(R.id.delivwe_ketnot);
        Intent intent = shadowOf(allowed).getNextStartedActivityForResult().intent;
        assertEquals(3, intent.getIntExtra("BbsType", 0));
    }

    // ---- helpers

    private FuramaActivity board() throws Exception {
        Intent intent = new Intent(run.app, FuramaActivity.class).putExtra("BbsType", 3).putExtra("BbsName", "孕早期");
        int before = run.backend.requests().size();
        FuramaActivity board = Robolectric.buildActivity(FuramaActivity.class, intent).setup().get();
        AppRun.waitFor(() -> run.backend.requests().size() >= before + 2 && !ShadowDialog.getLatestDialog().isShowing());
        return board;
    }

    static String post(int id, String content, long modDate) {
        return "{\"BBS_ID\":" + id + ",\"CONTENT\":\"" + content + "\",\"ImgGrpUrl\":[],\"PostUser\":\"用户" + id
                + "\",\"User_ID\":" + (100 + id) + ",\"PostDate\":" + modDate + ",\"ModDate\":" + modDate
                + ",\"RETURN_Cnt\":2,\"Stick\":false,\"BBSPostUser\":\"用户" + id + "\",\"BBSPostUserId\":" + (100 + id) + "}";
    }

    /** A drag upwards that ends at the bottom of the list, as a user asks for more. */
    static void pullUpAtTheBottom(View swipe) {
        ListView list = list(swipe);
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        long t = android.os.SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The pull-down gesture's outcome: the layout's refresh listener runs (and its delay passes). */
    static void pullDown(View swipe) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static ListView list(View swipe) {
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
            if (((ViewGroup) swipe).getChildAt(i) instanceof ListView) {
                return (ListView) ((ViewGroup) swipe).getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}

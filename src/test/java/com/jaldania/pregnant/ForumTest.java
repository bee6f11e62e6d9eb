/*
 * Drives the forum screens (board list, a board's posts, a post with its replies, the write screen
 * and the picture viewer) under Robolectric on a fixed 360 by 640 dp screen, against seeded
 * backend answers. setUp stores a token and patient 21 as a login would, so requests carry that
 * user and the gag check path ends in 21. Helpers start each screen and wait for its first
 * requests (board, details, write), produce gestures through the refresh listener or raw touch
 * events (pullDown, pullUpAtTheBottom) and build JSON for posts, replies and pictures. Answers
 * must be seeded before the action that requests them, and the tests rely on a later seed for the
 * same call replacing the earlier one.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.photoutil.util.Bimp;
import com.jaldania.litesdk.android.photoutil.util.FileUtils;
import com.jaldania.pregnant.furama.Fragment.activity.DeliverKetnotActivity;
import com.jaldania.pregnant.furama.Fragment.activity.DetailsActivity;
import com.jaldania.pregnant.furama.Fragment.activity.FuramaActivity;
import com.jaldania.pregnant.util.photo.AlbumActivity;
import com.jaldania.pregnant.util.photo.ImagePagerActivity;
import com.jaldania.pregnant.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * The forum tab: boards, a board's posts, a post with its replies, replying, deleting, writing a
 * post with pictures and the picture viewer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ForumTest {

    /**
     * The stored patient id; it ends the gag check path and is expected as User_ID in replies and
     * posts.
     */
    private static final long PATIENT = 21;

    private AppRun run;

    @Before
    public void setUp() throws Exception {
        // Fresh for each test; every seed and lastRequest goes through its backend.
        run = new AppRun();
        // a logged-in user, as login leaves it
        EnvManager env = EnvManager.getInstance(run.app);
        // The fields are set directly instead of signing in; the user name set here is what the
        // author test swaps into the post to make the delete item appear.
        env.setToken("t0k3n");
        env.setToken_type("bearer");
        env.setUserid("u21");
        env.setPatientId(PATIENT);
        env.setUserName("小美");
    }

    @After
    public void tearDown() throws Exception {
        // Runs after failing tests too, so the run is always closed.
        run.close();
    }

    @Test
    public void forumTabListsTheBoardsAndOpensOne() throws Exception {
        // Two boards; clicking row 1 opens the second, so the intent must carry its Id 4 and its
        // name.
        run.backend.seed("GET", "api/Bbs/BBs_Style/", 200,
                "[{\"Id\":3,\"BbsTypeName\":\"孕早期\",\"BbsTypeCnt\":12},"
                        + "{\"Id\":4,\"BbsTypeName\":\"育儿\",\"BbsTypeCnt\":5}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_furama).performClick();
        AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("育儿"));

        String shown = AppRun.texts(home.getWindow().getDecorView());
        assertTrue(shown, shown.contains("论坛\n"));
        assertTrue(shown, shown.contains("孕早期\n12\n"));
        // The board list is the ListView inside the swipe layout.
        ListView boards = list(home.findViewById(R.id.swipe_layout));
        clickRow(boards, 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FuramaActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("BbsType", 0));
        assertEquals("育儿", intent.getStringExtra("BbsName"));
    }

    @Test
    public void aFailedPullStopsItsSpinner() throws Exception {
        run.backend.seed("GET", "api/Bbs/BBs_Style/", 200, "[{\"Id\":3,\"BbsTypeName\":\"孕早期\",\"BbsTypeCnt\":12}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_furama).performClick();
        AppRun.waitFor(() -> AppRun.texts(home.getWindow().getDecorView()).contains("孕早期"));
        // After a good first load the next pull gets a 500; the spinner is expected to stop on
        // failure as well as on success.
        run.backend.seed("GET", "api/Bbs/BBs_Style/", 500, "");
        SwipeRefreshLayout boards = (SwipeRefreshLayout) home.findViewById(R.id.swipe_layout);
        int before = run.backend.requests().size();
        pullDown(boards);
        AppRun.waitFor(() -> run.backend.requests().size() > before);
        assertFalse(boards.isRefreshing());

        // a post that is gone shows the empty view, whose pull ends with the answer
        run.backend.seed("POST", "api/discuss/Down/50", 200, "{}");
        // An id whose detail answer is an empty object stands for a post that is gone.
        DetailsActivity details = start(new Intent(run.app, DetailsActivity.class).putExtra("id", Integer.valueOf(50)));
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/discuss/Down/50") != null);
        SwipeRefreshLayout empty = (SwipeRefreshLayout) details.findViewById(R.id.emptyview);
        int asked = run.backend.requests().size();
        pullDown(empty);
        AppRun.waitFor(() -> run.backend.requests().size() > asked);
        assertFalse(empty.isRefreshing());
    }

    @Test
    public void boardShowsStickyPostFirstAndLoadsMoreAtTheBottom() throws Exception {
        // PERMISSION_FLG 1 lets the user post; board() waits for both this check and the first
        // page.
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(50, "第五十帖", 1765000000000L)
                + "," + post(49, "第四十九帖", 1764990000000L) + "],\"StickBbs\":[" + post(7, "版规", 1760000000000L) + "]}");
        FuramaActivity board = board();
        String shown = AppRun.texts(board.findViewById(R.id.swipe_layout));
        // The StickBbs post shows with a prefix above the Bbslist posts, which keep the server's
        // order, newest first.
        assertTrue(shown, shown.indexOf("【置顶】版规") < shown.indexOf("第五十帖"));
        assertTrue(shown, shown.indexOf("第五十帖") < shown.indexOf("第四十九帖"));
        // The first page of a board starts from StartId 0.
        assertTrue(run.backend.lastRequest("POST", "api/discusses/Down/3").getBody().readUtf8()
                .contains("\"StartId\":0"));

        run.backend.seed("POST", "api/discusses/Up/3", 200, "{\"Bbslist\":[" + post(48, "第四十八帖", 1764980000000L) + "]}");
        // Scrolling to the end and dragging up asks for older posts through Up/3; the body is
        // expected to name the oldest shown post, 49, as StartId together with a StartTime string.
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

        // The second Down answer repeats post 50, which is already shown.
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(52, "第五十二帖", 1765020000000L)
                + "," + post(51, "第五十一帖", 1765010000000L) + "," + post(50, "第五十帖", 1765000000000L) + "]}");
        pullDown(board.findViewById(R.id.swipe_layout));
        AppRun.waitFor(() -> AppRun.texts(board.findViewById(R.id.swipe_layout)).contains("第五十二帖"));
        String body = run.backend.lastRequest("POST", "api/discusses/Down/3").getBody().readUtf8();
        // The refresh starts from the newest shown post, 50.
        assertTrue(body, body.contains("\"StartId\":50"));
        ListView posts = list(board.findViewById(R.id.swipe_layout));
        // Two shown plus three returned would be 5; 4 rows means post 50 is kept once, with 52 and
        // 51 added above it.
        assertEquals(4, posts.getAdapter().getCount());
        String shown = AppRun.texts(board.findViewById(R.id.swipe_layout));
        assertTrue(shown, shown.indexOf("第五十二帖") < shown.indexOf("第五十一帖"));
        assertTrue(shown, shown.indexOf("第五十帖") < shown.indexOf("第四十九帖"));
    }

    @Test
    public void aFailedBoardClosesTheLoadingDialogAndShowsTheEmptyView() throws Exception {
        // A 400 for the first page.
        run.backend.seed("POST", "api/discusses/Down/3", 400, "");
        FuramaActivity board = board();
        assertEquals(View.VISIBLE, board.findViewById(R.id.emptyview).getVisibility());
    }

    @Test
    public void postItemShowsOnlyForUsersAllowedToPost() throws Exception {
        // With no posts and PERMISSION_FLG 0 the post item stays hidden and the empty view shows.
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[]}");
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":0}");
        FuramaActivity muted = board();
        assertFalse(shadowOf(muted).getOptionsMenu().findItem(R.id.delivwe_ketnot).isVisible());
        assertEquals(View.VISIBLE, muted.findViewById(R.id.emptyview).getVisibility());

        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        FuramaActivity allowed = board();
        assertTrue(shadowOf(allowed).getOptionsMenu().findItem(R.id.delivwe_ketnot).isVisible());
        // The post item starts the write screen for a result, passing the board's BbsType on.
        shadowOf(allowed).clickMenuItem(R.id.delivwe_ketnot);
        Intent intent = shadowOf(allowed).getNextStartedActivityForResult().intent;
        assertEquals(3, intent.getIntExtra("BbsType", 0));
    }

    @Test
    public void aPostShowsWithItsThreadedReplies() throws Exception {
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/discusses/Down/3", 200, "{\"Bbslist\":[" + post(50, "第五十帖", 1765000000000L) + "]}");
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL);
        FuramaActivity board = board();
        // Row 0 is post 50, whose poster name travels to the detail screen as bbsUserName.
        clickRow(list(board.findViewById(R.id.swipe_layout)), 0);
        DetailsActivity details = AppRun.next(board, DetailsActivity.class).get();
        assertEquals("用户50", details.getIntent().getStringExtra("bbsUserName"));
        AppRun.waitFor(() -> AppRun.texts(details.findViewById(R.id.swipe_layout)).contains("谢谢"));

        String shown = AppRun.texts(details.findViewById(R.id.swipe_layout));
        assertTrue(shown, shown.contains("用户50\n"));
        assertTrue(shown, shown.contains("第五十帖\n"));
        // Replies follow the post in order; a nested reply shows under its parent, and one that
        // answers another nested reply names both users with tab-separated parts.
        assertTrue(shown, shown.indexOf("小红\n") < shown.indexOf("第一条回复"));
        assertTrue(shown, shown.indexOf("第一条回复") < shown.indexOf("用户50\t: 谢谢"));
        assertTrue(shown, shown.contains("小美\t回复\t小红\t:\t我也是"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.comment_btn).getVisibility());
    }

    @Test
    public void replyingToThePostAndToAReplyShowsTheNewReply() throws Exception {
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL);
        DetailsActivity details = details("用户50");
        run.backend.seed("POST", "api/discuss/bbsReturn", 200, "");
        // After the send, the screen fetches replies newer than the last one loaded through Up/50;
        // the body is expected to start from 503, the highest reply id in DETAIL.
        run.backend.seed("POST", "api/discuss/Up/50", 200, "{\"BBS_ID\":50,\"RETURN_Cnt\":3,\"Return_user\":["
                + reply(505, "我来回复帖子", "小美", "") + "]}");
        reply(details, "我来回复帖子");
        AppRun.waitFor(() -> AppRun.texts(details.findViewById(R.id.swipe_layout)).contains("我来回复帖子"));
        String body = run.backend.lastRequest("POST", "api/discuss/bbsReturn").getBody().readUtf8();
        // The body ties the reply to post 50 as a post reply from the logged-in patient.
        assertTrue(body, body.contains("\"CONTENT\":\"我来回复帖子\""));
        assertTrue(body, body.contains("\"BBS_ID\":50"));
        assertTrue(body, body.contains("\"BBSReturnKinds\":\"帖子\""));
        assertTrue(body, body.contains("\"User_ID\":" + PATIENT));
        assertTrue(run.backend.lastRequest("POST", "api/discuss/Up/50").getBody().readUtf8().contains("\"StartId\":503"));

        // a reply to the first reply reloads that reply's thread
        run.backend.seed("GET", "api/Bbs/GetReturnList/501", 200, "["
                + "{\"ReturnId\":502,\"CONTENT\":\"谢谢\",\"PostUser\":\"用户50\",\"ReturnPostUser\":\"小红\",\"ReturnPostId\":501},"
                + "{\"ReturnId\":506,\"CONTENT\":\"加油\",\"PostUser\":\"小美\",\"ReturnPostUser\":\"小红\",\"ReturnPostId\":501}]");
        // Row 1 is reply 501; clicking it makes that reply the target, shown as a hint naming its
        // author, so the send goes out as a reply-kind with RETURN_ID 501 and its thread reloads
        // from GetReturnList/501.
        clickRow(list(details.findViewById(R.id.swipe_layout)), 1);
        assertEquals("回复小红", ((TextView) details.findViewById(R.id.comment_edt)).getHint().toString());
        reply(details, "加油");
        AppRun.waitFor(() -> AppRun.texts(details.findViewById(R.id.swipe_layout)).contains("加油"));
        body = run.backend.lastRequest("POST", "api/discuss/bbsReturn").getBody().readUtf8();
        assertTrue(body, body.contains("\"BBSReturnKinds\":\"回复\""));
        assertTrue(body, body.contains("\"RETURN_ID\":501"));
        String shown = AppRun.texts(details.findViewById(R.id.swipe_layout));
        // The reloaded thread of 501 is shown before reply 503.
        assertTrue(shown, shown.indexOf("加油") < shown.indexOf("我也是"));
    }

    @Test
    public void tappingThePostBeforeReplyingLoadsTheNewRepliesOfThePost() throws Exception {
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL);
        DetailsActivity details = details("用户50");
        run.backend.seed("POST", "api/discuss/bbsReturn", 200, "");
        run.backend.seed("POST", "api/discuss/Up/50", 200, "{\"BBS_ID\":50,\"RETURN_Cnt\":3,\"Return_user\":["
                + reply(505, "顶一下", "小美", "") + "]}");
        // Clicking row 0 makes the post itself the target, so RETURN_ID is the post id 50 and no
        // thread list is fetched.
        clickRow(list(details.findViewById(R.id.swipe_layout)), 0);
        reply(details, "顶一下");
        AppRun.waitFor(() -> AppRun.texts(details.findViewById(R.id.swipe_layout)).contains("顶一下"));
        assertNull(run.backend.lastRequest("GET", "api/Bbs/GetReturnList/50"));
        String body = run.backend.lastRequest("POST", "api/discuss/bbsReturn").getBody().readUtf8();
        assertTrue(body, body.contains("\"BBSReturnKinds\":\"帖子\""));
        assertTrue(body, body.contains("\"RETURN_ID\":50"));
    }

    @Test
    public void aMutedUserCannotReply() throws Exception {
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL);
        // the server refuses the reply of a muted user
        DetailsActivity details = details("用户50");
        // A 401 on send stands for a muted user.
        run.backend.seed("POST", "api/discuss/bbsReturn", 401, "");
        reply(details, "你好");
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(details.getString(R.string.noTalk)));
        assertFalse(AppRun.texts(details.findViewById(R.id.swipe_layout)).contains("你好"));

        // a user the gag check marks muted gets the notice in place of the reply box
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":0}");
        // Same extras as details() gives, but with no wait for the swipe layout.
        DetailsActivity muted = start(new Intent(run.app, DetailsActivity.class).putExtra("id", 50)
                .putExtra("userId", 150).putExtra("bbsUserName", "用户50"));
        AppRun.waitFor(() -> muted.findViewById(R.id.comment_btn).getVisibility() == View.GONE);
        assertEquals(muted.getString(R.string.noTalk), ((TextView) muted.findViewById(R.id.comment_edt)).getText().toString());
        assertEquals(View.GONE, muted.findViewById(R.id.comment_layout1).getVisibility());
    }

    @Test
    public void theAuthorDeletesOwnPost() throws Exception {
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL);
        DetailsActivity other = details("用户50");
        // The post's author differs from the stored user name, so the delete item stays hidden.
        assertFalse(shadowOf(other).getOptionsMenu().findItem(R.id.delete_key).isVisible());

        // Swapping in the stored user name makes the signed-in user the author.
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL.replace("用户50", "小美"));
        DetailsActivity own = details("小美");
        assertTrue(shadowOf(own).getOptionsMenu().findItem(R.id.delete_key).isVisible());
        run.backend.seed("POST", "api/mybase/delete/50", 200, "");
        shadowOf(own).clickMenuItem(R.id.delete_key);
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals(own.getString(R.string.isForumDelete), shadowOf(confirm).getMessage().toString());
        // Confirming sends delete/50, sets result code 1, shows a toast and finishes.
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(own::isFinishing);
        assertNotNull(run.backend.lastRequest("POST", "api/mybase/delete/50"));
        assertEquals(1, shadowOf(own).getResultCode());
        assertEquals(own.getString(R.string.deleteForumFinish), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAPictureOfThePostOpensTheViewerAtIt() throws Exception {
        // Three pictures; row 0 of the detail list holds the post and its picture grid.
        run.backend.seed("POST", "api/discuss/Down/50", 200, DETAIL.replace("\"ImgGrpUrl\":[]", "\"ImgGrpUrl\":["
                + picture(1) + "," + picture(2) + "," + picture(3) + "]"));
        DetailsActivity details = details("用户50");
        ListView rows = list(details.findViewById(R.id.swipe_layout));
        android.widget.GridView pictures = (android.widget.GridView) rows.getChildAt(0).findViewById(R.id.pictures);
        assertEquals(3, pictures.getAdapter().getCount());
        // Clicking position 1 opens the viewer at the second picture; the indicator counts from 1
        // over the total, 2/3.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);

        ImagePagerActivity viewer = AppRun.next(details, ImagePagerActivity.class).get();
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Paging to index 2 is expected to update the indicator to 3/3.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the post screen shows the picked pictures from their files
    public void writingAPostWithTwoPicturesUploadsThemAndSendsTheirGroup() throws Exception {
        // Two real PNG files in the app's picture folder, listed by the Pictures provider
        // registered for the media authority so the album screen finds them.
        File first = picture("a.png");
        File second = picture("b.png");
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        Pictures.paths = new String[]{first.getPath(), second.getPath()};
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/Common/UploadFile/-1", 200, "{\"FileId\":77}");
        run.backend.seed("POST", "api/discuss/bbsSend", 200, "");
        ActivityController<DeliverKetnotActivity> controller = write();
        DeliverKetnotActivity write = controller.get();

        // the picture panel, its add tile, the album
        write.findViewById(R.id.addThumIM_DeliverKetnotActivity).performClick();
        assertEquals(View.VISIBLE, write.findViewById(R.id.add_picture_ll).getVisibility());
        // Idles the main looper so the grid lays out its children before getChildAt(0).
        ShadowLooper.idleMainLooper();
        android.widget.GridView grid = (android.widget.GridView) write.findViewById(R.id.picture_gv);
        // Position 0 is the add tile; it opens a popup whose photo entry starts the album.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        android.widget.PopupWindow popup = shadowOf(run.app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent albumIntent = shadowOf(write).getNextStartedActivity();
        // Resolving through the package manager works whether the intent names its class or only
        // an action.
        assertEquals(AlbumActivity.class.getName(),
                run.app.getPackageManager().resolveActivity(albumIntent, 0).activityInfo.name);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        android.widget.GridView albumGrid = (android.widget.GridView) album.findViewById(R.id.album_gv);
        // Both provider rows show as album entries.
        assertEquals(2, albumGrid.getAdapter().getCount());
        albumGrid.performItemClick(null, 0, 0);
        albumGrid.performItemClick(null, 1, 1);
        album.findViewById(R.id.album_done).performClick();
        assertTrue(album.isFinishing());
        // Cycling the write screen's lifecycle stands in for the return from the album, on which
        // the test expects it to pick up the chosen pictures.
        controller.pause().stop().restart().start().resume();
        // Three tiles: the two pictures plus the add tile; the counter then reads 2/9.
        AppRun.waitFor(() -> grid.getAdapter().getCount() == 3);
        assertEquals("2/9", ((TextView) write.findViewById(R.id.picture_num_tv)).getText().toString());

        type(write.findViewById(R.id.edit_publish), "今天产检顺利");
        // Six characters typed, shown against an 800 limit.
        assertEquals("6/800", ((TextView) write.findViewById(R.id.number)).getText().toString());
        shadowOf(write).clickMenuItem(R.id.post_subject);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AppRun.waitFor(write::isFinishing);

        // The upload goes to UploadFile/-1 with an empty PicIds query; each picture is a multipart
        // part named image plus its index, keeping its file name.
        String upload = run.backend.lastRequest("POST", "api/Common/UploadFile/-1?PicIds=").getBody().readUtf8();
        assertTrue(upload.contains("name=\"image0\"; filename=\"a.png\""));
        assertTrue(upload.contains("name=\"image1\"; filename=\"b.png\""));
        assertTrue(upload.contains("Content-Type: image/JPEG"));
        String sent = run.backend.lastRequest("POST", "api/discuss/bbsSend").getBody().readUtf8();
        // The upload's FileId, 77, is sent as the post's ImgGrpID, with board 3 and the patient
        // id.
        assertTrue(sent, sent.contains("\"ImgGrpID\":77"));
        assertTrue(sent, sent.contains("\"B_StyleID\":3"));
        assertTrue(sent, sent.contains("\"User_ID\":" + PATIENT));
        assertTrue(sent, sent.contains("\"CONTENT\":\"今天产检顺利\""));
        assertEquals(1, shadowOf(write).getResultCode());
        // The chosen pictures live in the static Bimp.tempSelectBitmap, shared between screens and
        // tests; sending is expected to empty it.
        assertTrue(Bimp.tempSelectBitmap.isEmpty());
    }

    @Test
    public void anEmptyPostOrAMutedUserSendsNothing() throws Exception {
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        DeliverKetnotActivity write = write().get();
        // Blank text is refused before any confirm dialog, with the empty-post message.
        type(write.findViewById(R.id.edit_publish), "   ");
        shadowOf(write).clickMenuItem(R.id.post_subject);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(write.getString(R.string.forumEmpty)));

        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":0}");
        DeliverKetnotActivity muted = write().get();
        type(muted.findViewById(R.id.edit_publish), "你好");
        shadowOf(muted).clickMenuItem(R.id.post_subject);
        // For a muted user the confirm leads only to a toast: no send, and the screen stays open.
        clickText(ShadowDialog.getLatestDialog(), "确定");
        assertEquals(muted.getString(R.string.noTalk), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        AppRun.waitFor(() -> true);
        assertNull(run.backend.lastRequest("POST", "api/discuss/bbsSend"));
        assertFalse(muted.isFinishing());
    }

    @Test
    public void aFailedPostClosesTheWaitAndSaysSo() throws Exception {
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        run.backend.seed("POST", "api/discuss/bbsSend", 500, "");
        DeliverKetnotActivity write = write().get();
        type(write.findViewById(R.id.edit_publish), "你好");
        shadowOf(write).clickMenuItem(R.id.post_subject);
        clickText(ShadowDialog.getLatestDialog(), "确定");
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/discuss/bbsSend") != null);
        // The wait dialog is closed and the error toast shown, and the screen stays open with its
        // text.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(write.getString(R.string.apiError), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());
    }

    @Test
    public void thePostBoxCutsTheCharacterPastItsLimit() throws Exception {
        android.widget.EditText text = (android.widget.EditText) write().get().findViewById(R.id.edit_publish);
        // Fills the box to its 800 limit, then adds one more character.
        type(text, "字".repeat(800));
        type(text, "多");
        // The extra character is cut and the cursor stays at 800.
        assertEquals("字".repeat(800), text.getText().toString());
        assertEquals(800, text.getSelectionStart());
    }

    // ---- helpers

    /** The device's picture list (MediaStore) holding the test's pictures. */
    public static class Pictures extends android.content.ContentProvider {
        /**
         * Set by a test before the album queries; one row per path, and the default empty array
         * gives an empty cursor.
         */
        static String[] paths = {};

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor needs as many row values as the projection has columns, so this answers
            // only single-column queries, the column holding the path.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The write screen as FuramaActivity's post item starts it, once the gag check has answered. */
    private ActivityController<DeliverKetnotActivity> write() throws Exception {
        // Counting requests first lets the wait end once the gag check has reached the backend.
        int before = run.backend.requests().size();
        ActivityController<DeliverKetnotActivity> controller = Robolectric.buildActivity(DeliverKetnotActivity.class,
                new Intent(run.app, DeliverKetnotActivity.class).putExtra("BbsType", 3)).setup();
        AppRun.waitFor(() -> run.backend.requests().size() > before);
        // the answer is on its way back once the server has the request
        Thread.sleep(300);
        AppRun.waitFor(() -> true);
        return controller;
    }

    /** A small picture in the app's picture folder. */
    private static File picture(String name) throws Exception {
        // Makes sure the folder exists before the file is written.
        FileUtils.createSDDir("");
        File file = new File(FileUtils.SDPATH + name);
        // A 40 by 30 RGB image written as PNG with the desktop image library.
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(image, "png", file);
        return file;
    }

    /** Types into the field as the keyboard does, into its text in place. */
    static void type(View field, String text) {
        ((android.widget.EditText) field).getText().append(text);
    }

    /**
     * Fails with the missing text in the message when the dialog has no visible match.
     */
    static void clickText(Dialog dialog, String text) {
        View found = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, found);
        found.performClick();
    }

    /**
     * Depth-first like CheckAssistantTest's withText, but the matching view must itself be
     * VISIBLE; a hidden parent does not stop the search into its children.
     */
    static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Post 50 with two top-level replies: 501, with a nested 502 answering it, and 503, whose
     * nested 504 answers 502; RETURN_Cnt is 2, the top-level count.
     */
    static final String DETAIL = "{\"BBS_ID\":50,\"CONTENT\":\"第五十帖\",\"ImgGrpUrl\":[],\"PostUser\":\"用户50\","
            + "\"ModDate\":1765000000000,\"PostDate\":1765000000000,\"RETURN_Cnt\":2,\"Return_user\":["
            + reply(501, "第一条回复", "小红", ",\"ReturnReturn\":[{\"ReturnId\":502,\"CONTENT\":\"谢谢\",\"PostUser\":\"用户50\","
            + "\"ReturnPostUser\":\"小红\",\"ReturnPostId\":501}]") + ","
            + reply(503, "我也是", "小美", ",\"ReturnReturn\":[{\"ReturnId\":504,\"CONTENT\":\"我也是\",\"PostUser\":\"小美\","
            + "\"ReturnPostUser\":\"小红\",\"ReturnPostId\":502}]") + "]}";

    /**
     * PostDate rises with the id, 501 giving 1765000501000; more is raw JSON placed inside the
     * object, and an empty ReturnReturn list is added unless more already has one.
     */
    static String reply(int id, String content, String user, String more) {
        return "{\"ReturnId\":" + id + ",\"CONTENT\":\"" + content + "\",\"PostUser\":\"" + user
                + "\",\"PostDate\":" + (1765000000000L + id * 1000L) + ",\"BBSReturnKinds\":\"回复\"" + more
                + (more.contains("ReturnReturn") ? "" : ",\"ReturnReturn\":[]") + "}";
    }

    /**
     * A picture entry with separate thumbnail and original URLs; the id keeps entries and file
     * names apart.
     */
    static String picture(int id) {
        return "{\"FileId\":" + id + ",\"ThumbnailPath\":\"http://127.0.0.1:9/t" + id + "_a_b_100_80.jpg\",\"OriginPath\":\"http://127.0.0.1:9/o" + id + ".jpg\"}";
    }

    /** The detail screen as FuramaActivity starts it, once the post (seeded by the test) has loaded. */
    private DetailsActivity details(String bbsUserName) throws Exception {
        // Seeds the gag check as allowed; userId 150 matches post(50)'s User_ID, 100 plus the id.
        run.backend.seed("GET", "api/Bbs/Gag/" + PATIENT, 200, "{\"PERMISSION_FLG\":1}");
        DetailsActivity details = start(new Intent(run.app, DetailsActivity.class).putExtra("bbsUserName", bbsUserName)
                .putExtra("id", Integer.valueOf(50)).putExtra("userId", Integer.valueOf(150)));
        // The swipe layout turns visible once the post has loaded.
        AppRun.waitFor(() -> details.findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE);
        return details;
    }

    private DetailsActivity start(Intent intent) {
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    /** Types the reply and sends it. */
    static void reply(DetailsActivity details, String text) {
        // Opens the reply box, fills it and sends.
        details.findViewById(R.id.commentbtn1).performClick();
        type(details.findViewById(R.id.comment_edt), text);
        details.findViewById(R.id.comment_btn).performClick();
    }

    /**
     * Starts board 3 and waits for at least two new requests, the gag check and the first page,
     * and for the loading dialog to close.
     */
    private FuramaActivity board() throws Exception {
        Intent intent = new Intent(run.app, FuramaActivity.class).putExtra("BbsType", 3).putExtra("BbsName", "孕早期");
        int before = run.backend.requests().size();
        FuramaActivity board = Robolectric.buildActivity(FuramaActivity.class, intent).setup().get();
        AppRun.waitFor(() -> run.backend.requests().size() >= before + 2 && !ShadowDialog.getLatestDialog().isShowing());
        return board;
    }

    /**
     * User_ID and BBSPostUserId are 100 plus the id, so post 50 belongs to user 150, and ModDate
     * doubles as PostDate.
     */
    static String post(int id, String content, long modDate) {
        return "{\"BBS_ID\":" + id + ",\"CONTENT\":\"" + content + "\",\"ImgGrpUrl\":[],\"PostUser\":\"用户" + id
                + "\",\"User_ID\":" + (100 + id) + ",\"PostDate\":" + modDate + ",\"ModDate\":" + modDate
                + ",\"RETURN_Cnt\":2,\"Stick\":false,\"BBSPostUser\":\"用户" + id + "\",\"BBSPostUserId\":" + (100 + id) + "}";
    }

    /** A drag upwards that ends at the bottom of the list, as a user asks for more. */
    static void pullUpAtTheBottom(View swipe) {
        ListView list = list(swipe);
        // Selects the last row so the list sits at its end, then idles so the scroll takes effect.
        list.setSelection(list.getAdapter().getCount() - 1);
        ShadowLooper.idleMainLooper();
        long t = android.os.SystemClock.uptimeMillis();
        // Down at y 500, moved to 300 and lifted: a 200-pixel upward drag over 100 ms, all at x
        // 100.
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 300, 0));
        swipe.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 300, 0));
    }

    /** The pull-down gesture's outcome: the layout's refresh listener runs (and its delay passes). */
    static void pullDown(View swipe) throws Exception {
        // The listener is private in the support library, so it is read by reflection and called
        // directly; the looper is then advanced one second so the refresh's delayed work runs.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    static ListView list(View swipe) {
        // Returns the first direct child that is a ListView; throws AssertionError when there is
        // none.
        for (int i = 0; i < ((ViewGroup) swipe).getChildCount(); i++) {
            if (((ViewGroup) swipe).getChildAt(i) instanceof ListView) {
                return (ListView) ((ViewGroup) swipe).getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    static void clickRow(ListView list, int position) {
        // The row view comes from the adapter with no recycled view, and the position doubles as
        // the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}

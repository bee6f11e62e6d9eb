/*
 * Drives the school tab's screens against seeded run.backend answers. HomeActivity lists the
 * categories. SchoolListActivity pages a category's news with POST api/News/Up/{type} for the
 * first page and for loading more, and api/News/Down/{type} for a pull down. NewsDetailActivity
 * renders an article and shares it. WebViewActivity shows news that is not shown natively. Helpers
 * build news JSON, open each screen with the extras its callers use, find the ListView nested in a
 * layout, and simulate drags and pull-to-refresh. The fixed screen qualifiers keep layout sizes
 * and touch positions the same from run to run.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.widget.SwipeRefreshLayout;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.litesdk.android.vo.FileVO;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.school.activity.NewsDetailActivity;
import com.jaldania.pregnant.school.activity.SchoolListActivity;
import com.jaldania.pregnant.school.activity.WebViewActivity;
import com.jaldania.pregnant.util.photo.ImagePagerActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The school tab: categories, a category's news list (first page, load more, pull down, taps),
 * an article and its sharing, a web article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SchoolTest {

    /**
     * A new AppRun per test; this class keeps no other state, so tests that check WeChat or QQ
     * sends empty the static recorders themselves.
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

    /**
     * One news item as the server sends it. modDate fills both PostDate and ModDate, NewsUrl ends
     * in /web/ followed by the id, and an empty Url array means the item has no pictures.
     */
    private static String news(int id, String title, String category, String viewType, String modDate) {
        return "{\"NewsId\":" + id + ",\"Title\":\"" + title + "\",\"NewsCategory\":\"" + category
                + "\",\"NewsUrl\":\"http://news.example/web/" + id + "\",\"Url\":[],\"ViewType\":\""
                + viewType + "\",\"PostDate\":\"" + modDate + "\",\"ModDate\":\"" + modDate + "\"}";
    }

    /**
     * Newest first, ids 9 then 8. Row 9 is "Normal" and opens natively; row 8 is "Video" and opens
     * in WebViewActivity. These two ids and their ModDates become StartId and StartTime in the
     * paging requests.
     */
    private static final String PAGE_1 = "[" + news(9, "孕早期饮食", "Normal", "None", "2016-03-02T08:30:00.000+0000")
            + "," + news(8, "胎教视频", "Video", "None", "2016-03-01T23:10:00.000+0000") + "]";

    /** SchoolListActivity as SchoolTypeFragment starts it, with its first page shown. */
    private SchoolListActivity openList() throws Exception {
        // The 5 in the path is the newsTypeId extra below.
        run.backend.seed("POST", "api/News/Up/5", 200, PAGE_1);
        Intent intent = new Intent(run.app, SchoolListActivity.class);
        intent.putExtra("newsTypeId", 5);
        intent.putExtra("newsTypeName", "孕早期");
        SchoolListActivity list = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
        // swipe_layout turns visible only once a non-empty first page is shown; a failed or empty
        // load shows emptyview instead.
        AppRun.waitFor(() -> list.findViewById(R.id.swipe_layout).getVisibility() == View.VISIBLE);
        return list;
    }

    /**
     * Depth-first, in child order: returns the first ListView found, or null if there is none. The
     * lists are reached through their layouts rather than by their own ids.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String shown(Activity activity) {
        // AppRun.texts gives the visible texts in view order, each followed by a newline; the
        // contains checks rely on that order.
        return AppRun.texts(activity.getWindow().getDecorView());
    }

    /** A finger drawn over the view from y=fromY to y=toY. */
    private static void drag(View view, int fromY, int toY) {
        // ACTION_DOWN at fromY, then ten ACTION_MOVE events 10 ms apart that cover the distance in
        // equal steps, then ACTION_UP. For 600 to 100, the moves land at 550, 500 and so on down
        // to 100, always at x=100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        // UP comes 100 ms after the last move, so the gesture reads as a drag and not a fling that
        // ends at once.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * A pull down to refresh. The gesture ends in the layout's OnRefreshListener once the spinner
     * animation has run, which Robolectric does not draw, so the listener the screen set is called
     * as the finished gesture would; the screen then waits a second before it asks.
     */
    private static void pullDown(SwipeRefreshLayout layout) throws Exception {
        // Reads the private mListener that the screen set on SwipeRefreshLayout; this depends on
        // that field name in the support library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Runs the main looper one second ahead, covering the screen's delay before it sends the
        // Down request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Two paragraphs; only the second has a picture, with separate thumbnail and origin paths.
     * PostDate and ModDate differ, so the shown time shows which one is used.
     */
    private static final String ARTICLE = "{\"NewsId\":42,\"Title\":\"孕期补钙\","
            + "\"PostDate\":\"2016-03-01T08:00:00.000+0000\",\"ModDate\":\"2016-03-02T09:15:00.000+0000\","
            + "\"NewsDetails\":[{\"Content\":\"每天一杯牛奶。\",\"Url\":[]},"
            + "{\"Content\":\"豆制品也含钙。\",\"Url\":[{\"FileId\":7,\"ThumbnailPath\":"
            + "\"http://127.0.0.1:9/f/news_42_1_800_600.jpg\",\"OriginPath\":\"http://127.0.0.1:9/f/o.jpg\"}]}]}";

    /** NewsDetailActivity as SchoolListActivity starts it, with its article shown. */
    private NewsDetailActivity openArticle() throws Exception {
        // Article 42 is fetched with a GET. NewsID is passed as a string extra, while NewsType is
        // an int.
        run.backend.seed("GET", "api/News/42", 200, ARTICLE);
        Intent intent = new Intent(run.app, NewsDetailActivity.class);
        intent.putExtra("NewsID", "42");
        intent.putExtra("NewsType", 5);
        intent.putExtra("NewsTypeName", "孕早期");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The article arrives asynchronously; its title on screen marks that the whole page is
        // filled.
        AppRun.waitFor(() -> shown(detail).contains("孕期补钙"));
        return detail;
    }

    @Test
    public void articleShowsTitleTimeParagraphsAndOpensItsPictures() throws Exception {
        // The time line shows ModDate to the minute. The paragraphs follow in order, and a
        // paragraph's pictures sit in a grid inside its row.
        NewsDetailActivity detail = openArticle();
        String screen = shown(detail);
        // the edit time wins over the post time
        assertTrue(screen, screen.contains("孕期补钙\n2016-03-02 09:15\n每天一杯牛奶。\n豆制品也含钙。\n"));

        // Row 1 is the second paragraph, the only one with a picture; it exists because the fixed
        // screen size lets both rows be laid out.
        ListView paragraphs = (ListView) detail.findViewById(R.id.text_list_view);
        GridView pictures = (GridView) paragraphs.getChildAt(1).findViewById(R.id.text_grid_view);
        // Tapping the first picture opens the image viewer with index 0 and the paragraph's FileVO
        // list. The viewer gets OriginPath, not the thumbnail.
        shadowOf(pictures).performItemClick(0);
        Intent viewer = shadowOf(run.app).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("image_index", -1));
        assertEquals("http://127.0.0.1:9/f/o.jpg",
                ((List<FileVO>) viewer.getSerializableExtra("image_urls")).get(0).getOriginPath());
    }

    @Test
    public void articleSharedToWeChatAndQQ() throws Exception {
        // Emptied here because this class's setUp does not touch these static recorders.
        StandInWXAPI.SENT.clear();
        Tencent.SENT.clear();
        NewsDetailActivity detail = openArticle();

        // share_wx opens the WeChat choices. The first send is recorded with WXSceneSession, and
        // the share_friend tap that follows adds a second send with WXSceneTimeline.
        shadowOf(detail).clickMenuItem(R.id.share_wx);
        shadowOf(detail).clickMenuItem(R.id.share_friend);
        SendMessageToWX.Req friend = (SendMessageToWX.Req) StandInWXAPI.SENT.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("孕期补钙", friend.message.title);
        assertEquals("每天一杯牛奶。", friend.message.description);
        // The shared link is built from NewsId 42, not from the item's NewsUrl, and the
        // description is the first paragraph.
        assertEquals("http://news.example/NewsDetail.html?NewsId=42",
                ((WXWebpageObject) friend.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) StandInWXAPI.SENT.get(1)).scene);
        // After these two WeChat sends the share count reads 2, the value WXEntryActivity handles
        // as an article share in PayShareTest.
        assertEquals(2, EnvManager.getInstance(run.app).getShareCnt());

        shadowOf(detail).clickMenuItem(R.id.share_qq);
        shadowOf(detail).clickMenuItem(R.id.share_qzone);
        // A settling step so that both QQ sends and their toasts are processed before the checks.
        AppRun.waitFor(() -> true);
        assertEquals("QQ", Tencent.SENT.get(0).target);
        assertEquals("孕期补钙", Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("http://news.example/NewsDetail.html?NewsId=42",
                Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertEquals("QZone", Tencent.SENT.get(1).target);
        // the stand-in answers as a cancelled share, so nothing is reported to the server
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        // The article report path is built from the news id 42 and the type 5. It is never
        // requested because both QQ shares end cancelled.
        assertEquals(null, run.backend.lastRequest("GET", "api/sharenews/42/5/0/0"));
    }

    @Test
    public void schoolTabShowsCategoriesAndOpensOne() throws Exception {
        // Each category carries Id, SchoolName and StyleCnt. StyleCnt is shown as the number right
        // after the name, as "孕早期\n12\n" checks.
        run.backend.seed("GET", "api/News/School/", 200,
                "[{\"Id\":5,\"SchoolName\":\"孕早期\",\"StyleCnt\":12,\"StyleUrl\":null},"
                        + "{\"Id\":6,\"SchoolName\":\"孕中期\",\"StyleCnt\":3,\"StyleUrl\":null}]");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_school).performClick();
        AppRun.waitFor(() -> shown(home).contains("孕中期"));

        String screen = shown(home);
        assertTrue(screen, screen.contains(home.getString(R.string.pregnantSchool)));
        assertTrue(screen, screen.contains("孕早期\n12\n"));

        // Item 1 is the second category, so the intent must carry its Id 6 and its name, not those
        // of category 5.
        ListView categories = listIn(home.findViewById(R.id.swipe_layout));
        shadowOf(categories).performItemClick(1);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SchoolListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(6, opened.getIntExtra("newsTypeId", 0));
        assertEquals("孕中期", opened.getStringExtra("newsTypeName"));
    }

    /**
     * The first request has no StartId and asks for 10 items. Loading more sends the last shown
     * row's id and ModDate and drops a row the list already has.
     */
    @Test
    public void categoryNewsFirstPageThenLoadMore() throws Exception {
        SchoolListActivity list = openList();
        // Cnt is the page size; a null StartId asks for the newest page.
        JSONObject first = new JSONObject(run.backend.lastRequest("POST", "api/News/Up/5").getBody().readUtf8());
        assertEquals(10, first.getInt("Cnt"));
        assertTrue(first.isNull("StartId"));
        // List rows show only the day of ModDate.
        assertTrue(shown(list).contains("孕早期饮食\n2016-03-02\n胎教视频\n2016-03-01\n"));
        // The action bar title comes from the newsTypeName extra.
        assertEquals("孕早期", list.getSupportActionBar().getTitle());

        // the next page repeats the last row shown (8), which is dropped
        run.backend.seed("POST", "api/News/Up/5", 200, "["
                + news(8, "胎教视频", "Video", "None", "2016-03-01T23:10:00.000+0000") + ","
                + news(7, "产检时间表", "Normal", "None", "2016-02-28T10:00:00.000+0000") + "]");
        // Index of the next request to be recorded, so requests().get(before) is the load-more
        // call.
        int before = run.backend.requests().size();
        // An upward drag over the layout reaches the list's end, which asks for the next page.
        drag(list.findViewById(R.id.swipe_layout), 600, 100);
        AppRun.waitFor(() -> shown(list).contains("产检时间表"));

        JSONObject sent = new JSONObject(run.backend.requests().get(before).getBody().readUtf8());
        assertEquals("/api/News/Up/5", run.backend.requests().get(before).getPath());
        // StartId is the last row shown, 8. StartTime is its ModDate reformatted as yyyy-MM-dd
        // HH:mm:ss, with the hour and minute unchanged.
        assertEquals(8, sent.getInt("StartId"));
        assertEquals("2016-03-01 23:10:00", sent.getString("StartTime"));
        assertEquals(10, sent.getInt("Cnt"));
        ListView rows = listIn(list.findViewById(R.id.swipe_layout));
        // Rows 9, 8 and 7: the repeated 8 is not added a second time, so the adapter holds 3 and
        // not 4.
        assertEquals(3, rows.getAdapter().getCount());
    }

    /**
     * A pull down sends the top row's id and time, puts the newer items above, and replaces an
     * edited row rather than adding it twice.
     */
    @Test
    public void pullDownPutsNewerNewsOnTopOnce() throws Exception {
        SchoolListActivity list = openList();
        // 9 was edited and comes back with 10, the newest
        run.backend.seed("POST", "api/News/Down/5", 200, "["
                + news(10, "孕期运动", "Normal", "None", "2016-03-03T09:00:00.000+0000") + ","
                + news(9, "孕早期饮食（修订）", "Normal", "None", "2016-03-03T08:00:00.000+0000") + "]");
        // Taken before the refresh, so the count below is read from the same ListView the screen
        // updates.
        ListView rows = listIn(list.findViewById(R.id.swipe_layout));
        pullDown((SwipeRefreshLayout) list.findViewById(R.id.swipe_layout));
        AppRun.waitFor(() -> shown(list).contains("孕期运动"));

        JSONObject sent = new JSONObject(run.backend.lastRequest("POST", "api/News/Down/5").getBody().readUtf8());
        // The top row 9 and its ModDate, in the same format as StartTime for loading more.
        assertEquals(9, sent.getInt("StartId"));
        assertEquals("2016-03-02 08:30:00", sent.getString("StartTime"));
        // 10, the edited 9 and 8: the old 9 is replaced, which leaves 3 rows.
        assertEquals(3, rows.getAdapter().getCount());
        assertTrue(shown(list).contains("孕期运动\n2016-03-03\n孕早期饮食（修订）\n2016-03-03\n胎教视频\n"));
    }

    /**
     * An empty page removes the loading footer but still lets a later drag ask again. A failed
     * pull down shows the apiError toast and stops the refresh spinner.
     */
    @Test
    public void endOfListOrFailedPullStopsItsSpinner() throws Exception {
        SchoolListActivity list = openList();
        SwipeRefreshLayout layout = (SwipeRefreshLayout) list.findViewById(R.id.swipe_layout);
        ListView rows = listIn(layout);

        // the end of the list: no older news; the footer goes and a later pull asks again
        run.backend.seed("POST", "api/News/Up/5", 200, "[]");
        int before = run.backend.requests().size();
        drag(layout, 600, 100);
        // Both the request and the removed footer are awaited, because the footer goes only after
        // the empty answer is handled.
        AppRun.waitFor(() -> run.backend.requests().size() == before + 1 && rows.getFooterViewsCount() == 0);
        drag(layout, 600, 100);
        AppRun.waitFor(() -> run.backend.requests().size() == before + 2);
        // Footers are subtracted because getCount includes them; the two rows of the first page
        // remain.
        assertEquals(2, rows.getAdapter().getCount() - rows.getFooterViewsCount());

        // A 500 answer makes the request fail, which the screen reports with the apiError toast.
        run.backend.seed("POST", "api/News/Down/5", 500, "{}");
        pullDown(layout);
        // isRefreshing false proves that the spinner is stopped on failure too, not only on
        // success.
        AppRun.waitFor(() -> run.backend.lastRequest("POST", "api/News/Down/5") != null && !layout.isRefreshing());
        assertEquals(list.getString(R.string.apiError), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The choice of screen follows NewsCategory: "Normal" opens NewsDetailActivity, and the
     * "Video" row opens WebViewActivity with the item's NewsUrl.
     */
    @Test
    public void tapOpensNormalNewsNativelyAndOthersInWebView() throws Exception {
        SchoolListActivity list = openList();
        ListView rows = listIn(list.findViewById(R.id.swipe_layout));

        shadowOf(rows).performItemClick(0);
        // Both screens are started for a result, so the intent is read from
        // getNextStartedActivityForResult.
        Intent detail = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The id is passed as a string, as NewsDetailActivity reads it in openArticle.
        assertEquals("9", detail.getStringExtra("NewsID"));
        assertEquals(5, detail.getIntExtra("NewsType", 0));
        assertEquals("孕早期", detail.getStringExtra("NewsTypeName"));

        shadowOf(rows).performItemClick(1);
        Intent web = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("胎教视频", web.getStringExtra("title"));
        assertEquals("http://news.example/web/8", web.getStringExtra("url"));
    }

    @Test
    public void webArticleOpensItsUrl() throws Exception {
        // Row 1 is the Video item, which opens in WebViewActivity.
        SchoolListActivity list = openList();
        shadowOf(listIn(list.findViewById(R.id.swipe_layout))).performItemClick(1);
        WebViewActivity web = AppRun.next(list, WebViewActivity.class).get();

        WebView page = (WebView) web.findViewById(R.id.webview);
        // The page loads the url extra, and the action bar takes the title extra.
        assertEquals("http://news.example/web/8", shadowOf(page).getLastLoadedUrl());
        assertEquals("胎教视频", web.getSupportActionBar().getTitle());
    }

    /**
     * Both a failed first load and an empty one end on emptyview, with the list and the loading
     * text hidden. A failure also shows the apiError toast.
     */
    @Test
    public void failedOrEmptyFirstLoadShowsTheEmptyView() throws Exception {
        run.backend.seed("POST", "api/News/Up/5", 500, "{}");
        Intent intent = new Intent(run.app, SchoolListActivity.class);
        intent.putExtra("newsTypeId", 5);
        intent.putExtra("newsTypeName", "孕早期");
        SchoolListActivity failed = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
        AppRun.waitFor(() -> failed.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertEquals(failed.getString(R.string.apiError), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, failed.findViewById(R.id.swipe_layout).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.tv_loading).getVisibility());

        // The same intent is reused; only the seeded answer changes, from a 500 to an empty array.
        run.backend.seed("POST", "api/News/Up/5", 200, "[]");
        SchoolListActivity empty = Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
        AppRun.waitFor(() -> empty.findViewById(R.id.emptyview).getVisibility() == View.VISIBLE);
        assertFalse(shown(empty).contains(empty.getString(R.string.loading)));
    }
}

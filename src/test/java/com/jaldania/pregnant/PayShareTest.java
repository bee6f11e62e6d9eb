/*
 * Drives the membership payment screens and the app share screens through Robolectric, with
 * answers seeded into run.backend and each outgoing WeChat, QQ and Alipay call recorded in
 * StandInWXAPI.SENT, Tencent.SENT and PayTask.ORDERS. setUp puts a logged-in user into the
 * EnvManager singleton and empties those static lists. tearDown resets PayTaskAnswers, then closes
 * the run. Each test follows the app's own chain of screens: PayActivity, then WXPayEntryActivity
 * or the Alipay result, then PayResultActivity; or HomeActivity, then ShareActivity, then
 * WXEntryActivity. AppRun.next picks up each started screen, and AppRun.waitFor waits out the
 * asynchronous server calls in between.
 */
package com.jaldania.pregnant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.app.PayTaskAnswers;
import com.jaldania.litesdk.android.utils.EnvManager;
import com.jaldania.pregnant.home.HomeActivity;
import com.jaldania.pregnant.wxapi.PayActivity;
import com.jaldania.pregnant.wxapi.PayResultActivity;
import com.jaldania.pregnant.wxapi.ShareActivity;
import com.jaldania.pregnant.wxapi.WXEntryActivity;
import com.jaldania.pregnant.wxapi.WXPayEntryActivity;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.StandInWXAPI;
import com.tencent.tauth.Tencent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/**
 * Paying for membership (Alipay, WeChat Pay, then the server's word) and sharing the app (WeChat,
 * QQ, and the share reward).
 */
@RunWith(RobolectricTestRunner.class)
public class PayShareTest {

    /**
     * A new AppRun per test, so backend seeds and recorded requests start empty.
     */
    private AppRun run;
    /**
     * The EnvManager singleton for this app; the screens read the user, plan and share state from
     * it, so what the test writes here is what they see.
     */
    private EnvManager env;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        env = EnvManager.getInstance(run.app);
        // a logged-in user, as login leaves it
        env.setToken("tok");
        env.setToken_type("bearer");
        env.setUserid("mama@example.com");
        env.setPatientId(7);
        // These recorders are static and outlive a test; emptying them makes index 0 refer to this
        // test's first send.
        StandInWXAPI.SENT.clear();
        Tencent.SENT.clear();
        PayTask.ORDERS.clear();
    }

    @After
    public void tearDown() throws Exception {
        // Puts PayTaskAnswers back, so an answer queued by one test (9000 or 8000) cannot decide a
        // later test's payment.
        PayTaskAnswers.reset();
        run.close();
    }

    /** As BuyVIPActivity does on a plan tap: the plan goes to EnvManager, then PayActivity. */
    private PayActivity startPay(int payid) {
        // The plan must be in EnvManager before the activity is built, because PayActivity shows
        // it during setup. Payment 98 is shown as "￥98", and the payid is sent as "PayID" in the
        // order body.
        env.setClientType("年度会员");
        env.setPayment(new BigDecimal("98"));
        env.setPayid(payid);
        // setup() runs create, start and resume, so the views are filled when the activity is
        // returned.
        return Robolectric.buildActivity(PayActivity.class).setup().get();
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * WeChat Pay whose server query answers NOTPAY ends on the failure page. Pay again reopens the
     * payment screen.
     */
    @Test
    public void wechatPayUnpaidShowsFailure() throws Exception {
        // out_trade_no WX100 in the order answer is what the later query path is built from, which
        // is why the next seed is for .../WX100.
        run.backend.seed("POST", "api/WXPay/Pay", 200, "{\"mch_id\":\"m1\",\"prepayid\":\"wx1\","
                + "\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\",\"out_trade_no\":\"WX100\"}");
        run.backend.seed("GET", "api/WXPay/WXSearchResult/WX100", 200, "{\"trade_state\":\"NOTPAY\"}");
        PayActivity pay = startPay(3);
        assertEquals("年度会员", text(pay, R.id.title));
        assertEquals("￥98", text(pay, R.id.money_tv));

        // Selects WeChat first; without this tap the preselected Alipay is used, as in
        // alipayCancelledStaysUnpaid.
        pay.findViewById(R.id.wx_ll).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        // The PayReq is sent only after the order call returns on another thread, so the test
        // waits until one is recorded.
        AppRun.waitFor(() -> !StandInWXAPI.SENT.isEmpty());
        // PayID 3 comes from startPay(3) through EnvManager.
        assertTrue(run.backend.lastRequest("POST", "api/WXPay/Pay").getBody().readUtf8().contains("\"PayID\":3"));
        assertEquals("wx1", ((PayReq) StandInWXAPI.SENT.get(0)).prepayId);
        // PayActivity closes itself once it has handed the payment to WeChat.
        assertTrue(pay.isFinishing());

        // WeChat answers the cancelled payment through WXPayEntryActivity, which asks the server
        WXPayEntryActivity entry = AppRun.next(pay, WXPayEntryActivity.class).get();
        // The entry screen asks the server for the trade state and then finishes;
        // PayResultActivity is started only after that, so the test waits for it.
        AppRun.waitFor(() -> entry.isFinishing());
        PayResultActivity result = AppRun.next(entry, PayResultActivity.class).get();
        assertEquals("支付失败", text(result, R.id.pay_result_tv));
        assertEquals(View.VISIBLE, result.findViewById(R.id.pay_fail_iv).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.pay_success_iv).getVisibility());
        // The order lines take the plan name and amount from EnvManager. The amount is shown
        // without the currency sign used on the payment screen.
        assertEquals("业务名称：年度会员", text(result, R.id.order_title));
        assertEquals("支付金额：98", text(result, R.id.order_money));

        result.findViewById(R.id.pay_again_btn).performClick();
        AppRun.next(result, PayActivity.class);
    }

    /**
     * With no answer queued, PayTask gives its default. The screen then toasts a cancel, never
     * asks the server for the result, and re-enables the pay button.
     */
    @Test
    public void alipayCancelledStaysUnpaid() throws Exception {
        // orderString is passed to PayTask as it is, which is checked through PayTask.ORDERS.
        run.backend.seed("POST", "api/ZFBPay/Pay", 200, "{\"orderString\":\"order-1\",\"out_trade_no\":\"ZFB1\"}");
        PayActivity pay = startPay(2);
        pay.findViewById(R.id.pay_btn).performClick();  // Alipay is preselected
        AppRun.waitFor(() -> "取消支付".equals(ShadowToast.getTextOfLatestToast()));

        String order = run.backend.lastRequest("POST", "api/ZFBPay/Pay").getBody().readUtf8();
        // The body is the assertion message, so a failure prints what was sent.
        assertTrue(order, order.contains("\"PayID\":2") && order.contains("\"subject\":\"孕卫士会员\""));
        assertEquals("order-1", PayTask.ORDERS.get(0));
        assertTrue(pay.findViewById(R.id.pay_btn).isEnabled());
        // lastRequest is null when no request to that path was made, so this proves the result
        // query was skipped.
        assertNull(run.backend.lastRequest("GET", "api/ZFBReturn/Intro/ZFB1"));
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    /**
     * Only the server's trade_status decides the result page; the client answer 9000 alone does
     * not.
     */
    @Test
    public void alipayPaidOnlyWhenTheServerSaysSuccess() throws Exception {
        // Set once. The second payment below also relies on this answer, as its comment says.
        PayTaskAnswers.answer("9000");
        run.backend.seed("POST", "api/ZFBPay/Pay", 200, "{\"orderString\":\"order-2\",\"out_trade_no\":\"ZFB2\"}");
        // The query path is built from out_trade_no ZFB2 in the order answer.
        run.backend.seed("GET", "api/ZFBReturn/Intro/ZFB2", 200, "{\"trade_status\":\"SUCCESS\"}");
        PayActivity pay = startPay(2);
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.waitFor(() -> pay.isFinishing());
        PayResultActivity paid = AppRun.next(pay, PayResultActivity.class).get();
        assertEquals("您已经支付成功", text(paid, R.id.pay_result_tv));
        // On success the pay-again button is hidden but keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.pay_again_btn).getVisibility());

        // the client says 9000, the server does not confirm: not paid
        run.backend.seed("POST", "api/ZFBPay/Pay", 200, "{\"orderString\":\"order-3\",\"out_trade_no\":\"ZFB3\"}");
        // Re-seeded so the second order carries ZFB3, which the screen turns into its own query
        // path.
        run.backend.seed("GET", "api/ZFBReturn/Intro/ZFB3", 200, "{\"trade_status\":\"WAIT_BUYER_PAY\"}");
        PayActivity again = startPay(2);
        again.findViewById(R.id.pay_btn).performClick();
        AppRun.waitFor(() -> again.isFinishing());
        assertEquals("支付失败", text(AppRun.next(again, PayResultActivity.class).get(), R.id.pay_result_tv));
    }

    /**
     * With answer 8000 the screen shows only a toast; it neither queries the server nor closes.
     */
    @Test
    public void alipayPendingAsksNothing() throws Exception {
        PayTaskAnswers.answer("8000");
        run.backend.seed("POST", "api/ZFBPay/Pay", 200, "{\"orderString\":\"order-4\",\"out_trade_no\":\"ZFB4\"}");
        PayActivity pay = startPay(2);
        pay.findViewById(R.id.pay_btn).performClick();
        AppRun.waitFor(() -> "支付结果确认中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(run.backend.lastRequest("GET", "api/ZFBReturn/Intro/ZFB4"));
        assertFalse(pay.isFinishing());
    }

    /**
     * sharePayFlg is sent in the api/mybase/front/ answer. api/share is fetched only when the
     * share button is tapped (openSheet waits for it), so its own SHAREPAYFLG of 1 does not decide
     * whether the button shows.
     */
    private ShareActivity startShare(int sharePayFlg) throws Exception {
        run.backend.seed("GET", "api/mybase/front/", 200, "{\"SHAREPAYFLG\":" + sharePayFlg + "}");
        run.backend.seed("GET", "api/share", 200, "{\"Title\":\"孕期保健\",\"Summary\":\"陪您度过孕期\","
                + "\"Url\":\"http://www.jaldania.com/share\",\"SHAREPAYFLG\":1}");
        // the my tab's share row, as a user reaches it
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The my tab builds its rows after the tap, so my_share can be missing until the wait
        // below succeeds.
        home.findViewById(R.id.tab_my).performClick();
        AppRun.waitFor(() -> home.findViewById(R.id.my_share) != null);
        home.findViewById(R.id.my_share).performClick();
        ShareActivity share = AppRun.next(home, ShareActivity.class).get();
        // ShareActivity asks for the reward flag asynchronously; returning before that would let
        // tests see the screen before it has applied the flag.
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/mybase/front/") != null);
        return share;
    }

    /** Opens the share sheet and waits for the share content from api/share. */
    private View openSheet(ShareActivity share) throws Exception {
        // The tap fetches the share content. The wait on the "share" log tag marks its arrival, so
        // the sheet is read only after the content is there.
        share.findViewById(R.id.share_btn).performClick();
        AppRun.waitFor(() -> !ShadowLog.getLogsForTag("share").isEmpty());
        // The latest popup the app showed is the share sheet; its content view holds the target
        // buttons such as weixin and qq1.
        PopupWindow sheet = shadowOf(run.app).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        return sheet.getContentView();
    }

    @Test
    public void shareToWechatSendsTitleAndUrl() throws Exception {
        // Flag 0 means no reward has been given yet, so the share button is shown.
        ShareActivity share = startShare(0);
        openSheet(share).findViewById(R.id.weixin).performClick();

        SendMessageToWX.Req req = (SendMessageToWX.Req) StandInWXAPI.SENT.get(0);
        assertEquals("孕期保健", req.message.title);
        assertEquals("陪您度过孕期", req.message.description);
        assertEquals("http://www.jaldania.com/share", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // WXSceneSession is the chat scene, not the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // A count of 1 marks an app share; WXEntryActivity uses it to choose api/share/success/1
        // in rewardOnlyForACompletedShare.
        assertEquals(1, env.getShareCnt());

        // WeChat answers "cancelled": no reward is asked for and the share flag is cleared
        WXEntryActivity entry = AppRun.next(share, WXEntryActivity.class).get();
        // StandInWXAPI answers this share as cancelled, and the entry screen finishes at once.
        assertTrue(entry.isFinishing());
        assertFalse(env.getShareFlg());
        // A condition that holds at once, used as a settling step before checking that no reward
        // request was made.
        AppRun.waitFor(() -> true);
        assertNull(run.backend.lastRequest("GET", "api/share/success/1"));
    }

    @Test
    public void shareToQQSendsTitleAndUrl() throws Exception {
        ShareActivity share = startShare(0);
        openSheet(share).findViewById(R.id.qq1).performClick();
        // A cancelled QQ share shows this toast and reports nothing.
        AppRun.waitFor(() -> "分享取消".equals(ShadowToast.getTextOfLatestToast()));

        // Target "QQ" records a share to a QQ friend; QZone would be recorded as "QZone".
        assertEquals("QQ", Tencent.SENT.get(0).target);
        assertEquals("孕期保健", Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TITLE));
        assertEquals("http://www.jaldania.com/share", Tencent.SENT.get(0).params.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
        assertNull(run.backend.lastRequest("GET", "api/share/success/0"));
    }

    /**
     * Flag 1 from api/mybase/front/ hides both the share button and its text, and shows buy_vip in
     * their place.
     */
    @Test
    public void shareIsHiddenOnceTheRewardWasGiven() throws Exception {
        ShareActivity share = startShare(1);
        AppRun.waitFor(() -> share.findViewById(R.id.share_btn).getVisibility() == View.GONE);
        assertEquals(View.GONE, share.findViewById(R.id.share_tv).getVisibility());
        assertEquals(View.VISIBLE, share.findViewById(R.id.buy_vip).getVisibility());
    }

    @Test
    public void rewardOnlyForACompletedShare() throws Exception {
        // Seeded so that the reward calls get an answer; the test only checks that they are asked
        // for.
        run.backend.seed("GET", "api/share/success/1", 200, "{}");
        // The article report path is built from the newsId n5 and the newsType 2, and ends in 7,
        // the patient id set in setUp.
        run.backend.seed("GET", "api/sharenews/n5/2/1/7", 200, "{}");

        // an app share (count 1) that WeChat reports as sent
        env.setShareCnt(1);
        // WXEntryActivity reads WeChat's answer from the intent built by resultIntent; ERR_OK is a
        // completed share.
        Robolectric.buildActivity(WXEntryActivity.class,
                StandInWXAPI.resultIntent(run.app, 2, BaseResp.ErrCode.ERR_OK)).setup();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/share/success/1") != null);
        // After a completed app share, the share flag is set.
        assertTrue(env.getShareFlg());

        // an article share (count 2) reports the article
        env.setShareCnt(2);
        env.setNewsId("n5");
        env.setNewsType(2);
        Robolectric.buildActivity(WXEntryActivity.class,
                StandInWXAPI.resultIntent(run.app, 2, BaseResp.ErrCode.ERR_OK)).setup();
        AppRun.waitFor(() -> run.backend.lastRequest("GET", "api/sharenews/n5/2/1/7") != null);

        // refused: no reward, flag cleared
        env.setShareCnt(1);
        // Counts the requests before the refused answer, so the equality below proves that no
        // request at all was sent.
        int asked = run.backend.requests().size();
        Robolectric.buildActivity(WXEntryActivity.class,
                StandInWXAPI.resultIntent(run.app, 2, BaseResp.ErrCode.ERR_AUTH_DENIED)).setup();
        AppRun.waitFor(() -> true);
        assertFalse(env.getShareFlg());
        assertEquals(asked, run.backend.requests().size());
    }
}

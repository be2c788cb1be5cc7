/*
 * Covers the live-course flow against the test server: the home list leads to LiveOnlineActivity,
 * and a row there leads to LiveDetailActivity. From the detail, signing up leads to
 * LiveBuyActivity, or to LivePlayActivity once the user has signed up. A test may override one
 * endpoint's answer with server.answer before the screen starts. It then checks both what the
 * screens show and the parameters and headers of the last request to an endpoint. Payment tests
 * select a method by its row, submit, and read the getPayInfo request; later screens are asserted
 * through opened(), which is why detail() clears earlier screens before returning.
 */
package com.evnorix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evnorix.education.LiveBuyActivity;
import com.evnorix.education.LiveDetailActivity;
import com.evnorix.education.LiveOnlineActivity;
import com.evnorix.education.LivePlayActivity;
import com.evnorix.education.LoginActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.PaymentWasSuccessfulActivity;
import com.evnorix.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerStandIn;

/** Live list, live detail, buying a live course, entering the live room. */
public class LiveTest extends LiveTestBase {
    /**
     * Endpoint paths as the test server records them, used with last() and count().
     */
    static final String DETAIL = "base/common/live_details";
    static final String PAY = "base/pay/getPayInfo";
    /** The buy page of this live (the shared buyPage.json shows a VIP card). */
    static final String LIVE_BUY_PAGE = "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"img\":\"upload/live/1.png\","
            + "\"title\":\"育婴员考前冲刺直播\",\"price\":\"29.90\",\"userAmount\":\"120\",\"shortAmount\":\"0\",\"needRecharge\":\"0\"}}";

    /**
     * Starts the detail for live 201 and waits until the title has loaded. It then drops every
     * screen opened so far, so a following opened() only sees what the test clicks.
     */
    static LiveDetailActivity detail() throws Exception {
        LiveDetailActivity d = start(new Intent(app(), LiveDetailActivity.class).putExtra("id", "201"));
        assertTrue(waitFor(() -> !text(d, R.id.tv_dtitle).isEmpty()));
        drainStarted();
        return d;
    }

    @Test
    public void liveListFromHomeOpensADetail() throws Exception {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        RecyclerView home = fragment(main, IndexFragment.class).getView().findViewById(R.id.recyclerView);
        // Home shows one row here, and its live entry opens the live list.
        assertTrue(waitFor(() -> items(home) == 1));
        drainStarted();
        laidOut(home).getLayoutManager().findViewByPosition(0).findViewById(R.id.lay_live).performClick();
        LiveOnlineActivity live = start(opened(LiveOnlineActivity.class));
        assertEquals("直播列表", text(live, R.id.tv_nav_title));
        RecyclerView list = live.findViewById(R.id.recycle_list);
        assertTrue(waitFor(() -> items(list) == 3));
        // The list asks for the first page.
        assertEquals("1", last("base/common/live_list").params.get("pageNumber"));
        // getChildAt needs the list laid out; index 1 is the second live, and its click passes on
        // id 202.
        View row = laidOut(list).getChildAt(1);
        assertEquals("心理咨询师案例精讲", text(row, R.id.tv_title));
        assertEquals("2026-12-22 20:00", text(row, R.id.tv_date));
        row.performClick();
        assertEquals("202", opened(LiveDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void liveDetailShowsTheLiveCollectsSharesAndSignsUp() throws Exception {
        signIn("bearer access-1");
        LiveDetailActivity d = detail();
        assertEquals("育婴员考前冲刺直播", text(d, R.id.tv_dtitle));
        assertEquals("直播时间：2026-12-20 19:30", text(d, R.id.tv_ddate));
        assertEquals("李秀梅", text(d, R.id.tv_name));
        // The price is shown with a yen sign and a space before the amount.
        assertEquals("¥ 29.90", text(d, R.id.tv_dmoney));
        ServerStandIn.Received asked = last(DETAIL);
        assertEquals("201", asked.params.get("liveId"));
        // Signed in, so the token goes out in the Authorization header.
        assertEquals("bearer access-1", asked.headers.get("Authorization"));

        d.findViewById(R.id.iv_collect).performClick();
        // Collecting is confirmed by a toast. The request names the live as targetId with type
        // "2", and isCollect() then reports "1".
        assertTrue(waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast())));
        ServerStandIn.Received collect = last("base/attention/collecon");
        assertEquals("201", collect.params.get("targetId"));
        assertEquals("2", collect.params.get("type"));
        assertEquals("1", d.isCollect());

        d.findViewById(R.id.iv_share).performClick();
        // Sharing sends a shareApp request with type "4" and shows a dialog, dismissed here so it
        // cannot be mistaken for a later one.
        assertTrue(waitFor(() -> last("base/attention/shareApp") != null && ShadowDialog.getLatestDialog() != null));
        assertEquals("4", last("base/attention/shareApp").params.get("type"));
        ShadowDialog.getLatestDialog().dismiss();

        // Signing up passes the live id, type "3" and order type "OT_LIVE" to the buy screen; the
        // other buy tests start it with the same extras.
        d.findViewById(R.id.bt_baoming).performClick();
        Intent buy = opened(LiveBuyActivity.class);
        assertEquals("201", buy.getStringExtra("id"));
        assertEquals("3", buy.getStringExtra("type"));
        assertEquals("OT_LIVE", buy.getStringExtra("Ordertype"));
    }

    @Test
    public void signedOutDetailLoadsWithoutTokenAndSigningUpAsksToSignIn() throws Exception {
        LiveDetailActivity d = detail();
        // Without sign-in the detail still loads, only with no Authorization header, and signing
        // up opens the login screen.
        assertNull(last(DETAIL).headers.get("Authorization"));
        assertEquals("报名", text(d, R.id.bt_baoming));
        d.findViewById(R.id.bt_baoming).performClick();
        opened(LoginActivity.class);
    }

    @Test
    public void buyingALivePaysByCoinsAndAlipayAnswersCancelled() throws Exception {
        // Overrides buyPage so the buy screen shows this live's price and a coin balance of 120.
        server.answer("base/order/buyPage", LIVE_BUY_PAGE);
        signIn("bearer access-1");
        detail().findViewById(R.id.bt_baoming).performClick();
        LiveBuyActivity buy = start(opened(LiveBuyActivity.class));
        assertTrue(waitFor(() -> "¥ 29.90".equals(text(buy, R.id.tv_money2))));
        assertEquals("育婴员考前冲刺直播", text(buy, R.id.tv_title));
        assertEquals("学习币支付(可用学习币120)", text(buy, R.id.tv_xuexibi));
        // The buy page request carries type 3 and the live id as targetId.
        assertEquals("3", last("base/order/buyPage").params.get("type"));
        assertEquals("201", last("base/order/buyPage").params.get("targetId"));

        // Alipay: submitting creates an OT_LIVE order and asks getPayInfo with payCode "AliPay"
        // and that order id. The test expects a cancelled-payment toast, with the screen left
        // open.
        buy.findViewById(R.id.ll_zfb).performClick();
        buy.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("OT_LIVE", last("base/order/addOrder").params.get("type"));
        assertEquals("AliPay", last(PAY).params.get("payCode"));
        assertFalse(buy.getOrderid().isEmpty());
        assertEquals(buy.getOrderid(), last(PAY).params.get("orderId"));
        assertFalse(buy.isFinishing());

        // After paid(), choosing row ll_1 asks for confirmation in a dialog. Confirming sends
        // payCode "Balance", opens PaymentWasSuccessfulActivity and closes the buy screen.
        paid();
        buy.findViewById(R.id.ll_1).performClick();
        buy.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_ok).performClick();
        opened(PaymentWasSuccessfulActivity.class);
        assertEquals("Balance", last(PAY).params.get("payCode"));
        assertTrue(buy.isFinishing());
    }

    @Test
    public void payingBeforeThePriceLoadedAsksAgainAndWechatOnlyGetsTheOrder() throws Exception {
        signIn("bearer access-1");
        // A buyPage error code: the screen toasts the server's info and has no price.
        server.answer("base/order/buyPage", "{\"code\":\"500\",\"info\":\"商品已下架\"}");
        LiveBuyActivity buy = start(new Intent(app(), LiveBuyActivity.class)
                .putExtra("id", "201").putExtra("type", "3").putExtra("Ordertype", "OT_LIVE"));
        assertTrue(waitFor(() -> "商品已下架".equals(ShadowToast.getTextOfLatestToast())));
        // Submitting without a price requests buyPage again instead of creating an order.
        buy.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> count("base/order/buyPage") == 2));
        assertNull(last("base/order/addOrder"));

        server.answer("base/order/buyPage", LIVE_BUY_PAGE);
        // Once the answer is fixed, a further submit reloads the page (count 3) and the price
        // appears.
        buy.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> count("base/order/buyPage") == 3 && "¥ 29.90".equals(text(buy, R.id.tv_money2))));
        buy.findViewById(R.id.ll_wx).performClick();
        buy.findViewById(R.id.tv_submit).performClick();
        // WeChat pay only fetches the pay info. Waiting 500 ms more shows that no screen opens and
        // the buy screen stays.
        assertTrue(waitFor(() -> last(PAY) != null));
        pass(500);
        assertEquals("WxPay", last(PAY).params.get("payCode"));
        assertNull(nextStarted());
        assertFalse(buy.isFinishing());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainWithoutANewOrder() throws Exception {
        server.answer("base/order/buyPage", LIVE_BUY_PAGE);
        signIn("bearer access-1");
        // An existing orderId in the intent, with applyType "1", makes the screen pay that order.
        LiveBuyActivity buy = start(new Intent(app(), LiveBuyActivity.class).putExtra("id", "201").putExtra("type", "3")
                .putExtra("Ordertype", "OT_LIVE").putExtra("orderId", "202612150007").putExtra("applyType", "1"));
        assertTrue(waitFor(() -> "¥ 29.90".equals(text(buy, R.id.tv_money2))));
        buy.findViewById(R.id.ll_zfb).performClick();
        buy.findViewById(R.id.tv_submit).performClick();
        assertTrue(waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("202612150007", last(PAY).params.get("orderId"));
        // No addOrder request at all: the given order id is reused for getPayInfo.
        assertEquals(0, count("base/order/addOrder"));
    }

    @Test
    public void aSignedUpLiveEntersTheLiveRoom() throws Exception {
        // A detail answer with isApply "1" and a liveUrl for the room.
        server.answer(DETAIL, "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"isCollecon\":\"1\",\"isApply\":\"1\","
                + "\"list\":{\"id\":\"201\",\"liveTitle\":\"育婴员考前冲刺直播\",\"liveImage\":\"upload/live/1.png\",\"liveTime\":\"2026-12-20 19:30\","
                + "\"liveContent\":\"<p>重点章节梳理</p>\",\"liveUrl\":\"http://live.example.com/room/201\",\"regFee\":\"29.90\"},"
                + "\"lecturer\":{\"lecturerName\":\"李秀梅\",\"content\":\"<p>育婴员考评员</p>\"}}}");
        signIn("bearer access-1");
        LiveDetailActivity d = detail();
        // Signed up: the button switches to entering the live, and the price is hidden but keeps
        // its space (INVISIBLE, not GONE).
        assertEquals("进入直播", text(d, R.id.bt_baoming));
        assertEquals(View.INVISIBLE, d.findViewById(R.id.tv_dmoney).getVisibility());
        d.findViewById(R.id.bt_baoming).performClick();
        // The room url travels as the "url" extra, and the room's WebView loads it unchanged.
        Intent play = opened(LivePlayActivity.class);
        assertEquals("http://live.example.com/room/201", play.getStringExtra("url"));
        LivePlayActivity room = start(play);
        WebView web = room.findViewById(R.id.web_live);
        assertEquals("http://live.example.com/room/201", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void liveListShowsTheServersMessageAndTheEmptyView() throws Exception {
        // A failing list answer: the server's info is toasted, the empty view shown and the list
        // hidden.
        server.answer("base/common/live_list", "{\"code\":\"500\",\"info\":\"直播服务维护中\"}");
        LiveOnlineActivity live = start(new Intent(app(), LiveOnlineActivity.class));
        assertTrue(waitFor(() -> "直播服务维护中".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, live.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.recycle_list).getVisibility());
    }
}

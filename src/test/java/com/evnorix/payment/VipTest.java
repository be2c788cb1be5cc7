/*
 * Drives the VIP screens through the real activities and checks what each one shows, which
 * requests it sends and which screen it starts next. Each test reads its outcome from the requests
 * recorded per path (last, sent), the latest toast or dialog, and the queue of started intents.
 * nextStarted hands those intents out in order, so a test must drain it or read it in step with
 * the clicks that start screens. The personal helper signs in and waits for the screen to load,
 * and callers act on it only after that.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.MainActivity;
import com.evnorix.education.MyLearnCoinActivity;
import com.evnorix.education.NewVipActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.EnterpriseVIPActivity;
import com.evnorix.education.activity.PersonalVIPActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import server.ServerStandIn;

/** VIP, the home page's "会员" screen and buying a personal or enterprise VIP. */
public class VipTest extends PaymentTestBase {

    /**
     * Signs in before starting, so the screen's requests go out signed in. It returns only once
     * the pay button reads 确认支付, and callers treat that as the sign that the buy page has loaded.
     */
    private PersonalVIPActivity personal() throws Exception {
        signIn("bearer access-1");
        PersonalVIPActivity vip = start(new Intent(app(), PersonalVIPActivity.class).putExtra("id", "vip1").putExtra("money", 298));
        assertTrue(waitFor(() -> "确认支付".equals(text(vip, R.id.tv_pay))));
        return vip;
    }

    @Test
    public void homePageOpensTheVipOffersAndEachOpensItsPurchase() throws Exception {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        assertTrue(waitFor(() -> main.findViewById(R.id.rel_vip) != null));
        // Empties the intents the home screen started while loading. Without this, the next
        // nextStarted call would return one of those instead of the intent the VIP click starts.
        while (nextStarted() != null) { }
        main.findViewById(R.id.rel_vip).performClick();
        Intent intent = nextStarted();
        assertEquals(NewVipActivity.class.getName(), intent.getComponent().getClassName());
        NewVipActivity vip = start(intent);
        assertTrue(visibleTexts(vip).contains("会员"));
        RecyclerView offers = vip.findViewById(R.id.recycle_vip);
        // The offers arrive asynchronously, so the test waits for both rows before reading the
        // first one's title and price.
        assertTrue(waitFor(() -> offers.getAdapter().getItemCount() == 2));
        assertEquals(Arrays.asList("个人钻石VIP", "¥298"), texts(row(offers, 0)));

        // Each row click is read back right away. Row 0 passes id vip1 and money 298 to the
        // personal screen, and row 1 passes id vip2 to the enterprise screen.
        row(offers, 0).performClick();
        Intent personal = nextStarted();
        assertEquals(PersonalVIPActivity.class.getName(), personal.getComponent().getClassName());
        assertEquals("vip1", personal.getStringExtra("id"));
        assertEquals(298, personal.getIntExtra("money", 0));
        row(offers, 1).performClick();
        Intent enterprise = nextStarted();
        assertEquals(EnterpriseVIPActivity.class.getName(), enterprise.getComponent().getClassName());
        assertEquals("vip2", enterprise.getStringExtra("id"));
    }

    @Test
    public void personalVipShowsPriceAndBalanceAndAlipayEndsUnpaid() throws Exception {
        PersonalVIPActivity vip = personal();
        ServerStandIn.Received page = last("base/order/buyPage");
        // The buy page request is sent with type 5 and the chosen offer as targetId.
        assertEquals("5", page.params.get("type"));
        assertEquals("vip1", page.params.get("targetId"));
        // The shortfall is the price minus the usable coins: 298 − 120 = 178, which matches the
        // "还需充值178个学习币" line.
        assertEquals("(可用学习币120)", text(vip, R.id.tv_pay_canuse));
        assertEquals("¥298", text(vip, R.id.tv_money));
        assertEquals("还需充值178个学习币", text(vip, R.id.tv_pay_need));

        // The agreement box is still unchecked, so paying stops at a toast and no order request is
        // sent.
        vip.findViewById(R.id.tv_pay).performClick();
        assertTrue(toast("请同意开通协议"));
        assertTrue(sent("base/order/addOrder").isEmpty());

        // Once the agreement is checked and Alipay is chosen, the app creates an OT_VIP order and
        // asks for AliPay pay info. Here the payment ends as cancelled, and no screen starts.
        vip.findViewById(R.id.cb_xieyi).performClick();
        vip.findViewById(R.id.ll_zfb).performClick();
        vip.findViewById(R.id.tv_pay).performClick();
        assertEquals("OT_VIP", last("base/order/addOrder").params.get("type"));
        assertEquals("AliPay", last("base/pay/getPayInfo").params.get("payCode"));
        assertTrue(toast("支付已取消"));
        assertNull(nextStarted());

        // The recharge button opens the learning-coin screen.
        vip.findViewById(R.id.bt_chongzhi).performClick();
        assertEquals(MyLearnCoinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void personalVipPaidWithLearningCoinsIsRefusedForTheShortBalance() throws Exception {
        PersonalVIPActivity vip = personal();
        vip.findViewById(R.id.cb_xieyi).performClick();
        // No pay method is clicked, so paying asks for confirmation with learning coins. Nothing
        // is requested until tv_pop_ok is tapped in that dialog.
        vip.findViewById(R.id.tv_pay).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("你确定用学习币支付么？", ((TextView) confirm.findViewById(R.id.tv)).getText().toString());
        confirm.findViewById(R.id.tv_pop_ok).performClick();
        // The pay info request goes out after the confirm tap, so the test waits for exactly one
        // request.
        assertTrue(waitFor(() -> sent("base/pay/getPayInfo").size() == 1));
        // The request uses payCode Balance. The 120 usable coins are below 298, so the app refuses
        // with a toast and keeps the screen open.
        assertEquals("Balance", last("base/pay/getPayInfo").params.get("payCode"));
        assertTrue(toast("学习币余额不足"));
        assertFalse(vip.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void enterpriseVipShowsItsPriceAndIsSoldByCustomerService() throws Exception {
        signIn("bearer access-1");
        EnterpriseVIPActivity vip = start(new Intent(app(), EnterpriseVIPActivity.class).putExtra("id", "vip2"));
        // The enterprise screen formats the same price with a space after ¥, so the wait compares
        // against "¥ 298".
        assertTrue(waitFor(() -> "¥ 298".equals(text(vip, R.id.tv_moneyvip))));
        assertEquals("vip2", last("base/order/buyPage").params.get("targetId"));
        // Tapping the agreement text gives the same agreement toast. Buying then only shows an
        // AlertDialog and creates no order.
        vip.findViewById(R.id.tv_xieye).performClick();
        assertTrue(toast("请同意开通协议"));
        vip.findViewById(R.id.bt_buy).performClick();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(sent("base/order/addOrder").isEmpty());
    }
}

/*
 * Covers recharging learning coins. open reaches MyLearnCoinActivity through the 我的 tab and waits
 * for four recharge options. Each test then taps pay, picks a method in the chooser dialog and
 * checks the addOrder and getPayInfo requests. With WeChat, no screen starts until a PayEven is
 * posted on EventBus's default bus, so the open activity must be receiving those events.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.evnorix.education.MyLearnCoinActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.PaymentWasSuccessfulActivity;
import com.evnorix.even.PayEven;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import server.ServerStandIn;

/** Recharging learning coins from "我的" -> 我的学习. */
public class LearnCoinTest extends PaymentTestBase {

    private MyLearnCoinActivity open() throws Exception {
        Intent intent = fromMine(R.id.tv_xuexi);
        assertEquals(MyLearnCoinActivity.class.getName(), intent.getComponent().getClassName());
        MyLearnCoinActivity coin = start(intent);
        GridView grid = coin.findViewById(R.id.gridview);
        // Four grid cells mean the recharge options are bound. The tests rely on the first option,
        // id c1 with amount 30, being preselected.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 4));
        return coin;
    }

    @Test
    public void rechargeWithAlipayEndsUnpaid() throws Exception {
        MyLearnCoinActivity coin = open();
        assertEquals("120", ((TextView) coin.findViewById(R.id.tv_coin)).getText().toString());
        ServerStandIn.Received config = last("base/attention/chargeconfig");
        // Recharge options are requested with type=1 and the signed-in token as the Authorization
        // header.
        assertEquals("1", config.params.get("type"));
        assertEquals("bearer access-1", config.headers.get("Authorization"));

        coin.findViewById(R.id.bt_pay).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // the first option is preselected, and the chooser shows its amount
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_pay_money)).getText().toString());
        pay.findViewById(R.id.li_pay_alipay).performClick();

        // Choosing Alipay first creates an OT_TOP order for the chosen option. It then asks for
        // payment info for the order number the server returned.
        ServerStandIn.Received order = last("base/order/addOrder");
        assertEquals("OT_TOP", order.params.get("type"));
        assertEquals("c1", order.params.get("targetId"));
        ServerStandIn.Received payInfo = last("base/pay/getPayInfo");
        assertEquals("202612180001", payInfo.params.get("orderId"));
        assertEquals("AliPay", payInfo.params.get("payCode"));
        // Alipay's stand-in answers unpaid (cancelled)
        assertTrue(toast("已取消"));
        // An unpaid result must not open any screen.
        assertNull(nextStarted());
    }

    @Test
    public void wechatPaysThroughTheSdkAndItsSuccessEventOpensTheSuccessPage() throws Exception {
        MyLearnCoinActivity coin = open();
        coin.findViewById(R.id.bt_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.li_pay_wechat).performClick();
        assertEquals("WxPay", last("base/pay/getPayInfo").params.get("payCode"));
        // Without the WeChat app the SDK call opens nothing, so the outcome comes only from the
        // PayEven events below.
        assertNull("no WeChat app: nothing paid", nextStarted());

        // A cancel event must start nothing. The success text then opens the success page with
        // from=2.
        EventBus.getDefault().post(new PayEven("微信取消支付"));
        assertNull(nextStarted());
        EventBus.getDefault().post(new PayEven("微信支付成功"));
        Intent success = nextStarted();
        assertEquals(PaymentWasSuccessfulActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("2", success.getStringExtra("from"));
    }
}

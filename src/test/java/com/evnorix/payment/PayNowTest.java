/*
 * Covers ImmediatePayActivity and the payment success page. Paying an existing order sends only
 * getPayInfo for its order number. A pay screen opened with goods details but no order first
 * creates one with addOrder and reuses it on later attempts. Alipay attempts end unpaid here.
 * WeChat attempts end when a success PayEven is posted on EventBus, which opens
 * PaymentWasSuccessfulActivity with the order number and closes the pay screen.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evnorix.education.R;
import com.evnorix.education.activity.ImmediatePayActivity;
import com.evnorix.education.activity.MyOrderActivity;
import com.evnorix.education.activity.PaymentWasSuccessfulActivity;
import com.evnorix.even.PayEven;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import server.ServerStandIn;

/** Paying an unpaid order now, and the success page. */
public class PayNowTest extends PaymentTestBase {

    @Test
    public void unpaidOrderIsPaidWithAlipayThenWechat() throws Exception {
        // Reuses the order-list setup. Row 0 is the unpaid 68.00 recharge order, and its pay
        // button opens the pay screen with that order's title, amount and number.
        RecyclerView list = OrdersTest.allOrders();
        row(list, 0).findViewById(R.id.tv_zhifu).performClick();
        Intent intent = nextStarted();
        assertEquals(ImmediatePayActivity.class.getName(), intent.getComponent().getClassName());
        ImmediatePayActivity pay = start(intent);
        assertEquals("学习币充值68元", text(pay, R.id.tv_im_title));
        assertEquals("¥ 68.00", text(pay, R.id.tv_im_paymoney));

        // Alipay is chosen at first; its stand-in answers unpaid
        pay.findViewById(R.id.bt_quzhifu).performClick();
        ServerStandIn.Received payInfo = last("base/pay/getPayInfo");
        assertEquals("202612150012", payInfo.params.get("orderId"));
        assertEquals("AliPay", payInfo.params.get("payCode"));
        assertTrue(toast("已取消"));
        assertTrue("the order exists: none is created", sent("base/order/addOrder").isEmpty());

        // Tapping the WeChat row switches the method, so the next pay tap sends a second
        // getPayInfo for the same order.
        pay.findViewById(R.id.rl_wx).performClick();
        pay.findViewById(R.id.bt_quzhifu).performClick();
        // The second request is awaited by count, because last would return the earlier AliPay
        // request if read too soon: it only waits for the list to be non-empty.
        assertTrue(waitFor(() -> sent("base/pay/getPayInfo").size() == 2));
        assertEquals("WxPay", last("base/pay/getPayInfo").params.get("payCode"));
        // Without a WeChat app nothing starts until the success event arrives.
        assertNull(nextStarted());
        EventBus.getDefault().post(new PayEven("微信支付成功"));
        Intent success = nextStarted();
        assertEquals(PaymentWasSuccessfulActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("202612150012", success.getStringExtra("orderid"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void withoutAnOrderTheScreenCreatesOneFirst() throws Exception {
        signIn("bearer access-1");
        // as the course page builds it: goods id and type, no order yet
        ImmediatePayActivity pay = start(new Intent(app(), ImmediatePayActivity.class).putExtra("title", "电工中级实操培训班")
                .putExtra("price", "980.0").putExtra("url", "upload/course/2.png").putExtra("id", "301").putExtra("type", "OT_OFFCOURSE").putExtra("view", 1));
        // With no orderId extra, the first pay tap sends addOrder with the type and id extras,
        // then pays the order number the server returned.
        pay.findViewById(R.id.bt_quzhifu).performClick();
        ServerStandIn.Received order = last("base/order/addOrder");
        assertEquals("OT_OFFCOURSE", order.params.get("type"));
        assertEquals("301", order.params.get("targetId"));
        assertEquals("202612180001", last("base/pay/getPayInfo").params.get("orderId"));
        assertTrue(toast("已取消"));
        pay.findViewById(R.id.bt_quzhifu).performClick(); // paying again pays the same order
        // One addOrder against two getPayInfo requests shows that the second tap reused the order
        // created on the first.
        assertEquals(1, count("base/order/addOrder"));
        assertEquals(2, count("base/pay/getPayInfo"));
    }

    @Test
    public void successPageShowsTheAmountAndOpensTheOrders() throws Exception {
        signIn("bearer access-1");
        // With a money extra of 68 the page shows ¥68元. Its show-orders button opens
        // MyOrderActivity and closes the page.
        PaymentWasSuccessfulActivity page = start(new Intent(app(), PaymentWasSuccessfulActivity.class).putExtra("money", "68"));
        assertEquals("¥68元", text(page, R.id.tv_success_paymoney));
        page.findViewById(R.id.bt_show_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // Opened with a Phone extra and no money, the page shows the submission message instead
        // and leaves the amount empty.
        PaymentWasSuccessfulActivity sent = start(new Intent(app(), PaymentWasSuccessfulActivity.class).putExtra("Phone", "400-800-1234"));
        assertEquals("恭喜你，提交成功！", text(sent, R.id.tv_mark));
        assertEquals("", text(sent, R.id.tv_success_paymoney));
    }
}

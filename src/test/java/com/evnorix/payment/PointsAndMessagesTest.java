/*
 * Covers the points screen and the message screens reached from 我的, plus a check that a few
 * screens open from plain intents. The points and order-message tests enter through fromMine,
 * while the system-message and sign-in tests start MyMessageActivity directly. Each list is
 * awaited until its rows are bound, then read through row and texts. Taps are checked by the
 * intent they start and the extras it carries.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.education.R;
import com.evnorix.education.activity.WebViewActivity;
import com.evnorix.education.WebviewActivity;
import com.evnorix.education.activity.BillingRecordActivity;
import com.evnorix.education.activity.CreditActivity;
import com.evnorix.education.activity.IntegralActivity;
import com.evnorix.education.activity.IntegralRuleActivity;
import com.evnorix.education.activity.MsgOrderDetailsActivity;
import com.evnorix.education.activity.MyMessageActivity;
import com.evnorix.education.activity.MyMessageDetileActivity;
import com.evnorix.education.activity.SystemMessageActivity;
import com.evnorix.education.activity.XianXiaZFActivity;

import org.junit.Test;

import java.util.Arrays;

/** Points and messages from "我的"; and the screens only the manifest registers. */
public class PointsAndMessagesTest extends PaymentTestBase {

    @Test
    public void pointsShowTheTotalAndRecordsAndOpenTheRules() throws Exception {
        Intent intent = fromMine(R.id.tv_jifen);
        assertEquals(IntegralActivity.class.getName(), intent.getComponent().getClassName());
        IntegralActivity points = start(intent);
        RecyclerView list = points.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        // A total of 265 and three records are shown, so the no-data view must be gone.
        assertEquals("265", text(points, R.id.tv_integral));
        assertEquals("1", last("base/attention/myIntegralRecord").params.get("pageNumber"));
        // Comparing the whole list pins both the texts and their order in the row: description,
        // time, then the signed change.
        assertEquals(Arrays.asList("完成《焊工安全操作规程》课程学习", "2026-12-16 19:20:05", "+20"), texts(row(list, 0)));
        assertEquals(View.GONE, points.findViewById(R.id.tv_noData).getVisibility());

        // The right-hand title action opens the rules in WebviewActivity with type integralrule.
        // WebviewActivity here and WebViewActivity below are two different classes.
        points.findViewById(R.id.tv_right).performClick();
        Intent rules = nextStarted();
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("integralrule", rules.getStringExtra("type"));
    }

    @Test
    public void messagesShowCountsAndOrderMessagesOpenTheOrder() throws Exception {
        Intent intent = fromMine(R.id.tv_msg);
        assertEquals(MyMessageActivity.class.getName(), intent.getComponent().getClassName());
        MyMessageActivity messages = start(intent);
        // Waiting for the latest order message's title shows the summary has loaded. The unread
        // count and the latest system notice title are read from the same screen.
        assertTrue(waitFor(() -> "您报名的焊工中级考试已审核通过".equals(text(messages, R.id.tv_title))));
        assertEquals("3", text(messages, R.id.tv_usermsgnum));
        assertEquals("2027年春季继续教育报名开始", text(messages, R.id.tv_sys_tile));

        messages.findViewById(R.id.my_msg).performClick();
        Intent orderMessages = nextStarted();
        assertEquals(MyMessageDetileActivity.class.getName(), orderMessages.getComponent().getClassName());
        MyMessageDetileActivity detail = start(orderMessages);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Order messages are requested with messageType=2, system notices with messageType=1.
        assertEquals("2", last("base/message/message_list").params.get("messageType"));
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("订单支付成功", "订单编号：202612100008")));
        // Tapping an order message opens MsgOrderDetailsActivity. It loads the order by id and
        // shows the number with an NO prefix and the paid amount.
        row(list, 0).findViewById(R.id.cv_msg).performClick();
        Intent order = nextStarted();
        assertEquals(MsgOrderDetailsActivity.class.getName(), order.getComponent().getClassName());
        MsgOrderDetailsActivity shown = start(order);
        assertTrue(waitFor(() -> "NO202612100008".equals(text(shown, R.id.tv_order_bianhao))));
        assertEquals("202612100008", last("base/order/orderDetail").params.get("orderId"));
        assertEquals("¥980.00", text(shown, R.id.tv_payMoney));
    }

    @Test
    public void systemMessagesListNoticesAndOpenOne() throws Exception {
        signIn("bearer access-1");
        MyMessageActivity messages = start(new Intent(app(), MyMessageActivity.class));
        // The system-message card is tapped without waiting for the summary to load.
        messages.findViewById(R.id.cv_sys_msg).performClick();
        Intent intent = nextStarted();
        assertEquals(SystemMessageActivity.class.getName(), intent.getComponent().getClassName());
        SystemMessageActivity system = start(intent);
        RecyclerView list = system.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("1", last("base/message/message_list").params.get("messageType"));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("系统维护通知", "2026-12-01 18:02:00")));
        // Opening a notice passes its message id to WebViewActivity as the id extra.
        row(list, 1).findViewById(R.id.ll_all).performClick();
        Intent notice = nextStarted();
        assertEquals(WebViewActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("m12", notice.getStringExtra("id"));
    }

    @Test
    public void messagesWithoutSignInGoToLogin() throws Exception {
        // Without signIn, the message screen finishes at once and starts the login screen, named
        // by its class name string.
        MyMessageActivity messages = start(new Intent(app(), MyMessageActivity.class));
        assertTrue(messages.isFinishing());
        assertEquals("com.evnorix.education.LoginActivity", nextStarted().getComponent().getClassName());
    }

    /** Screens no code starts: each opens from an Intent as the manifest registers it. */
    @Test
    public void manifestOnlyScreensOpen() throws Exception {
        signIn("bearer access-1");
        // BillingRecordActivity loads its own two-row invoice list. The other three screens are
        // only checked for their titles, and the last one for not finishing straight away.
        BillingRecordActivity records = start(new Intent(app(), BillingRecordActivity.class));
        RecyclerView list = records.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("订单号：202609030011", "商品金额：1280.00", "快递单号：SF1234567890")));
        assertTrue(visibleTexts(records).contains("开票记录"));
        assertTrue(visibleTexts(start(new Intent(app(), IntegralRuleActivity.class))).contains("积分规则"));
        assertTrue(visibleTexts(start(new Intent(app(), CreditActivity.class))).contains("学分银行"));
        assertEquals(false, start(new Intent(app(), XianXiaZFActivity.class)).isFinishing());
    }
}

/*
 * Checks the order list under 我的 -> 我的订单 and the order-details screen. allOrders opens
 * MyOrderActivity from the 我的 tab and returns the all-orders tab's list once three orders are
 * bound. Rows are checked through the texts they show. The row buttons follow the order status:
 * pay for an unpaid order, invoice for a finished one, delete for a closed one. Deletion is
 * checked both from the list and from the details screen.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.education.R;
import com.evnorix.education.activity.MyOrderActivity;
import com.evnorix.education.activity.OrderDetailsActivity;
import com.evnorix.education.activity.fragment.OrderFragment;

import org.junit.Test;

import java.util.Arrays;

/** Orders from "我的" -> 我的订单: the list, the details and deleting. */
public class OrdersTest extends PaymentTestBase {

    /** The "全部订单" tab's list, once the server's rows are shown. */
    static RecyclerView allOrders() throws Exception {
        Intent intent = fromMine(R.id.tv_dingdan);
        assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
        MyOrderActivity orders = start(intent);
        // The first fragment in the manager is taken as the all-orders tab. The instanceof check
        // fails early if that order ever differs.
        Fragment all = orders.getSupportFragmentManager().getFragments().get(0);
        assertTrue(all instanceof OrderFragment);
        RecyclerView list = all.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        return list;
    }

    @Test
    public void listShowsEachOrderByStatusAndOpensItsDetails() throws Exception {
        RecyclerView list = allOrders();
        // The all-orders tab asks with an empty orderStatus from page 1. anyMatch is used because
        // other orderList requests may also be on record.
        assertTrue(sent("base/order/orderList").stream().anyMatch(r -> "".equals(r.params.get("orderStatus")) && "1".equals(r.params.get("pageNumber"))));
        assertTrue(texts(row(list, 0)).containsAll(Arrays.asList("订单编号：202612150012", "待支付", "学习币充值68元", "¥68.00", "立即支付")));
        // The unpaid order is payable here, so its row must not show the iOS-only payment notice.
        assertTrue(!texts(row(list, 0)).contains("请前往IOS端支付"));
        assertTrue(texts(row(list, 1)).containsAll(Arrays.asList("已完成", "电工中级实操培训班（线下）", "申请发票")));
        assertTrue(texts(row(list, 2)).containsAll(Arrays.asList("已关闭", "删除订单")));

        // The details link on the finished order starts OrderDetailsActivity. That screen fetches
        // the order by id and shows its status title, amount, payment method and an invoice
        // button.
        row(list, 1).findViewById(R.id.tv_xq).performClick();
        Intent intent = nextStarted();
        assertEquals(OrderDetailsActivity.class.getName(), intent.getComponent().getClassName());
        OrderDetailsActivity details = start(intent);
        assertTrue(waitFor(() -> "订单已完成".equals(text(details, R.id.tv_name))));
        assertEquals("202612100008", last("base/order/orderDetail").params.get("orderId"));
        assertEquals("¥ 980.00", text(details, R.id.tv_pay));
        assertEquals("支付宝", text(details, R.id.tv_pay_type));
        assertEquals("申请发票", text(details, R.id.bt_zf));
    }

    @Test
    public void closedOrderIsDeletedFromTheListAndFromItsDetails() throws Exception {
        RecyclerView list = allOrders();
        // On a closed order the same tv_zhifu button deletes it, sending delOrder with its id. The
        // list then shrinks to two rows.
        row(list, 2).findViewById(R.id.tv_zhifu).performClick();
        assertEquals("202612010003", last("base/order/delOrder").params.get("orderId"));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));

        // Details of a finished order show a delete button once loaded. Deleting there toasts,
        // sends delOrder for that order and closes the screen.
        OrderDetailsActivity details = start(new Intent(app(), OrderDetailsActivity.class).putExtra("orderId", "202612100008"));
        assertTrue(waitFor(() -> details.findViewById(R.id.bt_cancel).getVisibility() == View.VISIBLE));
        details.findViewById(R.id.bt_cancel).performClick();
        assertTrue(toast("订单已删除"));
        assertEquals("202612100008", last("base/order/delOrder").params.get("orderId"));
        assertTrue(details.isFinishing());
    }
}

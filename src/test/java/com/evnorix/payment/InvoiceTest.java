/*
 * Walks the invoice flows: the billing-records screen reached from the 我的 tab, with its
 * unbilled-orders and issued-invoices tabs, and ReceiptActivity, where an invoice is filled in and
 * submitted. openBilling sets the billing field that tab reads, and it waits until the unbilled
 * list holds three rows. Submissions are checked through the recorded base/order/addInvoice
 * requests. A refused form therefore shows both as a toast and as an empty request list.
 */
package com.evnorix.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evnorix.bean.BillUnRecordBean;
import com.evnorix.education.MyBillingRecordActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.ReceiptActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import server.ServerStandIn;

/** Billing records ("我的" -> 我的发票) and applying for an invoice. */
public class InvoiceTest extends PaymentTestBase {

    /**
     * Set only by openBilling. tab reads it, so tab must not be called before openBilling.
     */
    private MyBillingRecordActivity billing;

    /**
     * Fragments are taken by index in the fragment manager: index 0 is the unbilled-orders tab and
     * index 1 the issued-invoices tab, as the tests use them.
     */
    private View tab(int index) {
        return billing.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private RecyclerView openBilling() throws Exception {
        Intent intent = fromMine(R.id.tv_billing_record);
        assertEquals(MyBillingRecordActivity.class.getName(), intent.getComponent().getClassName());
        billing = start(intent);
        RecyclerView unbilled = tab(0).findViewById(R.id.recycle_listbill);
        // Waiting for three rows makes sure the first page is fetched and bound before any row is
        // read.
        assertTrue(waitFor(() -> unbilled.getAdapter().getItemCount() == 3));
        return unbilled;
    }

    @Test
    public void recordsShowOrdersToBillAndIssuedInvoices() throws Exception {
        RecyclerView unbilled = openBilling();
        // The unbilled tab asks for the first page of orders waiting for an invoice.
        assertEquals("1", last("base/pcOrder/invoiceWaitWeb").params.get("pageNumber"));
        assertTrue(texts(row(unbilled, 0)).containsAll(Arrays.asList("订单号：202612100008", "订单金额：￥：980.00")));

        RecyclerView billed = tab(1).findViewById(R.id.recycle_listbill);
        assertTrue(waitFor(() -> billed.getAdapter().getItemCount() == 2));
        // The issued tab has its own endpoint and list, so it is awaited separately. Its two rows
        // are one electronic invoice and one paper invoice.
        assertEquals("1", last("base/order/myInvoicePage").params.get("pageNumber"));
        assertTrue(texts(row(billed, 0)).containsAll(Arrays.asList("发票类型：电子发票", "邮箱：zhangsan@example.com", "商品金额：680.00")));
        View paper = row(billed, 1);
        assertTrue(texts(paper).containsAll(Arrays.asList("发票类型：纸质发票", "快递名称：顺丰速运", "快递单号：SF1234567890")));
        // The copy button on the paper row puts the tracking number on the system clipboard and
        // confirms with a toast. The clipboard's first item is read back to check the exact text.
        paper.findViewById(R.id.tv_fuzhi).performClick();
        assertTrue(toast("复制成功"));
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void electronicInvoiceForTheChosenOrders() throws Exception {
        // The receipt screen shows the amount from this answer, 360.00, rather than a sum of the
        // chosen rows. That is why the answer is set before the screens open.
        server.answer("base/order/applyInvoicePage", "{\"code\":\"200\",\"info\":\"成功\",\"object\":{\"amount\":\"360.00\"}}");
        RecyclerView unbilled = openBilling();
        // Tapping apply before any row is chosen must only toast.
        tab(0).findViewById(R.id.tv_unbill).performClick();
        assertTrue("nothing chosen yet", toast("请选择需要开票的订单"));
        // Rows 1 and 2 are chosen by tapping their row layouts. Tap order matters, because the
        // first chosen order is the one sent with applyInvoicePage.
        row(unbilled, 1).findViewById(R.id.li_unbill).performClick();
        row(unbilled, 2).findViewById(R.id.li_unbill).performClick();
        tab(0).findViewById(R.id.tv_unbill).performClick();
        Intent intent = nextStarted();
        assertEquals(ReceiptActivity.class.getName(), intent.getComponent().getClassName());

        ReceiptActivity receipt = start(intent);
        assertTrue(waitFor(() -> "360.00".equals(text(receipt, R.id.tv_amount))));
        assertEquals("the first chosen order", "202611280015", last("base/order/applyInvoicePage").params.get("orderId"));
        receipt.findViewById(R.id.bt_tijiao).performClick();
        assertTrue(toast("请输入发票抬头"));
        type(receipt, R.id.et_taitou, "张三");
        type(receipt, R.id.er_phone, "13800138000");
        // An address with nothing after @ is refused. The check below proves no addInvoice request
        // went out.
        type(receipt, R.id.et_email, "zhangsan@");
        receipt.findViewById(R.id.bt_tijiao).performClick();
        assertTrue(toast("电子邮箱输入有误"));
        assertTrue(sent("base/order/addInvoice").isEmpty());

        type(receipt, R.id.et_email, "zhangsan@example.com");
        receipt.findViewById(R.id.bt_tijiao).performClick();
        assertTrue(toast("发票申请已提交"));
        // One valid submit sends one addInvoice request per chosen order, so two chosen orders
        // give two requests.
        assertTrue(waitFor(() -> sent("base/order/addInvoice").size() == 2));
        List<ServerStandIn.Received> invoices = sent("base/order/addInvoice");
        assertEquals("202611020007", invoices.get(1).params.get("orderId"));
        assertEquals("each order its own amount", "199.00", invoices.get(1).params.get("invoiceAmount"));
        // The first request belongs to the first chosen order and carries the amount from
        // applyInvoicePage.
        ServerStandIn.Received invoice = invoices.get(0);
        assertEquals("202611280015", invoice.params.get("orderId"));
        assertEquals("360.00", invoice.params.get("invoiceAmount"));
        // These are the values the default electronic form sends. The paper test below expects
        // einvoice=0 and invoiceType=2 instead.
        assertEquals("1", invoice.params.get("einvoice"));
        assertEquals("1", invoice.params.get("invoiceType"));
        assertEquals("zhangsan@example.com", invoice.params.get("email"));
        assertEquals("*生活服务*培训费", invoice.params.get("invoiceBody"));
        // A successful submit closes the receipt screen.
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void paperInvoiceForACompanyFromAnOrderAsksToConfirm() throws Exception {
        signIn("bearer access-1");
        // the order screens hand over one finished order
        ReceiptActivity receipt = start(new Intent(app(), ReceiptActivity.class).putExtra("orderId", "202612100008"));
        // Opened directly with an orderId extra, the screen loads that order's amount itself and
        // shows 980.00.
        assertTrue(waitFor(() -> "980.00".equals(text(receipt, R.id.tv_amount))));
        // Choosing paper and then company reveals the company paper-invoice section. The
        // visibility check confirms it opened before its fields are filled.
        receipt.findViewById(R.id.rb_zhi).performClick();
        receipt.findViewById(R.id.bg_qiye).performClick();
        assertEquals(View.VISIBLE, receipt.findViewById(R.id.ll_qiyezhi).getVisibility());
        receipt.findViewById(R.id.rb_zhengzhi_zhuan).performClick();
        // Typing a company title sends a selectCompany lookup with the typed name, as checked
        // right after.
        type(receipt, R.id.et_taitou, "北京明德教育科技有限公司");
        assertEquals("北京明德教育科技有限公司", last("base/order/selectCompany").params.get("companyName"));
        // A five-character tax number is refused with a toast.
        type(receipt, R.id.et_qiyeshui, "12345");
        receipt.findViewById(R.id.bt_tijiao).performClick();
        assertTrue(toast("请输入正确的企业税号"));
        type(receipt, R.id.et_qiyeshui, "91110105MA00X9Y8Z7");
        type(receipt, R.id.et_addr, "北京市朝阳区建国路88号");
        type(receipt, R.id.et_phone, "010-65001234");
        type(receipt, R.id.et_kaihuhang, "中国银行北京建国路支行");
        type(receipt, R.id.et_kaihuzhanghao, "6216600100001234567");
        type(receipt, R.id.et_name, "李老师");
        type(receipt, R.id.et_etPhone, "13900139000");
        type(receipt, R.id.et_shouaddr, "北京市朝阳区建国路88号3层");
        // With every field valid, the paper flow shows an AlertDialog. The recorded addInvoice
        // request is read only after its positive button is pressed.
        receipt.findViewById(R.id.bt_tijiao).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServerStandIn.Received invoice = last("base/order/addInvoice");
        assertEquals("202612100008", invoice.params.get("orderId"));
        assertEquals("0", invoice.params.get("einvoice"));
        // A paper company invoice sends einvoice=0, invoiceType=2 and invoiceKind=2, with the tax
        // number as creditCode and the recipient as consignee.
        assertEquals("2", invoice.params.get("invoiceType"));
        assertEquals("2", invoice.params.get("invoiceKind"));
        assertEquals("91110105MA00X9Y8Z7", invoice.params.get("creditCode"));
        assertEquals("李老师", invoice.params.get("consignee"));
        // Here finishing is awaited rather than checked at once.
        assertTrue(waitFor(receipt::isFinishing));
    }

    /**
     * Sets an EditText's text directly. TextWatchers on the field still fire, which the
     * selectCompany check relies on.
     */
    private static void type(ReceiptActivity receipt, int id, String text) {
        ((EditText) receipt.findViewById(id)).setText(text);
    }
}

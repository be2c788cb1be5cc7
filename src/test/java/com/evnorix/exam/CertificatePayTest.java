/*
 * Pays for continuing education on a certificate: an order is added for it, then pay info is
 * requested with the chosen pay code. The first attempt uses Alipay and is cancelled, and the
 * screen stays open. After paid(), the balance option completes the payment and finishes the
 * screen. A failed order stops before any pay info request.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.evnorix.education.CertificatePayActivity;
import com.evnorix.education.MyCertificateListActivity;
import com.evnorix.education.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CertificatePayTest extends ExamTestBase {
    @Test
    public void continuingEducationIsPaidUnpaidByAlipayAndByBalance() throws Exception {
        MyCertificateListActivity list = CertificateTest.myCertificates();
        View page = list.getFragments().get(0).getView();
        // Row 2 of the first certificates page is uc1003; its continue-study dialog leads to this
        // pay screen.
        row(page, R.id.recycle_list, 2).findViewById(R.id.tv_continuestudy).performClick();
        dialogView(R.id.tv_pop_certion).performClick();
        Intent i = opened(CertificatePayActivity.class);
        assertEquals("uc1003", i.getStringExtra("id"));
        CertificatePayActivity pay = start(i);
        assertTrue(visibleTexts(pay).containsAll(java.util.Arrays.asList("育婴员（高级）", "2026/01/01至2026/12/31", "￥180")));

        pay.findViewById(R.id.tv_cpay).performClick();
        assertTrue(waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("uc1003", last("base/order/addOrder").params.get("targetId"));
        assertEquals("OT_STUDY", last("base/order/addOrder").params.get("type"));
        assertEquals("AliPay", last("base/pay/getPayInfo").params.get("payCode"));
        // After the cancel the screen is still open, which lets the second attempt run on it.
        assertFalse(pay.isFinishing());

        paid();
        // ll_xxbay switches the pay code from AliPay to Balance before paying again.
        pay.findViewById(R.id.ll_xxbay).performClick();
        pay.findViewById(R.id.tv_cpay).performClick();
        assertTrue(waitFor(pay::isFinishing));
        assertEquals("Balance", last("base/pay/getPayInfo").params.get("payCode"));
    }

    @Test
    public void aFailedOrderShowsTheServersReasonAndPaysNothing() throws Exception {
        server.answer("base/order/addOrder", "{\"code\":\"500\",\"info\":\"订单创建失败\"}");
        CertificatePayActivity pay = start(new Intent(app(), CertificatePayActivity.class).putExtra("id", "uc1003").putExtra("name", "育婴员（高级）").putExtra("cycle", "").putExtra("money", "180"));
        pay.findViewById(R.id.tv_cpay).performClick();
        assertTrue(waitFor(() -> "订单创建失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, last("base/pay/getPayInfo"));
    }
}

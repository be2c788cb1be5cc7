/*
 * Covers the certificates a user holds and the certificate list tied to the user's id card. It
 * checks listing, deleting and adding held certificates, the order of checks on the add form, the
 * states and links in the my-certificates list, the score bank tab, and pages that ask for their
 * lists again after the activity is recreated. Screens are opened by a tap and then started from
 * the intent opened() returns, so the id card read from the user's info travels through each
 * intent. Dialog choices go through pick(), which taps the confirm button of the dialog on screen.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.evnorix.education.AddCertificateActivity;
import com.evnorix.education.CertificateActivity;
import com.evnorix.education.MyCertificateListActivity;
import com.evnorix.education.MyExamsActivity;
import com.evnorix.education.PerAccountMessActivity;
import com.evnorix.education.R;
import com.evnorix.education.ScoreBankActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class CertificateTest extends ExamTestBase {
    /**
     * Shared with the payment tests: waits for the user info request, taps the mine page's
     * certificates entry, and returns the activity once its first page shows five rows; the intent
     * must carry the id card from that user info.
     */
    static MyCertificateListActivity myCertificates() throws Exception {
        View mine = minePage().getView();
        assertTrue(waitFor(() -> last("base/user/userInfo") != null));
        pass(300);
        mine.findViewById(R.id.tv_mycertificate).performClick();
        Intent i = opened(MyCertificateListActivity.class);
        assertEquals("110101199003071233", i.getStringExtra("idCard"));
        MyCertificateListActivity a = start(i);
        assertTrue(waitFor(() -> a.getFragments().get(0).getView() != null && items(a.getFragments().get(0).getView(), R.id.recycle_list) == 5));
        return a;
    }

    private static void pick(int okId) throws InterruptedException {
        dialogView(okId).performClick();
    }

    @Test
    public void heldCertificatesAreListedAddedAndDeleted() throws Exception {
        PerAccountMessActivity profile = start(new Intent(app(), PerAccountMessActivity.class));
        // Waits until the profile has an id card; the add screen's intent is checked below to
        // carry it.
        assertTrue(waitFor(() -> profile.getIdCard().length() > 0));
        profile.findViewById(R.id.li_peraccount_credential).performClick();
        CertificateActivity list = start(opened(CertificateActivity.class));
        assertTrue(waitFor(() -> items(list.getWindow().getDecorView(), R.id.recycle_list) == 3));
        assertTrue(visibleTexts(list).contains("证书编号：YL2024030015"));

        row(list.getWindow().getDecorView(), R.id.recycle_list, 0).findViewById(R.id.li_certificatedel).performClick();
        // Confirming the delete sends the row's certificateId, c501, and shows a success toast.
        pick(R.id.tv_pop_ok);
        assertTrue(waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("c501", last("base/user/delcertificate").params.get("certificateId"));

        list.findViewById(R.id.tv_certificate_add2).performClick();
        Intent addIntent = opened(AddCertificateActivity.class);
        assertEquals("110101199003071233", addIntent.getStringExtra("idCard"));
        AddCertificateActivity add = start(addIntent);
        // The three certificate types must be loaded before the name picker opens, because the
        // picked type becomes certificateId t01 in the save request.
        assertTrue(waitFor(() -> add.getList_Type().size() == 3));
        add.findViewById(R.id.li_certificate_name).performClick();
        pick(R.id.tv_dialog_select_ok);
        ((EditText) add.findViewById(R.id.ed_certificate_code)).setText("YL2026120001");
        ((EditText) add.findViewById(R.id.ed_certificate_place)).setText("北京市人力资源和社会保障局");
        add.findViewById(R.id.li_certificate_time).performClick();
        pick(R.id.tv_time_popu_sure);
        add.findViewById(R.id.li_certificate_timeend).performClick();
        pick(R.id.tv_time_popu_sure);
        add.findViewById(R.id.bt_certificate_save).performClick();
        // Every field is set, yet the save is refused until the agreement box is ticked; only the
        // second tap sends the request and closes the screen.
        assertEquals("请阅读并同意《证书登记说明》", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.cb_certificate).performClick();
        add.findViewById(R.id.bt_certificate_save).performClick();
        assertTrue(waitFor(add::isFinishing));
        {
            java.util.Map<String, String> p = last("base/user/addusercertificate").params;
            assertEquals("t01", p.get("certificateId"));
            assertEquals("YL2026120001", p.get("certificateNum"));
            assertEquals("110101199003071233", p.get("idCard"));
            // The award time comes from the time picker, so only its presence is checked, not its
            // value.
            assertTrue(p.get("awardTime").length() > 0);
        }
    }

    @Test
    public void addingACertificateChecksItsFieldsInOrder() throws Exception {
        AddCertificateActivity add = start(new Intent(app(), AddCertificateActivity.class).putExtra("idCard", "110101199003071233"));
        add.findViewById(R.id.bt_certificate_save).performClick();
        assertEquals("请选择证书", ShadowToast.getTextOfLatestToast());
        assertTrue(waitFor(() -> add.getList_Type().size() == 3));
        add.findViewById(R.id.li_certificate_name).performClick();
        pick(R.id.tv_dialog_select_ok);
        add.findViewById(R.id.bt_certificate_save).performClick();
        assertEquals("请输入证书编号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("base/user/addusercertificate"));
    }

    @Test
    public void myCertificatesShowTheirStateAndLeadOn() throws Exception {
        MyCertificateListActivity a = myCertificates();
        View page = a.getFragments().get(0).getView();
        // The first page asks for its list with type 0.
        assertTrue(sent("base/optionCertificate/meCertificate", "type", "0"));
        assertTrue(visibleTexts(a).contains("《养老护理员（中级）》"));
        assertEquals("申请转换证明", ((android.widget.TextView) row(page, R.id.recycle_list, 1).findViewById(R.id.tv_applaychange)).getText().toString());
        View waiting = row(page, R.id.recycle_list, 3);
        assertEquals("待考试", ((android.widget.TextView) waiting.findViewById(R.id.tv_status)).getText().toString());
        // Row 3 is waiting for an exam, and its right-hand link opens the user's exams.
        waiting.findViewById(R.id.tv_status_righttext).performClick();
        assertNotNull(opened(MyExamsActivity.class));

        a.findViewById(R.id.bt_scorebank_save).performClick();
        assertEquals("110101199003071233", opened(AddCertificateActivity.class).getStringExtra("idCard"));
        // the third tab is the score bank: with a score bank account ("2") it opens the score bank
        ((ViewPager) a.findViewById(R.id.viewpager_scorebanks)).setCurrentItem(2);
        assertNotNull(opened(ScoreBankActivity.class));
    }

    @Test
    public void withoutScoreBankAccountTheThirdTabOnlyTells() throws Exception {
        // Started with schoolregister 1, the third tab only shows a toast and starts no score bank
        // screen.
        MyCertificateListActivity a = start(new Intent(app(), MyCertificateListActivity.class).putExtra("idCard", "").putExtra("schoolregister", "1"));
        ((ViewPager) a.findViewById(R.id.viewpager_scorebanks)).setCurrentItem(2);
        assertEquals("你还没有学分银行账户！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened(ScoreBankActivity.class));
    }

    @Test
    public void pagesRecreatedByTheSystemAskForTheirOwnLists() throws Exception {
        ActivityController<MyCertificateListActivity> c = Robolectric.buildActivity(MyCertificateListActivity.class,
                new Intent(app(), MyCertificateListActivity.class).putExtra("idCard", "").putExtra("schoolregister", "1")).setup();
        // Waits for the second page's view and then counts requests, so that only a type-1 request
        // sent after the recreate counts.
        assertTrue(waitFor(() -> c.get().getFragments().get(1).getView() != null));
        int before = server.requests().size();
        // recreate() tears the activity down and builds it again, as the system does on a
        // configuration change; the restored second page must still send its own type-1 request.
        c.recreate();
        assertTrue(waitFor(() -> sentSince(before, "base/optionCertificate/meCertificate", "type", "1")));
    }
}

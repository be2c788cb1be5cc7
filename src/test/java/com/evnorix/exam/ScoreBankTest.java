/*
 * Tests the score bank. The entry screen reads the user's school-register value: with "2" the
 * certificate list opens, and with "1" a toast refuses it. The list has tabbed pages, each sending
 * its own type, with per-certificate actions, a closable steps panel and a link to change records.
 * The credit-exam path reuses the session chooser and, because it carries a certificate id, sends
 * its order to a different endpoint.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.ChangeRecordActivity;
import com.evnorix.education.ChooseExamTimesActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.ScoreBankActivity;
import com.evnorix.education.ScoreBankListActivity;
import com.evnorix.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ScoreBankTest extends ExamTestBase {
    /**
     * Switches the pager to this tab, then waits until that tab's own fragment has a view with
     * five bound rows. The view is returned for row lookups.
     */
    static View page(ScoreBankListActivity a, int tab) throws Exception {
        ((ViewPager) a.findViewById(R.id.viewpager_scorebanks)).setCurrentItem(tab);
        assertTrue(waitFor(() -> a.getFragments().get(tab).getView() != null && items(a.getFragments().get(tab).getView(), R.id.recycle_list) == 5));
        return a.getFragments().get(tab).getView();
    }

    /**
     * Shared with ScoreChangeTest. It waits for school register "2", opens the list, and checks
     * that the user's id card number travels as the idCard extra.
     */
    static ScoreBankListActivity scoreBankList() throws Exception {
        ScoreBankActivity bank = start(new Intent(app(), ScoreBankActivity.class));
        assertTrue(waitFor(() -> "2".equals(bank.getSchoolregister())));
        bank.findViewById(R.id.li_scorechange).performClick();
        Intent list = opened(ScoreBankListActivity.class);
        assertEquals("110101199003071233", list.getStringExtra("idCard"));
        return start(list);
    }

    @Test
    public void homeOpensTheScoreBankAndItsCertificates() throws Exception {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        IndexFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) home = (IndexFragment) f;
        View root = home.getView();
        assertTrue(waitFor(() -> row(root, R.id.recyclerView, 0) != null));
        row(root, R.id.recyclerView, 0).findViewById(R.id.rel_bank).performClick();
        ScoreBankActivity bank = start(opened(ScoreBankActivity.class));
        assertTrue(waitFor(() -> "2".equals(bank.getSchoolregister())));
        bank.findViewById(R.id.li_scorechange).performClick();
        ScoreBankListActivity a = start(opened(ScoreBankListActivity.class));
        // Tab 0 sends type 0. Its header is expected to count 3 certificates and 12 credits, and
        // row 3 shows "4学分".
        View all = page(a, 0);
        assertTrue(sent("base/optionCertificate/bankList", "type", "0"));
        assertEquals("3", ((TextView) all.findViewById(R.id.tv_cunnum)).getText().toString());
        assertEquals("12", ((TextView) all.findViewById(R.id.tv_cunscore)).getText().toString());
        assertTrue(visibleTexts(a).contains("《养老护理员（四级）》"));
        assertEquals("4学分", ((TextView) row(all, R.id.recycle_list, 3).findViewById(R.id.tv_success)).getText().toString());
        // a refused application shows its reason
        row(all, R.id.recycle_list, 2).findViewById(R.id.tv_status_lan).performClick();
        assertEquals("证书扫描件不清晰，请重新上传", dialogText(R.id.tv_pop_content));
        // the credit exam of a certificate leads to its sessions, carrying the certificate
        row(all, R.id.recycle_list, 1).findViewById(R.id.tv_exam).performClick();
        // The credit exam of row 1 requests getexamType for certificate sb2002 and opens a dialog.
        // Confirming the dialog starts the chooser with exam E2026101 and that certificate id.
        View read = dialogView(R.id.tv_pop_read);
        assertEquals("sb2002", last("base/user/getexamType").params.get("syscertificateId"));
        read.performClick();
        Intent choose = opened(ChooseExamTimesActivity.class);
        assertEquals("E2026101", choose.getStringExtra("examId"));
        assertEquals("sb2002", choose.getStringExtra("usercertificateId"));
        // with a certificate, the chosen sessions go to the certificate exam endpoint
        ChooseExamTimesActivity times = start(choose);
        assertTrue(waitFor(() -> items(times.getWindow().getDecorView(), R.id.recycle_list_exam) == 3));
        // Exam 0, date 1, slot 0 and exam 1, date 0, slot 0 give sessions 9003 and 9101. With
        // usercertificateId present, the order goes to addexam rather than addsubjects.
        ExamApplyTest.slot(times, 0, 1, 0).findViewById(R.id.li_exam_time).performClick();
        ExamApplyTest.slot(times, 1, 0, 0).findViewById(R.id.li_exam_time).performClick();
        times.findViewById(R.id.tv_exam_applay).performClick();
        assertTrue(waitFor(() -> last("base/user/addexam") != null));
        assertEquals("sb2002", last("base/user/addexam").params.get("usercertificateId"));
        assertEquals("9003,9101", last("base/user/addexam").params.get("seasonId"));
        Intent[] pay = new Intent[1];
        assertTrue(waitFor(() -> (pay[0] = opened(com.evnorix.education.ExamPayActivity.class)) != null));
        assertEquals("EX202612180002", pay[0].getStringExtra("orderId"));
    }

    @Test
    public void stepsFollowTheTabAndRulesOfTheConvertibleTab() throws Exception {
        ScoreBankListActivity a = scoreBankList();
        View convertible = page(a, 1);
        assertTrue(sent("base/optionCertificate/bankList", "type", "1"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.li_score_buzhou).getVisibility());
        // on this tab a certificate still to apply for needs no exam
        row(convertible, R.id.recycle_list, 0).findViewById(R.id.tv_exam).performClick();
        assertEquals("该证书无需考试，可直接申请证明", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.li_scorebz_close).performClick();
        // Closing the steps panel hides li_buzhou, which is a different view from the
        // li_score_buzhou checked above.
        assertEquals(View.GONE, a.findViewById(R.id.li_buzhou).getVisibility());
        a.findViewById(R.id.tv_nav_right).performClick();
        assertNotNull(opened(ChangeRecordActivity.class));
    }

    @Test
    public void withoutAScoreBankAccountTheListStaysClosed() throws Exception {
        // A user-info answer with school register "1" makes the conversion entry show a toast and
        // start no list screen.
        server.answer("base/user/userInfo", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"userInfo\":{\"schoolRegister\":\"1\",\"idCard\":\"110101199003071233\"}}}");
        ScoreBankActivity bank = start(new Intent(app(), ScoreBankActivity.class));
        assertTrue(waitFor(() -> "1".equals(bank.getSchoolregister())));
        bank.findViewById(R.id.li_scorechange).performClick();
        assertEquals("你还没有学分银行账户！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, opened(ScoreBankListActivity.class));
    }

    @Test
    public void pagesRecreatedByTheSystemAskForTheirOwnLists() throws Exception {
        // The activity is built with a controller so it can be recreated as the system would. The
        // idCard extra is given directly because no bank screen launches it here.
        ActivityController<ScoreBankListActivity> c = Robolectric.buildActivity(ScoreBankListActivity.class,
                new Intent(app(), ScoreBankListActivity.class).putExtra("idCard", "110101199003071233")).setup();
        assertTrue(waitFor(() -> c.get().getFragments().get(1).getView() != null));
        // The request count before recreate() marks where the search starts. Only lists asked for
        // by the recreated pages count, and tab 1's type must be among them.
        int before = server.requests().size();
        c.recreate();
        assertTrue(waitFor(() -> sentSince(before, "base/optionCertificate/bankList", "type", "1")));
    }
}

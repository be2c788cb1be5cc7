/*
 * Tests the credit conversion flow. The home page's getScoreData(false) asks the server for the
 * user's conversion state and opens the matching screen: the two-step form, the waiting screen or
 * the index screen. The form is checked for prefilled values, validation toasts and the parameters
 * of its two saving requests. The waiting screen shows a refusal opinion and leads back to the
 * form. Conversion can also start from a score bank certificate, and change records show each
 * audit state or an empty hint.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.education.ApplayScoreChangeActivity;
import com.evnorix.education.ChangeRecordActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.ScoreBankListActivity;
import com.evnorix.education.ScoreChangeActivity;
import com.evnorix.education.ScoreChangeIndexActivity;
import com.evnorix.education.ScoreChangeNextActivity;
import com.evnorix.education.ScoreChangeWaitingActivity;
import com.evnorix.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ScoreChangeTest extends ExamTestBase {
    /**
     * Reads a view's text as a string. It serves as a waitFor condition while server answers fill
     * the fields.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The home page asks the server for the user's conversion state and opens the screen it names. */
    private static Intent fromHome(Class<?> cls) throws Exception {
        MainActivity main = start(new Intent(app(), MainActivity.class));
        IndexFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof IndexFragment) home = (IndexFragment) f;
        home.getScoreData(false);
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = opened(cls)) != null));
        return next[0];
    }

    @Test
    public void conversionFormIsSavedInTwoStepsAndThenWaits() throws Exception {
        ScoreChangeActivity form = start(fromHome(ScoreChangeActivity.class));
        // Once the fields are prefilled, the first step sends updateCreditbank. The request
        // carries the record id, sex code, area code and both ID card image paths from the loaded
        // data.
        assertTrue(waitFor(() -> text(form, R.id.ced_score_name).equals("王晓梅")));
        assertEquals("群众", text(form, R.id.ced_score_politicsstatus));
        assertEquals("北京市", text(form, R.id.ced_score_city));
        form.findViewById(R.id.bt_score_next).performClick();
        assertTrue(waitFor(() -> last("base/attention/updateCreditbank") != null));
        java.util.Map<String, String> p = last("base/attention/updateCreditbank").params;
        assertEquals("sc3001", p.get("id"));
        assertEquals("110101199003071233", p.get("cardNo"));
        assertEquals("1", p.get("sex"));
        assertEquals("110000", p.get("areaId"));
        assertEquals("upload/idcard/front.png", p.get("cardFront"));
        assertEquals("upload/idcard/back.png", p.get("cardReverse"));
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = opened(ScoreChangeNextActivity.class)) != null));

        // The second step sends subCertif with the certificate date and image. Success opens the
        // waiting screen with the wait panel shown and the save button hidden.
        ScoreChangeNextActivity second = start(next[0]);
        assertTrue(waitFor(() -> text(second, R.id.ced_score_zjcode).equals("YL2024030015")));
        second.findViewById(R.id.tv_btnnext).performClick();
        assertTrue(waitFor(() -> last("base/attention/subCertif") != null));
        assertEquals("2024-03-01", last("base/attention/subCertif").params.get("credentialTime"));
        assertEquals("upload/cert/yl2024.png", last("base/attention/subCertif").params.get("credentialImg"));
        assertTrue(waitFor(() -> (next[0] = opened(ScoreChangeWaitingActivity.class)) != null));
        ScoreChangeWaitingActivity waiting = start(next[0]);
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.li_score_wait).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.bt_score_save).getVisibility());
    }

    @Test
    public void formChecksNameAndNumbersBeforeSaving() throws Exception {
        // An empty data object leaves the fields blank. pass(300) lets that load be handled before
        // the first tap, which must then ask for a name.
        server.answer("base/attention/scorePage", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{}}");
        ScoreChangeActivity form = start(new Intent(app(), ScoreChangeActivity.class));
        pass(300);
        form.findViewById(R.id.bt_score_next).performClick();
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ced_score_name)).setText("王晓梅");
        ((TextView) form.findViewById(R.id.ced_score_phone)).setText("1381234567");
        form.findViewById(R.id.bt_score_next).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(null, last("base/attention/updateCreditbank"));
    }

    @Test
    public void refusedConversionShowsTheOpinionAndRetries() throws Exception {
        // With isPass "2", the opinion appears as the fail reason, and the save button leads back
        // to the form. After the answer switches to isPass "1", the home page is expected to open
        // the index screen instead.
        server.answer("base/attention/checkScore", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"isPass\":\"2\",\"opinion\":\"证书编号与扫描件不一致\"}}");
        ScoreChangeWaitingActivity waiting = start(fromHome(ScoreChangeWaitingActivity.class));
        assertEquals("证书编号与扫描件不一致", text(waiting, R.id.tv_failreason));
        waiting.findViewById(R.id.bt_score_save).performClick();
        assertNotNull(opened(ScoreChangeActivity.class));
        server.answer("base/attention/checkScore", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"isPass\":\"1\",\"opinion\":\"\"}}");
        start(fromHome(ScoreChangeIndexActivity.class));
    }

    @Test
    public void scoreBankCertificateAppliesForConversion() throws Exception {
        ScoreBankListActivity list = ScoreBankTest.scoreBankList();
        View all = ScoreBankTest.page(list, 0);
        // Row 0 of the all tab applies for conversion. A getcertifiConfig request for sb2001 comes
        // with the confirm dialog, and confirming opens the apply screen with that id.
        row(all, R.id.recycle_list, 0).findViewById(R.id.tv_applaychange).performClick();
        View ok = dialogView(R.id.tv_pop_certion);
        assertEquals("sb2001", last("base/optionCertificate/getcertifiConfig").params.get("usercertificateId"));
        ok.performClick();
        Intent i = opened(ApplayScoreChangeActivity.class);
        assertEquals("sb2001", i.getStringExtra("id"));
        ApplayScoreChangeActivity apply = start(i);
        assertTrue(waitFor(() -> text(apply, R.id.tv_applay_certificatetime).equals("2026-11-20")));
        assertEquals("YL2024030015", text(apply, R.id.tv_applay_certificatenum));
        apply.findViewById(R.id.bt_applaychange_save).performClick();
        // Saving first fails on the unticked agreement. Once it is ticked, saving sends
        // addcertChange with usercertifiId and finishes the screen.
        assertEquals("请阅读并同意《学分转换声明》", ShadowToast.getTextOfLatestToast());
        apply.findViewById(R.id.cb_read).performClick();
        apply.findViewById(R.id.bt_applaychange_save).performClick();
        assertTrue(waitFor(apply::isFinishing));
        assertEquals("sb2001", last("base/optionCertificate/addcertChange").params.get("usercertifiId"));
    }

    @Test
    public void changeRecordsShowEachAuditState() throws Exception {
        ScoreBankListActivity list = ScoreBankTest.scoreBankList();
        list.findViewById(R.id.tv_nav_right).performClick();
        ChangeRecordActivity records = start(opened(ChangeRecordActivity.class));
        // Three records are expected, one in each audit state.
        assertTrue(waitFor(() -> items(records.getWindow().getDecorView(), R.id.recycle_list) == 3));
        assertTrue(visibleTexts(records).containsAll(java.util.Arrays.asList("待审核", "审核不通过", "审核通过", "《健康管理师（三级）》")));
    }

    @Test
    public void noChangeRecordsShowTheEmptyHint() throws Exception {
        // An empty data array is expected to show the empty hint.
        server.answer("base/optionCertificate/getchangeList", "{\"code\":\"200\",\"info\":\"成功\",\"data\":[]}");
        ChangeRecordActivity records = start(new Intent(app(), ChangeRecordActivity.class));
        assertTrue(waitFor(() -> visibleTexts(records).contains("暂无数据")));
    }
}

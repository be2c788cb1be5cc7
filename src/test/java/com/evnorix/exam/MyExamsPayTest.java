/*
 * Covers the user's own exam list and paying for one exam. The list is reached from the mine page.
 * It shows pay buttons and statuses per row, copies an exam address to the clipboard, and shows an
 * empty hint when no rows come back. The pay test walks the pay screen through its agreement
 * check, a cancelled AliPay attempt and a balance payment that opens the success screen, which
 * links back to the exam list.
 */
package com.evnorix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evnorix.education.ExamApplaySuccessfulActivity;
import com.evnorix.education.ExamPayActivity;
import com.evnorix.education.MyExamsActivity;
import com.evnorix.education.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyExamsPayTest extends ExamTestBase {
    /**
     * Opens the list the way a user does, through the mine page's my-exam entry. It then waits
     * until the three rows of the server's answer are bound.
     */
    private static MyExamsActivity myExams() throws Exception {
        View mine = minePage().getView();
        mine.findViewById(R.id.tv_myexam).performClick();
        MyExamsActivity a = start(opened(MyExamsActivity.class));
        assertTrue(waitFor(() -> items(a.getWindow().getDecorView(), R.id.recycle_list) == 3));
        return a;
    }

    @Test
    public void mineOpensMyExamsWithStatusesAndCopiesTheAddress() throws Exception {
        MyExamsActivity a = myExams();
        assertEquals("1", last("base/user/myExamination").params.get("page"));
        assertEquals("15", last("base/user/myExamination").params.get("limit"));
        View root = a.getWindow().getDecorView();
        // The rows are expected to differ: row 0 shows its pay button, row 1 hides it, and row 2
        // shows its image view.
        assertEquals(View.VISIBLE, row(root, R.id.recycle_list, 0).findViewById(R.id.tv_myexam_pay).getVisibility());
        assertEquals(View.GONE, row(root, R.id.recycle_list, 1).findViewById(R.id.tv_myexam_pay).getVisibility());
        assertEquals(View.VISIBLE, row(root, R.id.recycle_list, 2).findViewById(R.id.imv_myexam).getVisibility());
        assertTrue(visibleTexts(a).containsAll(java.util.Arrays.asList("未交费", "已缴费", "已结束", "理论知识考试   2027-02-20 09:00 - 11:00")));
        row(root, R.id.recycle_list, 0).findViewById(R.id.tv_myexam_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://exam.example.com/room/E2026001", clip.getText().toString());
    }

    @Test
    public void noExamsShowTheEmptyHint() throws Exception {
        // An empty rows array is enough for the screen to hide the list and show the empty hint.
        server.answer("base/user/myExamination", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"rows\":[]}}");
        MyExamsActivity a = start(new Intent(app(), MyExamsActivity.class));
        assertTrue(waitFor(() -> visibleTexts(a).contains("暂无考试信息")));
        assertEquals(View.GONE, a.findViewById(R.id.recycle_list).getVisibility());
    }

    @Test
    public void payingAnExamIsUnpaidByAlipayAndBalancePaymentShowsSuccess() throws Exception {
        MyExamsActivity exams = myExams();
        row(exams.getWindow().getDecorView(), R.id.recycle_list, 0).findViewById(R.id.tv_myexam_pay).performClick();
        Intent payIntent = opened(ExamPayActivity.class);
        assertEquals("EX202612180001", payIntent.getStringExtra("orderId"));
        ExamPayActivity pay = start(payIntent);
        assertTrue(waitFor(() -> visibleTexts(pay).contains("￥260.00")));
        assertEquals("EX202612180001", last("base/user/getexamOrder").params.get("orderId"));
        assertTrue(visibleTexts(pay).containsAll(java.util.Arrays.asList("理论知识考试", "2027-02-20  09:00 - 11:00", "技能操作考核")));

        pay.findViewById(R.id.tv_exam_pay).performClick();
        assertEquals("请同意《考试须知》", ShadowToast.getTextOfLatestToast());
        // With the read checkbox unticked, the pay button only shows a toast, and no pay-info
        // request is recorded.
        assertEquals(null, last("base/pay/getPayInfo"));

        pay.findViewById(R.id.cb_read).performClick();
        pay.findViewById(R.id.tv_exam_pay).performClick();
        // With no other pay option chosen, the request carries AliPay. The attempt is expected to
        // end with the cancelled toast and must not open the success screen.
        assertTrue(waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("AliPay", last("base/pay/getPayInfo").params.get("payCode"));
        assertEquals(null, opened(ExamApplaySuccessfulActivity.class));

        // paid() comes before the second attempt. Choosing ll_xxbay switches the pay code to
        // Balance, and the success screen then shows the exam name and the same ￥260.00 amount.
        paid();
        pay.findViewById(R.id.ll_xxbay).performClick();
        pay.findViewById(R.id.tv_exam_pay).performClick();
        assertTrue(waitFor(() -> "Balance".equals(last("base/pay/getPayInfo").params.get("payCode"))));
        Intent[] done = new Intent[1];
        assertTrue(waitFor(() -> (done[0] = opened(ExamApplaySuccessfulActivity.class)) != null));
        ExamApplaySuccessfulActivity success = start(done[0]);
        assertTrue(visibleTexts(success).contains("2026年养老护理员（四级）职业技能等级认定"));
        assertTrue(visibleTexts(success).contains("￥260.00"));
        success.findViewById(R.id.bt_examsuccess_myexam).performClick();
        assertNotNull(opened(MyExamsActivity.class));
    }
}

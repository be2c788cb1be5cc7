/*
 * Reaches the study list the way a user does, from the main screen's mine tab, and checks its
 * rows, the request it sends, and what each row's study button and certificate area do for the
 * flags of that row's certificate. In the standard answer rows 0, 2 and 3 open certificates
 * uc1001, uc1003 and uc1004, and each row has a different combination of isFull, isLearn,
 * learnCourse and applyType. The empty-list test replaces that answer before the list opens.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.education.CertificatePayActivity;
import com.evnorix.education.ContinueStudayActivity;
import com.evnorix.education.CoutinueStudyListActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.StudayProvePopActivity;
import com.evnorix.share.BaseHttpIP;

import org.junit.Test;

import server.ServerStandIn;

/** The study list (CoutinueStudyListActivity), opened from the "mine" tab. */
public class StudyListTest extends ContinuingTestBase {

    private CoutinueStudyListActivity openList() throws Exception {
        signIn("bearer access-1");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        // The tab's study entry exists only after the tab's content is created, hence the wait
        // before clicking it.
        main.findViewById(R.id.rb_wode).performClick();
        assertTrue(waitFor(() -> main.findViewById(R.id.tv_continuestuday) != null));
        main.findViewById(R.id.tv_continuestuday).performClick();
        Intent intent = started(CoutinueStudyListActivity.class);
        assertNotNull(intent);
        return start(intent);
    }

    @Test
    public void listShowsCertificatesAndOpensStudy() throws Exception {
        CoutinueStudyListActivity list = openList();
        RecyclerView rows = rows(list.getWindow().getDecorView(), R.id.recycle_list, 4);
        // Exactly four rows, not just the minimum that rows waited for.
        assertEquals(4, rows.getAdapter().getItemCount());
        assertShows(list, "《养老护理员（中级）》", "YL2024030015", "2024-01-15", "《康复治疗师（初级）》");
        ServerStandIn.Received r = last("base/optionCertificate/meCertificate");
        // The list asks for type 1 and sends the signed-in token as the Authorization header.
        assertEquals("1", r.params.get("type"));
        assertEquals("bearer access-1", r.headers.get("Authorization"));

        tapInRow(rows, 0, R.id.tv_continuestudy); // isFull "1": study opens with it
        Intent study = started(ContinueStudayActivity.class);
        assertEquals("uc1001", study.getStringExtra("id"));
        assertEquals("1", study.getStringExtra("isFull"));
    }

    @Test
    public void studyButtonFollowsCertificateState() throws Exception {
        CoutinueStudyListActivity list = openList();
        RecyclerView rows = rows(list.getWindow().getDecorView(), R.id.recycle_list, 4);

        // Row 1 only shows a dialog with the validity date; confirming it starts no study screen.
        tapInRow(rows, 1, R.id.tv_continuestudy); // isLearn "0": only a reminder
        assertEquals("该继续教育有效期为2028-06-20,当前未满足继续教育时间期限",
                ((android.widget.TextView) inDialog(R.id.tv_pop_content)).getText().toString());
        inDialog(R.id.tv_pop_certion).performClick();
        // Null here means no intent of that class was started since the last read.
        assertNull(started(ContinueStudayActivity.class));

        // Row 2 shows the cycle and the price; confirming starts payment with the same cycle and
        // the price as a bare number, 180 without its unit.
        tapInRow(rows, 2, R.id.tv_continuestudy); // learnCourse "0": pay for the study first
        assertEquals("2026/01/01至2026/12/31", ((android.widget.TextView) inDialog(R.id.tv_pop_cycle)).getText().toString());
        assertEquals("180元", ((android.widget.TextView) inDialog(R.id.tv_pop_money)).getText().toString());
        inDialog(R.id.tv_pop_certion).performClick();
        Intent pay = started(CertificatePayActivity.class);
        assertEquals("uc1003", pay.getStringExtra("id"));
        assertEquals("2026/01/01至2026/12/31", pay.getStringExtra("cycle"));
        assertEquals("180", pay.getStringExtra("money"));

        tapInRow(rows, 3, R.id.tv_continuestudy); // otherwise: study without isFull
        Intent study = started(ContinueStudayActivity.class);
        assertEquals("uc1004", study.getStringExtra("id"));
        // Row 3 passes an empty isFull rather than leaving the extra out.
        assertEquals("", study.getStringExtra("isFull"));

        tapInRow(rows, 3, R.id.li_certificate); // applyType "1": no proof page
        assertNull(started(StudayProvePopActivity.class));
        tapInRow(rows, 2, R.id.li_certificate); // applyType "0": the proof page
        Intent proof = started(StudayProvePopActivity.class);
        // The proof page URL is DownloadHtml with the certificate id appended, here DownloadHtml
        // followed by uc1003.
        assertEquals(BaseHttpIP.DownloadHtml + "uc1003", proof.getStringExtra("url"));
    }

    @Test
    public void emptyListShowsNoData() throws Exception {
        // The server's list is replaced by an empty userctList before the screen opens.
        server.answer("base/optionCertificate/meCertificate", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"userctList\":[]}}");
        CoutinueStudyListActivity list = openList();
        // The empty view appears only once the empty answer is handled, and the list itself is
        // hidden.
        assertTrue(waitFor(() -> list.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, list.findViewById(R.id.recycle_list).getVisibility());
        assertShows(list, "暂无数据");
    }
}

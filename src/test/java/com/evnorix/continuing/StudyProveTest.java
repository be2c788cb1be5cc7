/*
 * Opens the proof-of-study screen from the study screen of row 0, certificate uc1001, through
 * ContinueStudyTest.openStudy, so the list and study requests run first. It checks the proof rows
 * and the prooRemark request's token, and that a row's download button starts the web page for the
 * certificate, which then loads that same URL. The second test empties the proof list and expects
 * the no-data view.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.evnorix.education.ContinueStudayActivity;
import com.evnorix.education.R;
import com.evnorix.education.StudayProveActivity;
import com.evnorix.education.StudayProvePopActivity;
import com.evnorix.share.BaseHttpIP;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** Proof of study (StudayProveActivity and the proof page StudayProvePopActivity). */
public class StudyProveTest extends ContinuingTestBase {

    private StudayProveActivity openProve() throws Exception {
        ContinueStudayActivity study = ContinueStudyTest.openStudy(0);
        study.findViewById(R.id.tv_nav_right).performClick();
        Intent intent = started(StudayProveActivity.class);
        assertEquals("uc1001", intent.getStringExtra("id"));
        return start(intent);
    }

    @Test
    public void listsProofsAndOpensTheProofPage() throws Exception {
        StudayProveActivity prove = openProve();
        // Waits for two proof rows before their texts and buttons are checked.
        RecyclerView rows = rows(prove.getWindow().getDecorView(), R.id.recycle_list, 2);
        assertShows(prove, "《养老护理员（中级）》", "30学时", "2025-11-15");
        // The prooRemark request carries the token that openStudy signed in with.
        assertEquals("bearer access-1", last("base/optionCertificate/prooRemark").headers.get("Authorization"));

        tapInRow(rows, 0, R.id.tv_download);
        Intent page = started(StudayProvePopActivity.class);
        assertEquals(BaseHttpIP.DownloadHtml + "uc1001", page.getStringExtra("url"));
        assertEquals("uc1001", page.getStringExtra("id"));
        // The page is started by hand and its WebView's last loaded URL must equal the URL extra.
        StudayProvePopActivity pop = start(page);
        WebView web = pop.findViewById(R.id.webview_pop);
        assertEquals(BaseHttpIP.DownloadHtml + "uc1001", shadowOf(web).getLastLoadedUrl());
        assertShows(pop, "证书", "下载");

        tapInRow(rows, 1, R.id.tv_download); // applyType "1": the page is not offered
        // Null means the tap on row 1 queued no proof page intent.
        assertNull(started(StudayProvePopActivity.class));
    }

    @Test
    public void noProofsShowsNoData() throws Exception {
        // An empty data array for prooRemark must show the empty view and hide the list.
        server.answer("base/optionCertificate/prooRemark", "{\"code\":\"200\",\"info\":\"成功\",\"data\":[]}");
        StudayProveActivity prove = openProve();
        assertTrue(waitFor(() -> prove.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, prove.findViewById(R.id.recycle_list).getVisibility());
        assertShows(prove, "暂无数据");
    }
}

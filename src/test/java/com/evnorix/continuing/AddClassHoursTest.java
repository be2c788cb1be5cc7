/*
 * Robolectric tests of the form for adding class hours of an offline activity, reached by tapping
 * row 2's add button on the continuing-study screen. They fill the name, pick an organisation from
 * a server dictionary, set start and end times, try location sign-in and choose a picture. The
 * save button must reject the form field by field and must never send an add request or upload
 * while fields are missing. A last test checks the explanation dialog's ten-second read countdown.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evnorix.education.AddActivityClassNumActivity;
import com.evnorix.education.ContinueStudayActivity;
import com.evnorix.education.R;
import com.evnorix.share.BaseHttpIP;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Adding class hours of an offline activity (AddActivityClassNumActivity). */
public class AddClassHoursTest extends ContinuingTestBase {

    private AddActivityClassNumActivity openAdd() throws Exception {
        ContinueStudayActivity study = ContinueStudyTest.openStudy(3);
        // The add button sits in row 2 of the recycle_list2 list; the Intent it starts is captured
        // and then started as a real activity.
        tapInRow(rows(study.getWindow().getDecorView(), R.id.recycle_list2, 3), 2, R.id.bt_addactivitynum);
        Intent intent = started(AddActivityClassNumActivity.class);
        assertNotNull(intent);
        return start(intent);
    }

    /**
     * Depth-first search that checks the root itself first and returns the first view of the
     * wanted type, or null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void fillsTheFormUpToLocationAndPictures() throws Exception {
        AddActivityClassNumActivity add = openAdd();
        ((EditText) add.findViewById(R.id.ed_addactivity_name)).setText("社区养老服务志愿实践");

        add.findViewById(R.id.li_addactivity_jbname).performClick(); // organisations from the server
        assertTrue(waitFor(() -> last("base/third/getdicData") != null && shownDialogHolds(R.id.tv_dialog_select_title)));
        // The organisation list is fetched with dicType jbtrain.
        assertEquals("jbtrain", last("base/third/getdicData").params.get("dicType"));
        assertEquals("举办机构", ((TextView) inDialog(R.id.tv_dialog_select_title)).getText().toString());
        // Confirming the picker fills the organisation label with the name from the canned
        // dictionary answer.
        inDialog(R.id.tv_dialog_select_ok).performClick();
        assertEquals("北京市养老服务职业技能培训中心", text(add.getWindow().getDecorView(), R.id.tv_addactivity_jbname));

        add.findViewById(R.id.li_addactivity_start).performClick();
        inDialog(R.id.tv_time_popu_sure).performClick();
        add.findViewById(R.id.li_addactivity_end).performClick();
        inDialog(R.id.tv_time_popu_sure).performClick();
        // Times are written as date plus hour and minute without zero padding, e.g. "2026-09-21
        // 17:0", which the pattern allows.
        assertTrue(text(add.getWindow().getDecorView(), R.id.tv_addactivity_end).matches("\\d{4}-\\d\\d-\\d\\d \\d+:\\d+"));

        add.findViewById(R.id.ed_addactivity_sign).performClick(); // location stand-in: no fix comes
        pass(1000);
        // No location arrives within the second, so save stops at the location sign-in toast.
        add.findViewById(R.id.bt_addactivity_save).performClick();
        assertEquals("请点击定位签到", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.li_addactivity_perisignmv).performClick(); // picture: from the album
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = find(sheet.getWindow().getDecorView(), ListView.class);
        // Item 1 of the picture sheet closes the sheet but uploads nothing here.
        items.performItemClick(items, 1, 1);
        assertFalse(sheet.isShowing());
        assertEquals(0, sent("base/file/upload").size());
        assertEquals(0, sent("base/optionCertificate/addActivity").size());
    }

    @Test
    public void saveChecksFieldsInOrder() throws Exception {
        AddActivityClassNumActivity add = openAdd();
        add.findViewById(R.id.bt_addactivity_save).performClick();
        assertEquals("请输入活动名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.ed_addactivity_name)).setText("养老护理技能交流研讨会");
        add.findViewById(R.id.bt_addactivity_save).performClick();
        // Save checks the name first, then the organisation, then both times, then the sign-in
        // photo, stopping at the first gap.
        assertEquals("请选择线下机构", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_addactivity_jbname)).setText("上海市民政职业培训学校");
        ((TextView) add.findViewById(R.id.tv_addactivity_start)).setText("2026-09-20 9:0");
        add.findViewById(R.id.bt_addactivity_save).performClick();
        // A start time alone is not enough; the end time must be set too.
        assertEquals("请选择活动时间", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.tv_addactivity_end)).setText("2026-09-21 17:0");
        ((TextView) add.findViewById(R.id.ed_addactivity_sign)).setText("上海市浦东新区世纪大道88号");
        add.findViewById(R.id.bt_addactivity_save).performClick();
        assertEquals("请上传个人签到照片", ShadowToast.getTextOfLatestToast());
        // Even with every text field filled, a missing photo means no add request is sent.
        assertEquals(0, sent("base/optionCertificate/addActivity").size());
    }

    @Test
    public void explanationCountsDownAndCloses() throws Exception {
        AddActivityClassNumActivity add = openAdd();
        add.findViewById(R.id.tv_nav_right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("说明", ((TextView) inDialog(R.id.tv_pop_title)).getText().toString());
        // The read button starts at 10 seconds and counts down once a second: after 3 s it shows
        // 7.
        assertEquals("我已阅读(10s)", ((TextView) inDialog(R.id.tv_pop_read)).getText().toString());
        WebView web = (WebView) inDialog(R.id.webview_content);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(BaseHttpIP.getHtml + "?title="));
        // The explanation page is the getHtml URL with type hdxs.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("&type=hdxs"));
        pass(3000);
        assertEquals("我已阅读(7s)", ((TextView) inDialog(R.id.tv_pop_read)).getText().toString());
        // 7.1 s more brings the total past 10 s, and the dialog then closes itself.
        pass(7100);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Drives the continuing-education study screen end to end. Each test signs in, opens the study
 * list and taps a row's study button, or starts the screen directly, then checks what the screen
 * shows and what it sent to the server. Server answers are replaced before the screen opens,
 * because the screen requests them as it starts. The openStudy helper is also used by
 * StudyProveTest, so its sign-in token and row choice shape those tests too. Started activities
 * are read back in launch order, and each `started` call consumes the intents it passes over.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.education.AddActivityClassNumActivity;
import com.evnorix.education.ContinueClassDetailActivity;
import com.evnorix.education.ContinueStudayActivity;
import com.evnorix.education.CoutinueStudyListActivity;
import com.evnorix.education.R;
import com.evnorix.education.StudayProveActivity;
import com.evnorix.model.LocationMessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Continuing-education courses (ContinueStudayActivity, its two tabs). */
public class ContinueStudyTest extends ContinuingTestBase {

    /** Opens the study screen from the list's row at the position. */
    static ContinueStudayActivity openStudy(int row) throws Exception {
        // Sign-in comes first because the list and study requests are made as each screen starts.
        signIn("bearer access-1");
        CoutinueStudyListActivity list = start(new Intent(app(), CoutinueStudyListActivity.class));
        // Waits for four list rows, lays the list out and clicks the study button of the chosen
        // row; in these tests row 3 opens certificate uc1004 and row 0 opens uc1001.
        tapInRow(rows(list.getWindow().getDecorView(), R.id.recycle_list, 4), row, R.id.tv_continuestudy);
        // The intent the list started is read back and started by hand, since the test runner
        // records activity starts rather than launching them.
        Intent intent = started(ContinueStudayActivity.class);
        assertNotNull(intent);
        ContinueStudayActivity study = start(intent);
        // The name field fills only after the study request is answered, so returning earlier
        // would let callers read empty text.
        assertTrue(waitFor(() -> text(study.getWindow().getDecorView(), R.id.tv_cintinue_name).length() > 0));
        return study;
    }

    @Test
    public void showsHoursCoursesAndActivities() throws Exception {
        // Row 3 is the certificate the list opens without an isFull value, so activity hours show
        // the plain total.
        ContinueStudayActivity study = openStudy(3);
        View root = study.getWindow().getDecorView();
        assertEquals("养老护理员（中级）", text(root, R.id.tv_cintinue_name));
        assertEquals("30学时", text(root, R.id.tv_continue_classnum));
        assertEquals("12学时", text(root, R.id.tv_continue_getclassnum));
        assertEquals("20学时", text(root, R.id.tv_continue_getactivitynum)); // not full: the total
        // Both requests the screen makes carry the certificate id taken from the chosen row.
        assertEquals("uc1004", last("base/optionCertificate/keepStudy").params.get("usercertificateId"));
        assertEquals("uc1004", last("base/optionCertificate/activeyList").params.get("usercertificateId"));

        // Waits for three course rows before reading the second one by adapter position.
        RecyclerView courses = rows(root, R.id.recycle_liststudy, 3);
        assertEquals("失智老人沟通技巧", text(courses.findViewHolderForAdapterPosition(1).itemView, R.id.tv_continue_name));
        assertEquals("4学时", text(courses.findViewHolderForAdapterPosition(1).itemView, R.id.tv_continue_time));
        RecyclerView activities = rows(root, R.id.recycle_list2, 3); // two activities and the add row
        View first = activities.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("社区养老服务志愿实践", text(first, R.id.tv_activitynum_name));
        assertEquals("已通过", text(first, R.id.tv_activitynum_statue));
        assertEquals("审核中", text(activities.findViewHolderForAdapterPosition(1).itemView, R.id.tv_activitynum_statue));
        // The add row's hint is waited for rather than read once, and only needs to contain the
        // phrase with the hour limit.
        assertTrue(waitFor(() -> text(activities.findViewHolderForAdapterPosition(2).itemView, R.id.tv_text1).contains("最多可获得4学时")));

        // Course row 1 starts the course detail with the course id c102 and the certificate id
        // under usercertfiId.
        tapInRow(courses, 1, R.id.li_class);
        Intent course = started(ContinueClassDetailActivity.class);
        assertEquals("c102", course.getStringExtra("id"));
        assertEquals("uc1004", course.getStringExtra("usercertfiId"));
        // Each tap is followed by a `started` read, which consumes that intent before the next
        // check.
        tapInRow(activities, 2, R.id.bt_addactivitynum);
        assertEquals("uc1004", started(AddActivityClassNumActivity.class).getStringExtra("id"));
        // The navigation bar's right item opens the proof-of-study screen for the same
        // certificate.
        study.findViewById(R.id.tv_nav_right).performClick();
        assertEquals("uc1004", started(StudayProveActivity.class).getStringExtra("id"));
    }

    @Test
    public void fullCertificateHidesAddingAndCountsActivityHours() throws Exception {
        // The keepStudy answer is rebuilt from its data file with isFull switched to 1 before the
        // screen opens, so the very first load sees a full certificate.
        server.answer("base/optionCertificate/keepStudy", server.dataFile("base/optionCertificate/keepStudy")
                .replace("\"isFull\":\"0\"", "\"isFull\":\"1\""));
        ContinueStudayActivity study = openStudy(0); // isFull "1" in the list
        View root = study.getWindow().getDecorView();
        assertEquals("8学时", text(root, R.id.tv_continue_getactivitynum)); // 20 in all less 12 of courses
        RecyclerView activities = rows(root, R.id.recycle_list2, 3);
        // Position 2 is still the add row; with a full certificate the row stays but its add
        // button is gone.
        assertEquals(View.GONE, activities.findViewHolderForAdapterPosition(2).itemView
                .findViewById(R.id.bt_addactivitynum).getVisibility());
    }

    @Test
    public void emptyActivitiesOfferAddingAndSavedActivityReloads() throws Exception {
        // An empty activity list leaves a single row, the one with the centred add button.
        server.answer("base/optionCertificate/activeyList", "{\"code\":\"200\",\"info\":\"成功\",\"data\":[]}");
        ContinueStudayActivity study = openStudy(3);
        RecyclerView activities = rows(study.getWindow().getDecorView(), R.id.recycle_list2, 1);
        tapInRow(activities, 0, R.id.bt_addactivitycenter);
        assertEquals("uc1004", started(AddActivityClassNumActivity.class).getStringExtra("id"));

        // Counts the activity requests so far, so the reload is detected by a higher count rather
        // than by content.
        int before = sent("base/optionCertificate/activeyList").size();
        // Posting this event with this exact text makes the screen request its activities again;
        // the other two fields are left empty.
        EventBus.getDefault().post(new LocationMessageEvent("更新继续教育有效期", "", ""));
        assertTrue(waitFor(() -> sent("base/optionCertificate/activeyList").size() > before));
    }

    @Test
    public void serverRefusalIsShown() throws Exception {
        // Starts the study screen directly with an id, skipping the list; a 500 code from
        // keepStudy must show its info text as a toast.
        signIn("bearer access-1");
        server.answer("base/optionCertificate/keepStudy", "{\"code\":\"500\",\"info\":\"证书不存在\"}");
        start(new Intent(app(), ContinueStudayActivity.class).putExtra("id", "uc9"));
        assertTrue(waitFor(() -> "证书不存在".equals(ShadowToast.getTextOfLatestToast())));
    }
}

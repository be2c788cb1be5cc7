/*
 * Checks the offline-course screens. CourseoffLineActivity loads a paged list from the test
 * server, and on failure shows the server's message with an empty view. OfflineCourseActivity and
 * OfflineBufferActivity are started directly and show ten rows with no wait for the server. Rows
 * are read after laidOut() so they exist as children.
 */
package com.evnorix.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.education.CourseoffLineActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.CourseDetailsActivity;
import com.evnorix.education.activity.OfflineBufferActivity;
import com.evnorix.education.activity.OfflineCourseActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Offline courses and the two screens only the manifest opens. */
public class OfflineTest extends LiveTestBase {
    @Test
    public void offlineCoursesListAndOpenACourse() throws Exception {
        CourseoffLineActivity courses = start(new Intent(app(), CourseoffLineActivity.class));
        assertEquals("线下课程", text(courses, R.id.tv_nav_title));
        RecyclerView list = courses.findViewById(R.id.recycle_list);
        // Three courses come from the first page, and the second row opens course 402.
        assertTrue(waitFor(() -> items(list) == 3));
        assertEquals("1", last("base/common/offCourse_list").params.get("pageNumber"));
        View row = laidOut(list).getChildAt(1);
        assertEquals("西式面点师线下集训", text(row, R.id.tv_title));
        row.performClick();
        assertEquals("402", opened(CourseDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void offlineCoursesShowTheServersMessageAndTheEmptyView() throws Exception {
        // An error code with an info message replaces the list answer.
        server.answer("base/common/offCourse_list", "{\"code\":\"500\",\"info\":\"暂无线下课程安排\"}");
        CourseoffLineActivity courses = start(new Intent(app(), CourseoffLineActivity.class));
        assertTrue(waitFor(() -> "暂无线下课程安排".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, courses.findViewById(R.id.empty_view).getVisibility());
        assertEquals(View.GONE, courses.findViewById(R.id.recycle_list).getVisibility());
    }

    @Test
    public void offlineCourseRowsOpenTheCourseDetail() throws Exception {
        OfflineCourseActivity a = start(new Intent(app(), OfflineCourseActivity.class));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Ten rows right after start, with no waitFor.
        assertEquals(10, items(list));
        View row = laidOut(list).getChildAt(0);
        assertEquals("云帆课程12月20日线下开始报名", text(row, R.id.tv_text));
        // Drops screens opened during start, so opened() sees only the sign-up click.
        drainStarted();
        row.findViewById(R.id.ll_baoming).performClick();
        // The detail is opened with no "id" extra.
        assertNull(opened(CourseDetailsActivity.class).getStringExtra("id"));
    }

    @Test
    public void offlineBufferRowsShowTheirCheckMarks() throws Exception {
        OfflineBufferActivity a = start(new Intent(app(), OfflineBufferActivity.class));
        assertEquals("编辑", text(a, R.id.tv_nav_right));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_nav_right).getVisibility());
        RecyclerView list = a.findViewById(R.id.recyclerView);
        assertEquals(10, items(list));
        View row = laidOut(list).getChildAt(0);
        // Each row shows its check area and hides ll_shoucagn.
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_check).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.ll_shoucagn).getVisibility());
    }
}

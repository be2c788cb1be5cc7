/*
 * Walks from the home tab's teachers page to one teacher's course list and then into a course. The
 * second test checks the empty view of a teacher who has no courses. Requests made while signed in
 * carry the bearer token, and the lecturer course request is checked for it.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.TeacherClassActivity;
import com.evnorix.fragment.IndexFragment;
import com.evnorix.fragment.TeacherFragment;

import org.junit.Test;

public class TeacherTest extends CourseTestBase {
    @Test
    public void teachersTabOpensATeachersCourses() throws Exception {
        signIn("bearer access-1");
        MainActivity main = main();
        View home = fragment(main, IndexFragment.class).getView();
        // Waits for the home page's header row before switching its pager to page 2, where
        // TeacherFragment is shown.
        assertTrue(waitFor(() -> items(home, R.id.recyclerView) == 1));
        ((ViewPager) home.findViewById(R.id.mviewpager)).setCurrentItem(2);
        TeacherFragment teachers = fragment(main, TeacherFragment.class);
        assertTrue(waitFor(() -> items(teachers.getView(), R.id.recycle_list) == 2));
        View second = row(teachers.getView(), R.id.recycle_list, 1);
        assertEquals("李秀梅", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the top area of row 0 opens that teacher's course list with id 501; row 1 is
        // only read for its name.
        row(teachers.getView(), R.id.recycle_list, 0).findViewById(R.id.lay_top).performClick();
        Intent intent = nextStarted();
        assertEquals("501", intent.getStringExtra("id"));
        TeacherClassActivity courses = start(intent);
        View root = courses.getWindow().getDecorView();
        assertTrue(waitFor(() -> items(root, R.id.recycle_list) == 2));
        assertTrue(visibleTexts(courses).contains("王建国系列课程"));
        assertEquals("501", last("base/common/lecturerCourse").params.get("lecturerId"));
        assertEquals("bearer access-1", last("base/common/lecturerCourse").headers.get("Authorization"));
        // Row 1 of the teacher's list is course 103, which opens in ClassDetailActivity.
        row(root, R.id.recycle_list, 1).findViewById(R.id.li_type).performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("103", course.getStringExtra("id"));
    }

    @Test
    public void teacherWithoutCoursesShowsTheEmptyView() throws Exception {
        // A code 200 reply with an empty lists array must end in the empty view, not an error.
        server.answer("base/common/lecturerCourse", "{\"code\":\"200\",\"info\":\"成功\",\"data\":{\"isVip\":\"0\",\"lists\":[]}}");
        TeacherClassActivity courses = start(new Intent(app(), TeacherClassActivity.class).putExtra("id", "509").putExtra("name", "赵敏"));
        assertTrue(waitFor(() -> courses.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
        assertTrue(visibleTexts(courses).contains("没有找到相关课程"));
    }
}

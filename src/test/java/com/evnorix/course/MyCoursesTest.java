/*
 * Checks two lists of the signed-in user's own courses: the collection screen and the study plan
 * screen reached from the mine tab. In the collection, rows open a course and an edit mode deletes
 * the ticked rows. Each test signs in first so that requests carry the bearer token. Rows are read
 * through row(), which binds a fresh holder on each call, and each tap is followed by the intent
 * it starts.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.CollectActivity;
import com.evnorix.education.activity.MyPlanActivity;
import com.evnorix.fragment.MineFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** My collection and my study plan. */
public class MyCoursesTest extends CourseTestBase {
    @Test
    public void collectionListsCoursesAndDeletesTheChosenOnes() throws Exception {
        signIn("bearer access-1");
        // no screen of the app opens it: started as its manifest entry
        CollectActivity collect = start(new Intent(app(), CollectActivity.class));
        View root = collect.getWindow().getDecorView();
        assertTrue(waitFor(() -> items(root, R.id.recyclerView) == 2));
        // The token given to signIn comes back as the Authorization header of the collection
        // request.
        assertEquals("bearer access-1", last("base/user/collecon_mine").headers.get("Authorization"));
        View first = row(root, R.id.recyclerView, 0);
        assertEquals("人力资源管理师（三级）精讲", ((TextView) first.findViewById(R.id.textView)).getText().toString());
        first.findViewById(R.id.ll_item).performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("id"));
        // edit: deleting with nothing chosen is refused, then the first one is deleted
        collect.findViewById(R.id.tv_nav_right).performClick();
        assertEquals(View.VISIBLE, collect.findViewById(R.id.ll_bianji).getVisibility());
        collect.findViewById(R.id.tv_delete).performClick();
        assertEquals("请选择要删除的记录", ShadowToast.getTextOfLatestToast());
        // row() binds a new holder, so this tick only counts if the adapter records it on item 0
        // itself; the delete below then sends that item's id, c901, and the list drops to one row.
        row(root, R.id.recyclerView, 0).findViewById(R.id.iv_check).performClick();
        collect.findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(() -> items(root, R.id.recyclerView) == 1));
        assertEquals("c901", last("base/attention/delCollecon").params.get("ids"));
    }

    @Test
    public void studyPlanFromTheMineTabShowsPlansWithTheirCourses() throws Exception {
        signIn("bearer access-1");
        MainActivity main = main();
        // Switches to the mine tab, then taps its study-plan entry; the next started intent must
        // target MyPlanActivity.
        main.findViewById(R.id.rb_wode).performClick();
        fragment(main, MineFragment.class).getView().findViewById(R.id.tv_jihua).performClick();
        Intent intent = nextStarted();
        assertEquals(MyPlanActivity.class.getName(), intent.getComponent().getClassName());
        MyPlanActivity plan = start(intent);
        View root = plan.getWindow().getDecorView();
        // Five rows: row 0 carries the plan's title, departments and end time, and rows 1, 2 and 4
        // show the progress states: 50% with 去学习, done with 已完成, and 0%.
        assertTrue(waitFor(() -> items(root, R.id.recyclerView) == 5));
        View top = row(root, R.id.recyclerView, 0);
        assertEquals("2026年新员工入职培训计划", ((TextView) top.findViewById(R.id.tv_plan_title)).getText().toString());
        assertEquals("人力资源部，行政部", ((TextView) top.findViewById(R.id.tv_plan_part)).getText().toString());
        assertEquals("结束时间：2026-12-31 18:00", ((TextView) top.findViewById(R.id.tv_plan_endtime)).getText().toString());
        View half = row(root, R.id.recyclerView, 1);
        assertEquals("完成 50%", ((TextView) half.findViewById(R.id.textView7)).getText().toString());
        assertEquals("去学习", ((TextView) half.findViewById(R.id.textView8)).getText().toString());
        assertEquals("已完成", ((TextView) row(root, R.id.recyclerView, 2).findViewById(R.id.textView8)).getText().toString());
        assertEquals("完成 0%", ((TextView) row(root, R.id.recyclerView, 4).findViewById(R.id.textView7)).getText().toString());
        // Tapping row 1 opens course 101, the same id the other course lists use for that course.
        half.findViewById(R.id.ll_item).performClick();
        assertEquals("101", nextStarted().getStringExtra("id"));
    }
}

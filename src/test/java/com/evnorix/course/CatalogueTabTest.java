/*
 * Checks the catalogue tab of the main screen: course types load into a list of three, each with
 * tags for its subtypes, and clicking a tag starts the course list for that type. On the course
 * list, the title opens a drawer of all types, where a subtype tag reloads the list with its id
 * and becomes the new title. A failing type request leaves the tab with its no-data view shown and
 * no rows.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.activity.EquipmentManagementActivity;
import com.evnorix.fragment.ClassFragment;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CatalogueTabTest extends CourseTestBase {
    @Test
    public void catalogueListsTypesAndATagOpensItsCoursesWithTheTypeFilter() throws Exception {
        signIn("bearer access-1");
        MainActivity main = main();
        main.findViewById(R.id.rb_find).performClick();
        ClassFragment tab = fragment(main, ClassFragment.class);
        // Waits for three type rows before reading the first.
        assertTrue(waitFor(() -> items(tab.getView(), R.id.recyclerView) == 3));
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // findViewByPosition returns only laid-out rows; position 0 is the first type.
        View row = list.getLayoutManager().findViewByPosition(0);
        assertEquals("人力资源", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        TagFlowLayout tags = row.findViewById(R.id.id_flowlayout);
        assertEquals(3, tags.getChildCount());
        // Tag 1 of the first type is clicked; its title and id travel as extras to the course
        // list.
        tags.getChildAt(1).performClick();
        Intent intent = nextStarted();
        assertEquals(EquipmentManagementActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("劳动关系协调员", intent.getStringExtra("title"));
        assertEquals("112", intent.getStringExtra("id"));

        EquipmentManagementActivity courses = start(intent);
        // Waits for the course list request, then checks that it filters by the tag's id 112.
        assertTrue(waitFor(() -> last("base/common/course_list") != null));
        assertEquals("112", last("base/common/course_list").params.get("coursetypeId"));
        // the type filter: the drawer lists every type, a child tag reloads the list by it
        courses.findViewById(R.id.tv_title).performClick();
        Dialog drawer = dialogWith(R.id.recyclerView);
        RecyclerView types = drawer.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> types.getAdapter().getItemCount() == 3));
        // Zero specs measure unbounded, and laying out at 600 by 2000 gives the drawer's rows
        // views so position 1 can be read.
        types.measure(0, 0);
        types.layout(0, 0, 600, 2000);
        View family = types.getLayoutManager().findViewByPosition(1);
        ((ViewGroup) family.findViewById(R.id.id_flowlayout)).getChildAt(0).performClick();
        // The second type's first tag must send a new course list request with id 121 and then
        // show its name as the title.
        assertTrue(waitFor(() -> "121".equals(last("base/common/course_list").params.get("coursetypeId"))));
        assertEquals("育婴员", ((TextView) courses.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void catalogueShowsNoDataWhenTheServerFails() throws Exception {
        // A 500 code from the type request is the failing answer.
        server.answer("base/common/coursetype_list", "{\"code\":\"500\",\"info\":\"服务器繁忙\"}");
        MainActivity main = main();
        main.findViewById(R.id.rb_find).performClick();
        ClassFragment tab = fragment(main, ClassFragment.class);
        assertTrue(waitFor(() -> tab.getView().findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE));
        assertEquals(0, items(tab.getView(), R.id.recyclerView));
    }
}

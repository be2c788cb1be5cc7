package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnorix.AppTest;
import com.evnorix.education.MainActivity;


import java.util.List;

import server.ServerStandIn;

/** Shared helpers of the home, course and teacher tests. */
public abstract class CourseTestBase extends AppTest {
    protected static MainActivity main() throws Exception {
        return start(new Intent(app(), MainActivity.class));
    }

    /** The fragment of this class that the activity shows, after it is attached. */
    @SuppressWarnings("unchecked")
    protected static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) throws Exception {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (F) f;
        return null;
    }

    protected static int items(View root, int id) {
        RecyclerView list = root.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Row pos of the list, bound by its adapter as the list would show it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int pos) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    protected static View row(View root, int listId, int pos) {
        return row((RecyclerView) root.findViewById(listId), pos);
    }

    /** Opens a course's detail screen from the home tab's first recommendation, as a user taps it. */
    protected static com.evnorix.education.ClassDetailActivity openCourse() throws Exception {
        MainActivity main = main();
        assertTrue(waitFor(() -> {
            try {
                com.evnorix.fragment.ClassIndexFragment f = fragment(main, com.evnorix.fragment.ClassIndexFragment.class);
                return f != null && f.getView() != null && items(f.getView(), com.evnorix.education.R.id.recycle_list) == 3;
            } catch (Exception e) {
                return false;
            }
        }));
        View course = row(fragment(main, com.evnorix.fragment.ClassIndexFragment.class).getView(), com.evnorix.education.R.id.recycle_list, 0);
        course.findViewById(com.evnorix.education.R.id.li_course).performClick();
        Intent intent = nextStarted();
        assertEquals("101", intent.getStringExtra("id"));
        com.evnorix.education.ClassDetailActivity detail = start(intent);
        assertTrue(waitFor(() -> ((android.support.design.widget.TabLayout) detail.findViewById(com.evnorix.education.R.id.mtab)).getTabCount() == 3));
        return detail;
    }

    /** The latest shown dialog that holds a view of this id (a loading dialog may be on top). */
    protected static android.app.Dialog dialogWith(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }

}

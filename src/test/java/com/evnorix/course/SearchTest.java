/*
 * Exercises the search screen: the hot words and the empty view shown when there is no history, a
 * keyboard search that lists courses and teachers and records the keyword, and the history kept
 * under chatSearchHistory in preferences. History is stored as one comma-joined string. A search
 * appends its keyword after a comma, the list shows entries newest first, and single rows or the
 * whole history can be removed. Each test sets that preference first, because its stored value
 * decides what the screen shows on start.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.education.SeacherActivity;
import com.evnorix.education.TeacherClassActivity;
import com.evnorix.fragment.IndexFragment;
import com.evnorix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends CourseTestBase {
    @Test
    public void searchFromHomeShowsHotWordsResultsAndKeepsHistory() throws Exception {
        PreferencesUtils.putString(app(), "chatSearchHistory", "");
        MainActivity main = main();
        fragment(main, IndexFragment.class).getView().findViewById(R.id.li_search_search).performClick();
        Intent intent = nextStarted();
        assertEquals(SeacherActivity.class.getName(), intent.getComponent().getClassName());
        SeacherActivity search = start(intent);
        ViewGroup hot = search.findViewById(R.id.flowlayout);
        assertTrue(waitFor(() -> hot.getChildCount() == 3));
        // History was set empty above, so the empty view is shown next to the three hot words.
        assertEquals(View.VISIBLE, search.findViewById(R.id.li_empty).getVisibility());
        EditText input = search.findViewById(R.id.ed_searchall);
        input.requestFocus();
        shadowOf(search).setCurrentFocus(input); // Robolectric keeps the activity's focus apart
        input.setText("人力资源管理");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(waitFor(() -> items(search.getWindow().getDecorView(), R.id.recycle_list) == 4));
        assertEquals("人力资源管理", last("base/common/search").params.get("keyWord"));
        assertEquals(View.GONE, search.findViewById(R.id.li_search_hot).getVisibility());
        // The keyword is appended after a comma even when the history is empty, which gives the
        // leading comma.
        assertEquals(",人力资源管理", PreferencesUtils.getString(app(), "chatSearchHistory"));
        View course = row(search.getWindow().getDecorView(), R.id.recycle_list, 0);
        assertEquals("人力资源管理师（三级）精讲", ((TextView) course.findViewById(R.id.tv_title)).getText().toString());
        course.findViewById(R.id.li_type).performClick();
        assertEquals("101", nextStarted().getStringExtra("id"));
        // Row 2 of the results is a teacher row; tapping it opens that teacher's courses with id
        // 501 instead of a course.
        row(search.getWindow().getDecorView(), R.id.recycle_list, 2).findViewById(R.id.li_teacher).performClick();
        Intent teacher = nextStarted();
        assertEquals(TeacherClassActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("501", teacher.getStringExtra("id"));
        // a hot word searches as well and joins the history
        input.setText("");
        ((ViewGroup) hot.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(waitFor(() -> "育婴员".equals(last("base/common/search").params.get("keyWord"))));
        assertEquals(",人力资源管理,育婴员", PreferencesUtils.getString(app(), "chatSearchHistory"));
    }

    @Test
    public void historyRowsAreDeletedOneByOneOrAllAndEmptyInputIsRefused() throws Exception {
        PreferencesUtils.putString(app(), "chatSearchHistory", "育婴员,茶艺师,人力资源");
        SeacherActivity search = start(new Intent(app(), SeacherActivity.class));
        View root = search.getWindow().getDecorView();
        assertEquals(3, items(root, R.id.recyclerView));
        // The history is stored oldest first but listed newest first, so row 0 is the last stored
        // entry.
        assertEquals("人力资源", ((TextView) row(root, R.id.recyclerView, 0).findViewById(R.id.tv_history_name)).getText().toString());
        // Row 1 is the middle entry; deleting it rewrites the stored string without it and keeps
        // the rest in order.
        row(root, R.id.recyclerView, 1).findViewById(R.id.iv_history_delete).performClick();
        assertEquals("育婴员,人力资源", PreferencesUtils.getString(app(), "chatSearchHistory"));
        assertEquals(2, items(root, R.id.recyclerView));
        search.findViewById(R.id.iv_del).performClick();
        dialogWith(R.id.tv_tuichuqueding).findViewById(R.id.tv_tuichuqueding).performClick();
        assertEquals("", PreferencesUtils.getString(app(), "chatSearchHistory"));
        assertEquals(View.VISIBLE, search.findViewById(R.id.li_empty).getVisibility());
        EditText input = search.findViewById(R.id.ed_searchall);
        // Counting requests before the empty search proves that it sends nothing and only shows
        // the toast.
        int searches = count("base/common/search");
        input.requestFocus();
        shadowOf(search).setCurrentFocus(input); // Robolectric keeps the activity's focus apart
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertEquals(searches, count("base/common/search"));
    }
}

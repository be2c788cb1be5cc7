/*
 * Drives the home tab of the main screen through its list header. The single header row holds the
 * banner and two nested lists, and each tap on a banner slide or the e-book entry is checked by
 * the intent it starts. One test follows the taps into the e-book screen. The other checks that a
 * reply with a non-200 code shows the server's info text as a toast.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.WebviewTextActivity;
import com.example.library.banner.BannerLayout;

import com.evnorix.education.EBookActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.R;
import com.evnorix.fragment.IndexFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class HomeTabTest extends CourseTestBase {
    @Test
    public void homeShowsSectionsAndOpensEbooks() throws Exception {
        MainActivity main = main();
        IndexFragment home = fragment(main, IndexFragment.class);
        View root = home.getView();
        // The home list holds exactly one row once loaded, the header, so a count of 1 shows the
        // page has arrived; findViewByPosition(0) below needs that row to be laid out.
        assertTrue(waitFor(() -> items(root, R.id.recyclerView) == 1));
        assertEquals("1", last("base/common/index").params.get("pageNumber"));
        TabLayout tabs = root.findViewById(R.id.mtab);
        assertEquals(3, tabs.getTabCount());
        assertEquals("热门推荐", tabs.getTabAt(0).getText().toString());
        assertEquals("名师荟萃", tabs.getTabAt(2).getText().toString());
        RecyclerView list = root.findViewById(R.id.recyclerView);
        View header = list.getLayoutManager().findViewByPosition(0);
        assertEquals(2, items(header, R.id.rv_internet));
        assertEquals(2, items(header, R.id.rv_book));
        // banner slides open a course or show a notice's text
        RecyclerView.Adapter banner = ((BannerLayout) header.findViewById(R.id.banner)).getAdapter();
        assertEquals(3, banner.getItemCount());
        // Slide 0 is a course and slide 2 is a notice; slide() binds each one afresh, so the click
        // reaches the adapter's handler for that position, not whatever slide the banner shows
        // now.
        slide(header, banner, 0).performClick();
        Intent course = nextStarted();
        assertEquals(ClassDetailActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("101", course.getStringExtra("id"));
        slide(header, banner, 2).performClick();
        Intent notice = nextStarted();
        assertEquals(WebviewTextActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("平台公告：新课上线", notice.getStringExtra("title"));
        header.findViewById(R.id.lay_book).performClick();
        Intent ebook = nextStarted();
        assertEquals(EBookActivity.class.getName(), ebook.getComponent().getClassName());
        EBookActivity books = start(ebook);
        assertTrue(visibleTexts(books).contains("电子书"));
        assertTrue(waitFor(() -> items(books.getWindow().getDecorView(), R.id.recycle_book) == 2));
        View book = row(books.getWindow().getDecorView(), R.id.recycle_book, 0);
        assertEquals("人力资源管理实务", ((TextView) book.findViewById(R.id.tv_title)).getText().toString());
    }

    @SuppressWarnings("unchecked")
    private static View slide(View parent, RecyclerView.Adapter adapter, int pos) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder((ViewGroup) parent, 0);
        adapter.bindViewHolder(holder, pos);
        return CommentTest.find(holder.itemView, ImageView.class);
    }

    @Test
    public void homeShowsTheServersMessageOnAWrongCode() throws Exception {
        // With code 500 the page gets no data, and the toast must show the info text of that
        // reply.
        server.answer("base/common/index", "{\"code\":\"500\",\"info\":\"服务器繁忙\"}");
        MainActivity main = main();
        assertTrue(waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast())));
    }
}

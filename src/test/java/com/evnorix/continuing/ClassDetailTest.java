/*
 * Robolectric tests of the continuing-education class screen, opened from the study screen's first
 * course. They check the course-detail request, the detail and catalogue tabs, the chapters that
 * fold and unfold, and lesson playback. Playback is seen through the static PlayParameter fields
 * the screen writes for the player. An ActivityController is kept so a test can pause the screen
 * and check that the last lesson played is saved to preferences and restored on the next open.
 */
package com.evnorix.continuing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aliyun.vodplayerview.constants.PlayParameter;
import com.evnorix.education.ContinueClassDetailActivity;
import com.evnorix.education.ContinueStudayActivity;
import com.evnorix.education.R;
import com.evnorix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** A continuing-education class (ContinueClassDetailActivity, its detail and catalogue tabs). */
public class ClassDetailTest extends ContinuingTestBase {

    /** The class screen as the study screen's first course opens it. */
    private ActivityController<ContinueClassDetailActivity> openClass() throws Exception {
        ContinueStudayActivity study = ContinueStudyTest.openStudy(3);
        tapInRow(rows(study.getWindow().getDecorView(), R.id.recycle_liststudy, 3), 0, R.id.li_class);
        Intent intent = started(ContinueClassDetailActivity.class);
        assertNotNull(intent);
        // Built through an ActivityController rather than the base start helper so a test can
        // later pause the same screen.
        ActivityController<ContinueClassDetailActivity> screen = Robolectric.buildActivity(ContinueClassDetailActivity.class, intent).setup();
        ContinueClassDetailActivity detail = screen.get();
        // The catalogue tab's view exists only after both fragments are attached, so the wait
        // checks the fragment count and fragment 1's view.
        assertTrue(waitFor(() -> detail.getFragments().size() == 2 && detail.getFragments().get(1).getView() != null));
        return screen;
    }

    @Test
    public void showsDetailAndCatalogueAndPlaysALesson() throws Exception {
        ContinueClassDetailActivity detail = openClass().get();
        assertEquals("c101", last("base/common/courseDetail").params.get("courseId"));
        // The detail request carries the signed-in token and course id c101.
        assertEquals("bearer access-1", last("base/common/courseDetail").headers.get("Authorization"));
        TabLayout tabs = detail.findViewById(R.id.mtab);
        assertEquals("详情", tabs.getTabAt(0).getText());
        assertEquals("目录", tabs.getTabAt(1).getText());
        View header = rows(detail.getFragments().get(0).getView(), R.id.recyclerView, 1).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("人力资源管理师（三级）精讲", text(header, R.id.tv_title));
        assertEquals("王建国", text(header, R.id.tv_lecturerName));

        // the first chapter is open: chapter, its two lessons, the second chapter
        RecyclerView catalogue = rows(detail.getFragments().get(1).getView(), R.id.recyclerView_ca, 4);
        assertEquals(4, catalogue.getAdapter().getItemCount());
        assertEquals("第二章 招聘与配置", text(catalogue.findViewHolderForAdapterPosition(3).itemView, R.id.tv_title));
        // On load the first lesson of the open chapter is written to the player parameters.
        assertEquals("vid-1011", PlayParameter.PLAY_PARAM_VID); // the first lesson is put to the player
        // Row 2 is the first chapter's second lesson; tapping it switches the player's vid and
        // sets its access key id.
        tapInRow(catalogue, 2, R.id.lay_catalog);
        assertTrue(waitFor(() -> "vid-1012".equals(PlayParameter.PLAY_PARAM_VID)));
        assertEquals("ak-101", PlayParameter.PLAY_PARAM_AK_ID);
    }

    @Test
    public void chaptersFoldAndLessonPlaceIsRemembered() throws Exception {
        ActivityController<ContinueClassDetailActivity> screen = openClass();
        ContinueClassDetailActivity detail = screen.get();
        RecyclerView catalogue = rows(detail.getFragments().get(1).getView(), R.id.recyclerView_ca, 4);
        tapInRow(catalogue, 3, R.id.li_catalog_title); // open the second chapter too
        // Opening the second chapter adds its two lessons, 4 to 6 rows, and folding the first
        // removes two again.
        assertEquals(6, catalogue.getAdapter().getItemCount());
        tapInRow(catalogue, 0, R.id.li_catalog_title); // fold the first
        assertEquals(4, catalogue.getAdapter().getItemCount());

        // After folding, the rows are chapter 1, chapter 2 and chapter 2's two lessons, so row 3
        // is the lesson playing vid-1022.
        tapInRow(rows(detail.getFragments().get(1).getView(), R.id.recyclerView_ca, 4), 3, R.id.lay_catalog);
        assertTrue(waitFor(() -> "vid-1022".equals(PlayParameter.PLAY_PARAM_VID)));
        // Pausing writes the play list to List_PlayTimeA, which holds the course id 101 and the
        // current vid.
        screen.pause();
        String saved = PreferencesUtils.getString(app(), "List_PlayTimeA");
        assertTrue(saved, saved.contains("\"cid\":\"101\"") && saved.contains("vid-1022"));

        // Clearing the static vid ensures that reopening can only get vid-1022 from the saved
        // preference.
        PlayParameter.PLAY_PARAM_VID = "";
        openClass(); // the same course opens at the remembered lesson
        assertEquals("vid-1022", PlayParameter.PLAY_PARAM_VID);
    }
}

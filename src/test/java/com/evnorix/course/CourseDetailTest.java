/*
 * Tests the course detail screen and its player controls: the detail request and tabs, the free
 * lesson handed to the player through PlayParameter's static fields, the price bar, the speed and
 * quality panels, the catalogue with chapters that expand and lessons that are free or locked, the
 * download choice, and the player's catalogue popup. The player keeps its listeners and state in
 * private fields, so the listener and field helpers read them by reflection and the tests call
 * those listeners directly. PLAY_PARAM_VID is static, so it is cleared before a click to tell a
 * fresh play from a leftover value.
 */
package com.evnorix.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.view.control.ControlView;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.R;
import com.evnorix.fragment.CatalogFragment;
import com.evnorix.fragment.ClassDetailFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

public class CourseDetailTest extends CourseTestBase {
    @Test
    public void detailShowsTheCourseAndPlaysTheFreeLessonWithSpeedAndQuality() throws Exception {
        signIn("bearer access-1");
        ClassDetailActivity detail = openCourse();
        // The detail request asks for course 101 and carries the signed-in token.
        assertEquals("101", last("base/common/courseDetail").params.get("courseId"));
        assertEquals("bearer access-1", last("base/common/courseDetail").headers.get("Authorization"));
        TabLayout tabs = detail.findViewById(R.id.mtab);
        // Tabs 0 and 2 are checked by their text; tab 1 holds the catalogue.
        assertEquals("详情", tabs.getTabAt(0).getText().toString());
        assertEquals("评论", tabs.getTabAt(2).getText().toString());
        // the only free lesson goes to the player stand-in with the course's credentials
        assertEquals("vid-1011", PlayParameter.PLAY_PARAM_VID);
        assertEquals("ak-101", PlayParameter.PLAY_PARAM_AK_ID);
        // not bought: the price bar shows the price
        ClassDetailFragment info = fragment(detail, ClassDetailFragment.class);
        assertEquals("¥ 199.00", ((TextView) info.getView().findViewById(R.id.tv_fmoney)).getText().toString());
        // the player's quality button opens the speed and quality panel
        AliyunVodPlayerView player = detail.findViewById(R.id.video_view);
        // The player's private listener is read and called with three qualities and LD as current,
        // as the control would call it.
        ControlView.OnShowSmallQualitySpeedClickListener open = listener(player, "showSmallQualitySpeedClickListener");
        open.showMore(Arrays.asList("LD", "SD", "HD"), "LD");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.li_pop_qualityspeed).getVisibility());
        // Choosing speed and then 1.5 sets the player's speed and closes the panel.
        detail.findViewById(R.id.li_pop_fspeed).performClick();
        detail.findViewById(R.id.rb_popspeed_onehalf).performClick();
        assertEquals(1.5f, player.getCurrentSpeed(), 0.001);
        assertEquals(View.GONE, detail.findViewById(R.id.li_pop_qualityspeed).getVisibility());
        // The panel is reopened for the quality choice because the speed choice closed it.
        open.showMore(Arrays.asList("LD", "SD", "HD"), "LD");
        detail.findViewById(R.id.li_pop_quality).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.li_pop_squality).getVisibility());
        detail.findViewById(R.id.rb_popquality_hd).performClick();
        // HD is checked on the private quality field of the underlying player.
        assertEquals("HD", field(player.mAliyunVodPlayer, "quality"));
        // the player's speed button opens the speed picker
        ControlView.OnShowSpeedClickListener speed = listener(player, "showSpeedClickListener");
        // The speed button opens a dialog; choosing twice sets 2.0 as the speed and as the
        // control's shown text.
        speed.showMore();
        dialogWith(R.id.rb_speed_twice).findViewById(R.id.rb_speed_twice).performClick();
        assertEquals(2.0f, player.getCurrentSpeed(), 0.001);
        assertEquals("2.0", field(player.mControlView, "speedShow"));
    }

    @Test
    public void catalogPlaysFreeLessonsAndAsksToBuyTheOthers() throws Exception {
        signIn("bearer access-1");
        ClassDetailActivity detail = openCourse();
        ((ViewPager) detail.findViewById(R.id.view_pagerdyxq)).setCurrentItem(1);
        CatalogFragment catalog = fragment(detail, CatalogFragment.class);
        View root = catalog.getView();
        // the first chapter is open: its title, two lessons, then the second chapter's title
        assertTrue(waitFor(() -> items(root, R.id.recyclerView_ca) == 4));
        // Clicking row 3, the second chapter's title, opens it and adds two rows, so 4 becomes 6.
        row(root, R.id.recyclerView_ca, 3).findViewById(R.id.li_catalog_title).performClick();
        assertEquals(6, items(root, R.id.recyclerView_ca));
        // Row 2, the first chapter's second lesson, is locked on an unbought course.
        row(root, R.id.recyclerView_ca, 2).findViewById(R.id.lay_catalog).performClick();
        assertEquals("请先购买课程！", ShadowToast.getTextOfLatestToast());
        // Cleared so the check after the next click proves that click set it.
        PlayParameter.PLAY_PARAM_VID = "";
        row(root, R.id.recyclerView_ca, 1).findViewById(R.id.lay_catalog).performClick();
        assertEquals("vid-1011", PlayParameter.PLAY_PARAM_VID);
        // Playing a lesson shows the catalogue's bottom bar.
        assertEquals(View.VISIBLE, root.findViewById(R.id.lay_catalogbottom).getVisibility());
        // the download button (after confirming on mobile data) opens the download choice
        root.findViewById(R.id.iv_down).performClick();
        dialogWith(R.id.tv_tuichuqueding).findViewById(R.id.tv_tuichuqueding).performClick(); // on mobile data: confirm
        assertTrue(dialogWith(R.id.tv_manager_cache) != null);
        // the player's catalogue popup: chapters with their lessons, a locked one refuses
        ControlView.OnShowMoreClickListener more = listener(detail.findViewById(R.id.video_view), "showMoreClickListener");
        more.showMore();
        // The popup list holds six items, like the expanded catalogue above.
        android.support.v7.widget.RecyclerView pop = dialogWith(R.id.pop_container).findViewById(R.id.pop_container);
        assertEquals(6, pop.getAdapter().getItemCount());
        // Item 5 of the popup is locked and refuses with a toast; item 1 plays vid-1011 again.
        row(pop, 5).findViewById(R.id.li_mulu).performClick();
        assertEquals("您还未购买过该视频，暂时无法播放！", ShadowToast.getTextOfLatestToast());
        PlayParameter.PLAY_PARAM_VID = "";
        row(pop, 1).findViewById(R.id.li_mulu).performClick();
        assertEquals("vid-1011", PlayParameter.PLAY_PARAM_VID);
    }

    @Test
    public void courseThatFailsToLoadShowsTheServersMessage() throws Exception {
        // Code 201 counts as a failure: its info text shows as a toast and no tabs are created.
        server.answer("base/common/courseDetail", "{\"code\":\"201\",\"info\":\"课程已下架\"}");
        ClassDetailActivity detail = start(new android.content.Intent(app(), ClassDetailActivity.class).putExtra("id", "999"));
        assertTrue(waitFor(() -> "课程已下架".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, ((TabLayout) detail.findViewById(R.id.mtab)).getTabCount());
    }

    @SuppressWarnings("unchecked")
    static <T> T listener(Object owner, String name) throws Exception {
        return (T) field(owner, name);
    }

    static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // field must be declared there; setAccessible lets a private field be read.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

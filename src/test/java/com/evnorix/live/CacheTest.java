/*
 * Drives the cache screens end to end. Each test seeds downloads straight into the downloader's
 * shared data provider and runs against a ServerStandIn. Task titles join a course name and a
 * lesson name with ",,,,". ManagerCacheActivity then groups finished tasks by course and puts
 * unfinished ones behind a first row, and clicks lead on to DownLoadFinishActivity,
 * DownloadActivity or ClassDetailActivity. Deletion tests also seed the "DownloadHistory"
 * preference and read it back after the activity is destroyed. Progress is pushed through the
 * listener the activity registered with the download manager, which downloader() reads out by
 * reflection.
 */
package com.evnorix.live;

import static com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo.Status.Complete;
import static com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo.Status.Start;
import static com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo.Status.Stop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.download.DownloadDataProvider;
import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.DownLoadFinishActivity;
import com.evnorix.education.DownloadActivity;
import com.evnorix.education.MainActivity;
import com.evnorix.education.ManagerCacheActivity;
import com.evnorix.education.R;
import com.evnorix.fragment.CatalogFragment;
import com.evnorix.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The cache manager, finished downloads and downloads in progress. */
public class CacheTest extends LiveTestBase {
    /**
     * Course names. A task title is one of these, then ",,,,", then the lesson, and the cache
     * lists group tasks by this part.
     */
    static final String HR = "人力资源管理师（三级）精讲";
    static final String BABY = "育婴员职业技能培训";

    /**
     * The live list the screens read, so tests can check what a deletion left behind; it is the
     * same list LiveTestBase clears around every test.
     */
    static List<AliyunDownloadMediaInfo> tasks() {
        return DownloadDataProvider.getSingleton(app()).getAllDownloadMediaInfo();
    }

    /** What the downloader reports to, as the activity registered it. */
    static AliyunDownloadInfoListener downloader() throws Exception {
        // The manager keeps its listener in a private field, so reflection is how the test reaches
        // it. Calling its methods stands in for real download callbacks, and this throws
        // NoSuchFieldException if the field does not exist.
        Field f = AliyunDownloadManager.class.getDeclaredField("downloadInfoListener");
        f.setAccessible(true);
        return (AliyunDownloadInfoListener) f.get(AliyunDownloadManager.getInstance(app()));
    }

    /**
     * findViewByPosition only finds views the layout manager has laid out, so the list is measured
     * and laid out first; a position outside the 1080x1920 area gives null.
     */
    static View row(RecyclerView list, int i) {
        return laidOut(list).getLayoutManager().findViewByPosition(i);
    }


    @Test
    public void cacheManagerGroupsFinishedVideosAndOpensOne() throws Exception {
        // Sizes are bytes: 5242880 is 5 x 1048576, shown as "5MB" below, and 500000 / 1024 is
        // about 488.3, shown as "488KB".
        task("v101", HR + ",,,,1-1 课程导学", "LD", Complete, 100, 5242880);
        task("v102", HR + ",,,,1-2 六大模块概览", "SD", Complete, 100, 500000);
        task("v201", BABY + ",,,,2-1 婴儿喂养", "HD", Complete, 100, 1048576);
        // The one unfinished task. It is not counted as a cached video and shows up instead as the
        // "1" on the first row.
        task("v202", BABY + ",,,,2-2 生活照料", "LD", Stop, 40, 2097152);
        signIn("bearer access-1");
        MainActivity main = start(new Intent(app(), MainActivity.class));
        main.findViewById(R.id.rb_yule).performClick();
        // Waits, then discards every screen opened so far, so the next opened() sees only what the
        // cache button opens.
        pass(300);
        drainStarted();
        main.findViewById(R.id.tv_huanchun).performClick();
        ManagerCacheActivity cache = start(opened(ManagerCacheActivity.class));
        RecyclerView list = cache.findViewById(R.id.recycle_list);
        // Three rows: the unfinished-downloads row first, then one row per course with finished
        // videos, in the order asserted here.
        assertTrue(waitFor(() -> items(list) == 3));
        assertEquals("1", text(row(list, 0), R.id.tv_online_num));
        assertEquals(HR, text(row(list, 1), R.id.tv_title));
        assertEquals("已缓存2个视频", text(row(list, 1), R.id.tv_num));
        assertEquals("已缓存1个视频", text(row(list, 2), R.id.tv_num));

        row(list, 1).performClick();
        Intent intent = opened(DownLoadFinishActivity.class);
        assertEquals(HR, intent.getStringExtra("onetitle"));
        DownLoadFinishActivity f = start(intent);
        RecyclerView videos = f.findViewById(R.id.recycle_dowaloadlist);
        assertEquals(2, items(videos));
        View first = row(videos, 0);
        assertEquals("1-1 课程导学", text(first, R.id.tv_title));
        assertEquals("5MB", text(first, R.id.tv_size));
        assertEquals("标清", text(first, R.id.tv_ziliang));
        assertEquals("488KB", text(row(videos, 1), R.id.tv_size));

        first.performClick();
        Intent course = opened(ClassDetailActivity.class);
        // A findByVideo request carries the video id, and the intent carries the course id, the
        // video id and the save path that task() built.
        assertEquals("v101", last("base/common/findByVideo").params.get("videoId"));
        assertEquals("101", course.getStringExtra("id"));
        assertEquals("v101", course.getStringExtra("vid"));
        assertEquals("/sdcard/test_saveqb/v101_LD.mp4", course.getStringExtra("url"));
        // Opening a course closes both cache screens.
        assertTrue(f.isFinishing());
        assertTrue(cache.isFinishing());
    }

    @Test
    public void aFinishedVideoWithoutALessonNameStillOpensTheLists() throws Exception {
        task("v101", HR + ",,,,1-1 课程导学", "LD", Complete, 100, 5242880);
        // This title has no ",,,," and so no lesson part; the lists must still load, with one row
        // per course and the HR course keeping its single video.
        task("v301", "安全生产公开课", "LD", Complete, 100, 1048576);
        ManagerCacheActivity cache = start(new Intent(app(), ManagerCacheActivity.class));
        assertTrue(waitFor(() -> items(cache.findViewById(R.id.recycle_list)) == 2));
        DownLoadFinishActivity f = start(new Intent(app(), DownLoadFinishActivity.class).putExtra("onetitle", HR));
        assertEquals(1, items(f.findViewById(R.id.recycle_dowaloadlist)));
    }

    @Test
    public void deletingFinishedVideosAsksForASelectionAndPrunesTheHistory() throws Exception {
        task("v101", HR + ",,,,1-1 课程导学", "LD", Complete, 100, 5242880);
        task("v102", HR + ",,,,1-2 六大模块概览", "SD", Complete, 100, 500000);
        // History entries tie a video id and quality to a course id; the test later reads the
        // rewritten value once the screen is gone.
        PreferencesUtils.putString(app(), "DownloadHistory",
                "{\"list\":[{\"cid\":\"101\",\"vid\":\"v101\",\"quality\":\"LD\"},{\"cid\":\"101\",\"vid\":\"v102\",\"quality\":\"SD\"}]}");
        ActivityController<DownLoadFinishActivity> screen = Robolectric.buildActivity(DownLoadFinishActivity.class,
                new Intent(app(), DownLoadFinishActivity.class).putExtra("onetitle", HR)).setup();
        DownLoadFinishActivity f = screen.get();
        TextView edit = f.findViewById(R.id.tv_nav_right);
        // Edit mode toggles the button label and shows the bottom bar with the delete action.
        assertEquals("编辑", edit.getText().toString());
        edit.performClick();
        assertEquals("完成", edit.getText().toString());
        assertEquals(View.VISIBLE, f.findViewById(R.id.lay_bottom).getVisibility());

        f.findViewById(R.id.tv_deleted).performClick();
        // Deleting with nothing checked only shows a toast and leaves both tasks.
        assertEquals("请选择您要删除的课程", ShadowToast.getTextOfLatestToast());
        RecyclerView videos = f.findViewById(R.id.recycle_dowaloadlist);
        row(videos, 0).findViewById(R.id.iv_check).performClick();
        f.findViewById(R.id.tv_deleted).performClick();
        // The confirm dialog's button is found by its text.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(1, items(videos));
        // Deletion removes the task from the provider list too, not just from the adapter.
        assertEquals("v102", tasks().get(0).getVid());

        // Leaves edit mode, so a row click opens the course instead of toggling its check.
        edit.performClick();
        row(videos, 0).performClick();
        assertEquals("101", opened(ClassDetailActivity.class).getStringExtra("id"));
        // No findByVideo request is made, yet the course id 101 matches the history entry for
        // v102.
        assertEquals(0, count("base/common/findByVideo"));
        // The history is only checked after the activity has gone through pause, stop and destroy.
        screen.pause().stop().destroy();
        String saved = PreferencesUtils.getString(app(), "DownloadHistory");
        assertTrue(saved.contains("v102"));
        assertFalse(saved.contains("v101"));
    }

    @Test
    public void downloadsInProgressStartPauseAndFollowTheDownloader() throws Exception {
        // Kept as objects so the test can change status and progress before telling the listener,
        // since the screen is handed these same infos.
        AliyunDownloadMediaInfo feeding = task("v201", BABY + ",,,,2-1 婴儿喂养", "HD", Stop, 40, 1048576);
        AliyunDownloadMediaInfo care = task("v202", BABY + ",,,,2-2 生活照料", "LD", Start, 10, 2097152);
        ManagerCacheActivity cache = start(new Intent(app(), ManagerCacheActivity.class));
        RecyclerView list = cache.findViewById(R.id.recycle_list);
        // Only the unfinished-downloads row, because no task here is complete.
        assertTrue(waitFor(() -> items(list) == 1));
        // "2" counts both the stopped and the started task.
        assertEquals("2", text(row(list, 0), R.id.tv_online_num));
        row(list, 0).performClick();
        DownloadActivity dl = start(opened(DownloadActivity.class));
        TextView all = dl.findViewById(R.id.tv_anniu);
        assertTrue(waitFor(() -> "全部开始".equals(all.getText().toString())));
        View screen = dl.getWindow().getDecorView();
        // Each row shows its status label with the progress percentage: 40 for the stopped task,
        // 10 for the started one.
        assertNotNull(withText(screen, "已暂停 40%"));
        assertNotNull(withText(screen, "下载中 10%"));
        // After the start-all click the same button offers pause-all.
        all.performClick();
        assertEquals("全部暂停", all.getText().toString());

        AliyunDownloadInfoListener downloader = downloader();
        feeding.setStatus(Start);
        feeding.setProgress(65);
        downloader.onProgress(feeding, 65);
        assertNotNull(withText(screen, "下载中 65%"));
        feeding.setStatus(Complete);
        feeding.setProgress(100);
        downloader.onCompletion(feeding);
        assertNotNull(withText(screen, "已完成"));
        // One task is still unfinished, so the downloading list stays visible.
        assertEquals(View.VISIBLE, dl.findViewById(R.id.downloading_view).getVisibility());
        care.setStatus(Complete);
        downloader.onCompletion(care);
        // Once the last unfinished task completes, the list is hidden and the empty view shown.
        assertEquals(View.GONE, dl.findViewById(R.id.downloading_view).getVisibility());
        assertEquals(View.VISIBLE, dl.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void deletingAnUnfinishedDownloadEmptiesTheScreenAndItsHistory() throws Exception {
        task("v202", BABY + ",,,,2-2 生活照料", "LD", Stop, 40, 2097152);
        PreferencesUtils.putString(app(), "DownloadHistory", "{\"list\":[{\"cid\":\"104\",\"vid\":\"v202\",\"quality\":\"LD\"}]}");
        // Built with a controller rather than start() so the test can take the activity through
        // destroy and then read the saved history.
        ActivityController<DownloadActivity> shown = Robolectric.buildActivity(DownloadActivity.class).setup();
        DownloadActivity dl = shown.get();
        View screen = dl.getWindow().getDecorView();
        assertTrue(waitFor(() -> withText(screen, "已暂停 40%") != null));
        TextView edit = dl.findViewById(R.id.tv_nav_right);
        edit.performClick();
        // In this screen, edit mode labels the button as cancel.
        assertEquals("取消", edit.getText().toString());
        ((View) withText(screen, BABY + ",,,,2-2 生活照料").getParent().getParent()).performClick();
        withText(screen, "删除").performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(tasks().isEmpty());
        assertEquals(View.VISIBLE, dl.findViewById(R.id.empty_view).getVisibility());
        shown.pause().stop().destroy();
        // The history entry of the deleted video is gone once the activity has been destroyed.
        assertFalse(PreferencesUtils.getString(app(), "DownloadHistory").contains("v202"));
    }

    @Test
    public void choosingLessonsToDownloadInACourse() throws Exception {
        signIn("bearer access-1");
        // Course 101 as the test server describes it; the test waits for its three tabs.
        ClassDetailActivity detail = start(new Intent(app(), ClassDetailActivity.class).putExtra("id", "101"));
        assertTrue(waitFor(() -> ((TabLayout) detail.findViewById(R.id.mtab)).getTabCount() == 3));
        ((ViewPager) detail.findViewById(R.id.view_pagerdyxq)).setCurrentItem(1);
        pass(300);
        drainStarted();
        fragment(detail, CatalogFragment.class).getView().findViewById(R.id.iv_down).performClick();
        // A confirm dialog with this id may come first. When it is showing it is accepted so the
        // chooser can follow.
        Dialog mobile = dialogWith(R.id.tv_tuichuqueding);
        if (mobile != null) mobile.findViewById(R.id.tv_tuichuqueding).performClick();
        Dialog choice = dialogWith(R.id.tv_load);
        RecyclerView lessons = choice.findViewById(R.id.pop_container);
        // Six lessons: row 2 is refused with a toast asking to buy the course first, and row 1 can
        // be chosen.
        assertEquals(6, items(lessons));
        row(lessons, 2).findViewById(R.id.li_mulu).performClick();
        assertEquals("请先购买该课程", ShadowToast.getTextOfLatestToast());
        row(lessons, 1).findViewById(R.id.li_mulu).performClick();
        // the downloader prepared no quality of the chosen lesson, so there is nothing to add
        choice.findViewById(R.id.tv_load).performClick();
        assertEquals("请选择您+要下载的视频", ShadowToast.getTextOfLatestToast());
        // Nothing was queued, so the provider list stays empty.
        assertTrue(tasks().isEmpty());
        choice.findViewById(R.id.tv_manager_cache).performClick();
        opened(ManagerCacheActivity.class);
        // Opening the cache manager closes the chooser.
        assertFalse(choice.isShowing());
    }

    /**
     * Searches newest first and returns the first showing dialog that contains the view, or null,
     * so an older dialog holding the same id is skipped.
     */
    static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        return null;
    }
}

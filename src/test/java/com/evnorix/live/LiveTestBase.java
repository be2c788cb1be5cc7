/*
 * Gives the live, cache and offline tests view lookups and download seeding on top of AppTest.
 * Download tasks live in a process-wide DownloadDataProvider singleton and server answers persist
 * across requests, so noDownloads clears both before and after each test. Screen checks read the
 * queue behind nextStarted(): opened() takes one entry and drainStarted() empties it.
 */
package com.evnorix.live;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.download.DownloadDataProvider;
import com.evnorix.AppTest;

import org.junit.After;
import org.junit.Before;

import java.util.List;

import server.ServerStandIn;

/** Shared helpers of the live, download and cache tests. */
public abstract class LiveTestBase extends AppTest {
    /**
     * Runs on both sides of each test, so a failing test cannot leave tasks or answers for the
     * next.
     */
    @Before
    @After
    public void noDownloads() {
        DownloadDataProvider.getSingleton(app()).getAllDownloadMediaInfo().clear();
        server.resetAnswers();
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * Zero while no adapter is set, so waitFor can poll before the data arrives.
     */
    static int items(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Lays the list out on a fixed 1080x1920 area so its rows exist as children.
     */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static void drainStarted() {
        // Loops until nextStarted() gives null.
        while (nextStarted() != null) { }
    }

    /** Waits for the next screen the app opens and checks its class. */
    static Intent opened(Class<?> cls) throws InterruptedException {
        // One-element array so the lambda can store the intent it took.
        Intent[] got = new Intent[1];
        waitFor(() -> (got[0] = nextStarted()) != null);
        // waitFor's result is ignored; a timeout shows up here as a null intent.
        assertNotNull("no screen opened", got[0]);
        org.junit.Assert.assertEquals(cls.getName(), got[0].getComponent().getClassName());
        return got[0];
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> cls) {
        // Returns the first fragment of the class, or null.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (cls.isInstance(f)) return (F) f;
        return null;
    }

    /** The visible view showing exactly this text, or null. */
    static View withText(View root, String text) {
        // Skips INVISIBLE and GONE subtrees, so hidden text is never found.
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Depth first, in child order; the first exact match wins.
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    /** A download task as the downloader records it. */
    static AliyunDownloadMediaInfo task(String vid, String title, String quality, AliyunDownloadMediaInfo.Status status, int progress, long size) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(vid);
        info.setTitle(title);
        info.setQuality(quality);
        info.setStatus(status);
        info.setProgress(progress);
        info.setSize(size);
        // For example, v101 with LD gives /sdcard/test_saveqb/v101_LD.mp4.
        info.setSavePath("/sdcard/test_saveqb/" + vid + "_" + quality + ".mp4");
        info.setCoverUrl("upload/course/" + vid + ".png");
        // Adds the task to the shared singleton list that noDownloads clears.
        DownloadDataProvider.getSingleton(app()).addDownloadMediaInfo(info);
        return info;
    }
}

/**
 * Stand-in for the Aliyun player view's DownloadDataProvider (not served): the app-wide record of
 * download tasks, kept in memory. A task is the same as another when vid and quality match.
 */
package com.aliyun.vodplayerview.view.download;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadDataProvider {
    private static DownloadDataProvider singleton;
    private final List<AliyunDownloadMediaInfo> infos = new ArrayList<>();

    private DownloadDataProvider() {
    }

    public static synchronized DownloadDataProvider getSingleton(Context context) {
        if (singleton == null) {
            singleton = new DownloadDataProvider();
        }
        return singleton;
    }

    public List<AliyunDownloadMediaInfo> getAllDownloadMediaInfo() {
        return infos;
    }

    private int indexOf(AliyunDownloadMediaInfo info) {
        for (int i = 0; i < infos.size(); i++) {
            AliyunDownloadMediaInfo known = infos.get(i);
            if (known == info || (TextUtils.equals(known.getVid(), info.getVid())
                    && TextUtils.equals(known.getQuality(), info.getQuality()))) {
                return i;
            }
        }
        return -1;
    }

    public boolean hasAdded(AliyunDownloadMediaInfo info) {
        return info != null && indexOf(info) >= 0;
    }

    /** Adds the task, or replaces the record of the same task. */
    public void addDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        int i = indexOf(info);
        if (i >= 0) {
            infos.set(i, info);
        } else {
            infos.add(info);
        }
    }

    public void deleteDownloadMediaInfo(AliyunDownloadMediaInfo info) {
        if (info == null) {
            return;
        }
        int i = indexOf(info);
        if (i >= 0) {
            infos.remove(i);
        }
    }
}

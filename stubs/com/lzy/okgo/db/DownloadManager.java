package com.lzy.okgo.db;

import com.lzy.okgo.model.Progress;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for OkGo's DownloadManager (not served): the saved download tasks' Progress records, by
 * tag, kept for the life of the process (no database).
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final LinkedHashMap<String, Progress> saved = new LinkedHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Every saved record, oldest first. */
    public synchronized List<Progress> getAll() {
        return new ArrayList<>(saved.values());
    }

    /** Saves or updates the record of progress.tag. */
    public synchronized void replace(Progress progress) {
        if (progress != null && progress.tag != null) {
            saved.put(progress.tag, progress);
        }
    }

    public synchronized Progress get(String tag) {
        return saved.get(tag);
    }
}

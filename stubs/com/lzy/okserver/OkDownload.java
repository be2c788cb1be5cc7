package com.lzy.okserver;

import android.os.Environment;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.download.DownloadThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for OkServer's OkDownload (not served): keeps the download tasks by tag, the folder new
 * downloads go to and the thread pool they run on.
 */
public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private String folder;
    private final DownloadThreadPool threadPool = new DownloadThreadPool();
    private final LinkedHashMap<String, DownloadTask> taskMap = new LinkedHashMap<>();

    private OkDownload() {
        folder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "download" + File.separator;
    }

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    /** The task for tag, made from request unless one with that tag exists already. */
    public static <T> DownloadTask request(String tag, Request<T, ? extends Request> request) {
        synchronized (INSTANCE.taskMap) {
            DownloadTask task = INSTANCE.taskMap.get(tag);
            if (task == null) {
                task = new DownloadTask(tag, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** Makes tasks (not started) for saved records that have none yet; returns them all. */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        List<DownloadTask> tasks = new ArrayList<>();
        if (progressList == null) {
            return tasks;
        }
        synchronized (INSTANCE.taskMap) {
            for (Progress progress : progressList) {
                DownloadTask task = INSTANCE.taskMap.get(progress.tag);
                if (task == null) {
                    if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                        progress.status = Progress.PAUSE;
                    }
                    task = new DownloadTask(progress);
                    INSTANCE.taskMap.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public DownloadThreadPool getThreadPool() {
        return threadPool;
    }

    public DownloadTask getTask(String tag) {
        synchronized (taskMap) {
            return taskMap.get(tag);
        }
    }
}

/*
 * A download listener for OkGo's download server that writes each callback it receives to the
 * Android info log under one tag and changes no state.
 */
package com.evnorix.download;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadListener;

import java.io.File;

/**
 * Download listener that only writes each step of a download task to the log.
 */
public class LogDownloadListener extends DownloadListener {
    private static final String TAG = "LogDownloadListener";

    public LogDownloadListener() {
        // The tag given to the parent names this listener; because the tag is a constant, every
        // instance carries the same one.
        super(TAG);
    }

    @Override
    public void onStart(Progress progress) {
        Log.i(TAG, "onStart: " + progress);
    }

    @Override
    public void onProgress(Progress progress) {
        Log.i(TAG, "onProgress: " + progress);
    }

    @Override
    public void onError(Progress progress) {
        Log.i(TAG, "onError: " + progress);
    }

    @Override
    public void onFinish(File file, Progress progress) {
        // Only the finished file is logged here; the progress argument is not written.
        Log.i(TAG, "onFinish: " + file);
    }

    @Override
    public void onRemove(Progress progress) {
        Log.i(TAG, "onRemove: " + progress);
    }
}

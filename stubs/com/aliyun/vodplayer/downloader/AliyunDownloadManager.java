/**
 * Stand-in for the Aliyun SDK's AliyunDownloadManager (not served): there is no video service to
 * download from, so it keeps the settings and listeners it is given, accepts every request and
 * downloads nothing; no download event is ever reported.
 */
package com.aliyun.vodplayer.downloader;

import android.content.Context;

import com.aliyun.vodplayer.media.AliyunVidSts;

import java.util.List;

public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;

    private AliyunDownloadConfig config;
    private AliyunRefreshStsCallback refreshStsCallback;
    private AliyunDownloadInfoListener downloadInfoListener;

    private AliyunDownloadManager() {
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager();
        }
        return instance;
    }

    public static void enableNativeLog() {
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public void setRefreshStsCallback(AliyunRefreshStsCallback callback) {
        this.refreshStsCallback = callback;
    }

    public void setDownloadInfoListener(AliyunDownloadInfoListener listener) {
        this.downloadInfoListener = listener;
    }

    /** Would ask the service for the video's qualities; there is none, so nothing is prepared. */
    public void prepareDownloadMedia(AliyunVidSts vidSts) {
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    public void startDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    public void stopDownloadMedias(List<AliyunDownloadMediaInfo> infos) {
    }
}

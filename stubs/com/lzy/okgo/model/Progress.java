package com.lzy.okgo.model;

import com.lzy.okgo.request.base.Request;

/**
 * Stand-in for OkGo's Progress (not served): the state of one download task (by tag): where it goes,
 * how far it is (bytes, fraction 0..1, bytes per second) and its status.
 */
public class Progress {
    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int LOADING = 2;
    public static final int PAUSE = 3;
    public static final int ERROR = 4;
    public static final int FINISH = 5;

    public String tag;
    public String url;
    public String folder;
    public String filePath;
    public String fileName;
    public float fraction;
    public long totalSize = -1;
    public long currentSize;
    public long speed;
    public int status = NONE;
    public int priority;
    public long date = System.currentTimeMillis();
    public Request<?, ? extends Request> request;
    public Object extra1;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{tag=" + tag + ", status=" + status + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + ", filePath=" + filePath + "}";
    }
}

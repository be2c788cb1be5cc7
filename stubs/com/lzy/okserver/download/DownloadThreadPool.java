package com.lzy.okserver.download;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for OkServer's DownloadThreadPool (not served): runs download tasks, corePoolSize at a
 * time (3 by default); idle threads end after a minute.
 */
public class DownloadThreadPool {
    private final ThreadPoolExecutor executor;

    public DownloadThreadPool() {
        // Tasks run in the order queued, so Progress.priority has no effect here, unlike
        // OkServer's pool, which orders waiting tasks by priority.
        executor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    private int count;

                    @Override
                    public synchronized Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "OkDownload-" + (++count));
                        t.setDaemon(true);
                        return t;
                    }
                });
        executor.allowCoreThreadTimeOut(true);
    }

    public int getCorePoolSize() {
        return executor.getCorePoolSize();
    }

    /** Number of downloads that run at the same time. */
    public void setCorePoolSize(int corePoolSize) {
        if (corePoolSize < 1) {
            return;
        }
        if (corePoolSize > executor.getMaximumPoolSize()) {
            executor.setMaximumPoolSize(corePoolSize);
            executor.setCorePoolSize(corePoolSize);
        } else {
            executor.setCorePoolSize(corePoolSize);
            executor.setMaximumPoolSize(corePoolSize);
        }
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

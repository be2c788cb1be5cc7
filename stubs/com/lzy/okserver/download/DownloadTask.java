package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Stand-in for OkServer's DownloadTask (not served): downloads the request's URL with OkHttp into
 * OkDownload's folder on its thread pool, keeping a Progress and telling the registered listeners on
 * the main thread (onStart, onProgress about every 300 ms, then onFinish or onError). save() keeps
 * the record in DownloadManager.
 */
public class DownloadTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final Progress progress;
    private final List<DownloadListener> listeners = new ArrayList<>();
    private boolean saved;

    public DownloadTask(String tag, Request<?, ? extends Request> request) {
        progress = new Progress();
        progress.tag = tag;
        progress.request = request;
        progress.url = request != null ? request.getUrl() : null;
        progress.folder = OkDownload.getInstance().getFolder();
    }

    public DownloadTask(Progress progress) {
        this.progress = progress;
        saved = true;
    }

    public DownloadTask priority(int priority) {
        progress.priority = priority;
        return this;
    }

    public DownloadTask extra1(Object extra1) {
        progress.extra1 = extra1;
        return this;
    }

    /** Keeps this task's record in DownloadManager (updated as it runs). */
    public DownloadTask save() {
        saved = true;
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
        return this;
    }

    /** Queues the download unless it is waiting or running already. */
    public void start() {
        synchronized (progress) {
            // A finished task downloads again here, whereas OkServer's start reports onFinish if
            // the saved file is still whole, or onError if not.
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                return;
            }
            if (progress.folder == null) {
                progress.folder = OkDownload.getInstance().getFolder();
            }
            progress.status = Progress.WAITING;
            progress.exception = null;
        }
        persist();
        post(Event.START, null);
        OkDownload.getInstance().getThreadPool().execute(this);
    }

    @Override
    public void run() {
        if (progress.request == null) {
            fail(new IllegalStateException("no request for " + progress.tag));
            return;
        }
        progress.status = Progress.LOADING;
        // Each run begins at byte zero and overwrites the file, unlike OkServer, which resumes a
        // paused or failed download from currentSize with a Range request.
        progress.currentSize = 0;
        progress.fraction = 0f;
        try {
            okhttp3.Request request = progress.request.generateRequest();
            try (okhttp3.Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("empty body");
                }
                File dir = new File(progress.folder);
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create folder " + dir);
                }
                if (progress.fileName == null) {
                    progress.fileName = fileName(response.header("Content-Disposition"), progress.url);
                }
                File file = new File(dir, progress.fileName);
                progress.filePath = file.getAbsolutePath();
                progress.totalSize = body.contentLength();
                byte[] buffer = new byte[8192];
                long lastTime = SystemClock.elapsedRealtime();
                long lastSize = 0;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        progress.currentSize += n;
                        if (progress.totalSize > 0) {
                            progress.fraction = progress.currentSize * 1f / progress.totalSize;
                        }
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastTime >= 300) {
                            progress.speed = (progress.currentSize - lastSize) * 1000 / (now - lastTime);
                            lastTime = now;
                            lastSize = progress.currentSize;
                            post(Event.PROGRESS, null);
                        }
                    }
                }
                if (progress.totalSize <= 0) {
                    progress.totalSize = progress.currentSize;
                }
                progress.fraction = 1f;
                progress.speed = 0;
                progress.status = Progress.FINISH;
                persist();
                post(Event.PROGRESS, null);
                post(Event.FINISH, file);
            }
        } catch (Exception e) {
            fail(e);
        }
    }

    private void fail(Exception e) {
        progress.status = Progress.ERROR;
        progress.speed = 0;
        progress.exception = e;
        persist();
        post(Event.ERROR, null);
    }

    private void persist() {
        if (saved) {
            DownloadManager.getInstance().replace(progress);
        }
    }

    private enum Event { START, PROGRESS, FINISH, ERROR }

    private void post(final Event event, final File file) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<DownloadListener> copy;
                synchronized (listeners) {
                    copy = new ArrayList<>(listeners);
                }
                for (DownloadListener listener : copy) {
                    switch (event) {
                        case START:
                            listener.onStart(progress);
                            break;
                        case PROGRESS:
                            listener.onProgress(progress);
                            break;
                        case FINISH:
                            listener.onFinish(file, progress);
                            break;
                        default:
                            listener.onError(progress);
                            break;
                    }
                }
            }
        });
    }

    /** The name from Content-Disposition, else the URL's last path segment, else "download". */
    private static String fileName(String contentDisposition, String url) {
        if (contentDisposition != null) {
            int i = contentDisposition.toLowerCase().indexOf("filename=");
            if (i >= 0) {
                String name = contentDisposition.substring(i + 9).trim();
                int semi = name.indexOf(';');
                if (semi >= 0) {
                    name = name.substring(0, semi);
                }
                name = name.replace("\"", "").trim();
                if (!name.isEmpty()) {
                    return new File(name).getName();
                }
            }
        }
        if (url != null) {
            String path = url;
            int q = path.indexOf('?');
            if (q >= 0) {
                path = path.substring(0, q);
            }
            int slash = path.lastIndexOf('/');
            String name = slash >= 0 ? path.substring(slash + 1) : path;
            if (!name.isEmpty()) {
                return name;
            }
        }
        return "download";
    }
}

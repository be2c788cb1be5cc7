package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * Stand-in for OkGo's Request (not served): a URL with headers and parameters; execute runs it on
 * OkHttp and delivers onStart, onSuccess / onError and onFinish of the callback on the main thread.
 * A reply that is not 2xx counts as an error.
 */
public abstract class Request<T, R extends Request> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected final LinkedHashMap<String, String> headers = new LinkedHashMap<>();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (key != null && value != null) {
            // A repeated key adds a value here, whereas OkGo's params replaces the earlier value
            // unless told otherwise, so params("a","1") then params("a","2") sends both.
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<>();
                params.put(key, values);
            }
            values.add(value);
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> map) {
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                params(e.getKey(), e.getValue());
            }
        }
        return (R) this;
    }

    /** The OkHttp request for this URL, headers and parameters. */
    public abstract okhttp3.Request generateRequest();

    protected okhttp3.Request.Builder baseBuilder() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        return builder;
    }

    /** Runs the request; the callback's methods run on the main thread (convertResponse does not). */
    @SuppressWarnings("unchecked")
    public void execute(final AbsCallback<T> callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (final RuntimeException e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(Response.<T>error(e));
                    callback.onFinish();
                }
            });
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart((Request<T, ? extends Request>) Request.this);
            }
        });
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.<T>error(e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> result;
                // Any status outside 200..299 fails here, whereas OkGo fails only 404 and 500 and
                // up and hands other codes to convertResponse.
                if (!raw.isSuccessful()) {
                    result = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()));
                    raw.close();
                } else {
                    try {
                        result = Response.success(callback.convertResponse(raw));
                    } catch (Throwable t) {
                        result = Response.error(t);
                    } finally {
                        raw.close();
                    }
                }
                deliver(callback, result);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> result) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
                callback.onFinish();
            }
        });
    }
}

/*
 * Stand-in for NoHttp (com.yolanda.nohttp, not served): runs each request on a worker thread
 * through OkHttp and delivers onStart, onSucceed or onFailed, and onFinish on the main thread.
 * A request whose cache mode is REQUEST_NETWORK_FAILED_READ_CACHE answers from the last body
 * stored under its cache key when the network fails. With the system property nohttp.sync set to
 * true, a request runs on the thread that adds it (the tests use it, so that answers arrive in the
 * order the requests were made); its callbacks still come on the main thread.
 */
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RequestQueue {
    private static final Map<String, String> CACHE = new ConcurrentHashMap<>();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build();
    private final ExecutorService executor = Boolean.getBoolean("nohttp.sync") ? null : Executors.newFixedThreadPool(3);
    private final Handler main = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        main.post(() -> listener.onStart(what));
        Runnable work = () -> {
            Response<T> response;
            try (okhttp3.Response answer = client.newCall(build(request)).execute()) {
                String body = answer.body() == null ? "" : answer.body().string();
                if (request.getCacheKey() != null && answer.isSuccessful()) {
                    CACHE.put(request.getCacheKey(), body);
                }
                // The raw body string is handed on as the result whatever T is, so every
                // Request<T> here gets a String; in NoHttp, each request type parses the answer
                // into its own result type.
                response = new Response<>(answer.code(), (T) body, null);
            } catch (Exception e) {
                String cached = request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        && request.getCacheKey() != null ? CACHE.get(request.getCacheKey()) : null;
                response = cached != null ? new Response<>(200, (T) cached, null) : new Response<>(0, null, e);
            }
            final Response<T> result = response;
            main.post(() -> {
                if (request.isCanceled()) return;
                if (result.getException() == null) listener.onSucceed(what, result);
                else listener.onFailed(what, result);
                listener.onFinish(what);
            });
        };
        if (executor == null) work.run();
        else executor.execute(work);
    }

    private static okhttp3.Request build(Request<?> request) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (String[] header : request.getHeaders()) {
            builder.addHeader(header[0], header[1]);
        }
        ParamMap params = request.getParamKeyValues();
        if (request.getRequestMethod() == RequestMethod.GET || request.getRequestMethod() == RequestMethod.HEAD) {
            HttpUrl.Builder url = HttpUrl.get(request.url()).newBuilder();
            for (String key : params.keySet()) {
                for (Object value : params.getValues(key)) url.addQueryParameter(key, String.valueOf(value));
            }
            return builder.url(url.build()).method(request.getRequestMethod().name(), null).build();
        }
        boolean multipart = false;
        for (String key : params.keySet()) {
            for (Object value : params.getValues(key)) multipart |= value instanceof FileBinary;
        }
        RequestBody body;
        if (multipart) {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (String key : params.keySet()) {
                for (Object value : params.getValues(key)) {
                    if (value instanceof FileBinary) {
                        File file = ((FileBinary) value).getFile();
                        parts.addFormDataPart(key, file.getName(),
                                RequestBody.create(MediaType.get("application/octet-stream"), file));
                    } else {
                        parts.addFormDataPart(key, String.valueOf(value));
                    }
                }
            }
            body = parts.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (String key : params.keySet()) {
                List<Object> values = params.getValues(key);
                for (Object value : values) form.add(key, String.valueOf(value));
            }
            body = form.build();
        }
        return builder.url(request.url()).method(request.getRequestMethod().name(), body).build();
    }
}

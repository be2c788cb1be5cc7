/*
 * Stand-in for NoHttp (com.yolanda.nohttp, not served): a request's address, method, parameters,
 * headers and cache settings, which the RequestQueue sends through OkHttp.
 */
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.RequestMethod;

import java.util.ArrayList;
import java.util.List;

public class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final ParamMap params = new ParamMap();
    private final List<String[]> headers = new ArrayList<>();
    private String cacheKey;
    private CacheMode cacheMode = CacheMode.DEFAULT;
    private volatile boolean canceled;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public String url() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }

    public Request<T> add(String key, String value) {
        params.add(key, value == null ? "" : value);
        return this;
    }

    public Request<T> add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, long value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, double value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, boolean value) {
        return add(key, String.valueOf(value));
    }

    public Request<T> add(String key, FileBinary file) {
        params.add(key, file);
        return this;
    }

    public ParamMap getParamKeyValues() {
        return params;
    }

    public void addHeader(String key, String value) {
        headers.add(new String[]{key, value});
    }

    public void removeHeader(String key) {
        for (int i = headers.size() - 1; i >= 0; i--) {
            if (headers.get(i)[0].equalsIgnoreCase(key)) headers.remove(i);
        }
    }

    public List<String[]> getHeaders() {
        return headers;
    }

    /**
     * The key is null until setCacheKey is called, and this stub has no default, so a request
     * without one is never cached; NoHttp instead uses the request's URL as its cache key when
     * none is set.
     */
    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public CacheMode getCacheMode() {
        return cacheMode;
    }

    public void setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }
}

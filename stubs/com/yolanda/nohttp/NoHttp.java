/*
 * Stand-in for NoHttp (com.yolanda.nohttp, not served): creates string requests and the queue that
 * runs them. The queue hands every request to OkHttp and delivers the answers on the main thread.
 */
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

public class NoHttp {

    public static Request<String> createStringRequest(String url) {
        return new Request<>(url, RequestMethod.GET);
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<>(url, method);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}

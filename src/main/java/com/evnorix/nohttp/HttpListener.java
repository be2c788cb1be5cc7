/*
 * Success and failure callbacks, both keyed by the request's what code.
 */
package com.evnorix.nohttp;

import com.yolanda.nohttp.rest.Response;

public interface HttpListener<T> {
    void onSucceed(int what, Response<T> response);
    void onFailed(int what);

}

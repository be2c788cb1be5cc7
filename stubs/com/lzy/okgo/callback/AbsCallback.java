package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lzy.okgo.utils.OkLogger;

/**
 * Stand-in for OkGo's AbsCallback (not served): convertResponse turns the OkHttp reply into T on a
 * background thread; onStart, onSuccess / onError and onFinish run on the main thread.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Reads the reply (on a background thread). */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            OkLogger.e(String.valueOf(response.getException()));
        }
    }

    public void onFinish() {
    }
}

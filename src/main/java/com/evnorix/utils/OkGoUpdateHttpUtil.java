package com.evnorix.utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.vector.update_app.HttpManager;

import java.util.Map;

/**
 * UpdateAppManager's HTTP access through OkGo: the version check is sent as a GET or POST with the
 * given parameters, and the body text (or the failure message) goes back to the callback.
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    @Override
    public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>get(url).params(params).execute(new ResultCallback(callBack));
    }

    @Override
    public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
        OkGo.<String>post(url).params(params).execute(new ResultCallback(callBack));
    }

    private static class ResultCallback extends StringCallback {
        private final Callback callBack;

        ResultCallback(Callback callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onSuccess(Response<String> response) {
            callBack.onResponse(response.body());
        }

        @Override
        public void onError(Response<String> response) {
            super.onError(response);
            Throwable e = response.getException();
            callBack.onError(e != null ? String.valueOf(e.getMessage()) : "网络不稳定");
        }
    }
}

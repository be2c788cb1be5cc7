/**
 * Stand-in for the Aliyun player view's VidStsUtil (not served): there is no STS service to ask
 * for temporary credentials, so every request fails: onFail is called on the main thread.
 */
package com.aliyun.vodplayerview.utils;

import android.os.Handler;
import android.os.Looper;

public class VidStsUtil {

    public interface OnStsResultListener {
        void onSuccess(String vid, String akid, String akSecret, String token);

        void onFail();
    }

    public static void getVidSts(String vid, final OnStsResultListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFail();
            }
        });
    }
}

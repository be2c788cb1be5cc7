package com.lzy.okgo.utils;

import android.util.Log;

/** Stand-in for OkGo's OkLogger (not served): writes to logcat under the tag "OkGo". */
public class OkLogger {
    private static final String TAG = "OkGo";

    public static void i(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}

package com.evnorix.utils;

import android.util.Log;

import com.evnorix.education.BuildConfig;

/**
 * Logs only in builds with LOG_DEBUG set.
 */
public class LogUtils {

    public static void i(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}

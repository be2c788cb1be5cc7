/*
 * Reads the display metrics of the given context once, at construction; getInstance makes a new
 * object on every call, so nothing is shared between callers.
 */
package com.evnorix.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen width in pixels for the given context's display.
 */
public class ScreenSizeUtils {
    private final DisplayMetrics metrics;

    private ScreenSizeUtils(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static ScreenSizeUtils getInstance(Context context) {
        return new ScreenSizeUtils(context);
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }
}

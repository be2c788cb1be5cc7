package com.evnorix.utils;

import android.content.Context;

/**
 * Converts dp to pixels with the screen density of the given context.
 */
public class DensityUtils {
    private final float density;

    public DensityUtils(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public int dip2px(float dpValue) {
        return (int) (dpValue * density + 0.5f);
    }
}

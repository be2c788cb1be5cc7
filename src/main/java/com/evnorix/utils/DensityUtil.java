package com.evnorix.utils;

import android.content.res.Resources;

/**
 * dp conversion with the system display density (no context needed).
 */
public class DensityUtil {

    /** dp to pixels, rounded. */
    public static int dp2px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}

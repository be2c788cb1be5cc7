package com.evnorix.utils;

import android.content.Context;

/**
 * Screen size and dp conversion helpers.
 */
public class DisplayUtils {

    /** Width of the screen in pixels. */
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to pixels, rounded. */
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}

package com.evnorix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.net.URLDecoder;

/**
 * Small helpers: image addresses, URL-encoded text from the server, images sent as Base64 text,
 * and the width of TabLayout indicators.
 */
public class Tools {

    /**
     * Same rule as ToolUtils.getUrl: relative paths get the image server prepended.
     */
    public static String getUrl(String imgurl) {
        return ToolUtils.getUrl(imgurl);
    }

    /**
     * URL-decodes (UTF-8) text that the server sends encoded, such as nicknames and comments;
     * text that is not valid URL encoding comes back unchanged.
     */
    public static String decode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * Decodes a Base64 image (an optional "data:...;base64," prefix is skipped); null if it is not
     * an image.
     */
    public static Bitmap strToBitmap(String str) {
        if (str == null) {
            return null;
        }
        try {
            int comma = str.indexOf("base64,");
            byte[] bytes = Base64.decode(comma >= 0 ? str.substring(comma + 7) : str, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Gives every tab leftDip and rightDip margins, so the indicator under it is narrower.
     */
    public static void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        if (tabs.getChildCount() == 0 || !(tabs.getChildAt(0) instanceof ViewGroup)) {
            return;
        }
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, tabs.getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, tabs.getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }
}

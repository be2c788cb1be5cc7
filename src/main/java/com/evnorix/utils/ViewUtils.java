package com.evnorix.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * View and image helpers.
 */
public class ViewUtils {

    /**
     * Loads the image at the given address (a path without "http" is on the image host, as in
     * ToolUtils.getUrl). It blocks, so it must run off the main thread. Returns null when the
     * image can't be loaded.
     */
    public static Bitmap getImageBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ToolUtils.getUrl(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Stores and reads values in one private SharedPreferences file, opened afresh on each call. Puts
 * use commit, so they write synchronously and return whether the write succeeded. Getters fall
 * back to "", 0 or false, and the ad list is kept as a Gson JSON string under the caller's key.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evnorix.model.GetAdvert;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain values kept in the app's own preferences file.
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "evnorix_education";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return sp(context).edit().putString(key, value).commit();
    }

    /** "" when the key is absent. */
    public static String getString(Context context, String key) {
        return getString(context, key, "");
    }

    public static String getString(Context context, String key, String defaultValue) {
        return sp(context).getString(key, defaultValue);
    }

    public static boolean putInt(Context context, String key, int value) {
        return sp(context).edit().putInt(key, value).commit();
    }

    /** 0 when the key is absent. */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return sp(context).getInt(key, defaultValue);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        return sp(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    /** The start page's ads, kept as JSON. */
    public static boolean putList2(Context context, String key, List<GetAdvert.DataBean.ListBean> list) {
        // Stored through putString, so getString under the same key reads the raw JSON back.
        return putString(context, key, new Gson().toJson(list));
    }

    /** An empty list when nothing is stored. */
    public static List<GetAdvert.DataBean.ListBean> getList2(Context context, String key) {
        // The anonymous TypeToken keeps the element type, so items come back as ListBean. With
        // nothing stored, the lookup yields "", which Gson parses to null, so the next line
        // returns a new empty list instead.
        List<GetAdvert.DataBean.ListBean> list = new Gson().fromJson(getString(context, key),
                new TypeToken<List<GetAdvert.DataBean.ListBean>>() {}.getType());
        return list == null ? new ArrayList<GetAdvert.DataBean.ListBean>() : list;
    }
}

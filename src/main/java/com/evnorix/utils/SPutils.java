/*
 * Stores app settings as strings in the default SharedPreferences, including the logged-in user as
 * Gson JSON under the key "user"; a user counts as logged in when that entry exists and is
 * non-empty.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evnorix.bean.User;
import com.evnorix.share.Params;

public class SPutils {

    private static SharedPreferences sp;

    public static synchronized SharedPreferences getInstance(Context context) {
        if (sp == null) {
            // The application context is used so the cached instance never holds a shorter-lived
            // context.
            sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        }
        return sp;
    }


    public static String getString(Context context, String key) {
        return getInstance(context).getString(key, "");
    }

    /**
     * commit() writes synchronously and returns whether it succeeded.
     */
    public static boolean putString(Context context, String key, String value) {
        return getInstance(context).edit().putString(key, value).commit();
    }

    public static boolean exists(Context context, String key) {
        // An entry stored as an empty string counts as absent.
        return getInstance(context).contains(key) && !TextUtils.isEmpty(getString(context, key));
    }

    public static User getCurrentUser(Context context) {
        if (exists(context, "user")) {
            return new Gson().fromJson(getString(context, "user"), User.class);
        }
        return null;
    }


    /**
     * A user with an empty or null token is not saved and any earlier stored user stays, so
     * isLogin can remain true.
     */
    public static void setCurrentUser(Context context, User user) {
        // 只有当token不为空时才保存用户信息
        if (!TextUtils.isEmpty(user.getToken()))
            putString(context, "user", new Gson().toJson(user));
    }

    public static boolean isLogin(Context activity) {
        return getCurrentUser(activity) != null;
    }

    /**
     * Clears only the user entry and the play-time list and resets the in-memory message count;
     * other keys remain.
     */
    public static void loginOut(Context context) {
        getInstance(context).edit().remove("user").commit();
        PreferencesUtils.putString(context, "List_PlayTimeA", "");
        Params.MessNum=0;
    }


}

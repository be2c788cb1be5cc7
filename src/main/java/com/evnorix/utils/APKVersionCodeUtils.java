package com.evnorix.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Version name of the installed app.
 */
public class APKVersionCodeUtils {
    /**
     * Empty when the package can't be looked up.
     */
    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}

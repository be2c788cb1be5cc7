/**
 * Stand-in for Umeng's DeviceConfig (not served): holds the application context. It starts as the
 * running application (android.app.ActivityThread.currentApplication) and is set again whenever
 * UMShareAPI.get or a ShareAction is given a context.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context = currentApplication();

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static void setContext(Context c) {
        if (c != null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
    }
}

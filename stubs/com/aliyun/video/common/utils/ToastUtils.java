/** Stand-in for the Aliyun demo's ToastUtils (not served): shows a short toast. */
package com.aliyun.video.common.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}

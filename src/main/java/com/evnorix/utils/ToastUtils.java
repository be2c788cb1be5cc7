package com.evnorix.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts of the profile screens.
 */
public class ToastUtils {

    /**
     * Tells the user, in the middle of the screen, that the application was submitted.
     */
    public static void ShowPicToast(Context context) {
        Toast toast = Toast.makeText(context, "申请已提交", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}

/**
 * Stand-in for the Aliyun player view's DownloadChoiceDialog (not served): a title-less dialog
 * that sits at the bottom of the screen at full width and shows the content view it is given.
 */
package com.aliyun.vodplayerview.view.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;

public class DownloadChoiceDialog extends Dialog {

    public DownloadChoiceDialog(Context context, AliyunScreenMode screenMode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}

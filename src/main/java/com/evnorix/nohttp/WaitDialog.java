/*
 * A titleless ProgressDialog with a horizontal bar and a fixed waiting message, which a touch
 * outside does not close.
 */
package com.evnorix.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;

/**
 * <p>创建弹框。</p>
 */
public class WaitDialog extends ProgressDialog {
    public WaitDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setProgressStyle(STYLE_HORIZONTAL);
        setMessage("正在请求，请稍候…");
    }
}

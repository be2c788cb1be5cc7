/** Stand-in for the Aliyun player view's AlivcShowMoreDialog (not served): a plain dialog. */
package com.aliyun.vodplayerview.view.choice;

import android.app.Dialog;
import android.content.Context;

public class AlivcShowMoreDialog extends Dialog {

    public AlivcShowMoreDialog(Context context) {
        super(context);
    }
}

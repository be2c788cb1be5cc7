/*
 * A progress dialog whose static setDialog builds, configures and shows it in one call, with an
 * optional message line. It can be cancelled with back but not by touching outside, reports
 * cancellation to the passed listener, sits centred with a light dim, and setMessage can change
 * the text later.
 */
package com.evnorix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tot.badges.R;

public class CustomProgress extends Dialog {

    public CustomProgress(Context context) {
        super(context);
    }

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    /**
     * Only a non-empty message is applied, and it makes the message view visible again after
     * setDialog hid it; call it only after the content view is set, since it looks the view up in
     * that layout.
     */
    public void setMessage(CharSequence message) {
        if (message != null && message.length() > 0) {
            findViewById(R.id.message).setVisibility(View.VISIBLE);
            TextView txt = (TextView) findViewById(R.id.message);
            txt.setText(message);
            txt.invalidate();
        }
    }

    public static com.evnorix.view.CustomProgress setDialog(Context context, CharSequence message, DialogInterface.OnCancelListener onCancelListener) {
        com.evnorix.view.CustomProgress dialog = new com.evnorix.view.CustomProgress(context, com.evnorix.education.R.style.Custom_Progress);
        dialog.setTitle("");
        dialog.setContentView(com.evnorix.education.R.layout.progress_custom);
        // A null or empty message hides the text view entirely, leaving only the progress content.
        if (message == null || message.length() == 0) {
            dialog.findViewById(R.id.message).setVisibility(View.GONE);
        } else {
            TextView txt = (TextView) dialog.findViewById(R.id.message);
            txt.setText(message);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(onCancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        // Dims the content behind the dialog at 0.2; the attributes are set back on the window so
        // the change takes effect.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();

        return dialog;
    }
}

/*
 * Shows a centered two-button dialog at 70% of screen width through a single shared instance;
 * touching outside it does not close it. getCommonDialog stores the context and callback, then
 * builds and shows the dialog. The inner dialog inflates its layout and takes all of its text from
 * that layout, since nothing here sets text. Cancel only dismisses, while confirm runs the
 * callback and then dismisses. The dismiss listener clears the context and callback only while the
 * dismissed dialog is still current, and setDismiss closes it from outside.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.education.R;

public class PopupWindowWithHaveOrderUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    CustomCommonDialog dialog;
    private static PopupWindowWithHaveOrderUtils popupWindowPrivinceListUtils;
    String mContent, mTitle;
    private int type;

    /**
     * Created lazily and synchronized; repeated calls return the same object.
     */
    public synchronized static PopupWindowWithHaveOrderUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowWithHaveOrderUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**banner跳转已购弹框*/
    public void getCommonDialog(Context context, PopupYearWindowCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        dialog = new CustomCommonDialog(activity);
        // Identifies this dialog for the check in onDismiss.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Skips the cleanup when a later call has already stored a newer dialog, so that
                // dialog keeps its callback.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowWithHaveOrderUtils.this.activity = null;
                    PopupWindowWithHaveOrderUtils.this.callBack = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        // Outside touches do not cancel, so the buttons or setDismiss have to close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface PopupYearWindowCallBack {
        void doWork();
    }

    /**
     * Does nothing if no dialog is current or the current one is not showing.
     */
    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        TextView tv_Certain, tv_Cancel, tv_Title, tv_Content;

        public CustomCommonDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_haveorder, null);
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(
                    Color.parseColor("#ffffff"), dp2px(5)));
            tv_Certain = (TextView) inflate.findViewById(R.id.tv_pop_certion);
            tv_Cancel = (TextView) inflate.findViewById(R.id.tv_pop_cancel);
            tv_Content = (TextView) inflate.findViewById(R.id.tv_pop_content);
            tv_Title = (TextView) inflate.findViewById(R.id.tv_pop_title);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            tv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            tv_Certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Called before dismiss, since the dismiss listener nulls callBack.
                    callBack.doWork();
                    dismiss();
                }
            });

        }


    }

}

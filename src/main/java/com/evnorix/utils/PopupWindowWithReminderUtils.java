/*
 * Shows a centered reminder dialog at 70% of screen width through a single shared instance;
 * touching outside it does not close it. getCommonDialog stores the context, a type code, the
 * title, the content and the callback, then builds and shows the dialog. onCreateView puts the
 * title and content into their text views and uses the type to pick the confirm label. Type 4 also
 * hides the cancel button and its divider line. Confirm runs the callback and then dismisses,
 * cancel only dismisses, and the dismiss listener clears the context and callback only while the
 * dismissed dialog is current.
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

/**
 * 认证失败  跳转认证
 */
public class PopupWindowWithReminderUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    CustomCommonDialog dialog;
    private static PopupWindowWithReminderUtils popupWindowPrivinceListUtils;
    String mContent, mTitle;
    private int type;

    /**
     * Created lazily and synchronized, so every caller shares one instance and its fields.
     */
    public synchronized static PopupWindowWithReminderUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowWithReminderUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**
     * 普通dialog
     */
    public void getCommonDialog(Context context, int type, String mTitle, String mPositon, PopupYearWindowCallBack callBack) {
        // All values are stored before the dialog is constructed because onCreateView reads them
        // when it is shown.
        this.activity = context;
        this.type = type;
        this.mTitle = mTitle;
        this.mContent = mPositon;
        this.callBack = callBack;
        dialog = new CustomCommonDialog(activity);
        // Lets onDismiss tell whether this dialog is still the one held in the field.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Example: with d1 closing after d2 has been shown, dialog is d2, so the callback
                // stored for d2 is kept.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowWithReminderUtils.this.activity = null;
                    PopupWindowWithReminderUtils.this.callBack = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    public interface PopupYearWindowCallBack {
        void doWork();
    }

    /**
     * Does nothing when no dialog is current or it is already hidden.
     */
    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        TextView tv_Certain, tv_Cancel, tv_Title, tv_Content;
        View view_line;

        public CustomCommonDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_reminder, null);
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(
                    Color.parseColor("#ffffff"), dp2px(5)));
            tv_Certain = (TextView) inflate.findViewById(R.id.tv_pop_certion);
            view_line = inflate.findViewById(R.id.view_line);
            tv_Cancel = (TextView) inflate.findViewById(R.id.tv_pop_cancel);
            tv_Content = (TextView) inflate.findViewById(R.id.tv_pop_content);
            tv_Title = (TextView) inflate.findViewById(R.id.tv_pop_title);
            tv_Title.setText(mTitle);
            tv_Content.setText(mContent);
            // Types 1 to 3 only relabel confirm. Any value other than 1 to 4 keeps the layout's
            // own label and both buttons.
            if (type == 1) {
                tv_Certain.setText("去完善");
            } else if (type == 2) {
                tv_Certain.setText("去检查");
            } else if (type == 3) {
                tv_Certain.setText("申请转换");
            } else if (type == 4) {
                // GONE removes the divider and cancel from the layout, which leaves confirm as the
                // only action.
                view_line.setVisibility(View.GONE);
                tv_Cancel.setVisibility(View.GONE);
                tv_Certain.setText("确定");
            }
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
                    // Runs before dismiss because dismissing the current dialog nulls callBack.
                    callBack.doWork();
                    dismiss();
                }
            });

        }


    }

}

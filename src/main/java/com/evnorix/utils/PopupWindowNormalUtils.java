/*
 * Shows a centered two-button confirmation dialog with a title, left label and right label
 * supplied by the caller. getShareDialog stores the texts and callback on the shared instance and
 * creates a new inner dialog, which copies them into its views when it is built. The right button
 * closes the dialog and then runs the callback; the left button and touches outside only close it.
 * The dismiss listener clears the dialog and context but keeps the callback.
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

import java.util.ArrayList;

public class PopupWindowNormalUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;

    private String title;
    private String left;
    private String right;

    /**
     * 确认按钮回调
     */
    public interface PopupYearWindowCallBack {
        void doWork();
    }

    private static PopupWindowNormalUtils popupWindowPrivinceListUtils;

    /**
     * Synchronized so concurrent first calls create a single instance; the same object is then
     * reused, and each getShareDialog call replaces its texts and callback.
     */
    public synchronized static PopupWindowNormalUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowNormalUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomCommonDialog dialog;
    private int ChoosePosition;

    ArrayList<String> listname = new ArrayList<>();


    public void getShareDialog(Context activity,String title,String left,String right, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.title=title;
        this.left=left;
        this.right=right;
        dialog = new CustomCommonDialog(this.activity);
        // Keeps a reference to this dialog so its dismiss listener only clears state when no newer
        // call has replaced the field; otherwise closing an old dialog would wipe the current
        // one's reference and context.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowNormalUtils.this.activity = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {

        TextView tv, tv_pop_cancel, tv_pop_ok;

        public CustomCommonDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            View inflate = View.inflate(mContext,
                    R.layout.pop_needjoin, null);
            View  parent = inflate;
            parent
                    .setBackgroundDrawable(CornerUtils
                            .cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
            tv = inflate.findViewById(R.id.tv);
            tv_pop_cancel = inflate.findViewById(R.id.tv_pop_cancel);
            tv_pop_ok = inflate.findViewById(R.id.tv_pop_ok);
            // The view is built during show(), so these texts are the ones passed to the
            // getShareDialog call that created this dialog.
            tv.setText(title);
            tv_pop_cancel.setText(left);
            tv_pop_ok.setText(right);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {

            tv_pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() comes first here; this class's listener never clears callBack, so
                    // the callback is still set when doWork runs.
                    dismiss();
                    callBack.doWork();

                }
            });
            tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

}

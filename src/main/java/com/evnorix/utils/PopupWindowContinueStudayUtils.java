/*
 * Shows a centered confirmation dialog for continuing study and paying its fee, filled from one
 * StudyConfigData record. Callers take the shared instance from getInstance and call
 * getCommonDialog, which stores the context, record and callback in instance fields; the inner
 * dialog reads them while it builds its view. The confirm text runs the callback and then closes
 * the dialog, cancel only closes it, and touching outside does not close it. On dismissal the
 * listener clears the stored dialog, context and callback, and setDismiss closes whichever dialog
 * is still showing.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.bean.MyCertificateBean;
import com.evnorix.education.R;

/**
 * 继续学习缴费dialog
 *
 */
public class PopupWindowContinueStudayUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    private int type;

    /**
     * 确认继续学习回调
     */
    public interface PopupYearWindowCallBack {
        void doWork();
    }

    private static PopupWindowContinueStudayUtils popupWindowPrivinceListUtils;

    /**
     * Synchronized so that two threads asking at the same moment still get one instance; every
     * later call returns that same object, so each getCommonDialog call overwrites the fields the
     * previous call left behind.
     */
    public synchronized static PopupWindowContinueStudayUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowContinueStudayUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomCommonDialog dialog;

    /**
     * Record whose start time, end time, award time, target period and registration fee fill the
     * dialog text; it is read inside onCreateView, so it must be set before show() runs.
     */
    private MyCertificateBean.DataBean.UserctListBean.StudyConfigData mData;


    public void getCommonDialog(Context activity, MyCertificateBean.DataBean.UserctListBean.StudyConfigData mData,
                                PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.mData = mData;
        this.callBack = callBack;
        dialog = new CustomCommonDialog(this.activity);
        // Captures this particular dialog so the dismiss listener can tell whether a newer
        // getCommonDialog call has since replaced the field; without the check, closing an older
        // dialog would null the newer dialog's reference, context and callback.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowContinueStudayUtils.this.activity = null;
                    PopupWindowContinueStudayUtils.this.callBack = null;
                }
            }
        });
        // The scale is set before show() because the dialog library reads it when the window is
        // created, giving a width of 70 percent of the screen.
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Acts only when a dialog exists and is on screen, so calling it before any dialog was made or
     * after the listener cleared the field does nothing.
     */
    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {

        TextView tv_Certain;
        TextView tv_Cancel;
        TextView tv_Time;
        TextView tv_Cycle;
        TextView tv_Need;
        TextView tv_Money;

        public CustomCommonDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            View inflate = View.inflate(mContext,
                    R.layout.pop_continuestuday, null);
            View parent = inflate;
            parent.setBackgroundDrawable(CornerUtils
                    .cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
            tv_Cycle = inflate.findViewById(R.id.tv_pop_cycle);
            tv_Time = inflate.findViewById(R.id.tv_pop_time);
            tv_Need = inflate.findViewById(R.id.tv_pop_need);
            tv_Money = inflate.findViewById(R.id.tv_pop_money);
            tv_Certain = inflate.findViewById(R.id.tv_pop_certion);
            tv_Cancel = inflate.findViewById(R.id.tv_pop_cancel);

            // 学习周期
            tv_Cycle.setText((mData.getStudyStartTime() + "至" + mData.getStudyEndTime()).replace("-", "/"));
            // 认证时间
            if (!mData.getAwardTime().isEmpty()) {
                // Runs only for a non-empty award time; after every dash becomes a slash it keeps
                // the first ten characters, so a value shorter than ten characters would throw
                // StringIndexOutOfBoundsException.
                tv_Time.setText(mData.getAwardTime().replace("-", "/").substring(0, 10));
            }
            // 还需完成
            tv_Need.setText(mData.getTargetPeriod() + "学时");
            // 缴费金额
            tv_Money.setText(mData.getRegistrationFee() + "元");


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
                    // The callback runs before dismiss(), while callBack is still set; the dismiss
                    // listener clears that field once this dialog has been dismissed.
                    callBack.doWork();
                    dismiss();

                }
            });
        }

    }

}

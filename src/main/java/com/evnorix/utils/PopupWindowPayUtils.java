/*
 * Shows a bottom-sheet payment picker that displays an amount and reports the chosen method as a
 * string. getShareDialog stores the context, callback and amount on the shared instance and shows
 * a new inner dialog; the amount text is set in setUiBeforShow, after onCreateView has bound the
 * views. liPayAlipay sends "AliPay" and liPayWechat sends "WxPay", each after closing the dialog,
 * while liPayCancel and outside touches only close it. On dismissal the listener drops the dialog
 * and context, leaving the callback and amount in place.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * 支付方式
 *
 */
public class PopupWindowPayUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;

    /**
     * 选择支付方式回调："AliPay" 或 "WxPay"
     */
    public interface PopupYearWindowCallBack {
        void doWork(String payType);
    }

    private static PopupWindowPayUtils popupWindowPrivinceListUtils;

    public synchronized static PopupWindowPayUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowPayUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomAppShareDialog dialog;

    SlimAdapter mAdapte;
    private String money;

    public void getShareDialog(Context activity, PopupYearWindowCallBack callBack,String money) {
        this.activity = activity;
        this.callBack = callBack;
        this.money=money;
        dialog = new CustomAppShareDialog(this.activity);
        // Remembers which dialog this listener belongs to, so a dismissal of an older dialog
        // leaves a newer dialog's field and context untouched.
        final CustomAppShareDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowPayUtils.this.activity = null;
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        LinearLayout liPayCancel,liPayAlipay,liPayWechat;
        TextView tv_pay_money;

        RecyclerView recyclerView;
        RelativeLayout layComment;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {

            View inflate = View.inflate(mContext,
                    R.layout.pop_pay, null);
            liPayCancel = (LinearLayout) inflate.findViewById(R.id.li_pay_cancel);
            liPayAlipay = (LinearLayout) inflate.findViewById(R.id.li_pay_alipay);
            liPayWechat = (LinearLayout) inflate.findViewById(R.id.li_pay_wechat);
            tv_pay_money=(TextView) inflate.findViewById(R.id.tv_pay_money);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The amount string is shown exactly as passed in, with no formatting or unit added.
            tv_pay_money.setText(money);
            liPayCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            liPayAlipay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the callback runs; the dismiss listener never
                    // clears callBack, so it is still set when doWork is called.
                    dismiss();
                    callBack.doWork("AliPay");
                }
            });
            liPayWechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    callBack.doWork("WxPay");
                }
            });
        }

    }
}

/*
 * Shows a consent dialog with a fixed notice text in which two character ranges are tappable
 * links, each opening WebviewActivity with a title and a type extra. Callers take the shared
 * instance from getInstance and call one of the getShareDialog overloads, which store the context
 * and handlers on that instance and then build and show a fresh CustomAppShareDialog. The dialog's
 * buttons read the handlers from the shared instance at tap time, so a later getShareDialog call
 * replaces the handlers of any dialog still open. OK runs the work handler, cancel runs the cancel
 * handler when one is set, and both then dismiss.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.education.R;
import com.evnorix.education.WebviewActivity;

public class PopupWindowXieyi {

    /**
     * Lazily created single instance; it keeps the most recent context and handlers between calls.
     */
    private static PopupWindowXieyi popupWindowPrivinceListUtils;
    private PopupYearWindowCallBack callBack;
    private PopupYearWindowCallBackCancle callBackCancle;


    CustomAppShareDialog dialog;
    String content;
    String left_str;
    String right_str;
    private Context activity;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PopupWindowXieyi getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowXieyi();
        }
        return popupWindowPrivinceListUtils;
    }


    /**
     * The cancel callback is cleared, so cancelling this dialog runs no cancel handler.
     */
    public void getShareDialog(final Context activity, final PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.callBackCancle = null;
        // A new dialog is built on every call, so each call inflates and wires its own views; the
        // previous dialog reference is simply overwritten.
        dialog = new CustomAppShareDialog(this.activity);

        dialog.show();
        // Applied after show(), so a tap outside the dialog does not dismiss it and the buttons
        // remain the way to close it.
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Same as the two-argument overload, but keeps the given cancel handler, which the cancel
     * button runs before dismissing.
     */
    public void getShareDialog(final Context activity, final PopupYearWindowCallBack callBack, final PopupYearWindowCallBackCancle callBackCancle) {
        this.activity = activity;
        this.callBack = callBack;
        this.callBackCancle = callBackCancle;
        dialog = new CustomAppShareDialog(this.activity);

        dialog.show();
        dialog.setCanceledOnTouchOutside(false);

    }

    /**
     * Dialog body built through BaseDialog: onCreateView inflates the layout and fills the text,
     * and setUiBeforShow attaches the button listeners, which relies on the TextViews that
     * onCreateView assigned.
     */
    class CustomAppShareDialog extends BaseDialog<CustomAppShareDialog> {
        TextView tv_pop_cancel;
        TextView tv_pop_ok;
        TextView tv_content;


        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_xieyisc, null);
            tv_pop_cancel = inflate.findViewById(R.id.tv_normal_cancel);
            tv_pop_ok = inflate.findViewById(R.id.tv_normal_ok);
            tv_content = inflate.findViewById(R.id.tv_content);


                // The link ranges below are character offsets into this exact literal, so any edit
                // to the text must move the 79–85 and 86–92 ranges with it.
                SpannableStringBuilder span = new SpannableStringBuilder("请你务必审慎阅读、充分理解‘服务协议’和‘隐私政策’各条款，包括但不限于：为了向你提供内容分享等服务、我们需要手机你的设备信息、操作日志等个人信息。你可以阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击‘同意’开始接受我们的服务");

                //设置部分文字点击事件
                ClickableSpan gycgc = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("title", "用户服务协议");
                        intent.putExtra("type", "disclaimer");
                        mContext.startActivity(intent);
                    }
                };
                // Tapping characters 79 up to 85 (end exclusive) opens WebviewActivity for the
                // user service agreement, identified by type "disclaimer".
                span.setSpan(gycgc, 79, 85, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                ClickableSpan az = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(mContext, WebviewActivity.class);
                        intent.putExtra("title", "隐私政策");
                        intent.putExtra("type", "privacyPolicy");
                        mContext.startActivity(intent);
                    }
                };
                // Characters 86 up to 92 open the privacy policy page with type "privacyPolicy";
                // this range starts one character after the first link ends.
                span.setSpan(az, 86, 92, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                //设置部分文字颜色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.alivc_blue));
                // Colors the same ranges as the click spans; each range gets its own span object
                // because setting one span object again would move it rather than add a second
                // range.
                span.setSpan(foregroundColorSpan, 79, 85, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(mContext.getResources().getColor(R.color.alivc_blue));
                span.setSpan(foregroundColorSpan2, 86, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                //配置给TextView
                tv_content.setMovementMethod(LinkMovementMethod.getInstance());
                tv_content.setText(span);

            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            tv_pop_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel handler is optional and is null after the two-argument overload.
                    if(callBackCancle!=null){
                     callBackCancle.doCancle();
                    }

                    dismiss();

                }
            });

            tv_pop_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The work handler runs before dismiss(), so it executes while the dialog is
                    // still showing.
                    callBack.doWork();
                    dismiss();
                }
            });
        }
    }


    /**
     * Implemented by callers to act on agreement; doWork is called once per OK tap.
     */
    public interface PopupYearWindowCallBack {
        void doWork();
    }
    public interface PopupYearWindowCallBackCancle {
        void doCancle();
    }
}

/*
 * Shows a yes/no confirmation dialog whose title, hint line, button labels and colors are chosen
 * by an integer type, and routes the two buttons to PopupYearWindowCallBack.doWork or doBack. One
 * shared instance holds the context, type, callback and current dialog, and getCommonDialog must
 * run before setDismiss has anything to close. CustomCommonDialog builds its view from the outer
 * type and wires its buttons before showing. A dismiss listener clears the stored context and
 * callback, but only for the dialog that is still current.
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

public class PopupWindowCommonUtils {
    private Context activity;
    /**
     * Dialog variant read by CustomCommonDialog when it builds its view and when a button is
     * clicked; replaced on each getCommonDialog call.
     */
    private int type;
    private static PopupWindowCommonUtils popupWindowPrivinceListUtils;

    public static synchronized PopupWindowCommonUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowCommonUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**
     * Dialog currently shown, or null once it has been dismissed; setDismiss acts on it.
     */
    CustomCommonDialog dialog;

    public void getCommonDialog(Context activity, int type, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.type = type;
        this.callBack = callBack;
        dialog = new CustomCommonDialog(activity);
        // shown pins this particular dialog so the dismiss listener can tell whether a newer call
        // has replaced it. If call A is followed by call B before A closes, dialog refers to B
        // when A is dismissed, so B's context and callback are kept.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowCommonUtils.this.activity = null;
                    PopupWindowCommonUtils.this.callBack = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        // Outside touches never close this dialog; it closes through a button or through
        // setDismiss.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Does nothing when no dialog exists or it has already closed.
     */
    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private PopupYearWindowCallBack callBack;

    /**
     * doWork is the confirm action and doBack the cancel action, except for type 7, where the
     * cancel button runs doWork and the confirm button runs neither.
     */
    public interface PopupYearWindowCallBack {
        void doWork();

        void doBack();
    }

    /**
     * Inner class, so it reads the outer type, activity and callBack fields directly, both when
     * building its view and at click time.
     */
    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        TextView tv_Certain;
        TextView tv_Cancel;
        TextView tv_Title;
        TextView tv_TiShi;

        public CustomCommonDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            // Inflates the layout with a white background rounded by 5 dp, then sets the title,
            // optional hint line, button labels and colors by type. Types 1 to 13 and 20 to 22 are
            // handled; any other type keeps the layout as inflated.
            View inflate = View.inflate(mContext, R.layout.huancundialog, null);
            inflate.setBackgroundDrawable(
                    CornerUtils.cornerDrawable(Color.parseColor("#ffffff"), dp2px(5)));
            tv_Certain = (TextView) inflate.findViewById(R.id.tv_tuichuqueding);
            tv_Title = (TextView) inflate.findViewById(R.id.tv_dialog);
            tv_Cancel = (TextView) inflate.findViewById(R.id.tv_tuichuquxiao);
            tv_TiShi = (TextView) inflate.findViewById(R.id.tv_dialog_title);
            if (type == 1) {
                tv_Title.setText("是否确定清理缓存？");
            } else if (type == 2) {
                tv_Title.setText("是否确定退出登录？");
            } else if (type == 3) {// 打电话
                tv_Title.setText("是否要拨打电话？");
                // Type 3 makes the hint line visible but gives it empty text.
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("");
            } else if (type == 4) {// 提现

                tv_Title.setText("是否确定提现");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("提现金额将在两个工作日内转到您的个人账户上");
                tv_Certain.setTextColor(activity.getResources().getColor(R.color.black));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 5) {
                tv_Title.setText("确定清空搜索历史?");
                tv_Certain.setTextColor(activity.getResources().getColor(R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 6) {// 开通守护
                tv_Title.setText("您还没有开通该主持的守护，是否开通");
            } else if (type == 7) {// 收工
                tv_Title.setText("是否确定要收工");
                tv_Certain.setTextColor(activity.getResources().getColor(R.color.black));
                // For type 7 the confirm button is relabelled as continue-taking-orders and the
                // cancel button as finish-work; the click handlers follow these labels, not the
                // button roles.
                tv_Certain.setText("继续听单");
                tv_Cancel.setText("收工");
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 8) {// 删除
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("确定要删除该条动态吗？");
                // The gray and accent colors used from type 8 onward come from com.example.huan.R,
                // while black comes from this module's R.
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(R.color.black));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 9) {// 举报
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("确定要举报该条动态吗？");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(R.color.black));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 10) {// 退出大神队列
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("您当前在大神队列中，确定要退出吗？");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 11) {// 退出老板队列
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("您当前在老板队列中，确定要退出吗？");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 12) {// 退出座位
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("您当前在座位上，确定要退出吗？");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 13) {// 退出普通队列
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("您当前在队列中，确定要退出吗？");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 20) {// 小跟班说明
                tv_Title.setText("温馨提示");
                tv_TiShi.setVisibility(View.VISIBLE);
                tv_TiShi.setText("是否查看小跟班说明？");
                tv_Certain.setText("查看说明");
                tv_Cancel.setText("直接申请");
                tv_TiShi.setTextColor(activity.getResources().getColor(com.example.huan.R.color.gray));
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 21) {// 删除搜索记录
                tv_Title.setText("确定删除该条搜索记录?");
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            } else if (type == 22) {
                tv_Title.setText("确定使用4G网络下载?");
                tv_Certain.setTextColor(activity.getResources().getColor(com.example.huan.R.color.colorAccent));
                tv_Cancel.setTextColor(activity.getResources().getColor(R.color.black));
            }
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Confirm: type 7 only closes the dialog; every other type runs doWork while the
            // dialog is still showing and then closes it.
            tv_Certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 7) {// 收工
                        dismiss();
                        return;
                    }
                    callBack.doWork();
                    dismiss();
                }
            });
            // Cancel: type 7 runs doWork and returns without closing, so the dialog stays until it
            // is dismissed some other way; other types run doBack and then close.
            tv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 7) {// 收工
                        callBack.doWork();
                        return;
                    }
                    callBack.doBack();
                    dismiss();
                }
            });
        }
    }

}

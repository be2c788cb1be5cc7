/*
 * Shows a bottom action sheet with one of four fixed option sets chosen by a type code and reports
 * the tapped index to a callback. getCommonDialog stores the context and callback on the shared
 * singleton before showDialog reads them. Types 1 to 4 each pick a set of two or three items, and
 * any other type shows nothing.
 */
package com.evnorix.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.example.huan.R;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

public class PopupWindowCommonBottomUtils {
    private static PopupWindowCommonBottomUtils popupWindowPrivinceListUtils;
    private int type;
    private PopupYearWindowCallBack callBack;
    private Context activity;

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PopupWindowCommonBottomUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowCommonBottomUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    public void getCommonDialog(Context activity, int type, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.type = type;
        this.callBack = callBack;
        if (type == 1) {
            showDialog(new String[]{"单身", "恋爱中", "已婚"});
        } else if (type == 2) {
            showDialog(new String[]{"男", "女"});
        } else if (type == 3) {
            showDialog(new String[]{"拍照", "相册选择"});
        } else if (type == 4) {
            showDialog(new String[]{"支付宝支付", "微信支付"});
        }

    }

    private void showDialog(String[] mMenuItems) {
        // The title argument is null, and the title stays hidden because the later
        // isTitleShow(false) overrides the earlier true.
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, mMenuItems, null);
        dialog.isTitleShow(true).isTitleShow(false).itemTextColor(activity.getResources().getColor(com.evnorix.education.R.color.main_color)).itemTextSize(15).cancelText(activity.getResources().getColor(R.color.gray))
                .cancelText("取消").cancelTextSize(15).widthScale(0.90f).layoutAnimation(null)
                .show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Drops the context when the sheet closes, so the singleton does not keep it;
                // every getCommonDialog call sets it again before showDialog reads it.
                activity = null;
            }
        });
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Closes the sheet before passing the choice on.
                dialog.dismiss();
                // Positions 0 to 2 are passed on unchanged; no set has more than three items, so
                // these menus never reach the default branch.
                switch (position) {
                    case 0:
                        callBack.doWork(0);
                        break;
                    case 1:
                        callBack.doWork(1);
                        break;
                    case 2:
                        callBack.doWork(2);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    public interface PopupYearWindowCallBack {
        void doWork(int i);

        void doBack();
    }

}

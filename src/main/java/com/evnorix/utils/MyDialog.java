package com.evnorix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small confirm and notice dialogs of the payment and invoice screens.
 * Type 3 asks to confirm a paper invoice application (confirm calls doWork(1), cancel doWork(0));
 * type 4 tells the user the service is not open yet and to contact customer service
 * (its button calls doWork(1)).
 */
public class MyDialog {
    private static MyDialog myDialog;

    public interface CallBack {
        void doWork(int type);
    }

    public synchronized static MyDialog getInstance() {
        if (myDialog == null) {
            myDialog = new MyDialog();
        }
        return myDialog;
    }

    /**
     * @param cancelable whether a touch outside or the back key closes the dialog
     */
    public void getCommonDialog(Context context, int type, final CallBack callBack, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (type == 3) {
            builder.setTitle("确认提交")
                    .setMessage("纸质发票将邮寄给您，请确认收件信息无误后提交")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            callBack.doWork(0);
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            callBack.doWork(1);
                        }
                    });
        } else {
            builder.setTitle("温馨提示")
                    .setMessage("该服务暂未开通，请联系客服")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            callBack.doWork(1);
                        }
                    });
        }
        builder.setCancelable(cancelable);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}

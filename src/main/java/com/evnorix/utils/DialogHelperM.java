/*
 * Dialog helpers built mostly on the MaterialDialog widget: a one-button message, a two-button
 * confirmation and a shortcut that opens the confirmation with a bounce-from-top entry. They also
 * keep their own progress dialog in a static field with the same replace-then-show handling as
 * DialogHelper. Results reach the caller through the nested callback interfaces, chiefly
 * HintCallBack for the confirm button.
 */
package com.evnorix.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.example.huan.R;
import com.flyco.animation.BaseAnimatorSet;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class DialogHelperM {
    public static DialogHelper dialogHelper;

    /**
     * Separate from DialogHelper's field, so dismissDialog here never closes a progress dialog
     * shown through DialogHelper, and the reverse holds too.
     */
    @SuppressLint("StaticFieldLeak")
    private static MProgressDialog mMProgressDialog;

    public static synchronized DialogHelper getInstance() {
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper();
        }
        return dialogHelper;
    }

    /**
     * show progress
     */
    public static void showDialog(Context context) {
        // As in DialogHelper.showDialog, any earlier dialog still showing is dismissed first.
        dismissDialog();
        // Only outside-touch cancelling is set; everything else keeps the builder's defaults.
        mMProgressDialog = new MProgressDialog.Builder(context)
                .isCanceledOnTouchOutside(false)
                .build();
        mMProgressDialog.show();
    }

    /**
     * dismis dialog
     */
    public static void dismissDialog() {
        if (mMProgressDialog != null && mMProgressDialog.isShowing()) {
            mMProgressDialog.dismiss();
        }
    }

    /**
     * Delegates to the two-button dialog with a BounceTopEnter entry and outside-touch cancelling
     * turned on. callBack runs only for the right-hand button.
     */
    public static void showWzDialog(Context context, String title, String msg, String cancel, String certain,BaseAnimatorSet dismissAnim, final HintCallBack callBack) {
        showDialog(context, title, msg, cancel, certain,  new BounceTopEnter(), dismissAnim,true,callBack);

    }

    /**
     * One-button dialog in the accent color. msgCallBack may be null, in which case the button
     * just closes the dialog.
     */
    public static void showDialog(final Context context, String title, String content, String btnText,final  HintCallBack msgCallBack) {
        final MaterialDialog materialDialog = new MaterialDialog(context);
        materialDialog.content(content)
                .title(title)
                .btnText(btnText)
                .btnNum(1)
                .btnTextColor(context.getResources().getColor(R.color.colorAccent))
                .showAnim(new BounceTopEnter())
                .show();
        // With btnNum(1), this single listener handles the only button.
        materialDialog.setOnBtnClickL(new OnBtnClickL() { //left btn click listener
            @Override
            public void onBtnClick() {
                materialDialog.dismiss();
                if (msgCallBack!=null){
                    msgCallBack.doWork();
                }



            }
        });

    }

    /**
     * Two-button dialog: the left button (black) only dismisses, and the right button (accent)
     * dismisses and then calls msgCallBack, which is not null-checked here. cancle decides whether
     * an outside touch closes it.
     */
    public static void showDialog(final Context context, String title, String content, String left, String right, BaseAnimatorSet showAnim, BaseAnimatorSet dismissAnim, boolean cancle, final HintCallBack msgCallBack) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.content(
                content).title(title).contentTextColor(context.getResources().getColor(com.evnorix.education.R.color.Black))
                .btnText(left, right).btnTextColor(context.getResources().getColor(com.evnorix.education.R.color.Black), context.getResources().getColor(R.color.colorAccent))
                .showAnim(showAnim).dismissAnim(dismissAnim).show();
        dialog.setCanceledOnTouchOutside(cancle);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        msgCallBack.doWork();
                    }
                }
        );

    }

    public interface ClickCallBack {
        void onClick(String value, String value1, String value2, String value3);
    }

    public interface WayCallBack {
        void doWork(String time, String itemString);
    }


    public interface DateAllCallBack {
        void doWork(int year_position, int month_position, int day_position, int hour_position, int minute_position, String time);

        void dismissDialog();
    }

    public interface LocationAllCallBack {
        void doWork(String location);

        void dismissDialog();
    }

    public interface ItemCallBack {
        void doWork(int index, String item);
    }

    public interface HintCallBack {
        void doWork();
    }

    private static BottomBaseDialog dialog;

    /**
     * Same inclusive-range label builder as DialogHelper.dateToList, kept as a private copy.
     */
    private static List<String> dateToList(int first, int tail, String format) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tail - first + 1; i++) {
            int temp1 = first + i;
            String temp;
            if (format != null)
                temp = String.format(format, temp1);
            else
                temp = Integer.toString(temp1);
            list.add(temp);
        }
        return list;
    }
}

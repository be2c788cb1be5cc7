/*
 * Holds a single shared instance that shows a bottom-sheet dialog after storing the caller's
 * context and callback. Touching outside the sheet closes it, and a click on view_dis dismisses
 * it. No dismiss listener is set, so the stored context and callback stay on the shared instance
 * until the next call replaces them.
 */
package com.evnorix.utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;

public class PopupWindowPublishUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;

    public interface PopupYearWindowCallBack {
        void doWork();
    }

    private static PopupWindowPublishUtils popupWindowPrivinceListUtils;

    /**
     * Synchronized so concurrent first calls create one instance, which every later call reuses.
     */
    public synchronized static PopupWindowPublishUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowPublishUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomAppShareDialog dialog;
    private int ChoosePosition;

    ArrayList<String> listname = new ArrayList<>();


    public void getShareDialog(Context activity, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Each call makes a new dialog; the field keeps only the latest one, and earlier dialogs
        // are not closed here.
        dialog = new CustomAppShareDialog(this.activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        LinearLayout li_publish_dynamic,li_publish_activity;
        View view_dis;


        public CustomAppShareDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            return null;
        }

        @Override
        public void setUiBeforShow() {
            li_publish_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            li_publish_dynamic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            view_dis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

    }

}

/*
 * Shows a bottom-sheet share dialog whose buttons report the chosen action to a callback together
 * with the dialog's ScrollView, so the caller can work with that view's content. getShareDialog
 * stores the context, callback and mode on the shared instance, then shows a new inner dialog that
 * reads them while building its view. A mode of 0 hides the save button, the top bar and the save
 * area; any other value shows them. The sheet closes on an outside touch or a tap on the delete
 * icon, and no dismiss listener clears the stored fields, so they stay until the next call.
 */
package com.evnorix.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;

import java.text.DecimalFormat;

/**
 * 考试分享
 *
 */
public class PopupWindowExamShareUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    private int type;

    /**
     * 分享操作回调：1 微信，2 朋友圈，3 保存，4 长按图片
     */
    public interface PopupYearWindowCallBack {
        void doWork(int type, ScrollView view);
    }

    private static PopupWindowExamShareUtils popupWindowPrivinceListUtils;

    /**
     * Synchronized so concurrent first calls still create one instance; every call afterwards
     * returns it, and each getShareDialog call overwrites its fields.
     */
    public synchronized static PopupWindowExamShareUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowExamShareUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomAppShareDialog dialog;
    /**
     * Mode copied from getShareDialog; onCreateView only checks whether it equals 0.
     */
    int mType = 0;


    public void getShareDialog(Context activity,int mtype, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        mType=mtype;
        dialog = new CustomAppShareDialog(this.activity);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        ScrollView scroll_share;
        RelativeLayout lay_wechat,re_top, lay_quan, lay_save;
        LinearLayout li_pop,li_pop_save;
        ImageView imv_save_img,imv_del;
        TextView tv_pop_uname,tv_pop_phone;

        public CustomAppShareDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            View inflate = View.inflate(mContext,
                    R.layout.pop_examshare, null);
            scroll_share = inflate.findViewById(R.id.scroll_share);
            lay_wechat = inflate.findViewById(R.id.lay_wechat);
            re_top=inflate.findViewById(R.id.re_top);
            lay_quan = inflate.findViewById(R.id.lay_quan);
            lay_save = inflate.findViewById(R.id.lay_save);
            li_pop = inflate.findViewById(R.id.li_pop);
            li_pop_save=inflate.findViewById(R.id.li_pop_save);
            imv_save_img = inflate.findViewById(R.id.imv_save_img);
            imv_del = inflate.findViewById(R.id.imv_del);
            tv_pop_uname = inflate.findViewById(R.id.tv_pop_uname);
            tv_pop_phone = inflate.findViewById(R.id.tv_pop_phone);

            // The name and phone labels are filled through PreferencesUtils.getString with the
            // keys nickName and mobile, using the stored outer context rather than the dialog's
            // mContext.
            tv_pop_uname.setText(PreferencesUtils.getString(activity, "nickName"));
            tv_pop_phone.setText(PreferencesUtils.getString(activity, "mobile"));

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imv_save_img.getLayoutParams();
            // The dip2px(270) result is written to width, so it sets the image's width in pixels.
            linearParams.width = new DensityUtils(activity).dip2px(270);
            DecimalFormat df =   new   DecimalFormat("0");
            // The pixel value for 250 dp is multiplied by 1.5, formatted with pattern "0", which
            // rounds to a whole number (half-even by default), and parsed back to int; for example
            // 375 gives 562.5, printed as 562, while 750 gives 1125.
            linearParams.height =   Integer.parseInt(df.format(new DensityUtils(activity).dip2px(250)*1.5));
            imv_save_img.setLayoutParams(linearParams);
            // Every mode other than 0, negative values included, takes the visible branch.
            if(mType==0){
                lay_save.setVisibility(View.GONE);
                re_top.setVisibility(View.GONE);
                li_pop_save.setVisibility(View.GONE);
            }else{
                lay_save.setVisibility(View.VISIBLE);
                li_pop_save.setVisibility(View.VISIBLE);
                re_top.setVisibility(View.VISIBLE);
            }



            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Each share button passes its code and scroll_share to the callback before closing,
            // so the callback runs while the dialog and its view are still on screen.
            lay_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(1, scroll_share);
                    dismiss();
                }
            });
            lay_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(2, scroll_share);
                    dismiss();
                }
            });
            imv_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            lay_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    callBack.doWork(3, scroll_share);
                    dismiss();
                }
            });
            // A long press on the save area sends code 4 without closing the dialog, and returning
            // false leaves the long press unconsumed.
            li_pop_save.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    callBack.doWork(4, scroll_share);
                    return false;
                }
            });
        }

    }

}

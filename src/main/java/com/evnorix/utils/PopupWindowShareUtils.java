/*
 * Shows a share sheet anchored to the bottom of the screen through a single shared instance;
 * touching outside the sheet cancels it. getShareDialog stores the context and callback, then
 * builds and shows a CustomAppShareDialog. The inner dialog inflates the share layout and looks up
 * a row for each target plus a close icon. Every looked-up target row reports a fixed integer code
 * to the callback and then dismisses. The dismiss listener drops the stored context and callback
 * only while the dismissed sheet is still the current one.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;

/**
 * 分享
 */
public class PopupWindowShareUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    CustomAppShareDialog dialog;
    private static PopupWindowShareUtils popupWindowPrivinceListUtils;
    private int type;

    /**
     * Created lazily and synchronized, so concurrent first calls still yield one object; every
     * call returns that same instance.
     */
    public synchronized static PopupWindowShareUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowShareUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    public void getShareDialog(Context context, PopupYearWindowCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        dialog = new CustomAppShareDialog(activity);
        // Kept so the listener can compare it with the field and skip the cleanup if a newer sheet
        // has replaced it.
        final CustomAppShareDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Example: sheet s1 is open when a second call shows s2; s1 dismissing then finds
                // dialog == s2 and leaves s2's callback in place.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowShareUtils.this.activity = null;
                    PopupWindowShareUtils.this.callBack = null;
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * doWork receives only the integer code of the chosen target.
     */
    public interface PopupYearWindowCallBack {
        void doWork(int position);
        void doBack();
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        RelativeLayout lay_shadowfriend, lay_wechat, lay_attention, lay_qq, lay_quan,lay_qzone,lay_report;
        ImageView imv_share_close;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.popu_appshare, null);
            lay_shadowfriend = (RelativeLayout) inflate.findViewById(R.id.lay_shadowfriend);
            lay_wechat = (RelativeLayout) inflate.findViewById(R.id.lay_wechat);
            lay_quan = (RelativeLayout) inflate.findViewById(R.id.lay_quan);
            lay_qq = (RelativeLayout) inflate.findViewById(R.id.lay_qq);
            lay_qzone = (RelativeLayout) inflate.findViewById(R.id.lay_qzone);
            imv_share_close = (ImageView) inflate.findViewById(R.id.imv_share_close);
            return inflate;
        }

        /**
         * Runs after onCreateView, so every row used here has already been looked up.
         */
        @Override
        public void setUiBeforShow() {
            // Codes sent: qzone 6, wechat 1, quan 2, qq 3, shadowfriend 4. Callers can tell
            // targets apart only by these numbers, so keep them stable.
            lay_qzone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss, because dismissing the current sheet nulls
                    // callBack.
                    callBack.doWork(6);
                    dismiss();
                }
            });

            lay_wechat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(1);
                    dismiss();
                }
            });
            lay_quan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(2);
                    dismiss();
                }
            });

            lay_qq.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(3);
                    dismiss();
                }
            });

            lay_shadowfriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callBack.doWork(4);
                    dismiss();
                }
            });

            // The close icon only dismisses; the callback is not told.
            imv_share_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}

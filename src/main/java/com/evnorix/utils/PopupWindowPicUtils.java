/*
 * Shows a centered dialog that displays an image for a given URL inside a scrolling area and runs
 * a callback when that image is long-pressed. getCommonDialog stores the context, URL and callback
 * on the shared instance and shows a new inner dialog, which sizes its scroll area from the screen
 * and loads the picture while building its view. Touching outside closes it, as does setDismiss.
 * The dismiss listener clears the dialog, context and callback only if no newer dialog has
 * replaced the field.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.education.R;

/**
 * 保存图片的dialog
 *
 */
public class PopupWindowPicUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;
    private int mType;

    String mUrl;

    public interface PopupYearWindowCallBack {
        void doWork();
    }

    private static PopupWindowPicUtils popupWindowPrivinceListUtils;

    public synchronized static PopupWindowPicUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowPicUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomCommonDialog dialog;


    public void getCommonDialog(Context activity, String mUrl, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.mUrl = mUrl;
        dialog = new CustomCommonDialog(this.activity);
        // Captures this dialog so its dismiss listener can skip clearing state that already
        // belongs to a newer dialog.
        final CustomCommonDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowPicUtils.this.activity = null;
                    PopupWindowPicUtils.this.callBack = null;
                }
            }
        });
        dialog.widthScale(0.7f);
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {

        ImageView imv_pop, webview_pop, imv_Uimg;
        ScrollView scview;

        public CustomCommonDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            View inflate = View.inflate(mContext,
                    R.layout.pop_pic, null);
            View parent = inflate;
            // The color "#00000000" has alpha zero, so the rounded background drawable is fully
            // transparent.
            parent
                    .setBackgroundDrawable(CornerUtils
                            .cornerDrawable(Color.parseColor("#00000000"), dp2px(5)));
            scview = inflate.findViewById(R.id.scview);
            webview_pop = inflate.findViewById(R.id.webview_pop);
            // Screen metrics come from the stored outer context's window service, so that context
            // must still be set when the view is built.
            WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);

            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();

            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scview.getLayoutParams();
            // Width is a fixed 800 pixels whatever the screen size, and height is the screen
            // height minus 500 pixels; on a display 1920 pixels tall that gives 1420.
            linearParams.width =  800;
            linearParams.height = height-500;
            scview.setLayoutParams(linearParams);

            // The image is loaded through ToolUtils, passing mUrl through ToolUtils.getUrl and
            // R.mipmap.mo_340190 as a resource argument.
            ToolUtils.setImageViewPic(activity,webview_pop,R.mipmap.mo_340190,ToolUtils.getUrl(mUrl));


            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            webview_pop.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The callback runs on a long press while the dialog stays open, and returning
                    // false leaves the long press unconsumed.
                    callBack.doWork();
                    return false;
                }
            });
        }

    }

}

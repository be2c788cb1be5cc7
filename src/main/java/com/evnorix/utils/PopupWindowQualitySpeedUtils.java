/*
 * Holds a single shared instance that shows a bottom-sheet dialog inflated from the quality and
 * speed layout, with a callback that takes a playback SpeedValue and a quality string.
 * getShareDialog stores the context, callback and purchase flag on the instance before creating
 * and showing the dialog. Touching outside closes it, and the dismiss listener then clears the
 * dialog, context and callback unless a newer call has already replaced the dialog.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;
import com.evnorix.model.ApkModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;

public class PopupWindowQualitySpeedUtils {
    private Context activity;
    private PopupYearWindowCallBack callBack;

    public interface PopupYearWindowCallBack {
        void doWork(SpeedValue speedValue, String quality);

    }

    private static PopupWindowQualitySpeedUtils popupWindowPrivinceListUtils;


    /**
     * Synchronized so that concurrent first calls create one instance; every later call returns
     * the same object.
     */
    public synchronized static PopupWindowQualitySpeedUtils getInstance() {
        if (null == popupWindowPrivinceListUtils) {
            popupWindowPrivinceListUtils = new PopupWindowQualitySpeedUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    CustomAppShareDialog dialog;
    SlimAdapter mAdapte;
    private int ChoosePosition;

    ArrayList<String> listname = new ArrayList<String>();
    List<Object> list = new ArrayList<Object>();
    // 判断是否购买
    String isBuy = "2";
    String courseImg = "";
    List<ApkModel> list_Download = new ArrayList<>();
    private Map<String, String> qualityList = new HashMap<>();
    private AliyunDownloadMediaInfo downLoadTag;
    private RadioGroup rgQualityList;

    /**
     * isBuy replaces its default "2" on every call with whatever the caller passes.
     */
    public void getShareDialog(Context activity, String isBuy, PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        this.isBuy = isBuy;
        dialog = new CustomAppShareDialog(this.activity);
        // Keeps this dialog's identity so the listener only clears fields that still belong to it,
        // not to a dialog opened by a later call.
        final CustomAppShareDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowQualitySpeedUtils.this.activity = null;
                    PopupWindowQualitySpeedUtils.this.callBack = null;
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    class CustomAppShareDialog extends BottomBaseDialog<PopupWindowQualitySpeedUtils.CustomAppShareDialog> {
        LinearLayout li_pop, li_pop_squality, li_pop_fspeed, li_pop_speed, li_pop_quality, li_pop_quality_first;
        RadioGroup pop_rg_speed;


        public CustomAppShareDialog(Context context) {
            super(context);

        }

        @Override
        public View onCreateView() {

            // The layout is inflated against the dialog's own mContext and returned directly as
            // the content view.
            View inflate = View.inflate(mContext,
                    R.layout.pop_qualityspeed, null);
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
        }

    }

    public void chnangQulity(String quality) {


    }

}

/*
 * Shows a playback-speed sheet anchored to the bottom of the screen through a single shared
 * instance. getShareDialog turns the current speed into text, for example 1.5f into "1.5X", and
 * stores it with the context and callback before building and showing the sheet. When the view is
 * created, any radio button whose label equals that text gets the highlight color. A change on the
 * radio group then maps the checked button to a SpeedValue, passes it to the callback and
 * dismisses. The side view only dismisses, and the dismiss listener clears the context and
 * callback only while the dismissed sheet is current.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.vodplayerview.view.more.SpeedValue;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;
import com.evnorix.model.ApkModel;
import com.evnorix.model.CourseDetailsM;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;

/**
 * 倍速
 */
public class PopupWindowSpeedUtils {

    private Context activity;
    private PopupYearWindowCallBack callBack;
    CustomAppShareDialog dialog;
    SlimAdapter mAdapte;
    private static PopupWindowSpeedUtils popupWindowPrivinceListUtils;
    ArrayList<String> listname = new ArrayList<>();
    List<Object> datas = new ArrayList<>();
    List<CourseDetailsM.DataBean.CatalogBean> model = new ArrayList<>();
    int showType = 0;
    String isBuy = "2";
    String courseImg = "";
    List<ApkModel> list_Download = new ArrayList<ApkModel>();

    private int ChoosePosition;
    /**
     * Built by Float-to-String concatenation plus "X" and compared exactly with button labels, so
     * 1.25f gives "1.25X" and matches only a label spelled that way.
     */
    String speedstr;

    /**
     * Created lazily and synchronized; each getShareDialog call overwrites the shared fields.
     */
    public synchronized static PopupWindowSpeedUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowSpeedUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    public void getShareDialog(Context context, float speed, PopupYearWindowCallBack callBack) {
        this.activity = context;
        this.callBack = callBack;
        // Set before the sheet is constructed, because onCreateView compares the labels against
        // it.
        speedstr = speed + "X";
        dialog = new CustomAppShareDialog(activity);
        // Lets the listener tell this sheet apart from a later one stored in dialog.
        final CustomAppShareDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // If a newer sheet replaced this one, its context and callback are kept rather
                // than nulled.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowSpeedUtils.this.activity = null;
                    PopupWindowSpeedUtils.this.callBack = null;
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
    }

    public interface PopupYearWindowCallBack {
        void doWork(SpeedValue value);
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        RadioButton rb_speed_normal, rb_speed_onehalf, rb_speed_onequartern, rb_speed_twice;
        RadioGroup alivc_rg_speed;
        View view_left;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.layout_speed, null);

            alivc_rg_speed = (RadioGroup) inflate.findViewById(R.id.alivc_rg_speed);
            rb_speed_normal = (RadioButton) inflate.findViewById(R.id.rb_speed_normal);
            rb_speed_onequartern = (RadioButton) inflate.findViewById(R.id.rb_speed_onequartern);
            rb_speed_onehalf = (RadioButton) inflate.findViewById(R.id.rb_speed_onehalf);
            rb_speed_twice = (RadioButton) inflate.findViewById(R.id.rb_speed_twice);
            view_left = inflate.findViewById(R.id.view_left);
            // Only recolors the matching button and never checks it, so opening the sheet fires no
            // check change and does not call the callback. activity must be non-null here, which
            // getShareDialog guarantees.
            if (speedstr.equals(rb_speed_normal.getText().toString())) {
                rb_speed_normal.setTextColor(activity.getResources().getColor(R.color.bluelinecolor));
            }
            if (speedstr.equals(rb_speed_onequartern.getText().toString())) {
                rb_speed_onequartern.setTextColor(activity.getResources().getColor(R.color.bluelinecolor));
            }
            if (speedstr.equals(rb_speed_onehalf.getText().toString())) {
                rb_speed_onehalf.setTextColor(activity.getResources().getColor(R.color.bluelinecolor));
            }
            if (speedstr.equals(rb_speed_twice.getText().toString())) {
                rb_speed_twice.setTextColor(activity.getResources().getColor(R.color.bluelinecolor));
            }

            // Attached after the highlighting, so only a user selection reaches the callback.
            alivc_rg_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Id mapping: normal to One, onequartern to OneQuartern, onehalf to OneHalf,
                    // twice to Twice. Any other id calls nothing but still dismisses.
                    if (checkedId == R.id.rb_speed_normal) {
                        callBack.doWork(SpeedValue.One);

                    } else if (checkedId == R.id.rb_speed_onequartern) {
                        callBack.doWork(SpeedValue.OneQuartern);

                    } else if (checkedId == R.id.rb_speed_onehalf) {
                        callBack.doWork(SpeedValue.OneHalf);

                    } else if (checkedId == R.id.rb_speed_twice) {
                        callBack.doWork(SpeedValue.Twice);

                    }
                    // Dismiss comes after the callback because the dismiss listener nulls
                    // callBack.
                    dismiss();
                }
            });


            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // Tapping the side view closes the sheet without choosing a speed.
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

}

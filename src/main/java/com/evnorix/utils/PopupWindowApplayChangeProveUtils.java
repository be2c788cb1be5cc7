/*
 * Shows a modal dialog listing course score entries and reports when the user confirms the
 * conversion. A shared instance from getInstance holds the title, list, context and callback.
 * getCommonDialog stores them before building the dialog, and the dialog's onCreateView reads them
 * back, so they must be set before show(). Confirming runs the callback and then closes the
 * dialog. The dismiss listener then clears the stored state if that dialog is still the current
 * one.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;
import com.evnorix.bean.CertificateConfigBean;
import com.evnorix.education.R;

import java.util.ArrayList;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class PopupWindowApplayChangeProveUtils {
    /**
     * 缓存的对象
     */
    private static PopupWindowApplayChangeProveUtils popupWindowPrivinceListUtils;
    private Context activity;
    CustomCommonDialog dialog;
    ArrayList<CertificateConfigBean.DataBean.CoursemapBean> mContent_List;
    String mTitle;
    /**
     * 确认申请转换的回调
     */
    private PopupWindowApplayChangeProveUtils.PopupYearWindowCallBack callBack;
    /**
     * 获取对象
     */
    public static synchronized PopupWindowApplayChangeProveUtils getInstance(){
        if(popupWindowPrivinceListUtils == null){
            popupWindowPrivinceListUtils = new PopupWindowApplayChangeProveUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    /**
     * Builds and shows a new dialog on each call and overwrites the stored fields, so a second
     * call while one is open replaces the state the first dialog reads from.
     */
    public void getCommonDialog(Context activity,String title,ArrayList<CertificateConfigBean.DataBean.CoursemapBean> content_List,PopupWindowApplayChangeProveUtils.PopupYearWindowCallBack callBack){
        this.activity = activity;
        this.mTitle=title;
        this.mContent_List= content_List;
        this.callBack = callBack;
        final CustomCommonDialog shown = new CustomCommonDialog(PopupWindowApplayChangeProveUtils.this.activity);
        dialog = shown;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only the dialog that is still current clears the shared state. If a later
                // getCommonDialog call has replaced it, dismissing the older dialog leaves the
                // newer state untouched.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowApplayChangeProveUtils.this.activity = null;
                    PopupWindowApplayChangeProveUtils.this.callBack = null;
                    mContent_List = null;
                }
            }
        });
        // The dialog width is 70% of the screen width.
        dialog.widthScale(0.7f);
        dialog.show();
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void setDismiss() {
        // Does nothing when no dialog exists or it is already hidden, for example after the
        // dismiss listener has set it to null.
        if (dialog!=null&&dialog.isShowing()){
            dialog.dismiss();
        }
    }
    class CustomCommonDialog extends BaseDialog<CustomCommonDialog> {
        TextView tv_Title,tv_Certain,tv_Cancel;
        RecyclerView recycle_prove;
        public CustomCommonDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_applaychangeprove, null);
            inflate.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.parseColor("#ffffff"),dp2px(5)));
            tv_Certain = inflate.findViewById(R.id.tv_pop_certion);
            tv_Cancel = inflate.findViewById(R.id.tv_pop_cancel);
            recycle_prove = inflate.findViewById(R.id.recycle_prove);
            tv_Title = inflate.findViewById(R.id.tv_pop_title);
            tv_Title.setText(mTitle);
            tv_Certain.setText("申请转换");
            LoadUtils.loading(activity, null, recycle_prove, false, new LoadUtils.WindowCallBack() {
                @Override
                public void doWork() {

                }
            });
            SlimAdapter.create()
                    .register(R.layout.item_applaychange, new SlimInjector<CertificateConfigBean.DataBean.CoursemapBean>() {
                        @Override
                        public void onInject(CertificateConfigBean.DataBean.CoursemapBean data, IViewInjector injector) {
                            // The row number comes from the bean's position in the list. For
                            // entries with scores 3 and 5, the rows read "1.3分" and "2.5分".
                            // indexOf finds the first equal item, so equal entries share a number.
                            injector.text(R.id.tv_pop_1,mContent_List.indexOf(data)+1+"."+data.getCourseScore()+"分");
                            // The second text view is hidden, so each row shows only the numbered
                            // score.
                            injector.gone(R.id.tv_pop_2);
                        }
                    })
                    .attachTo(recycle_prove)
                    .updateData(mContent_List)
                    .notifyDataSetChanged();
            return inflate;
        }
        @Override
        public void setUiBeforShow() {
            tv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            tv_Certain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The callback runs before dismiss because the dismiss listener sets callBack
                    // to null.
                    callBack.doWork();
                    dismiss();
                }
            });
        }
    }

    public interface PopupYearWindowCallBack {
        void doWork();
    }
}

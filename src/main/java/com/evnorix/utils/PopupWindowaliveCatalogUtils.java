/*
 * Shows a bottom-sheet catalog of chapters and their lessons in a RecyclerView and reports which
 * lesson the user picks. getShareDialog stores the chapter list, the purchase flag and the
 * currently playing video id on the shared instance, creates and shows a CustomAppShareDialog,
 * then calls setData to flatten the chapters into one list and highlight the lesson whose video id
 * matches. Tapping a lesson either clears all highlights, marks that lesson and passes its video
 * id and title to the callback, or shows a toast when the lesson may not be played. A dismiss
 * listener drops the references held for the dialog that closed.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.R;
import com.evnorix.model.ApkModel;
import com.evnorix.model.CourseDetailsM;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class PopupWindowaliveCatalogUtils {

    /**
     * Shared instance; the fields below hold the state of the most recently shown dialog and are
     * read by that dialog's listeners.
     */
    private static PopupWindowaliveCatalogUtils popupWindowPrivinceListUtils;
    private Context activity;
    private PopupYearWindowCallBack callBack;


    CustomAppShareDialog dialog;
    private int ChoosePosition;
    /**
     * Flat adapter list mixing chapter titles (String) and lesson rows (TwoListBean) in display
     * order.
     */
    List<Object> datas = new ArrayList<>();
    SlimAdapter mAdapte;
    List<CourseDetailsM.DataBean.CatalogBean> model = new ArrayList<>();
    int showType = 0;

    String courseImg = "";
    String Pvid = "";
    /**
     * Greater than zero means the course counts as bought, so every lesson may be played.
     */
    int isBuy;
    ArrayList<String> listname =new ArrayList<>();
    List<ApkModel> list_Download = new ArrayList<>();



    public static synchronized PopupWindowaliveCatalogUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowaliveCatalogUtils();
        }

        return popupWindowPrivinceListUtils;
    }


    public void getShareDialog(final Context activity, final ArrayList<CourseDetailsM.DataBean.CatalogBean> model, final int isBuy, String pvid, final PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.model = model;
        this.callBack = callBack;
        this.isBuy =isBuy;
        Pvid = pvid;
        dialog = new CustomAppShareDialog(this.activity);
        // Captured so the dismiss listener can tell whether the closing dialog is still the
        // current one.
        final CustomAppShareDialog shown = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // A dialog opened later has already replaced dialog, activity, callBack and
                // mAdapte; clearing them when an older dialog closes would break the newer one,
                // hence the identity check.
                if (dialog == shown) {
                    dialog = null;
                    PopupWindowaliveCatalogUtils.this.activity = null;
                    PopupWindowaliveCatalogUtils.this.callBack = null;
                    mAdapte = null;
                }
            }
        });
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        // Must follow show(): showing the dialog creates its view through onCreateView, which is
        // where mAdapte is assigned, and setData calls mAdapte.
        setData();
    }


    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        RecyclerView recyclerView;
        LinearLayout li_alivemulu ;
        View view_left;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_layout_alivecatalog, null);
            recyclerView = inflate.findViewById(R.id.pop_container);
            li_alivemulu = inflate.findViewById(R.id.li_alivemulu);
            view_left = inflate.findViewById(R.id.view_left);
            LoadUtils.loading(activity, null, recyclerView, false, new LoadUtils.WindowCallBack() {
                @Override
                public void doWork() {

                }
            });

            // Both injectors use item_title; SlimAdapter picks one by the class of each item, so
            // String entries render as chapter headers at 18sp and TwoListBean entries as lesson
            // rows at 15sp.
            mAdapte = SlimAdapter.create()
                    .register(R.layout.item_title, new SlimInjector<String>() {
                        @Override
                        public void onInject(final String data, IViewInjector injector) {
                            injector.with(R.id.tv_title, new IViewInjector.Action<TextView>() {
                                @Override
                                public void action(TextView view) {
                                    view.setText(data);
                                    view.setTextSize(18);
                                }
                            });
                        }

                    })
                    .register(R.layout.item_title, new SlimInjector<CourseDetailsM.DataBean.CatalogBean.TwoListBean>() {
                        @Override
                        public void onInject(final CourseDetailsM.DataBean.CatalogBean.TwoListBean data, IViewInjector injector) {
                            injector.with(R.id.tv_title, new IViewInjector.Action<TextView>() {
                                @Override
                                public void action(TextView view) {
                                    view.setText(data.getCataLogNo() + " " + data.getCataLogTitle());
                                    view.setTextSize(15);
                                    // check 1 marks the selected or playing lesson, drawn orange;
                                    // every other lesson is drawn white.
                                    if (data.getCheck() == 1) {
                                        view.setTextColor(activity.getResources().getColor(R.color.orange));
                                    } else {
                                        view.setTextColor(activity.getResources().getColor(R.color.white));

                                    }
                                }
                            });



                            injector.clicked(R.id.li_mulu, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Playable when the course is bought (isBuy > 0) or,
                                    // otherwise, when the lesson's IsFree value is the string "0";
                                    // any other value, including null, leads to the toast.
                                    if (isBuy > 0) {
                                        // setNullData rebuilds the list with every check reset to
                                        // 0, so marking this lesson afterwards leaves exactly one
                                        // lesson highlighted.
                                        setNullData();
                                        data.setCheck(1);
                                        callBack.doWork(data.getVideoId(),data.getCataLogTitle());
                                    } else {
                                        if("0".equals(data.getIsFree())){
                                            setNullData();
                                            data.setCheck(1);
                                            callBack.doWork(data.getVideoId(),data.getCataLogTitle());
                                        }else{
                                            CommonUtil.showToask(activity, "您还未购买过该视频，暂时无法播放！");

                                        }

                                    }
                                    // Redraws after the check change; it also runs on the toast
                                    // path, where nothing changed.
                                    mAdapte.notifyDataSetChanged();


                                }
                            });


                        }
                    });

            mAdapte.attachTo(recyclerView);


            return inflate;
        }


        @Override
        public void setUiBeforShow() {
            view_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The left view of the layout acts as a close area; a tap outside also closes
                    // the dialog, since setCanceledOnTouchOutside(true) is set.
                    dismiss();
                }
            });
        }
    }


    public interface PopupYearWindowCallBack {
        void doWork(String videoId,String cataLogTitle);
    }


    /**
     * Rebuilds datas from model and sets each lesson's check from Pvid. Example: chapter A with
     * lessons a1 (video v1) and a2 (v2), and chapter B with b1 (v3), with Pvid "v2", give datas
     * ["A", a1, a2, "B", b1] with only a2 checked. A chapter with no lessons contributes only its
     * title.
     */
    public void setData() {
        datas.clear();

        for (int i = 0; i < model.size(); i++) {
            datas.add(model.get(i).getCataLogTitle());
            for (int j = 0; j < model.get(i).getTwoList().size(); j++) {


                // Exact string match on the video id; every non-matching lesson is explicitly set
                // to 0, so earlier marks on the same objects do not survive.
                if (Pvid.equals(model.get(i).getTwoList().get(j).getVideoId())) {
                    model.get(i).getTwoList().get(j).setCheck(1);
                }else{
                    model.get(i).getTwoList().get(j).setCheck(0);
                }


            }
            datas.addAll(model.get(i).getTwoList());
        }
        mAdapte.updateData(datas).notifyDataSetChanged();
    }

    /**
     * Same flattening as setData but with every check set to 0, used before marking a newly tapped
     * lesson.
     */
    public void setNullData() {
        datas.clear();

        for (int i = 0; i < model.size(); i++) {
            datas.add(model.get(i).getCataLogTitle());
            for (int j = 0; j < model.get(i).getTwoList().size(); j++) {
                model.get(i).getTwoList().get(j).setCheck(0);
            }
            datas.addAll(model.get(i).getTwoList());
        }
        mAdapte.updateData(datas).notifyDataSetChanged();
    }


}

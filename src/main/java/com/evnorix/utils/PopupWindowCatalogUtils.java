/*
 * Shows a bottom sheet of a course's video catalog where the user ticks lessons to download, picks
 * a quality, or opens the cache manager. getShareDialog stores the mixed list of section titles
 * and lesson beans, the purchase flag, the cover image and the callback on the shared instance,
 * then shows the sheet. The sheet's onCreateView and click handlers read those fields. Ticking a
 * lesson flips its check flag and adds or removes an ApkModel in list_Download, which the download
 * button hands to the callback. Dismissing the sheet clears the context, dialog, callback, adapter
 * and quality group references.
 */
package com.evnorix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.evnorix.education.ManagerCacheActivity;
import com.evnorix.education.R;
import com.evnorix.model.ApkModel;
import com.evnorix.model.CourseDetailsM;
import com.sunfusheng.glideimageview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

/*
* 视频目录列表
* */
public class PopupWindowCatalogUtils {

    /**
     * Adapter for the catalog rows, kept so that a row click can refresh the whole list. It is
     * null after the sheet is dismissed.
     */
    SlimAdapter mAdapte;
    /**
     * 缓存的对象
     */
    private static PopupWindowCatalogUtils popupWindowPrivinceListUtils;
    private Context activity;
    ArrayList<String> listname = new ArrayList<>();
    CustomAppShareDialog dialog;
    List<Object> list = new ArrayList<>();
    /**
     * Purchase flag compared against "1". Any other value, including this default "2", locks the
     * lessons that are not free.
     */
    String isBuy = "2";
    String courseImg = "";
    private AliyunDownloadMediaInfo downLoadTag;
    private RadioGroup rgQualityList;// 清晰度
    private Map<String, String> qualityList = new HashMap<>();
    private OnViewClickListener onViewClickListener;
    private int ChoosePosition;
    /**
     * Lessons ticked during the current opening, with one ApkModel per ticked lesson holding its
     * title and the course image.
     */
    List<ApkModel> list_Download = new ArrayList<>();

    /**
     * 获取对象
     */
    public static synchronized PopupWindowCatalogUtils getInstance() {
        if (popupWindowPrivinceListUtils == null) {
            popupWindowPrivinceListUtils = new PopupWindowCatalogUtils();
        }
        return popupWindowPrivinceListUtils;
    }

    public interface OnViewClickListener {

        void onCancel();

        void onDownload(List<AliyunDownloadMediaInfo> downLoadTag);
    }

    /**
     * 下载所选视频的回调
     */
    private PopupWindowCatalogUtils.PopupYearWindowCallBack callBack;

    /**
     * Each call replaces the stored list, flag, image and callback and creates a new sheet.
     * list_title is expected to hold String section titles and TwoListBean lessons, the two item
     * types the adapter registers.
     */
    public void getShareDialog(Context activity, ArrayList<Object> list_title, String isBuy, String courseImg, PopupWindowCatalogUtils.PopupYearWindowCallBack callBack) {
        this.activity = activity;
        this.list = list_title;
        this.callBack = callBack;
        this.isBuy = isBuy;
        this.courseImg = courseImg;
        // A fresh list for each opening, so entries from a previous sheet are not carried over.
        this.list_Download = new ArrayList<>();
        dialog = new CustomAppShareDialog(PopupWindowCatalogUtils.this.activity);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Drops the context, dialog, callback and view references once the sheet closes.
                // list and list_Download keep their contents until the next getShareDialog call.
                PopupWindowCatalogUtils.this.activity = null;
                PopupWindowCatalogUtils.this.dialog = null;
                PopupWindowCatalogUtils.this.callBack = null;
                mAdapte = null;
                rgQualityList = null;
            }
        });
        dialog.show();
        // Tapping outside the sheet closes it, which also runs the dismiss listener above.
        dialog.setCanceledOnTouchOutside(true);
    }

    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    class CustomAppShareDialog extends BottomBaseDialog<CustomAppShareDialog> {
        LinearLayout pop_root;
        ImageView ivCloase;
        RecyclerView recyclerView;
        TextView tvAll, tvBiaoQing, tvGaoQing, tvLoad, tvManager;
        TextView tv_ChaoQing;

        public CustomAppShareDialog(Context context) {
            super(context);
        }

        @Override
        public View onCreateView() {
            View inflate = View.inflate(mContext, R.layout.pop_layout_catalog, null);
            pop_root = inflate.findViewById(R.id.pop_root);
            rgQualityList = inflate.findViewById(R.id.rg_quality_list);
            tvAll = inflate.findViewById(R.id.tv_all);
            tvBiaoQing = inflate.findViewById(R.id.tv_biaoqing);
            tvGaoQing = inflate.findViewById(R.id.tv_gaoqing);
            tv_ChaoQing = inflate.findViewById(R.id.tv_chaoqing);
            ivCloase = inflate.findViewById(R.id.imv_close);
            recyclerView = inflate.findViewById(R.id.pop_container);
            tvLoad = inflate.findViewById(R.id.tv_load);
            tvManager = inflate.findViewById(R.id.tv_manager_cache);
            // The sheet height is two thirds of the screen height, with the integer division done
            // first. A height of 1920 gives 1920 / 3 = 640, times 2 = 1280. A height of 1000 gives
            // 333 * 2 = 666.
            ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.getScreenHeight(activity) / 3 * 2);
            pop_root.setLayoutParams(linearParams);
            LoadUtils.loading(activity, null, recyclerView, false, new LoadUtils.WindowCallBack() {
                @Override
                public void doWork() {

                }
            });
            // SlimAdapter picks the row layout by item type. String items in list render as
            // section titles, and TwoListBean items render as selectable lessons.
            mAdapte = SlimAdapter.create()
                    .register(R.layout.popu_catalog_title, new SlimInjector<String>() {
                        @Override
                        public void onInject(String data, IViewInjector injector) {
                            injector.text(R.id.tv_title, data);
                        }
                    }).register(R.layout.popu_catalog_second_title, new SlimInjector<CourseDetailsM.DataBean.CatalogBean.TwoListBean>() {
                        @Override
                        public void onInject(final CourseDetailsM.DataBean.CatalogBean.TwoListBean data, IViewInjector injector) {

                            injector.with(R.id.iv_choose, new IViewInjector.Action<ImageView>() {
                                @Override
                                public void action(ImageView view) {
                                    // A lesson is selectable when the course is bought or the
                                    // lesson itself is free, each flagged by "1". Otherwise it
                                    // shows a lock whatever its check flag says.
                                    if ("1".equals(isBuy) || "1".equals(data.getIsFree())) {
                                        if (data.getCheck() == 1) {
                                            view.setBackgroundResource(R.mipmap.pic_ico046);
                                        } else {
                                            view.setBackgroundResource(R.mipmap.choose_no);
                                        }
                                    } else {
                                        view.setBackgroundResource(R.mipmap.vip_lock);
                                    }
                                }
                            });
                            injector.clicked(R.id.li_mulu, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only an unticked, selectable lesson gets ticked. A ticked
                                    // lesson and a locked one both fall to the else branch, which
                                    // clears the flag and removes any matching download entry.
                                    if (data.getCheck() == 0 && ("1".equals(isBuy) || "1".equals(data.getIsFree()))) {
                                        data.setCheck(1);
                                        ApkModel apkModel = new ApkModel();
                                        apkModel.name = data.getCataLogTitle();
                                        apkModel.iconUrl = courseImg;
                                        list_Download.add(apkModel);
                                    } else {
                                        data.setCheck(0);
                                        // Walks backwards so that removing index i does not shift
                                        // entries not yet visited. Every entry whose name equals
                                        // the lesson title is removed, so lessons sharing a title
                                        // are untracked together.
                                        for (int i = list_Download.size() - 1; i >= 0; i--) {
                                            if (list_Download.get(i).name.equals(data.getCataLogTitle())) {
                                                list_Download.remove(i);
                                            }
                                        }
                                    }
                                    // Redraws every row so the tick icon follows the changed check
                                    // flag.
                                    mAdapte.notifyDataSetChanged();
                                }
                            });
                            injector.text(R.id.tv_title, data.getCataLogTitle());
                        }
                    }).attachTo(recyclerView);
            mAdapte.updateData(list).notifyDataSetChanged();
            return inflate;
        }

        @Override
        public void setUiBeforShow() {
            // The three quality buttons work alike. The tapped button gets the outlined
            // background, the other two turn white, and chnangQulity receives "LD", "SD" or "HD".
            tvBiaoQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tvBiaoQing.setBackgroundResource(R.drawable.ova_whiteb_bian);
                    chnangQulity("LD");
                    tvGaoQing.setBackgroundResource(R.color.white);
                    tv_ChaoQing.setBackgroundResource(R.color.white);
                }
            });
            tvGaoQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chnangQulity("SD");
                    tvGaoQing.setBackgroundResource(R.drawable.ova_whiteb_bian);
                    tvBiaoQing.setBackgroundResource(R.color.white);
                    tv_ChaoQing.setBackgroundResource(R.color.white);
                }
            });
            tv_ChaoQing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    chnangQulity("HD");
                    tv_ChaoQing.setBackgroundResource(R.drawable.ova_whiteb_bian);
                    tvGaoQing.setBackgroundResource(R.color.white);
                    tvBiaoQing.setBackgroundResource(R.color.white);
                }
            });
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ivCloase.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            tvLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection only shows a toast, and the callback is not called.
                    if (list_Download.size() == 0) {
                        CommonUtil.showToask(activity, "请选择您要下载的视频");
                    } else {
                        // The list_Download instance is replaced each time the sheet opens, so
                        // only selections from the current opening are passed on.
                        callBack.doWork(list_Download);
                    }
                }
            });
            tvManager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts the cache manager from the context passed to getShareDialog. This
                    // button does not close the sheet.
                    activity.startActivity(new Intent(activity, ManagerCacheActivity.class));
                }
            });
        }
    }

    /**
     * Receives list_Download itself, the live list of ticked lessons, rather than a separate list.
     */
    public interface PopupYearWindowCallBack {
        void doWork(List<ApkModel> downLoadTag);
    }

    public void chnangQulity(String chooseQuality){
    }

}

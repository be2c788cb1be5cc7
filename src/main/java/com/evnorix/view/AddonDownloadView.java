/*
 * A pop-up panel lists a course catalogue, made of section titles and lesson rows, and lets the
 * user tick lessons and choose a quality of "LD", "SD" or "HD". Ticked lessons become placeholder
 * media infos in list_Choose. When download is pressed, these placeholders are matched by vid and
 * quality against the infos passed to onPrepared. The matches go to
 * OnViewClickListener.onDownload, and each one is appended to a download history that is saved as
 * JSON in preferences. Only the constructor that takes the catalogue list inflates the layout and
 * wires the controls, and onPrepared must be called before download can find anything.
 */
package com.evnorix.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayerview.activity.AliyunPlayerSkinActivity;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.evnorix.education.ManagerCacheActivity;
import com.evnorix.education.R;
import com.evnorix.model.CourseDetailsM;
import com.evnorix.model.DownLoadHistoryM;
import com.evnorix.utils.CommonUtil;
import com.evnorix.utils.LoadUtils;
import com.evnorix.utils.PreferencesUtils;
import com.evnorix.utils.ToolUtils;
import com.sunfusheng.glideimageview.util.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.slimadapter.SlimAdapter;
import net.idik.lib.slimadapter.SlimInjector;
import net.idik.lib.slimadapter.viewinjector.IViewInjector;

public class AddonDownloadView extends LinearLayout {

    /**
     * Receives the close and download events; while it is null, those clicks do nothing beyond
     * building the download list.
     */
    private OnViewClickListener onViewClickListener;
    private OnShowNativeVideoBtnClickListener onShowVideoListLisener;
    LinearLayout pop_root;
    ImageView ivCloase;
    private RadioGroup rgQualityList;
    private Map<String, String> qualityList = new HashMap<>();
    /**
     * Rows for the adapter: String entries are section titles, and
     * CourseDetailsM.DataBean.CatalogBean.TwoListBean entries are selectable lessons.
     */
    List<Object> list = new ArrayList<>();
    /**
     * Output of showAllDownloadItems, rebuilt on every download click.
     */
    List<AliyunDownloadMediaInfo> list_Download = new ArrayList<>();
    /**
     * One placeholder info per ticked lesson, holding its vid, display title and quality.
     */
    List<AliyunDownloadMediaInfo> list_Choose = new ArrayList<>();
    /**
     * Downloadable media infos supplied by onPrepared; choices only count if they match one of
     * these.
     */
    List<AliyunDownloadMediaInfo> list_infos = new ArrayList<>();
    /**
     * Download history, seeded from the constructor and grown by SetDownLoadIds; the whole list is
     * written back to preferences on every download.
     */
    List<DownLoadHistoryM.ListBean> list_ids = new ArrayList<>();
    TextView tvAll, tvBiaoQing, tvGaoQing, tv_ChaoQing, tvManager,tvLoad;
    /**
     * Current quality code, stamped on new choices and on history entries; it starts at "LD",
     * matching the default highlighted option.
     */
    String QualityStr = "LD";
    private AliyunDownloadMediaInfo downLoadTagLD;
    private AliyunDownloadMediaInfo downLoadTagHD;
    private AliyunDownloadMediaInfo downLoadTagSd;
    private AliyunScreenMode screenMode;
    RecyclerView recyclerView;
    SlimAdapter mAdapter;
    Context mcontext;
    /**
     * A value above zero counts as purchased, which unlocks lessons that are not free.
     */
    int isBuyed;
    boolean isLogin;
    private AliyunDownloadMediaInfo downLoadTag;
    String courseId;

    public AddonDownloadView(Context context, ArrayList<Object> list, int isBuyed, ArrayList<DownLoadHistoryM.ListBean> downloadlist, String course_id, boolean isLogin) {
        super(context);
        // Clears only the default empty list; the next assignments replace it with the caller's
        // list object, while list_ids gets its own copy of downloadlist's entries.
        this.list.clear();
        list_ids.clear();
        mcontext = context;
        this.isBuyed = isBuyed;
        this.isLogin = isLogin;
        this.courseId = course_id;
        this.list = list;
        list_ids.addAll(downloadlist);
        // Runs last because init passes list to the adapter and the click handlers read isBuyed
        // and isLogin.
        init();
    }

    public AddonDownloadView(AliyunPlayerSkinActivity context, AliyunScreenMode mode) {
        super(context);
        this.screenMode = mode;
        this.mcontext = context;
    }

    public AddonDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mcontext = context;
    }

    public AddonDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mcontext = context;
    }

    public AddonDownloadView(Context context, AliyunScreenMode mode) {
        super(context);
        this.screenMode = mode;
    }

    /**
     * Also drops every pending choice, though the rows' check flags keep their current values.
     */
    public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
        list_infos.clear();
        list_infos.addAll(infos);
        list_Choose.clear();
    }

    /**
     * Pairs each choice with every info that has the same vid and quality, copies the choice's
     * title onto that info, and adds it, so the output keeps the choice order. For example, a
     * choice (A, "SD") checked against infos (A, "LD") and (A, "SD") adds only the second.
     */
    private void showAllDownloadItems() {
        list_Download.clear();
        for (int i = 0; i < list_Choose.size(); i++) {
            for (int j = 0; j < list_infos.size(); j++) {
                if (list_Choose.get(i).getVid().equals(list_infos.get(j).getVid()) && list_Choose.get(i).getQuality().equals(list_infos.get(j).getQuality())) {
                    list_infos.get(j).setTitle(list_Choose.get(i).getTitle());
                    list_Download.add(list_infos.get(j));
                }
            }
        }
    }

    public void IsAdd(AliyunDownloadMediaInfo info) {
        for (int i = 0; i < list_Download.size(); i++) {

        }
    }

    private void init() {
        // The layout is inflated into this view, so the following lookups find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_catalog, this, true);
        pop_root = findViewById(R.id.pop_root);
        rgQualityList = findViewById(R.id.rg_quality_list);
        tvAll = findViewById(R.id.tv_all);
        tvBiaoQing = findViewById(R.id.tv_biaoqing);
        tvGaoQing = findViewById(R.id.tv_gaoqing);
        tv_ChaoQing = findViewById(R.id.tv_chaoqing);
        ivCloase = findViewById(R.id.imv_close);
        recyclerView = findViewById(R.id.pop_container);
        tvLoad=findViewById(R.id.tv_load);
        tvManager=findViewById(R.id.tv_manager_cache);

        // The panel height is two thirds of the screen, using integer division first, e.g. 1000 /
        // 3 = 333, then 333 * 2 = 666 pixels.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(mcontext) / 3 * 2);
        pop_root.setLayoutParams(params);

        LoadUtils.loading(mcontext, null, recyclerView, false, new LoadUtils.WindowCallBack() {
            @Override
            public void doWork() {

            }
        });

        // Must follow the lookups above, because it attaches listeners to those views.
        setUiBeforShow();
        // The adapter chooses the row layout by the class of each item in list.
        mAdapter = SlimAdapter.create().register(R.layout.popu_catalog_title, new SlimInjector<String>() {
            @Override
            public void onInject(String data, IViewInjector injector) {
                injector.text(R.id.tv_title, data);
            }
        }).register(R.layout.popu_catalog_second_title, new SlimInjector<CourseDetailsM.DataBean.CatalogBean.TwoListBean>() {
            @Override
            public void onInject(CourseDetailsM.DataBean.CatalogBean.TwoListBean data, IViewInjector injector) {

                injector.with(R.id.iv_choose, new IViewInjector.Action<ImageView>() {
                    @Override
                    public void action(ImageView view) {
                        // An isFree value other than "0" means paid; paid lessons show a lock
                        // until the course is bought, and other lessons show a ticked or unticked
                        // icon based on getCheck().
                        if (isBuyed <= 0 && !"0".equals(data.getIsFree())) {
                            view.setBackgroundResource(R.mipmap.vip_lock);
                        } else {
                            if (data.getCheck() == 1) {
                                view.setBackgroundResource(R.mipmap.pic_ico046);
                            } else {
                                view.setBackgroundResource(R.mipmap.choose_no);
                            }
                        }

                        // The download-status icon is applied last, so it overrides the lock and
                        // tick icons.
                        if ("Complete".equals(data.getLoadstatue()) || "Loading".equals(data.getLoadstatue())) {
                            view.setBackgroundResource(R.mipmap.pic_ico092);
                        }

                    }
                });

                injector.clicked(R.id.li_mulu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A free lesson can always be ticked; a paid one needs a login and then a
                        // purchase, and each missing condition has its own toast.
                        if (data.getCheck() == 0) {
                            if ("0".equals(data.getIsFree())) {
                                data.setCheck(1);
                                AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                                info.setVid(data.getVideoId());
                                // Title format, e.g. oneTitle "Ch1", number "1.2" and title
                                // "Intro" give "Ch1,,,,1.2 Intro".
                                info.setTitle(data.getOneTitle() + ",,,," + data.getCataLogNo() + " " + data.getCataLogTitle());
                                info.setQuality(QualityStr);
                                list_Choose.add(info);
                            } else {
                                if (isLogin) {
                                    if (isBuyed > 0) {
                                        data.setCheck(1);
                                        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
                                        info.setVid(data.getVideoId());
                                        info.setTitle(data.getOneTitle() + ",,,," + data.getCataLogNo() + " " + data.getCataLogTitle());
                                        info.setQuality(QualityStr);
                                        list_Choose.add(info);
                                    } else {
                                        Toast.makeText(mcontext, "请先购买该课程", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mcontext, "请先登录示例应用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Unticking removes the choices whose vid matches this lesson.
                            data.setCheck(0);
                            for (int i = 0; i < list_Choose.size(); i++) {
                                if (list_Choose.get(i).getVid().equals(data.getVideoId())) {
                                    list_Choose.remove(i);
                                }
                            }
                        }
                        // Refreshes every row so the icon shows the new check state.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                injector.text(R.id.tv_title, data.getCataLogNo() + " " + data.getCataLogTitle());

            }
        }).attachTo(recyclerView);
        mAdapter.updateData(list).notifyDataSetChanged();


    }


    /**
     * The three quality buttons behave as one exclusive group: each highlights itself, whitens the
     * other two, sets QualityStr and rewrites the quality of every choice already made. As a
     * result, all choices are matched at the quality picked last.
     */
    public void setUiBeforShow() {
        tvBiaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tvBiaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                QualityStr = "LD";
                chnangQulity();
                tvGaoQing.setBackgroundResource(R.color.white);
                tv_ChaoQing.setBackgroundResource(R.color.white);
            }
        });

        tvGaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                QualityStr = "SD";
                chnangQulity();
                tvGaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                tvBiaoQing.setBackgroundResource(R.color.white);
                tv_ChaoQing.setBackgroundResource(R.color.white);
            }
        });

        tv_ChaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                QualityStr = "HD";
                chnangQulity();
                tv_ChaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                tvGaoQing.setBackgroundResource(R.color.white);
                tvBiaoQing.setBackgroundResource(R.color.white);
            }
        });
        tvAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });


        ivCloase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    onViewClickListener.onCancel();
                }
            }
        });

        tvLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching happens at click time, so it uses the infos from the most recent
                // onPrepared call.
                showAllDownloadItems();
                if (list_Download.size() == 0) {
                    CommonUtil.showToask(mcontext, "请选择您+要下载的视频");
                } else {
                    if (onViewClickListener != null) {
                        onViewClickListener.onDownload(list_Download);
                        // The history is recorded only when a listener is set, right after the
                        // listener has received the list.
                        SetDownLoadIds();
                    }
                }
            }
        });

        tvManager.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the cache manager, then asks the listener to close this panel.
                Intent intent = new Intent(mcontext, ManagerCacheActivity.class);
                mcontext.startActivity(intent);
                if(onViewClickListener!=null){
                    onViewClickListener.onCancel();
                }
            }
        });


    }

    /**
     * Changes the choices in place; placeholders that were already added pick up the new code.
     */
    public void chnangQulity() {
        for (int i = 0; i < list_Choose.size(); i++) {
            list_Choose.get(i).setQuality(QualityStr);
        }
    }

    /**
     * Adds one entry per downloaded item, with courseId, vid and the current QualityStr, without
     * checking for duplicates. It then overwrites the "DownloadHistory" preference with the full
     * list, which is the seeded history plus every download from this view.
     */
    public void SetDownLoadIds() {
        for (int i = 0; i < list_Download.size(); i++) {

            DownLoadHistoryM.ListBean bean = new DownLoadHistoryM.ListBean();
            bean.setCid(courseId);
            bean.setVid(list_Download.get(i).getVid());
            bean.setQuality(QualityStr);
            list_ids.add(bean);

        }
        PreferencesUtils.putString(mcontext, "DownloadHistory", ToolUtils.getJson(list_ids));

        Log.e("DownloadHistory", ToolUtils.getJson(list_ids));
    }


    /**
     * Replaces any earlier listener.
     */
    public void setOnViewClickListener(OnViewClickListener l) {
        this.onViewClickListener = l;
    }

    /**
     * 关闭与下载的点击事件回调接口
     */
    public interface OnViewClickListener {
        /**
         * Called by both the close button and the cache-manager button.
         */
        void onCancel();

        /**
         * infos is list_Download itself, which the next download click clears and refills, so copy
         * it if it must be kept.
         */
        void onDownload(List<AliyunDownloadMediaInfo> infos);

    }

    /**
     * 设置 侧边视频列表的点击事件回调
     *
     * @param l 回调
     */
    public void setOnShowVideoListLisener(OnShowNativeVideoBtnClickListener l) {
        // Replaces any earlier listener.
        this.onShowVideoListLisener = l;
    }


    /**
     * show 侧边视频列表的点击事件回调接口
     */
    public interface OnShowNativeVideoBtnClickListener {
        /**
         * btn 被点击的时候回调
         */
        void onShowVideo();
    }
}

/*
 * A panel for choosing course videos and one quality to download them in. It inflates a catalog
 * layout and lists section titles and videos through a SlimAdapter. Ticking a video adds an entry
 * to list_Choose that carries the current quality. onPrepared must supply the prepared media infos
 * before downloading is useful. On the download click, showAllDownloadItems matches each chosen
 * entry to a prepared info by vid and quality, hands the matches to the OnViewClickListener, then
 * appends them to a download history saved in preferences. The close and manage-cache actions both
 * call onCancel on that same listener.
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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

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

public class ContinueAddonDownloadView extends LinearLayout {
    private OnViewClickListener onViewClickListener;
    LinearLayout pop_root;
    TextView tvBiaoQing, tvGaoQing, tv_ChaoQing,tvAll;
    ImageView ivCloase;
    RecyclerView recyclerView;
    TextView tvLoad,tvManager;
    private RadioGroup rgQualityList;
    private Map<String, String> qualityList = new HashMap<>();
    /**
     * Rows for the adapter: String entries render as section titles and TwoListBean entries as
     * selectable videos; the constructor replaces this with the caller's list, so caller and
     * adapter share one list.
     */
    List<Object> list = new ArrayList<>();
    //要下载的对象数据
    List<AliyunDownloadMediaInfo> list_Download = new ArrayList<>();
    //选中的 对象数据 点下载之前
    List<AliyunDownloadMediaInfo> list_Choose = new ArrayList<>();
    /**
     * Media infos supplied by onPrepared; the pool that chosen entries are matched against when
     * downloading.
     */
    List<AliyunDownloadMediaInfo> list_infos = new ArrayList<>();

    /**
     * Download history records, seeded from the constructor and extended after each download; the
     * whole list is serialized to preferences each time.
     */
    List<DownLoadHistoryM.ListBean> list_ids = new ArrayList<>();


    SlimAdapter mAdapter;
    /**
     * Quality code given to new choices and to history records; the three quality buttons set it
     * to LD, SD or HD, and it starts as LD.
     */
    String QualityStr = "LD";
    int isBuyed;
    boolean isLogin;
    String courseId;

    Context mcontext;

    private AliyunDownloadMediaInfo downLoadTagHD;
    private AliyunDownloadMediaInfo downLoadTagSd;
    private AliyunDownloadMediaInfo downLoadTagLD;
    private AliyunDownloadMediaInfo downLoadTag;

    private AliyunScreenMode screenMode;


    public ContinueAddonDownloadView(Context mcontext, @Nullable AttributeSet attrs) {
        super(mcontext, attrs);
        this.mcontext = mcontext;
    }

    public ContinueAddonDownloadView(Context mcontext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mcontext, attrs, defStyleAttr);
        this.mcontext = mcontext;
    }

    public ContinueAddonDownloadView(Context context, AliyunScreenMode aliyunScreenMode) {
        super(context);
        screenMode = aliyunScreenMode;
    }

    /**
     * Only this constructor calls init, so only it inflates the layout and wires the buttons.
     * twoList is kept by reference, while idList is copied into list_ids.
     */
    public ContinueAddonDownloadView(Context context, ArrayList<Object> twoList,int isBuyed,ArrayList<DownLoadHistoryM.ListBean> idList,String courseId,boolean isLogin) {
        super(context);
        list.clear();
        list_ids.clear();
        mcontext = context;
        this.isBuyed = isBuyed;
        this.isLogin = isLogin;
        this.courseId = courseId;
        list = twoList;
        list_ids.addAll(idList);
        init();
    }

    public ContinueAddonDownloadView(AliyunPlayerSkinActivity context, AliyunScreenMode aliyunScreenMode) {
        super(context);
        screenMode = aliyunScreenMode;
        mcontext = context;
    }


    /**
     * Replaces the prepared pool with the given infos and drops every current choice, so ticks
     * made before a new prepare no longer take part in a download.
     */
    public void onPrepared(List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList) {
        list_infos.clear();
        list_infos.addAll(aliyunDownloadMediaInfoList);
        list_Choose.clear();
    }

    /**
     * Rebuilds list_Download as the join of list_Choose and list_infos on equal vid and equal
     * quality, in choice order. Each matched prepared info takes the chosen entry's title,
     * changing that info object in place. Example: choosing vid A at SD while list_infos holds A
     * at LD and A at SD yields one item, A at SD. A choice with no prepared match adds nothing.
     */
    private void showAllDownloadItems() {
        list_Download.clear();
        for(int i=0;i<list_Choose.size();i++){
            for(int j=0;j<list_infos.size();j++){
                if((list_Choose.get(i).getVid().equals(list_infos.get(j).getVid()))&&(list_Choose.get(i).getQuality().equals(list_infos.get(j).getQuality()))){
                    list_infos.get(j).setTitle(list_Choose.get(i).getTitle());
                    list_Download.add(list_infos.get(j));
                }
            }
        }
    }

    public void IsAdd(AliyunDownloadMediaInfo data) {
        for (int i = 0; i < list_Download.size(); i++) {
        }
    }

    /**
     * Inflates the layout into this view, binds the child views, then builds the adapter;
     * setUiBeforShow must run after the findViewById calls because it attaches listeners to those
     * views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.pop_layout_catalog, this, true);
        pop_root = (LinearLayout) findViewById(R.id.pop_root);
        //进行赋值 页面显示
        rgQualityList = (RadioGroup) this.findViewById(R.id.rg_quality_list);
        tvAll = (TextView) this.findViewById(R.id.tv_all);
        tvBiaoQing = (TextView) this.findViewById(R.id.tv_biaoqing);
        tvGaoQing = (TextView) this.findViewById(R.id.tv_gaoqing);
        tv_ChaoQing = (TextView) this.findViewById(R.id.tv_chaoqing);
        ivCloase = (ImageView) this.findViewById(R.id.imv_close);
        recyclerView = (RecyclerView) this.findViewById(R.id.pop_container);
        tvLoad = this.findViewById(R.id.tv_load);
        tvManager = this.findViewById(R.id.tv_manager_cache);

        // Fixes the panel height at two thirds of the screen; the integer division happens first,
        // so a 1920 px screen gives 1920/3*2 = 1280 px.
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenHeight(mcontext)/3*2);
        pop_root.setLayoutParams(params);

        LoadUtils.loading(mcontext, null, recyclerView, false, new LoadUtils.WindowCallBack() {
            @Override
            public void doWork() {
            }
        });

        setUiBeforShow();
        mAdapter =
                SlimAdapter.create().register(R.layout.popu_catalog_title, new SlimInjector<String>() {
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

                                // The icon follows the check flag, but a video whose load status
                                // is Complete or Loading gets a third icon, overriding the tick
                                // state.
                                if (data.getCheck() == 1) {
                                    view.setBackgroundResource(R.mipmap.pic_ico046);
                                } else {
                                    view.setBackgroundResource(R.mipmap.choose_no);

                                }
                                if ("Complete".equals(data.getLoadstatue())||"Loading".equals(data.getLoadstatue())){
                                    view.setBackgroundResource(R.mipmap.pic_ico092);
                                }
                            }
                        });

                        injector.clicked(R.id.li_mulu, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Ticking records the video id, a title made of the section title,
                                // four commas, then number and title, and the quality selected at
                                // this moment. Unticking removes entries with this vid from
                                // list_Choose.
                                if (data.getCheck() == 0) {
                                    data.setCheck(1);
                                    AliyunDownloadMediaInfo ai = new AliyunDownloadMediaInfo();
                                    ai.setVid(data.getVideoId());
                                    ai.setTitle(data.getOneTitle()+",,,,"+data.getCataLogNo() + " " + data.getCataLogTitle());
                                    ai.setQuality(QualityStr);
                                    list_Choose.add(ai);
                                } else {
                                    data.setCheck(0);
                                    for(int i=0;i<list_Choose.size();i++){
                                        if(list_Choose.get(i).getVid().equals(data.getVideoId())){
                                            list_Choose.remove(i);
                                        }
                                    }
                                }
                                // Full refresh so the tick icon redraws from the changed check
                                // flag.
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                        injector.text(R.id.tv_title, data.getCataLogNo() + " " + data.getCataLogTitle());

                    }
                }).attachTo(recyclerView);
        mAdapter.updateData(list).notifyDataSetChanged();
    }


    /**
     * Wires every button. Each of the three quality buttons sets QualityStr, rewrites the quality
     * of the current choices, and highlights itself while resetting the other two.
     */
    public void setUiBeforShow() {

        tvBiaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tvBiaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                QualityStr = "LD";
                // Applies the new quality to choices already made, not only to later ones.
                chnangQulity();
                tvGaoQing.setBackgroundResource(R.color.white);
                tv_ChaoQing.setBackgroundResource(R.color.white);
            }
        });

        tvGaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                QualityStr = "SD";
                chnangQulity();
                tvGaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                tvBiaoQing.setBackgroundResource(R.color.white);
                tv_ChaoQing.setBackgroundResource(R.color.white);

            }
        });
        tv_ChaoQing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                QualityStr = "HD";
                chnangQulity();
                tv_ChaoQing.setBackgroundResource(R.drawable.ova_whiteblack_bian);
                tvGaoQing.setBackgroundResource(R.color.white);
                tvBiaoQing.setBackgroundResource(R.color.white);

            }
        });
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });

        ivCloase.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onViewClickListener != null) {
                    onViewClickListener.onCancel();
                }
            }
        });


        tvLoad.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds list_Download from the current choices. An empty result, from no ticks or
                // no prepared match, shows a prompt instead of downloading.
                showAllDownloadItems();
                if (list_Download.size() == 0) {
                    CommonUtil.showToask(mcontext, "请选择您+要下载的视频");
                } else {
                    if (onViewClickListener != null) {
                        onViewClickListener.onDownload(list_Download);
                        // History is written only when a listener exists, and only after the
                        // listener has received the list.
                        SetDownLoadIds();
                    }
                }

            }
        });
        tvManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the cache manager screen from this view's context, then asks the listener
                // to close the panel.
                Intent in = new Intent(mcontext, ManagerCacheActivity.class);
                mcontext.startActivity(in);
                if (onViewClickListener != null) {
                    onViewClickListener.onCancel();
                }
            }
        });
    }

    /**
     * Overwrites the quality on every chosen entry with QualityStr, so all choices share one
     * quality when matched for download.
     */
    public void chnangQulity() {

        for (int j = 0; j < list_Choose.size(); j++) {

            list_Choose.get(j).setQuality(QualityStr);

        }
    }


    /**
     * Appends one history record per item in list_Download, pairing courseId with the item's vid
     * and the current QualityStr. It then stores all of list_ids as JSON under the DownloadHistory
     * key. Downloading the same video again adds another record, since nothing is deduplicated.
     */
    public void SetDownLoadIds() {

        for (int i = 0; i < list_Download.size(); i++) {
            DownLoadHistoryM.ListBean lb = new DownLoadHistoryM.ListBean();
            lb.setCid(courseId);
            lb.setVid(list_Download.get(i).getVid());
            lb.setQuality(QualityStr);
            list_ids.add(lb);
        }
        PreferencesUtils.putString(mcontext,"DownloadHistory",ToolUtils.getJson(list_ids));
        Log.e("DownloadHistory",ToolUtils.getJson(list_ids));


    }









    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    /**
     * Callbacks to the host: onDownload receives the matched prepared infos, and onCancel asks the
     * host to dismiss the panel.
     */
    public interface OnViewClickListener {
        void onDownload(List<AliyunDownloadMediaInfo> pstrQualityList);

        void onCancel();
    }


    private OnShowNativeVideoBtnClickListener onShowVideoListLisener;


    public void setOnShowVideoListLisener(OnShowNativeVideoBtnClickListener onShowVideoListLisener) {
        this.onShowVideoListLisener = onShowVideoListLisener;
    }

    public interface OnShowNativeVideoBtnClickListener {
        void onShowVideo();
    }

}

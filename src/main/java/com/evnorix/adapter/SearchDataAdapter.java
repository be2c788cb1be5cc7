/*
 * Shows mixed search results in one RecyclerView, picking a row layout from each item's type
 * string: 1 gives a live row, 2 an offline class row, and 3 or any other value a video row with
 * its own player and controller. Pages arrive through setListData, which either replaces the list
 * or appends to it and sends the matching change notice; setEmpty clears it. The live and class
 * rows set constant text and read no fields from their item, while video rows take the item's
 * activity URL as the player source.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.education.R;
import com.evnorix.model.CommonData;
import com.evnorix.utils.Tools;
import com.sunfusheng.glideimageview.util.DisplayUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class SearchDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;

    private List<CommonData> list = new ArrayList<>();

    /**
     * Copy of list as it was before the latest append; only its size is used, as the start and
     * length base of the inserted range.
     */
    private List<CommonData> list_yuan = new ArrayList<>();

    private int mHeaderCount = 0;//头部View个数

    /**
     * The caller's list object is kept, so setListData and setEmpty change that same list in
     * place.
     */
    public SearchDataAdapter(Context context, List<CommonData> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);

    }

    public void setListData(int page, List<CommonData> gvList) {
        // Page 1 starts a fresh result set; any other page value appends.
        if (page == 1) {
            list.clear();
        }
        list_yuan.clear();
        list_yuan.addAll(list);

        list.addAll(gvList);
        // An empty snapshot means nothing was shown before, so a full refresh is used instead of a
        // range insert.
        if (list_yuan.size() == 0) {
            notifyDataSetChanged();
        } else {
            // E.g. 10 old and 10 new items are inserted at positions 10 to 19.
            notifyItemRangeInserted(list_yuan.size(), list.size() - list_yuan.size());
        }
    }

    @Override
    public int getItemViewType(int position) {

        // A null type string would throw here.
        if (list.get(position).getType().equals("1")) {
            return 1;
        }
        if (list.get(position).getType().equals("2")) {
            return 2;
        }
        if (list.get(position).getType().equals("3")) {
            return 3;
        }
        // RecyclerView.Adapter returns 0 by default, which onCreateViewHolder sends to its last
        // branch, so unknown types get a video row.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new LiveOnlineViewHolder(inflater.inflate(R.layout.item_live_search, parent, false));
        } else if (viewType == 2) {
            return new ClassOffLineViewHolder(inflater.inflate(R.layout.item_search_class, parent, false));
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
            VideoViewHolder holder = new VideoViewHolder(view);
            // Each video holder gets its own controller at creation; bindData calls into
            // mController, so it depends on this step.
            holder.setController(new TxVideoPlayerController(context));
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int i) {
        // Dispatch uses the holder's class rather than the view type, which matches because each
        // type creates exactly one holder class.
        if (holder instanceof LiveOnlineViewHolder) {
            LiveOnlineViewHolder onlineViewHolder = (LiveOnlineViewHolder) holder;
            onlineViewHolder.tv_Title.setText("刷锅课程-精英成长营");
            onlineViewHolder.tvDate.setText("2019-10-15 14:00");
            Glide.with(context).load("").apply(new RequestOptions()
                    .placeholder(R.mipmap.mo_400220)
                    .error(R.mipmap.mo_400220)
                    .dontAnimate())
                    .into(onlineViewHolder.ivHead);
            onlineViewHolder.lay_Top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // The bottom divider is hidden only on the last row and shown again otherwise, since a
            // recycled holder may come from a former last row.
            if (i == list.size() - 1) {

                onlineViewHolder.viewBottom.setVisibility(View.GONE);
            } else {
                onlineViewHolder.viewBottom.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof ClassOffLineViewHolder) {
            ClassOffLineViewHolder offLineViewHolder = (ClassOffLineViewHolder) holder;

            offLineViewHolder.tv_Title.setText("刷锅课程线下课程开始报名");

            Glide.with(context).load("").apply(new RequestOptions()
                    .placeholder(R.mipmap.mo_400220)
                    .error(R.mipmap.mo_400220)
                    .dontAnimate())
                    .into(offLineViewHolder.ivHead);

            offLineViewHolder.lay_Top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            if (i == list.size() - 1) {

                offLineViewHolder.viewBottom.setVisibility(View.GONE);
            } else {
                offLineViewHolder.viewBottom.setVisibility(View.VISIBLE);
            }
        } else {
            final CommonData videoBean = list.get(i);
            VideoViewHolder viewHolder = (VideoViewHolder) holder;
            // Title, length, thumbnail and source are all set inside bindData; the name text is
            // cleared afterwards.
            viewHolder.bindData(videoBean);
            viewHolder.tv_videoname.setText("");
        }
    }

    public void setEmpty() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    private class LiveOnlineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lay_Top;
        ImageView ivHead;
        TextView tv_Title, tvDate;
        View viewBottom;

        public LiveOnlineViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_Top = (LinearLayout) itemView.findViewById(R.id.lay_top);
            ivHead = (ImageView) itemView.findViewById(R.id.imv_head);
            tv_Title = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            viewBottom = itemView.findViewById(R.id.view_bottom);

            // Image width is the screen width minus 26 dp, height four sevenths of it; e.g. at
            // 1080 px wide, if 26 dp is 78 px, the image is 1002 by 572 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 26),
                    (int) (((DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 26)) / 7f) * 4));
            ivHead.setLayoutParams(linearParams);
        }
    }

    private class ClassOffLineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lay_Top;
        ImageView ivHead;
        TextView tv_Title;
        View viewBottom;

        public ClassOffLineViewHolder(@NonNull View itemView) {
            super(itemView);
            lay_Top = (LinearLayout) itemView.findViewById(R.id.lay_top);
            ivHead = (ImageView) itemView.findViewById(R.id.imv_type);
            tv_Title = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
            viewBottom = itemView.findViewById(R.id.view_bottom);

            // Same width rule as the live row but three sevenths tall; with a 1002 px width that
            // is 429 px.
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 26),
                    (int) (((DisplayUtil.getScreenWidth(context) - DisplayUtil.dip2px(context, 26)) / 7f) * 3));
            ivHead.setLayoutParams(linearParams);
        }
    }


    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;//视频播放器
        public TxVideoPlayerController mController;//视频播放器控制器

        TextView tv_dynamic_zannum, tv_dynamic_messnum, tv_video_username, tv_videoname;
        View li_moreset, li_videolist;
        RoundedImageView imv_video;//视频缩略图

        public VideoViewHolder(View itemView) {
            super(itemView);
            mVideoPlayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
            tv_videoname = (TextView) itemView.findViewById(R.id.tv_videoname);

            ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
            // The player spans the full display width with a 16:9 height, e.g. 1080 px wide gives
            // 607 px after the int cast.
            layoutParams.width = itemView.getResources().getDisplayMetrics().widthPixels;
            layoutParams.height = (int) (layoutParams.width * 9f / 16f);

            mVideoPlayer.setLayoutParams(layoutParams);
        }

        /**
         * Must run before bindData, which uses mController.
         */
        public void setController(TxVideoPlayerController controller) {
            mController = controller;
            mVideoPlayer.setController(mController);

        }

        public void bindData(CommonData videoBean) {

            mController.setTitle("线上课程开讲了");

            // The string 45 is parsed and multiplied to 45000, turned into text, then parsed back
            // to the long 45000 for setLenght.
            String timeUItl = Integer.parseInt("45") * 1000 + "";

            mController.setLenght(Long.parseLong(timeUItl));
            Glide.with(itemView.getContext())
                    .load(Tools.getUrl(""))
                    .into(mController.imageView());

            // The item's activity URL becomes the player's source; the second argument is null.
            mVideoPlayer.setUp(videoBean.getActivityUrl(), null);
        }
    }

}

/*
 * Shows course search results in a RecyclerView. Each row, inflated from item_teacher_class, shows
 * the course title, lecturer, course count, cover image, price and VIP badge, and tapping the
 * row's li_type layout opens ClassDetailActivity with the course id. The adapter displays the very
 * list passed to its constructor, so setEmpty also empties the caller's list. The inner holder
 * caches the row views once so that binding only fills them.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.education.ClassDetailActivity;
import com.evnorix.education.R;
import com.evnorix.model.SearchM;
import com.evnorix.utils.ToolUtils;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.ArrayList;
import java.util.List;

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 上下文
     */
    private Context context;
    /**
     * The empty list here is replaced in the constructor; the adapter keeps the caller's list
     * reference rather than a copy.
     */
    private List<SearchM.DataBean.ListBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Holds only the holder created most recently, since each onCreateViewHolder call overwrites
     * it.
     */
    private VideoViewHolder holder;


    public SearchListAdapter(Context context, List<SearchM.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // while leaving attachment to RecyclerView.
        View               view = LayoutInflater.from(context).inflate(R.layout.item_teacher_class, viewGroup, false);

        holder = new VideoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        // Declared final so the click listener below can capture this row's item.
        final SearchM.DataBean.ListBean video = list.get(i);
        VideoViewHolder videoHolder = (VideoViewHolder) viewHolder;
        videoHolder.bindData(video);
        videoHolder.tv_videoname.setText(video.getCourseTitle());
        videoHolder.tv_name.setText(video.getLecturerName());
        // The course count is appended to a fixed suffix, e.g. a count of 12 yields "12视频".
        videoHolder.tv_content.setText(video.getCourseCount()+"视频");
        ToolUtils.setRoundedImageViewPic(context, videoHolder.imv_video_img, R.mipmap.mo_340190, ToolUtils.getUrl(video.getCourseImage()));
        // A price counts as free when it is empty or parses to zero, so "0.00" shows 免费 in gray
        // while "19.9" shows "¥ 19.9" in red. Double.parseDouble throws NumberFormatException for
        // a non-numeric string, so the price must be numeric or empty.
        if (TextUtils.isEmpty(video.getCoursePrice()) || (!TextUtils.isEmpty(video.getCoursePrice()) && Double.parseDouble(video.getCoursePrice()) == 0)) {
            videoHolder.tv_money.setText("免费");
            videoHolder.tv_money.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            videoHolder.tv_money.setText("¥ " + video.getCoursePrice());
            videoHolder.tv_money.setTextColor(context.getResources().getColor(R.color.red));
        }
        // The badge shows only when isVipFree is exactly "1". Both branches set visibility because
        // rows are recycled, and a reused row would otherwise keep the previous item's badge.
        if ("1".equals(video.getIsVipFree())) {
            videoHolder.iv_vip.setVisibility(View.VISIBLE);
        }else {
            videoHolder.iv_vip.setVisibility(View.GONE);
        }



        // A new listener is set on each bind, replacing the one left from the row's previous item.
        // Only taps on li_type open the detail screen, not taps anywhere on the row.
        videoHolder.li_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ClassDetailActivity.class);
                intent.putExtra("id",video.getId());
                context.startActivity(intent);

            }
        });
    }

    /**
     * Clears the shared list in place and redraws, leaving zero rows.
     */
    public void setEmpty() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public NiceVideoPlayer mVideoPlayer;
        public TxVideoPlayerController mController;
        TextView tv_videoname,tv_content,tv_fuhao,tv_money,tv_name;
        LinearLayout li_type;
        RoundedImageView imv_video_img;
        ImageView iv_vip;

        public VideoViewHolder(View itemView) {
            super(itemView);
            tv_videoname = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_fuhao=(TextView)itemView.findViewById(R.id.tv_fuhao);
            tv_money=(TextView)itemView.findViewById(R.id.tv_money);
            // Hidden once at creation and never shown again during binding, so it stays hidden
            // across recycling.
            tv_fuhao.setVisibility(View.GONE);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            imv_video_img = itemView.findViewById(R.id.imv_type);
            iv_vip = itemView.findViewById(R.id.iv_vip);
            li_type = itemView.findViewById(R.id.li_type);

        }

        public void setController(TxVideoPlayerController controller) {

        }

        public void bindData(SearchM.DataBean.ListBean listBean) {

        }
    }
}

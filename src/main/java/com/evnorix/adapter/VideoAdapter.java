/*
 * Lists videos with an embedded player in each row. Every holder inflated from item_video gets its
 * own TxVideoPlayerController at creation. Binding then passes the item to
 * VideoViewHolder.bindData, which fills the player, and finally sets the title view to a fixed
 * text.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnorix.education.R;
import com.evnorix.model.VideoListM;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.util.List;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> {

    View li_videolist;
    private List<VideoListM.ObjectBean.ListsBean> mVideoList;
    private Context mContext;

    public VideoAdapter(Context mContext, List<VideoListM.ObjectBean.ListsBean> videoList) {
        this.mContext = mContext;
        // Keeps the caller's list reference, so getItemCount reflects that list's current size.
        mVideoList = videoList;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_video, parent, false);
        // The controller has to be attached here, at creation, because bindData uses mController
        // and every bind happens after the holder is created.
        VideoViewHolder holder = new VideoViewHolder(view);
        //这里使用自定义Controller，使用方法和使用NiceVideoPlayerController一样
        holder.setController(new TxVideoPlayerController(mContext));
        return holder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        VideoListM.ObjectBean.ListsBean videoBean = mVideoList.get(position);
        holder.bindData(videoBean);
        // The title view gets the same fixed string for every row, whatever the item holds.
        holder.tv_videoname.setText("示例学堂-示例课程");
    }

    @Override
    public int getItemCount() {
        return mVideoList.size();
    }
}

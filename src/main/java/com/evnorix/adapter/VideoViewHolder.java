/*
 * Row holder for the video list. It sizes the embedded NiceVideoPlayer to the full screen width at
 * a 16:9 ratio. Once it has a controller, it loads the item's title, cover and video path into the
 * player. setController must be called before bindData, because bindData dereferences mController.
 */
package com.evnorix.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.education.R;
import com.evnorix.model.VideoListM;
import com.evnorix.utils.Tools;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class VideoViewHolder extends RecyclerView.ViewHolder {
    public NiceVideoPlayer mVideoPlayer;
    public TxVideoPlayerController mController;
    TextView tv_video_username;
    TextView tv_videoname, tv_dynamic_messnum, tv_dynamic_zannum;
    RoundedImageView imv_video;
    View li_moreset, li_videolist;

    public VideoViewHolder(View itemView) {
        super(itemView);

        mVideoPlayer = itemView.findViewById(R.id.nice_video_player);
        tv_videoname = (TextView) itemView.findViewById(R.id.tv_videoname);


        // The width comes from the display metrics and the height is 9/16 of it, truncated by the
        // int cast. For example, a 1080 px screen gives 1080 * 9 / 16 = 607.5, which becomes 607.
        ViewGroup.LayoutParams layoutParams = mVideoPlayer.getLayoutParams();
        layoutParams.width = itemView.getResources().getDisplayMetrics().widthPixels;
        layoutParams.height = (int) (layoutParams.width * 9f / 16f);
        mVideoPlayer.setLayoutParams(layoutParams);

    }

    public void setController(TxVideoPlayerController controller) {
        mController = controller;
        mVideoPlayer.setController(mController);
    }

    public void bindData(VideoListM.ObjectBean.ListsBean videoBean) {
        mController.setTitle(videoBean.getVideoName());
        // The length is always the fixed value parsed from "10000", not a value taken from the
        // item.
        mController.setLenght(Long.parseLong("10000"));
        // Glide loads the cover URL built by Tools.getUrl into the image view that the controller
        // exposes.
        Glide.with(itemView.getContext()).load(Tools.getUrl(videoBean.getCover())).into(mController.imageView());
        // Points the player at the item's real path, passing null as the second argument.
        mVideoPlayer.setUp(videoBean.getRealPath(), null);
    }

}

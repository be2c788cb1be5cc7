/*
 * Supplies slider images to a BannerLayout. Each item, inflated from item_image, loads the
 * slider's image URL resolved through ToolUtils. A tap reports the slider's list index to the
 * listener set with setOnBannerItemClickListener, if one is set. A null or empty slider list gives
 * zero items and no binding work.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.library.banner.BannerLayout;
import com.makeramen.roundedimageview.RoundedImageView;
import com.evnorix.education.R;
import com.evnorix.model.IndexM;
import com.evnorix.utils.ToolUtils;

import java.util.List;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {
    private Context context;
    private List<IndexM.DataBean.SlidersBean> urlList;
    /**
     * May stay null; it is read at click time, so a listener set after binding still receives
     * taps.
     */
    private BannerLayout.OnBannerItemClickListener onBannerItemClickListener;

    public WebBannerAdapter(Context context, List<IndexM.DataBean.SlidersBean> urlList) {
        this.context = context;
        this.urlList = urlList;
    }

    public void setOnBannerItemClickListener(
            BannerLayout.OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context, while image loading uses the context stored at
        // construction.
        return new MzViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent,
                        false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder,
                                 int position) {
        // Guards the modulo below against division by zero when there are no sliders.
        if (urlList == null || urlList.isEmpty()) {
            return;
        }

        // The modulo keeps the index inside the list for any non-negative position; with 3
        // sliders, position 7 maps to 1. It is final so the click listener can capture it.
        final int realPosition = position % urlList.size();
        String url = ToolUtils.getUrl(urlList.get(realPosition).getSliderImg());
        ImageView image = holder.imageView;

        // ToolUtils.setImageViewPic gets the stored context, the target view, a mipmap resource
        // and the resolved URL.
        ToolUtils.setImageViewPic(context, image, R.mipmap.mo_lb, url);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on each tap, so taps before a listener is set do nothing.
                if (onBannerItemClickListener != null) {
                    onBannerItemClickListener.onItemClick(realPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so RecyclerView never calls onBindViewHolder for it.
        return urlList != null ? urlList.size() : 0;
    }

    class MzViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;

        MzViewHolder(View view) {
            super(view);
            // The cast requires the R.id.image view in item_image to be a RoundedImageView;
            // otherwise it throws ClassCastException.
            imageView = (RoundedImageView) view.findViewById(R.id.image);
        }
    }
}

/*
 * Supplies banner slides to a looping RollPagerView: each page is freshly inflated and its image
 * loaded by Glide from the slider's path through ToolUtils.getUrl. getRealCount reports the true
 * number of slides to the looping base class, and setImgs swaps in a new list and refreshes.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.evnorix.education.R;
import com.evnorix.model.IndexM;
import com.evnorix.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class LoopAdapter extends LoopPagerAdapter {
    private Context context;
    private List<IndexM.DataBean.SlidersBean> imgs = new ArrayList<>();

    public LoopAdapter(Context context, RollPagerView viewPager) {
        super(viewPager);
        this.context = context;
    }

    public void setImgs(List<IndexM.DataBean.SlidersBean> imgs) {
        // The given list object is kept as is, not copied, so it must be non-null for
        // getRealCount.
        this.imgs = imgs;
        notifyDataSetChanged();
    }

    @Override
    public View getView(ViewGroup container, int position) {
        // No view is reused; every call inflates a new page.
        View view = View.inflate(context, R.layout.item_banner_img, null);
        ImageView ivBanner = (ImageView) view.findViewById(R.id.iv_banner_img);

        Glide.with(context).load(ToolUtils.getUrl(imgs.get(position).getSliderImg())).apply(new RequestOptions()
                .placeholder(R.mipmap.mo_lb)
                .error(R.mipmap.mo_lb)
                .centerCrop()
                .dontAnimate()
                .centerCrop()).into(ivBanner);
        return view;
    }

    @Override
    public int getRealCount() {
        return imgs.size();
    }
}

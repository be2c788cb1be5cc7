/*
 * Shows a list of fiction entries as RecyclerView rows, each with a title and a cover image
 * fetched by Glide. The adapter keeps the caller's list object itself, not a copy, and reads it by
 * position on every bind, so that list must be non-null and a caller that changes it has to notify
 * the adapter afterwards.
 */
package com.evnorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnorix.education.R;
import com.evnorix.model.IndexM;
import com.evnorix.utils.Tools;

import java.util.List;

public class EbookAdapter extends RecyclerView.Adapter<EbookAdapter.ViewHolder> {
    private Context mContext;
    private List<IndexM.DataBean.FictionsBean> mList;

    public EbookAdapter(Context context, List<IndexM.DataBean.FictionsBean> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_book, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getFictionName());
        // The stored image path goes through Tools.getUrl before loading; one drawable serves as
        // both the placeholder during the load and the fallback on failure, and dontAnimate makes
        // the loaded image replace it without a transition.
        Glide.with(mContext).load(Tools.getUrl(mList.get(position).getFictionImg())).apply(new RequestOptions()
                .placeholder(R.mipmap.mo_190250)
                .error(R.mipmap.mo_190250)
                .dontAnimate()
                .centerCrop()).into(holder.ivType);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivType;
        TextView tvName;

        @SuppressLint("WrongViewCast")
        ViewHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.imv_type);
            tvName = (TextView) itemView.findViewById(io.rong.imkit.R.id.tv_title);
        }

    }

}

/*
 * Renders live sessions as RecyclerView rows with a title, a cover image and a formatted date, and
 * opens LiveDetailActivity for a tapped row. It keeps the caller's list object and reads it by
 * position at bind time, so the list must be non-null and changes to it need a notify call.
 */
package com.evnorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evnorix.education.LiveDetailActivity;
import com.evnorix.education.R;
import com.evnorix.model.IndexM;
import com.evnorix.utils.ToolUtils;
import com.evnorix.utils.Tools;

import java.util.List;

public class IndexLiveAdapter extends RecyclerView.Adapter<IndexLiveAdapter.ViewHolder> {
    private Context mContext;
    private List<IndexM.DataBean.LivesBean> mList;


    public IndexLiveAdapter(Context context, List<IndexM.DataBean.LivesBean> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.item_live_index, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(mList.get(position).getLiveTitle());

        // The cover path goes through Tools.getUrl; the same drawable covers both the pending and
        // the failed state.
        Glide.with(mContext).load(Tools.getUrl(mList.get(position).getLiveImage())).apply(new RequestOptions()
                .placeholder(R.mipmap.mo_400220)
                .error(R.mipmap.mo_400220)
                .dontAnimate()
                .centerCrop()).into(holder.ivType);
        // The raw live time is turned into a number by ToolUtils.getDataToLong, passed through
        // Long.valueOf, then rendered back to text by ToolUtils.LongToString.
        holder.tvDate.setText(ToolUtils.LongToString(Long.valueOf(ToolUtils.getDataToLong(mList.get(position).getLiveTime()))));

        // The listener is rebuilt on every bind and captures this bind's position, so a recycled
        // row opens the entry it was last bound to.
        holder.li_lives.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LiveDetailActivity.class);
                // LiveDetailActivity receives the row's id under the key id.
                intent.putExtra("id", mList.get(position).getId());
                mContext.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivType;
        TextView tvName, tvDate;
        LinearLayout li_lives;

        @SuppressLint("WrongViewCast")
        ViewHolder(View itemView) {
            super(itemView);
            ivType = (ImageView) itemView.findViewById(R.id.imv_head);
            tvName = (TextView) itemView.findViewById(R.id.tv_title);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
            li_lives = (LinearLayout) itemView.findViewById(R.id.li_lives);

        }

    }

}

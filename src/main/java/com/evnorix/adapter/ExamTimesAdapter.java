/*
 * Lists exam time slots as rows showing a start-end range, a sign-up count and a checkbox that
 * mirrors each slot's check flag. Tapping a row flips that flag on the shared model object and
 * redraws every row. Only a change from unchecked to checked also posts a LocationMessageEvent on
 * the default EventBus, carrying the text 刷新Check and this adapter's Poi value, so subscribers
 * elsewhere can react.
 */
package com.evnorix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evnorix.bean.GradeSessionList;
import com.evnorix.education.R;
import com.evnorix.model.LocationMessageEvent;

import io.rong.eventbus.EventBus;

import java.util.List;

public class ExamTimesAdapter extends RecyclerView.Adapter<ExamTimesAdapter.ViewHolder> {
    private Context mContext;
    private List<GradeSessionList.DataBean.SliListBean.TimeListBean> mList;
    /**
     * Set once in the constructor and sent, converted to text, with every event this adapter
     * posts.
     */
    private int Poi;

    public ExamTimesAdapter(Context context, int poi, List<GradeSessionList.DataBean.SliListBean.TimeListBean> list) {
        mContext = context;
        Poi = poi;
        mList = list;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examtimes, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Only the first five characters of each time are shown, so a value like 08:30:00 becomes
        // 08:30; a string shorter than five characters makes substring throw.
        holder.tvTime.setText(mList.get(position).getExamStartTime().substring(0, 5) + " - " +
                mList.get(position).getExamendTime().substring(0, 5));

        holder.tvNum.setText("已报：" + mList.get(position).getSignlastCount()
                + "/" + mList.get(position).getSignCount() + "人");

        // Set in both branches because a recycled holder may still show the previous row's
        // checkbox state.
        if (mList.get(position).getCheck() == 0) {
            holder.cbTime.setChecked(false);
        } else {
            holder.cbTime.setChecked(true);
        }

        holder.li_exam_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mList.get(position).getCheck() == 0) {
                    // Posted before the flag is set, and only on the way to checked; unchecking
                    // posts nothing.
                    EventBus.getDefault().post(new LocationMessageEvent("刷新Check", Poi + "", ""));
                    mList.get(position).setCheck(1);

                } else {
                    mList.get(position).setCheck(0);
                }
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime, tvNum;
        private CheckBox cbTime;
        LinearLayout li_exam_time;

        @SuppressLint("WrongViewCast")
        ViewHolder(View itemView) {
            super(itemView);
            tvTime = (TextView) itemView.findViewById(R.id.tv_exam_time);
            tvNum = (TextView) itemView.findViewById(R.id.tv_exam_pnum);
            cbTime = (CheckBox) itemView.findViewById(R.id.cb_time);
            li_exam_time = (LinearLayout) itemView.findViewById(R.id.li_exam_time);
        }

    }


}

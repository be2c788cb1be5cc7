/*
 * Binds a list of strings to RecyclerView rows and sends each row's two taps to one listener.
 * onCreateViewHolder inflates the layout passed to the constructor, and ViewHolder finds the text
 * and delete views in it by id. onBindViewHolder fills the text and sets both click handlers. The
 * adapter never changes the list itself, so a change made from the listener appears only once the
 * caller notifies the adapter.
 */
package com.evnorix.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnorix.education.R;

import java.util.List;

/**
 * Search history rows inflated from the given layout: tapping the text searches it again
 * (jump), tapping the delete icon removes it (qiangDan). The list is the caller's, shown as is.
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
    private final Context context;
    private final int layoutId;
    private final List<String> list;
    /**
     * Must not be null: both click handlers call it without a check.
     */
    private final SearchChatAdapterListener listener;

    public interface SearchChatAdapterListener {
        void qiangDan(String item, int index);

        void jump(String item, int index);
    }

    public SearchHistoryAdapter(Context context, int layoutId, List<String> list, SearchChatAdapterListener listener) {
        this.context = context;
        this.layoutId = layoutId;
        this.list = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself; parent is
        // passed only so the layout's params are resolved.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // item is captured when the row is bound, but the index is read from getAdapterPosition
        // when the tap happens. After an insertion or removal that has not rebound the row, the
        // index therefore follows the row's current place. It can be RecyclerView.NO_POSITION (-1)
        // while the row is being removed.
        final String item = list.get(position);
        holder.tvName.setText(item);
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.jump(item, holder.getAdapterPosition());
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.qiangDan(item, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Every layout passed as layoutId must contain both ids, or findViewById returns null and
     * binding fails.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View ivDelete;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_history_name);
            ivDelete = itemView.findViewById(R.id.iv_history_delete);
        }
    }
}

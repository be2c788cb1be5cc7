/**
 * Stand-in for the app's local banner module (com.example.library, not served): a horizontal
 * RecyclerView that shows one page of its adapter at a time, snaps to pages and, when it has more
 * than one page, moves on to the next page every autoPlayDuration ms (round to the first after
 * the last). The index dots of the original are not drawn (setShowIndicator only notes the flag).
 */
package com.example.library.banner;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BannerLayout extends FrameLayout {

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    private int autoPlayDuration = 4000;
    private boolean showIndicator = true;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter == null ? 0 : adapter.getItemCount();
            if (count > 1) {
                int current = layoutManager.findFirstCompletelyVisibleItemPosition();
                if (current < 0) {
                    current = layoutManager.findFirstVisibleItemPosition();
                }
                int target = (current + 1) % count;
                if (target == 0) {
                    recyclerView.scrollToPosition(0);
                } else {
                    recyclerView.smoothScrollToPosition(target);
                }
            }
            postDelayed(this, autoPlayDuration);
        }
    };

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    /** The adapter's item views are the pages; give them a width of match_parent. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        restart();
    }

    public void setShowIndicator(boolean show) {
        showIndicator = show;
    }

    public void setAutoPlayDuration(int ms) {
        autoPlayDuration = ms;
        restart();
    }

    private void restart() {
        removeCallbacks(next);
        if (isAttachedToWindow() && getAdapter() != null) {
            postDelayed(next, autoPlayDuration);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}

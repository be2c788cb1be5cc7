package com.evnorix.utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Item decoration that keeps a gap of the given size in dp around each item: half of it on every
 * side, so neighbouring items are one full gap apart.
 */
public class MultiGapDecoration extends RecyclerView.ItemDecoration {
    private final int gapDp;

    public MultiGapDecoration(int gapDp) {
        this.gapDp = gapDp;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int half = Math.round(gapDp * view.getResources().getDisplayMetrics().density / 2f);
        outRect.set(half, half, half, half);
    }
}

package com.evnorix.utils;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Paging helpers for lists: loading/loadingasGridview give the list its layout manager and call
 * back when it is scrolled to its last item; refresh calls back on pull-to-refresh.
 */
public class LoadUtils {

    public interface WindowCallBack {
        void doWork();
    }

    /**
     * A vertical list (horizontal when horizontal is true); the swipe layout, which may be null,
     * is left as it is. context is the screen asking (of any type T, so that callers may name the
     * type argument); the layout manager is built with the list's own context.
     */
    public static <T> void loading(T context, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView,
                                   boolean horizontal, final WindowCallBack callBack) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),
                horizontal ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL, false));
        addLoadMore(recyclerView, callBack);
    }

    /**
     * A grid of spanCount columns.
     */
    public static void loadingasGridview(Context context, SwipeRefreshLayout swipeRefresh, RecyclerView recyclerView,
                                         int spanCount, final WindowCallBack callBack) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        addLoadMore(recyclerView, callBack);
    }

    public static void refresh(Context context, SwipeRefreshLayout swipeRefresh, final WindowCallBack callBack) {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callBack.doWork();
            }
        });
    }

    /**
     * Calls back when scrolling stops with the last item showing.
     */
    private static void addLoadMore(RecyclerView recyclerView, final WindowCallBack callBack) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                RecyclerView.LayoutManager lm = rv.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm instanceof LinearLayoutManager
                        && lm.getItemCount() > 0
                        && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
                    callBack.doWork();
                }
            }
        });
    }
}

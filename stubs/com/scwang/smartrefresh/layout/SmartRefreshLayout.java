/**
 * Stand-in for SmartRefreshLayout 1.x (not served): a FrameLayout around its content view. Pulling
 * the content down while it is at its top (or up while it is at its end) past a threshold calls
 * onRefresh (or onLoadMore) and shows a spinner until finishRefresh / finishLoadMore; autoRefresh
 * starts a refresh from code.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Follows a pull by moving the content view itself. onInterceptTouchEvent and onTouchEvent share
 * track, which sets drag once a move passes the slop; the content then shifts by half the finger's
 * travel. Letting go at least 60 dp out calls the listener and adds a plain ProgressBar as the
 * spinner. Unlike the library, which draws a header and footer and animates them, nothing is
 * animated here. A list flung to its end never loads more by itself; only a pull-up past the
 * threshold calls onLoadMore.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private static final int NONE = 0, PULL_DOWN = 1, PULL_UP = 2;

    private OnRefreshListener refreshListener;
    private OnRefreshLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;

    private final int touchSlop;
    private final float triggerDistance;
    private float downY;
    private int drag = NONE;
    private ProgressBar spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as if the user had pulled down; the listener runs from the message queue. */
    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        showSpinner(Gravity.TOP);
        post(new Runnable() {
            @Override
            public void run() {
                if (refreshing && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // success is ignored here, and the content snaps back at once, whereas in the library
        // false makes the header show a failed state.
        refreshing = false;
        settle();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        // success is ignored here too, unlike the library's footer, which shows whether loading
        // failed.
        loading = false;
        settle();
        return this;
    }

    // ---- dragging ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return drag != NONE;
    }

    /** Notes where a touch starts and, once it has moved past the slop, whether it starts a pull. */
    private void track(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (refreshing || loading || drag != NONE) {
                    break;
                }
                float dy = ev.getY() - downY;
                View target = scrollTarget();
                if (dy > touchSlop && enableRefresh && refreshListener != null
                        && (target == null || !target.canScrollVertically(-1))) {
                    drag = PULL_DOWN;
                } else if (dy < -touchSlop && enableLoadMore && loadMoreListener != null
                        && (target == null || !target.canScrollVertically(1))) {
                    drag = PULL_UP;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (drag == NONE) {
            // no child took the touch (e.g. an empty list): follow it here so a pull still works
            track(ev);
            if (drag == NONE) {
                return ev.getActionMasked() != MotionEvent.ACTION_UP
                        && ev.getActionMasked() != MotionEvent.ACTION_CANCEL;
            }
        }
        View content = content();
        float offset = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offset = drag == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset);
                if (content != null) {
                    content.setTranslationY(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drag == PULL_DOWN && offset >= triggerDistance) {
                    drag = NONE;
                    refreshing = true;
                    settle();
                    showSpinner(Gravity.TOP);
                    refreshListener.onRefresh(this);
                } else if (drag == PULL_UP && -offset >= triggerDistance) {
                    drag = NONE;
                    loading = true;
                    settle();
                    showSpinner(Gravity.BOTTOM);
                    loadMoreListener.onLoadMore(this);
                } else {
                    drag = NONE;
                    settle();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drag = NONE;
                settle();
                return true;
            default:
                return true;
        }
    }

    /** Puts the content back in place and hides the spinner unless a refresh or load is running. */
    private void settle() {
        View content = content();
        if (content != null) {
            content.setTranslationY(0);
        }
        if (!refreshing && !loading && spinner != null) {
            removeView(spinner);
            spinner = null;
        }
    }

    private void showSpinner(int verticalGravity) {
        if (spinner != null) {
            removeView(spinner);
        }
        spinner = new ProgressBar(getContext());
        int size = (int) (triggerDistance * 2 / 3);
        addView(spinner, new LayoutParams(size, size, verticalGravity | Gravity.CENTER_HORIZONTAL));
    }

    /** The wrapped content: the first child that is not the spinner. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** The view whose scroll position decides whether a pull starts: the content or the first scrolling view inside it. */
    private View scrollTarget() {
        View content = content();
        View inner = findScrolling(content);
        return inner != null ? inner : content;
    }

    private static View findScrolling(View v) {
        if (v == null || v.getVisibility() != VISIBLE) {
            return null;
        }
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof NestedScrollView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findScrolling(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

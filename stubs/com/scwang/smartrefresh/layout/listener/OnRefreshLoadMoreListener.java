/** Stand-in for SmartRefreshLayout's OnRefreshLoadMoreListener (not served): refresh on pull-down, load more on pull-up at the end. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener extends OnRefreshListener {
    void onLoadMore(RefreshLayout refreshLayout);
}

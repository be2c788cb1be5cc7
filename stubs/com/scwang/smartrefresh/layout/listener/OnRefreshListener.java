/** Stand-in for SmartRefreshLayout's OnRefreshListener (not served): called when a pull-down (or autoRefresh) asks for a refresh. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}

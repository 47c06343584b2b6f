// Stand-in for SmartRefreshLayout 1.x (not served here): the listener with empty callbacks that
// the app subclasses for pull-to-refresh and load-more.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SimpleMultiPurposeListener {

    public void onRefresh(RefreshLayout refreshLayout) {
    }

    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}

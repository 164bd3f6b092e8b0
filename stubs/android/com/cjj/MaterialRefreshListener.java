/*
 * Stand-in for com.cjj MaterialRefreshLayout's listener (the library is not served by any registry).
 * The callers override both methods.
 */
package com.cjj;

public interface MaterialRefreshListener {
    /** 下拉刷新 */
    void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** 上拉加载更多 */
    void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout);
}

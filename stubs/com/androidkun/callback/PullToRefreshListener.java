// Stand-in for androidkun's pull-to-refresh callback.
package com.androidkun.callback;

public interface PullToRefreshListener {
    void onRefresh();

    void onLoadMore();
}

/*
 * Uses a ListView as the refreshable content and listens to its own scroll events. Enabling scroll
 * loading builds a footer row once and adds it to the list. When scrolling goes idle or starts a
 * fling with the last row on screen, it starts a load, provided more data is expected and no
 * pull-down refresh is running. updateFooter derives the footer's progress and text from the
 * has-more-data flag and the loading flag, and it runs after each change to either. A new
 * pull-down refresh sets has-more-data back to true.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull down refreshes; with scroll loading on, stopping a scroll at the last row loads the next
 * page until setHasMoreData(false).
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private LinearLayout mFooter;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * This stays true until the caller passes false, and each pull-down refresh sets it back to
     * true.
     */
    private boolean mHasMoreData = true;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        super.setScrollLoadEnabled(scrollLoadEnabled);
        if (scrollLoadEnabled && mFooter == null) {
            Context context = getContext();
            mFooter = new LinearLayout(context);
            mFooter.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(0, pad, 0, pad);
            mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            mFooterHint = new TextView(context);
            mFooter.addView(mFooterProgress);
            mFooter.addView(mFooterHint);
            // Passing false as isSelectable keeps the footer from being selected or clicked as a
            // list item.
            getRefreshableView().addFooterView(mFooter, null, false);
        }
        if (mFooter != null) {
            // Disabling later keeps the footer in the list but hides it.
            mFooter.setVisibility(scrollLoadEnabled ? View.VISIBLE : View.GONE);
            updateFooter();
        }
    }

    public void setHasMoreData(boolean hasMoreData) {
        mHasMoreData = hasMoreData;
        updateFooter();
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }

    @Override
    public void onPullUpRefreshComplete() {
        super.onPullUpRefreshComplete();
        // Once the loading flag is cleared, the footer returns to its idle or end text.
        updateFooter();
    }

    @Override
    protected void onRefreshStarted() {
        // A fresh refresh means later pages may exist again, so the end-of-data state is cleared.
        setHasMoreData(true);
    }

    @Override
    protected void startLoading() {
        super.startLoading();
        // This runs after the flag is set so the footer shows loading; if a load was already
        // running, the footer stays as it was.
        updateFooter();
    }

    private void updateFooter() {
        if (mFooter == null) {
            return;
        }
        // The end-of-data state is checked first, so it wins over loading: with no more data,
        // there is no progress bar and the end text shows.
        mFooterProgress.setVisibility(mHasMoreData && isPullLoading() ? View.VISIBLE : View.GONE);
        mFooterHint.setText(!mHasMoreData ? "没有更多数据了" : isPullLoading() ? "正在加载..." : "上拉加载更多");
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView listView = getRefreshableView();
        // An empty list counts as being at the top, so it can still be pulled to refresh.
        if (listView.getChildCount() == 0) {
            return true;
        }
        // The first row must be at position 0 with its top not above the top padding; a top of -5
        // with padding 0 means slightly scrolled, so this is not ready.
        return listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop();
    }

    /** True when the last row (the footer included) is on screen. */
    protected boolean isReadyForPullUp() {
        ListView listView = getRefreshableView();
        Adapter adapter = listView.getAdapter();
        // With no adapter, or an empty one, this is never ready, so an empty list never triggers a
        // load.
        return adapter != null && !adapter.isEmpty()
                && listView.getLastVisiblePosition() >= adapter.getCount() - 1;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when scroll loading is on, more data is expected, no pull-down
        // refresh is running, scrolling has settled or is flinging, and the last row shows.
        if (isScrollLoadEnabled() && mHasMoreData && !isPullRefreshing()
                && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    /**
     * Loading is driven only by scroll-state changes, so per-frame scroll positions are ignored.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

/*
 * A vertical container that places a header row, 0 px high at first, above a content view that
 * subclasses build and that fills the rest. Touch interception starts a drag only when refresh is
 * allowed, none is running and the content is at its top, and only after the finger moves down
 * past the touch slop. While dragging, the header grows by a fraction of the finger's travel.
 * Releasing at or past the full header height starts a refresh: the header is held open, the
 * subclass hook runs, then the listener. The caller ends the refresh with
 * onPullDownRefreshComplete, which collapses the header. Subclasses start loading with
 * startLoading, and onPullUpRefreshComplete ends it.
 */
package com.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A vertical container around a scrollable view: pulling it down past the header height starts a
 * refresh; subclasses start loading more when the end is reached.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this, so a 100 px drag grows the header by 40 px.
     */
    private static final float RESISTANCE = 2.5f;

    protected OnRefreshListener<T> mRefreshListener;
    private final T mRefreshableView;
    private final LinearLayout mHeader;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    /**
     * This is both the height to reach for a refresh and the height the header holds while
     * refreshing.
     */
    private final int mHeaderHeight;
    private final int mTouchSlop;
    private boolean mPullRefreshEnabled = true;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullDownRefreshing = false;
    private boolean mPullUpRefreshing = false;
    private boolean mBeingDragged = false;
    /**
     * This holds the y of the last handled touch and is -1 until the first down event.
     */
    private float mLastY = -1;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels: at density 2.0 this is 120 px.
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

        mHeader = new LinearLayout(context);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mHeaderProgress.setVisibility(GONE);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText("下拉可以刷新");
        mHeaderTime = new TextView(context);
        mHeaderTime.setVisibility(GONE);
        texts.addView(mHeaderHint);
        texts.addView(mHeaderTime);
        mHeader.addView(mHeaderProgress);
        mHeader.addView(texts);
        // The header starts at height 0, so it stays hidden until it is pulled or a refresh opens
        // it.
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

        // This is called from the constructor, before a subclass's own field initializers have
        // run, so implementations must not rely on those fields.
        mRefreshableView = createRefreshableView(context, attrs);
        // With height 0 and weight 1, the content takes all the space the header leaves.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the content is scrolled to its very top. */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        mPullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        mScrollLoadEnabled = scrollLoadEnabled;
    }

    public boolean isScrollLoadEnabled() {
        return mScrollLoadEnabled;
    }

    public boolean isPullRefreshing() {
        return mPullDownRefreshing;
    }

    public boolean isPullLoading() {
        return mPullUpRefreshing;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mHeaderTime.setText(label);
        // A null or empty label hides the time line rather than showing a blank row.
        mHeaderTime.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
    }

    /** Shows the refreshing header and asks the listener for fresh data after delayMillis. */
    public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
        // The refresh is posted to this view's message queue and runs on the UI thread; if a
        // refresh is already running by then, startRefreshing returns without doing anything.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, delayMillis);
    }

    public void onPullDownRefreshComplete() {
        // This only acts while a pull-down refresh is running, so a second call changes nothing.
        if (mPullDownRefreshing) {
            mPullDownRefreshing = false;
            mHeaderProgress.setVisibility(GONE);
            mHeaderHint.setText("下拉可以刷新");
            setHeaderHeight(0);
        }
    }

    public void onPullUpRefreshComplete() {
        mPullUpRefreshing = false;
    }

    protected void startRefreshing() {
        // This guard keeps the listener from being called twice for one refresh.
        if (mPullDownRefreshing) {
            return;
        }
        mPullDownRefreshing = true;
        mHeaderProgress.setVisibility(VISIBLE);
        mHeaderHint.setText("正在刷新...");
        // While the flag is set, canPull is false, so touches cannot drag the open header.
        setHeaderHeight(mHeaderHeight);
        // The hook runs before the listener so subclass state, such as the list's has-more-data
        // flag, is reset before the listener starts loading.
        onRefreshStarted();
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
    }

    /** Called when a pull-down refresh starts, before the listener. */
    protected void onRefreshStarted() {
    }

    /** Starts loading the next page unless a load is already running. */
    protected void startLoading() {
        // While a load is running, later triggers are ignored until onPullUpRefreshComplete clears
        // the flag.
        if (mPullUpRefreshing) {
            return;
        }
        mPullUpRefreshing = true;
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeader.getLayoutParams();
        // This clamps drags that go back up past the start; a negative height would be read as
        // MATCH_PARENT (-1) or WRAP_CONTENT (-2).
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
    }

    private boolean canPull() {
        return mPullRefreshEnabled && !mPullDownRefreshing && isReadyForPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pulling is not possible, every event passes through to the content untouched.
        if (!canPull()) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward travel beyond the slop counts. With a slop of 16, a down at y 100
                // and a move to y 120 start a drag, and mLastY becomes 120 so the header grows
                // from there rather than from the down point.
                if (ev.getY() - mLastY > mTouchSlop) {
                    mBeingDragged = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        // Returning true takes the rest of the gesture from the content, and later events arrive
        // at onTouchEvent.
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mBeingDragged) {
            // touches on an empty area of the content reach here directly
            if (!canPull()) {
                return false;
            }
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLastY = ev.getY();
                // Consuming the down event is what makes the following moves arrive here.
                return true;
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getY() - mLastY > mTouchSlop) {
                mBeingDragged = true;
                mLastY = ev.getY();
            }
            return mBeingDragged;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // For example, a header of 0, mLastY 120 and y 220 give 0 + 100 / 2.5 = 40 px.
                int height = mHeader.getLayoutParams().height + (int) ((ev.getY() - mLastY) / RESISTANCE);
                mLastY = ev.getY();
                setHeaderHeight(height);
                // The hint switches to the release text once the header reaches full height, and
                // back if it is pushed smaller.
                mHeaderHint.setText(height >= mHeaderHeight ? "松开后刷新" : "下拉可以刷新");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                // A cancel is handled like a release; below full height the header just collapses.
                if (mHeader.getLayoutParams().height >= mHeaderHeight) {
                    startRefreshing();
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                // Any other action during a drag is consumed so the content never sees part of the
                // gesture.
                return true;
        }
    }
}

// Stand-in for androidkun's PullToRefreshRecyclerView: a RecyclerView with header views, pull-down refresh and a load-more footer.
package com.androidkun;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidkun.callback.PullToRefreshListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PullToRefreshRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH = -1000, TYPE_FOOTER = -1001, TYPE_HEADER = -2000;

    private final List<View> headers = new ArrayList<>();
    private final TextView refreshView, footerView;
    private final int refreshHeight;
    private PullToRefreshListener listener;
    private boolean refreshEnabled, loadMoreEnabled, showTime, refreshing, loading;
    private String lastRefresh;
    private float downY = -1;

    public PullToRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
        refreshView = line(context, 0);
        footerView = line(context, refreshHeight);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int state) {
                if (state == SCROLL_STATE_IDLE && !canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private static TextView line(Context context, int height) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        t.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return t;
    }

    public void setPullToRefreshListener(PullToRefreshListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void displayLastRefreshTime(boolean show) {
        showTime = show;
    }

    public void addHeaderView(View header) {
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headers.add(header);
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public void setRefreshComplete() {
        refreshing = false;
        lastRefresh = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        setRefreshHeight(0, "");
    }

    public void setLoadMoreComplete() {
        loading = false;
        footerView.setText("");
    }

    public void setLoadMoreFail() {
        loading = false;
        footerView.setText("加载失败");
    }

    private void loadMore() {
        if (loadMoreEnabled && !loading && !refreshing && listener != null && getAdapter() != null) {
            loading = true;
            footerView.setText("正在加载...");
            listener.onLoadMore();
        }
    }

    private void setRefreshHeight(int height, String text) {
        refreshView.getLayoutParams().height = Math.max(0, height);
        refreshView.setText(showTime && lastRefresh != null && !refreshing ? text + "  上次更新 " + lastRefresh : text);
        refreshView.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (refreshEnabled && !refreshing && listener != null) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (downY < 0) {
                        downY = e.getRawY();
                    }
                    int pulled = (int) (e.getRawY() - downY) / 2;
                    if (pulled > 0 && refreshView.getParent() == this && refreshView.getTop() >= 0) {
                        setRefreshHeight(pulled, pulled >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    downY = -1;
                    if (refreshView.getLayoutParams().height >= refreshHeight) {
                        refreshing = true;
                        setRefreshHeight(refreshHeight, "正在刷新...");
                        listener.onRefresh();
                    } else {
                        setRefreshHeight(0, "");
                    }
                    break;
            }
        }
        return super.onTouchEvent(e);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new Wrapper(adapter));
    }

    /** The refresh line, the header views, the caller's items, then the load-more footer. */
    private class Wrapper extends Adapter<ViewHolder> {
        private final Adapter inner;

        Wrapper(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return 1 + headers.size() + inner.getItemCount() + (loadMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            int h = headers.size();
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position <= h) {
                return TYPE_HEADER - (position - 1);
            }
            if (position - 1 - h < inner.getItemCount()) {
                return inner.getItemViewType(position - 1 - h);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View fixed = type == TYPE_REFRESH ? refreshView : type == TYPE_FOOTER ? footerView
                    : type <= TYPE_HEADER && TYPE_HEADER - type < headers.size() ? headers.get(TYPE_HEADER - type) : null;
            if (fixed == null) {
                return inner.onCreateViewHolder(parent, type);
            }
            if (fixed.getParent() != null) {
                ((ViewGroup) fixed.getParent()).removeView(fixed);
            }
            return new ViewHolder(fixed) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int type = getItemViewType(position);
            if (type != TYPE_REFRESH && type != TYPE_FOOTER && type > TYPE_HEADER) {
                inner.onBindViewHolder(holder, position - 1 - headers.size());
            }
        }
    }
}

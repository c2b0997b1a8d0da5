/*
 * Shows a paged feed in a pull-to-refresh list, with a header button that opens a compose screen
 * and row taps that open a comment screen for the tapped entry. One PostData handler serves every
 * request. Pull-down, and the return from either started screen, reload page 1. Pull-up advances
 * page and sets loadingMore so that a failure can step page back. The handler replaces the list
 * when page is 1 and appends otherwise, and its onFinish clears loadingMore and ends both refresh
 * states. The static feedActivity field holds the current instance from onCreate until that
 * instance is destroyed.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.FeedAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

//同城界面
public class FeedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context = this;
    private TextView feed;
    private PullToRefreshListView feedpullToRefresh;
    private FeedAdapter feedAdapter;
    private ListView listView;
    private int page = 1;
    /**
     * True only while a pull-up request is pending. It tells onResponeseFail whether page was
     * advanced and must be rolled back.
     */
    private boolean loadingMore;
    private List<FeedEntity> feedEntities = new ArrayList<FeedEntity>();
    /* 返回数据 */
    private PostData postData = new PostData();
    public static FeedActivity feedActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        initView();
        initInfo();
        initLis();
        // Assigned after the views and adapter exist and before the first refresh starts.
        feedActivity = this;
        feedpullToRefresh.doPullRefreshing(true, 100);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the field still points to this instance, so destroying an older instance
        // does not clear a newer one.
        if (feedActivity == this) {
            feedActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        feedpullToRefresh = (PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
        listView = feedpullToRefresh.getRefreshableView();
        feed = (TextView) findViewById(R.id.window_head_right_textview);
    }

    private void initInfo() {
        bindExit();
        // Placeholder title that the first successful response replaces with "同城圈".
        setHeadName("加载中...");
        // Registers this activity for the header button. onClick reacts to
        // window_head_right_image_one.
        setHeadBtnClick(R.drawable.feed_send_btn, this);
        feedAdapter = new FeedAdapter(context, feedEntities);
        listView.setAdapter(feedAdapter);

    }

    private void initLis() {
        feedpullToRefresh.setScrollLoadEnabled(true);
        feedpullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so the handler sees page 1 and replaces the list.
                page = 1;
                AppAction.getInstance().getUserMyFriend(
                        context,
                        PreferredApplication.UserPF.readUserId(),
                        PreferredApplication.UserPF.readSessionKey(),
                        page + "",
                        "2",
                        postData);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: page 1 becomes 2 and loadingMore is set. A failure puts page back to 1,
                // and onFinish clears the flag.
                page++;
                loadingMore = true;
                AppAction.getInstance().getUserMyFriend(
                        context,
                        PreferredApplication.UserPF.readUserId(),
                        PreferredApplication.UserPF.readSessionKey(),
                        page + "",
                        "2",
                        postData);
            }
        });
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.window_head_right_image_one:// 发表

                Intent info = new Intent();
                info.setClass(context, FeedSendActivity.class);
                // Request code 2 marks the compose screen, and onActivityResult answers it with a
                // pull-down refresh.
                startActivityForResult(info, 2);
                break;
            default:
                break;

        }
    }


    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int sucessCode, BaseJsonEntity baseEntity) {
            List<FeedEntity> entitys = FastJsonUtils.getObjectsList(baseEntity.getObj(), FeedEntity.class);
            setHeadName("同城圈");
            // Decides replace versus append from page at response time, so any request made with
            // page 1 starts the list over.
            if (page == 1) {
                feedEntities.clear();
            }
            feedEntities.addAll(entitys);
            feedAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseEntity) {
            super.onResponeseFail(baseEntity);
            // Only pull-up failures roll back. A failed page-1 load leaves page at 1.
            if (loadingMore) {
                page--;
            }
            ToastUtils.show(context, baseEntity.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Reset here so that a later failure after a pull-down does not decrement page.
            loadingMore = false;

            feedpullToRefresh.onPullDownRefreshComplete();
            feedpullToRefresh.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent info = new Intent();
        info.setClass(context, FeedCommentActivity.class);
        Bundle b = new Bundle();
        // The tapped entry is passed whole as a Serializable under the key "info".
        b.putSerializable("info", feedEntities.get(position));
        info.putExtras(b);
        // Request code 1 makes onActivityResult reload the list from page 1 when this screen
        // returns.
        startActivityForResult(info, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs whatever the resultCode is. The list is reloaded from page 1, so the
        // response replaces it.
        if (requestCode == 1) {
            page = 1;
            AppAction.getInstance().getUserMyFriend(
                    context,
                    PreferredApplication.UserPF.readUserId(),
                    PreferredApplication.UserPF.readSessionKey(),
                    page + "",
                    "2",
                    postData);
        } else if (requestCode == 2) {
            // Runs whatever the resultCode is. It reloads through the animated pull-down path, so
            // both the page reset and the spinner apply.
            feedpullToRefresh.doPullRefreshing(true, 100);
        }
    }

    /**
     * Requests the current page again with the shared handler. If page is 1 the result replaces
     * the list; otherwise it is appended to what is shown.
     */
    public void update(int first) {
        AppAction.getInstance().getUserMyFriend(
                context,
                PreferredApplication.UserPF.readUserId(),
                PreferredApplication.UserPF.readSessionKey(),
                page + "",
                "2",
                postData);
    }
}

/*
 * Shows a paged list of entries in a pull-to-refresh list and opens a detail screen with the
 * tapped entry's URL, picture and title. onCreate builds the views, binds the adapter to the
 * shared distributionEntities list, registers the listeners and then starts a pull-down refresh.
 * Pull-down resets page to 1 and uses the shared page-1 handler. Pull-up creates a new Date
 * handler for the next page. Each handler clears the list only for page 1, appends its results and
 * sets page to its own page on success. Its onFinish ends both the pull-down and pull-up refresh
 * states.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.DistributionAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.DistributionEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

//生活详情
public class DistributionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

    private Context context = this;
    private PullToRefreshListView distribution_list_re_listview;
    private ListView listView;
    private DistributionAdapter adapter;
    /**
     * The handlers clear and add to this same instance and then call notifyDataSetChanged, so the
     * adapter and the handlers must keep working on one list object.
     */
    private List<DistributionEntity> distributionEntities = new ArrayList<DistributionEntity>();
    /**
     * The page the list was last loaded up to. Pull-up requests page + 1, and pull-down sets it
     * back to 1.
     */
    private int page = 1;
    /**
     * This is the inner response handler below, not java.util.Date. This instance serves page 1
     * requests; each handler uses the page it was created for to decide how to apply its response.
     */
    private Date lifeTimeHandler = new Date();

    @Override
    protected  void onCreate(Bundle savedInstanceState){
        // InitView must run first because InitDate and InitLis use the list views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution);
        InitView();
        InitDate();
        InitLis();
        // Starts the first load through the animated pull-down path after a 100 delay, so the
        // first request goes through onPullDownToRefresh and the page-1 handler.
        distribution_list_re_listview.doPullRefreshing(true, 100);
    }

    private void InitView(){
        distribution_list_re_listview = (PullToRefreshListView) findViewById(R.id.distribution_list_re_listview);
        listView = distribution_list_re_listview.getRefreshableView();
    }
    private void InitDate(){
        bindExit();
        setHeadName("养生课堂");
        adapter = new DistributionAdapter(context, distributionEntities);
        listView.setAdapter(adapter);

    }
    private void InitLis(){
        distribution_list_re_listview.setScrollLoadEnabled(true);
        distribution_list_re_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before the request so it asks for page 1. lifeTimeHandler was built with
        // requestPage 1, so its response replaces the list rather than extending it.
        page = 1;
        AppAction.getInstance().getLifeTime(context, page, lifeTimeHandler);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The next page is requested and page only advances once that response succeeds; the
        // handler appends because its page is not 1.
        int nextPage = page + 1;
        // Example: with page 2, this asks for page 3 with new Date(3). On success, page becomes 3
        // and the entries are appended. On failure, page stays 2, so the next pull-up asks for 3
        // again.
        AppAction.getInstance().getLifeTime(context, nextPage, new Date(nextPage));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(context,DistributionWebActivity.class);
        intent.putExtra("name","详情");
        // The extras come from the entry at the tapped position in distributionEntities, the same
        // list the adapter shows.
        intent.putExtra("url",distributionEntities.get(position).getNews_url());
        intent.putExtra("pic",distributionEntities.get(position).getPic());
        intent.putExtra("title",distributionEntities.get(position).getTitle());
        startActivity(intent);
    }

    public class Date extends HttpResponseHandler {
        /**
         * Defaults to 1 for the no-argument constructor, so such a handler replaces the list.
         */
        private int requestPage = 1;

        public Date() {
        }

        public Date(int requestPage) {
            this.requestPage = requestPage;
        }

        @Override
        public void onResponeseSucess(int sucessCode, BaseJsonEntity baseEntity) {
            // Converts the response's obj payload into DistributionEntity objects before the list
            // is touched.
            List<DistributionEntity> entitys = FastJsonUtils.getObjectsList(baseEntity.getObj(), DistributionEntity.class);
            // first page replaces the list instead of appending to it
            if (requestPage == 1) {
                distributionEntities.clear();
            }
            // Records the page only after a successful response, which keeps pull-up from skipping
            // a page that failed.
            page = requestPage;
            distributionEntities.addAll(entitys);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onResponeseFail(BaseJsonEntity baseEntity) {
            super.onResponeseFail(baseEntity);
            // Shows the message from the failed response.
            ToastUtils.show(context, baseEntity.getMessage());
        }
        @Override
        public void onFinish() {
            super.onFinish();
            // Both completions are called because the handler does not track whether pull-down or
            // pull-up started the request.
            distribution_list_re_listview.onPullDownRefreshComplete();
            distribution_list_re_listview.onPullUpRefreshComplete();
        }
    }
}

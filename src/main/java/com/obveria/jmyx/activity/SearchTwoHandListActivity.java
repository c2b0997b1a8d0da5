/*
 * Paged list of second-hand items that match a search term taken from the "key" extra. Each
 * pull-down resets page to 1 and each pull-up advances it, and both call AppAction.getTwoHandClase
 * with the shared ListDate handler. ListDate replaces the rows for page 1 and appends them for
 * later pages. It steps page back when a later page fails and ends both refresh indicators.
 * Tapping a row passes its seller, phone, page URL and picture to SecondhandDetailsActivity.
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

import com.android.widget.menu.ExpandTabView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondhandListAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.jmyx.entity.SeconhandListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手市场搜索
 */
public class SearchTwoHandListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> ,View.OnClickListener {
    private PullToRefreshListView secondhand_list_refresh_listview;
    private ListView listView;
    private ExpandTabView secondhand_expand;//筛选框
    private Context context;
    private TextView search;//搜索
    private SecondhandListAdapter adapter;
    private List<AreaListEntity> areas=new ArrayList<AreaListEntity>();
    /**
     * Filter values sent with every request. Each starts as "0", and nothing in this class changes
     * them.
     */
    private String yz_qid="0",yz_jid="0",typeid="0",key,price="0";
    /**
     * A 1-based page number shared by the refresh callbacks and ListDate, which reads it to decide
     * whether to replace or append the rows.
     */
    private int page=1;
    private ListDate listdate=new ListDate();
    private List<SeconhandListEntity> seconhandListEntity=new ArrayList<SeconhandListEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_secondhan_list);
        initView();
        initDate();
        initList();
        // Requests a pull-down refresh, which is how the first page gets loaded; onActivityResult
        // uses the same call to reload.
        secondhand_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        secondhand_list_refresh_listview=(PullToRefreshListView)findViewById(R.id.secondhand_list_refresh_listview);
        listView=secondhand_list_refresh_listview.getRefreshableView();
        secondhand_expand=(ExpandTabView)findViewById(R.id.secondhand_expand);
        search=(TextView)findViewById(R.id.window_head_right_textview);
    }
    private void initDate() {
        bindExit();
        setHeadName("搜索结果") ;
        adapter=new SecondhandListAdapter(context, seconhandListEntity);
        listView.setAdapter(adapter);
        search.setText("搜索");
        secondhand_expand.setVisibility(View.GONE);
        // Read here, before the refresh started in onCreate, so the first request carries the
        // term.
        key=getIntent().getStringExtra("key");
            }
    private void initList() {
        listView.setOnItemClickListener(this);
        search.setOnClickListener(this);
        // Turns on load-more while scrolling; the next page is fetched in onPullUpToRefresh.
        secondhand_list_refresh_listview.setScrollLoadEnabled(true);
        secondhand_list_refresh_listview.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.window_head_right_textview:

                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent=new Intent(context,SecondhandDetailsActivity.class);
        // These keys, including the "URl" spelling, must match the ones SecondhandDetailsActivity
        // reads.
        intent.putExtra("name",seconhandListEntity.get(position).getZh_username());
        intent.putExtra("tel",seconhandListEntity.get(position).getZh_tel());
        intent.putExtra("URl",seconhandListEntity.get(position).getUrl());
        intent.putExtra("img",seconhandListEntity.get(position).getZh_pic());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page before the call makes ListDate clear the old rows when the reply arrives.
        page=1;
        AppAction.getInstance().getTwoHandClase(context,price,yz_qid,yz_qid,getIntent().getStringExtra("id"),key,page,listdate);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is raised before the request, and ListDate.onFinish lowers it again if the request
        // fails.
        page++;
        AppAction.getInstance().getTwoHandClase(context,price,yz_qid,yz_qid,getIntent().getStringExtra("id"),key,page,listdate);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 2 reloads the list from page 1.
        switch (requestCode){
            case 2:
                secondhand_list_refresh_listview.doPullRefreshing(true, 100);
                break;
        }
    }

    public class ListDate extends HttpResponseHandler{
        /**
         * Set by a successful reply and cleared in onFinish, so every request starts with false.
         */
        private boolean succeeded;
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            succeeded=true;
            List<SeconhandListEntity> userinfos=FastJsonUtils.getObjectsList(jsonEntity.getObj(),SeconhandListEntity.class);
            // Page 1 replaces the rows, while later pages are appended to what is already shown.
            if (page==1){
                seconhandListEntity.clear();
            }
            seconhandListEntity.addAll(userinfos);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            ToastUtils.show(context,jsonEntity.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Example: at page 2, a pull-up makes page 3. If that reply fails, page goes back to
            // 2, so the next pull-up asks for page 3 again. Page 1 is never lowered.
            if (!succeeded && page>1){
                page--;
            }
            succeeded=false;
            // Both indicators are ended because the handler does not track which gesture started
            // the request.
            secondhand_list_refresh_listview.onPullDownRefreshComplete();
            secondhand_list_refresh_listview.onPullUpRefreshComplete();
        }

    }

}

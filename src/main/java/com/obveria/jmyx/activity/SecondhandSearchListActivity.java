/*
 * Lists shops found for a search key, with pull-down reload and scroll-to-end paging. The first
 * request waits for a Baidu location fix: onGetPositoinSuccess stores the coordinates and loads
 * the current page. Later pulls reuse those coordinates together with the key from the launching
 * intent. PostListData parses the "shop" array of each response, replaces the list on page 1 or
 * appends otherwise, and ends the refresh indicators on success and on both kinds of failure. A
 * tapped row opens a detail screen with that shop's fields.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.HightLifeListAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.HightLifeEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SecondhandSearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, BaiduLocationUtil.OnGetBaiDuPositon {
    private ListView listView;
    private PullToRefreshListView index_list_refresh_listview;
    /**
     * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only if
     * it still points here, so a newer instance's handle is kept.
     */
    public static SecondhandSearchListActivity searchListActivity;
    private Context context = this;
    private HightLifeListAdapter hightLifeListAdapter;
    /**
     * Held as strings and null until a location fix arrives.
     */
    private String lat, lng;
    private int page = 1;
    private PostListData postListData;
    /**
     * Search key from the "key" extra, sent unchanged in every request.
     */
    private String type;
    private List<HightLifeEntity> hightLife = new ArrayList<HightLifeEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lista);
        searchListActivity = this;
        // The location callback makes the first load, so onCreate itself sends no list request.
        BaiduLocationUtil.getLocation(this);
        initView();
        initInfo();
        initLis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchListActivity == this) {
            searchListActivity = null;
        }
    }

    private void initView() {
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listviewa);
        listView = index_list_refresh_listview.getRefreshableView();
    }

    private void initInfo() {
        type = getIntent().getStringExtra("key");
        bindExit();
        setHeadName(R.string.search_title);
        postListData=new PostListData();
        hightLifeListAdapter = new HightLifeListAdapter(context, hightLife, 0);
        listView.setAdapter(hightLifeListAdapter);
    }


    private void initLis() {
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        // Only lat, lng, type and page vary between calls; the other arguments are fixed at "0".
        AppAction.getInstance().getHightLifeList(context, "0", "0", lat + "", lng + "", "0", "0", type, "0", page, postListData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request; with page 1 shown this asks for page 2, which PostListData
        // appends.
        page++;
        AppAction.getInstance().getHightLifeList(context, "0", "0", lat + "", lng + "", "0", "0", type, "0", page, postListData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", hightLife.get(position).getZh_name());
        intent.putExtra("url", hightLife.get(position).getUrl());
        intent.putExtra("otype", hightLife.get(position).getOtype());
        intent.putExtra("pic", hightLife.get(position).getZh_pica());
        intent.putExtra("id", hightLife.get(position).getId());
        startActivity(intent);
    }

    /*
   设置刷新时间
    */
    private void setLastUpdateTime(Date date) {
        // Only the time of day is shown, for example 14:05:09.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(sdf.format(date));
    }

    @Override
    public void onGetPositoinSuccess(double lgt, double lat) {
        // The callback passes longitude first, so the two parameters are swapped into lat and lng
        // here.
        this.lat = lat + "";
        this.lng = lgt + "";
        // Uses the current page, which is still 1 unless the user has already paged.
        AppAction.getInstance().getHightLifeList(context, "0", "0", this.lat + "", this.lng + "", "0", "0", type, "0", page, postListData);
    }

    @Override
    public void onGetPositoinFail(BDLocation location) {
    }


    private class PostListData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            setLastUpdateTime(new Date());
            String string = FastJsonUtils.getStr(jsonEntity.getObj(), "shop");
            List<HightLifeEntity> temp = FastJsonUtils.getObjectsList(string, HightLifeEntity.class);
            if (page == 1) {
                hightLife.clear();
            }
            hightLife.addAll(temp);
            hightLifeListAdapter.notifyDataSetChanged();
            // The empty-result toast appears only for a page-1 reply; an empty later page just
            // leaves the list as it was.
            if (hightLife.size() == 0&&page==1) {
                ToastUtil.Show(context,"抱歉！未搜索到次商家");
            }
            // Both indicators are finished here and in both failure paths, since either
            // kind of pull may be in progress.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            ToastUtils.show(context, jsonEntity.getMessage());
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponeseFail(Throwable throwable, String msg) {
            super.onResponeseFail(throwable, msg);
            ToastUtils.show(SecondhandSearchListActivity.this, msg);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();

        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of merchants of the type passed in the "key" extra. Creation
 * asks BaiduLocationUtil for a position, and the first request is sent from its success callback;
 * pull down reloads page 1 and pull up asks for the next page. Every request goes through the one
 * PostListData handler, which replaces the list on page 1, appends on later pages and steps the
 * page back after a failed load. Tapping a row opens HightLifeDetailsActivity with that row's
 * fields.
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

public class SearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, BaiduLocationUtil.OnGetBaiDuPositon {
    /**
     * Points to the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static SearchListActivity searchListActivity;
	private ListView listView;
	private PullToRefreshListView index_list_refresh_listview;
	private Context context = this;
	private HightLifeListAdapter hightLifeListAdapter;
	private String type;
	private int page = 1;
	private List<HightLifeEntity> hightLife = new ArrayList<>();
	/**
	 * One handler is shared by every request, so it reads the current page field to decide between
	 * replacing and appending.
	 */
	private PostListData postListData;
	/**
	 * Null until a position arrives; "" + null gives "null", so a pull before then sends that text
	 * as the coordinates.
	 */
	private String lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_list);
        searchListActivity = this;
        BaiduLocationUtil.getLocation(this);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listviewb);
		listView = index_list_refresh_listview.getRefreshableView();
	}

	private void initInfo() {
		type = getIntent().getStringExtra("key");
		bindExit();
		setHeadName(R.string.search_title);
		postListData = new PostListData();
		hightLifeListAdapter = new HightLifeListAdapter(context, hightLife, 0);
		listView.setAdapter(hightLifeListAdapter);
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);// 设置刷新的监听器
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);// 设置可以下拉
		listView.setOnItemClickListener(this);
	}



	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page makes the handler clear the list before adding the results.
		page = 1;
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", type, "0", page, postListData);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is advanced before the request and rolled back in onResponeseFail if it fails.
		page += 1;
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", type, "0", page, postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, HightLifeDetailsActivity.class);
		intent.putExtra("name", hightLife.get(position).getZh_name());
		intent.putExtra("url", hightLife.get(position).getUrl());
		intent.putExtra("otype", hightLife.get(position).getOtype());
		intent.putExtra("pic", hightLife.get(position).getZh_pica());
		intent.putExtra("id", hightLife.get(position).getId());
		intent.putExtra("discount", hightLife.get(position).getZh_discount());
		startActivity(intent);
	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();

		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity body) {
			setLastUpdateTime(new Date());
			// The merchants are read from the "shop" field of the response object.
			String strg = FastJsonUtils.getStr(body.getObj(), "shop");
			List<HightLifeEntity> data = (List<HightLifeEntity>) FastJsonUtils
					.getObjectsList(strg, HightLifeEntity.class);
			if (page == 1) {
				hightLife.clear();
			}
			hightLife.addAll(data);
			hightLifeListAdapter.notifyDataSetChanged();
			// The empty message is shown only when the first page is empty; an empty later page
			// just adds nothing.
			if (hightLife.size() == 0 && page == 1) {
				ToastUtil.Show(context, "抱歉！未搜索到此商家");
			}
			// Both completion calls are made because the handler does not know which gesture
			// started the request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponeseFail(Throwable error, String msg) {
			super.onResponeseFail(error, msg);
			ToastUtils.show(SearchListActivity.this, msg);
			// Rolling back keeps page at the last loaded page: if page 3 fails it returns to 2, so
			// the next pull up asks for 3 again. Page never drops below 1.
			if (page > 1) {
				page -= 1;
			}
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

	}

	/**
	 * 刷新最后更新时间
	 * 
	 */
	private void setLastUpdateTime(Date date) {
		// A 24-hour time such as 14:05:09.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String text = format.format(date);
		index_list_refresh_listview.setLastUpdatedLabel(text);
	}

	@Override
	public void onGetPositoinSuccess(double lngs, double lats) {
		// The callback gives longitude first, then latitude; both are stored as strings and the
		// request uses the current page, which is 1 at startup.
		lat = lats + "";
		lng = lngs + "";
		AppAction.getInstance().getHightLifeList(context, "0", "0", "" + lat,
				"" + lng, "0", "0", type, "0", page, postListData);
	}

	@Override
	public void onGetPositoinFail(BDLocation location) {

	}

	@Override
	protected void onDestroy() {
		// Clears the static field only if it still points at this instance, so a newer instance is
		// not cleared.
		if (searchListActivity == this) {
			searchListActivity = null;
		}
		super.onDestroy();
	}


}

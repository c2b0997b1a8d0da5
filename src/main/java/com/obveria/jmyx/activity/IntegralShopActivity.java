/*
 * Shows the points gift list: a pull-to-refresh ListView whose header holds a non-scrolling grid
 * of gifts fed from giftCenterSonList. A pull-down resets to page 1 and clears the list; a pull-up
 * asks for the next page. Both go through initInfo, which appends each non-empty page and
 * refreshes the grid. The top bar shows the user's balance and links to a points-record web page,
 * ExchangeRecordActivity and IntegralShopManyActivity.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.IndexGridAdapter;
import com.obveria.jmyx.adapter.IntegeralShopAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.IntegeralShopEntity;
import com.obveria.jmyx.widget.NoScrollGridView;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 礼品中心界面
 */
public class IntegralShopActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, View.OnClickListener {
	private Context context = this;
	private TextView my_scroll_left, my_scroll_text, my_scroll_right; // 积分滚动部分
	private PullToRefreshListView gift_center_list_refresh_listview; // 可刷新的下拉列表
	/**
	 * Owned here and shared with IntegeralShopAdapter. It is cleared on pull-down, grows by one
	 * page on each successful load, and grid clicks index into it.
	 */
	private List<IntegeralShopEntity> giftCenterSonList = new ArrayList<IntegeralShopEntity>();
	private IntegeralShopAdapter giftAdapter;
	private ListView listView;
	private NoScrollGridView noScrollGridView;
	private IndexGridAdapter indexGridAdapter;
	/**
	 * One-based page number sent to the server: reset to 1 on pull-down, increased by one on
	 * pull-up.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_shop);
		initView();
		setListener();
		// Starts the first load by running a pull-down refresh, which goes through
		// onPullDownToRefresh and so loads page 1.
		gift_center_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		// The header is inflated without a parent, so its grid has to be found in viewhead rather
		// than through the activity.
		View viewhead = LayoutInflater.from(context).inflate(R.layout.jifen_head_layout,null);
		noScrollGridView = (NoScrollGridView) viewhead.findViewById(R.id.jifen_noscrollgridview);
		my_scroll_left = (TextView) findViewById(R.id.my_scroll_left);
		my_scroll_text = (TextView) findViewById(R.id.my_scroll_text);
		my_scroll_right = (TextView) findViewById(R.id.my_scroll_right);
		gift_center_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.gift_center_list_refresh_listview);
		listView = gift_center_list_refresh_listview.getRefreshableView();
		gift_center_list_refresh_listview.setScrollLoadEnabled(true);
		gift_center_list_refresh_listview.setOnRefreshListener(this);
		giftAdapter = new IntegeralShopAdapter(this, giftCenterSonList);
		indexGridAdapter = new IndexGridAdapter(context);
		listView.setAdapter(indexGridAdapter);
		noScrollGridView.setAdapter(giftAdapter);
		listView.addHeaderView(viewhead);
	}

	private void setListener() {
		bindExit();
		setHeadName(R.string.integral_shop_title);
		my_scroll_right.setOnClickListener(this);
		my_scroll_left.setOnClickListener(this);
		my_scroll_text.setOnClickListener(this);
		findViewById(R.id.right).setOnClickListener(this);
		noScrollGridView.setOnItemClickListener(this);
	}

	private void initInfo() {
		PRogDialog.showProgressDialog(context, "加载中......");
		AppAction.getInstance().getntIegral(context, page + "", new HttpResponseHandler() {

			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity responseString) {
				// Both completion calls are made because either gesture may have started this
				// request.
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				List<IntegeralShopEntity> list = FastJsonUtils.getObjectsList(responseString.getObj(), IntegeralShopEntity.class);
				my_scroll_text.setText(PreferredApplication.UserPF.readUserPayPoint()+ "积分");

				// An empty page marks the end of the data, which stops further scroll loading. The
				// list is left as it is.
				if (list.isEmpty()) {
					gift_center_list_refresh_listview.setHasMoreData(false);
				} else {
					giftCenterSonList.addAll(list);
					giftAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onResponeseFail(Throwable error, String tip) {
				gift_center_list_refresh_listview.onPullDownRefreshComplete();
				gift_center_list_refresh_listview.onPullUpRefreshComplete();
				gift_center_list_refresh_listview.setHasMoreData(false);
				Toast.makeText(IntegralShopActivity.this, tip, Toast.LENGTH_SHORT).show();

			}

			@Override
			public void onResponesefinish() {
				PRogDialog.ProgressDialogDismiss();
				// Runs after success or failure, so the dialog is always dismissed and the
				// last-updated label always shows the time of the latest attempt.
				gift_center_list_refresh_listview.setLastUpdatedLabel(new Date().toLocaleString());

			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		// Clears old items before page 1 is fetched, so a refresh replaces the list rather than
		// adding to it.
		giftCenterSonList.clear();
		giftAdapter.notifyDataSetInvalidated();
		initInfo();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page++;
		initInfo();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(context, IntegralDetailActivity.class);
		// The grid position is used directly as an index into giftCenterSonList.
		intent.putExtra("detail", giftCenterSonList.get(position));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Declared final so the asynchronous URL callback below can fill in and start the same
		// Intent.
		final Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.my_scroll_left:
		case R.id.my_scroll_text:
			// The base URL for "integraAdd" arrives asynchronously. The record page address is
			// built as url/userId/sessionKey and opened in WebViewActivity. Only the success
			// callback does anything.
			BaseAction.getInstance().getRequestUrl(context,"integraAdd",  new OnGetRequestUrl() {
				
				@Override
				public void onSuccess(String url) {
					intent.setClass(context, WebViewActivity.class);
					intent.putExtra("WEB_TITLE","积分记录");
					intent.putExtra("URL", url			
							+ "/"
							+ PreferredApplication.UserPF.readUserId()
							+ "/"
							+ PreferredApplication.UserPF.readSessionKey());
					startActivity(intent);
				}
			});
			
			break;
		case R.id.my_scroll_right:
			startActivity(new Intent(context,
					ExchangeRecordActivity.class));
			break;
		case R.id.right:
			// Reuses the shared Intent, with only its target class set.
			intent.setClass(context, IntegralShopManyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

/*
 * Shows a list of feed posts in a pull-to-refresh list, fetched page by page through
 * AppAction.getUserMyFriend with the one shared PostData handler. Pull-down and any return under
 * request code 1 reset page to 1, and pull-up increments it. The handler replaces the list when
 * page is 1 and appends otherwise. The loadingMore flag lets a failed pull-up roll the page
 * counter back, and onFinish closes both refresh indicators.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.MyFeedAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.FeedEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MyFeedActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener {

	private Context context=this;
	
	private ListView listView;
	
	private MyFeedAdapter myfeedAdapter;
	
	/**
	 * Static reference to the most recently created instance, assigned in onCreate.
	 */
	public static MyFeedActivity feedActivity;
	private PullToRefreshListView feedpullToRefresh;
	
	/**
	 * 1-based page number sent as a string with each request; page==1 is what tells the response
	 * handler to replace the rows rather than append.
	 */
	private int page=1;
	
	private boolean loadingMore=false;
	
	private List<FeedEntity> feedEntities=new ArrayList<FeedEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed);
		initView();
		initInfo();
		initLis();
		feedActivity=this;
		// Called last so the adapter and the refresh listener from initLis are in place before the
		// first load starts.
		feedpullToRefresh.doPullRefreshing(true, 100);
	}
	
	private void initView(){
		feedpullToRefresh=(PullToRefreshListView) findViewById(R.id.feed_list_refresh_listview);
		listView=feedpullToRefresh.getRefreshableView();
	}
	
	private void initInfo(){
		bindExit();
		setHeadName("加载中...");
		
		myfeedAdapter=new MyFeedAdapter(context, feedEntities);
		listView.setAdapter(myfeedAdapter);
		
	}
	
	private void initLis(){
		feedpullToRefresh.setScrollLoadEnabled(true);
		feedpullToRefresh.setOnRefreshListener(this);
		
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.window_head_right_image_one:
			//跳转发帖
			Intent intent=new Intent();
			intent.setClass(context, FeedSendActivity.class);
			// Posting and commenting both use request code 1, so onActivityResult reloads the
			// list from page 1 whatever the result code is.
			startActivityForResult(intent, 1);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(context, FeedCommentActivity.class);
		//传值
		Bundle bundle=new Bundle();
		// position indexes feedEntities directly, which works because the adapter was built on
		// this same list; the entry goes to FeedCommentActivity as a Serializable under "info".
		bundle.putSerializable("info", feedEntities.get(position));
		
		intent.putExtras(bundle);
		
		startActivityForResult(intent, 1);
	}
	
	//刷新
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		page=1;
		AppAction.getInstance().getUserMyFriend(context, page+"", postData);
	}

	//加载更多
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page++;
		// Marks this request as a load-more so a failure can undo the increment: if page 3 fails,
		// page returns to 2 and the next pull-up asks for 3 again.
		loadingMore=true;
		AppAction.getInstance().getUserMyFriend(context, page+"", postData);
	}

	//刷新列表
	public void update(int position){
		// position is unused; the current page is requested again, and the result is appended
		// unless page is 1.
		AppAction.getInstance().getUserMyFriend(context, page+"", postData);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			page=1;
			AppAction.getInstance().getUserMyFriend(context, page+"", postData);
			break;
		}
	}
	
	//请求
	private class PostData extends HttpResponseHandler{
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			List<FeedEntity> objs=FastJsonUtils.getObjectsList(entity.getObj(), FeedEntity.class);
			setHeadName("我的发布");
			//清空缓存
			if(page==1){
				// Cleared only once the response arrives, so the old rows stay visible while a
				// refresh is in flight.
				feedEntities.clear();
			}
			feedEntities.addAll(objs);
			
			myfeedAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			if(loadingMore){
				page--;
			}
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Reset here and both indicators completed because the same handler serves pull-down,
			// pull-up and reloads.
			loadingMore=false;
			feedpullToRefresh.onPullDownRefreshComplete();
			feedpullToRefresh.onPullUpRefreshComplete();
		}
	}
	
	
	private PostData postData=new PostData();
	
}

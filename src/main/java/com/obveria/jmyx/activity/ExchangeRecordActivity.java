/*
 * Lists exchange records page by page in a pull-to-refresh list and opens a web view with the
 * tapped record's URL. onCreate shows a progress dialog and starts a pull-down refresh. Pull-down
 * clears the list and requests page 1, and pull-up increments page and requests the next page.
 * Both directions share one PostListData handler, which reads the outer page field. On success it
 * stamps the last-updated label and appends the results, or marks that there is no more data when
 * the page is empty. On failure it steps page back, and its finish callback ends both refresh
 * states and dismisses the dialog.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.ConvertAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.ConvertEntity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *兑换列表
 */
public class ExchangeRecordActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {

	private Context context = this;
	private PullToRefreshListView convert_list_refresh_listview;
	private List<ConvertEntity> convertList = new ArrayList<ConvertEntity>();
	private ConvertAdapter convertAdapter;
	private ListView listView;
	private UtilPage pageUtil;
	/**
	 * A single handler for every request. It has no page of its own, so it relies on the outer
	 * page field.
	 */
	private PostListData postListData;
	private int page=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_list);
		initView();
		// The dialog is shown only here and is dismissed in onResponesefinish.
		PRogDialog.showProgressDialog(context, "加载中......");
		convert_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();
		setHeadName("兑换记录");
		pageUtil = new UtilPage();
		postListData = new PostListData();
		convert_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.convert_list_refresh_listview);
		convert_list_refresh_listview.setScrollLoadEnabled(true);
		convert_list_refresh_listview.setPullRefreshEnabled(true);
		convert_list_refresh_listview.setOnRefreshListener(this);
		listView = convert_list_refresh_listview.getRefreshableView();
		listView.setOnItemClickListener(this);
		convertAdapter = new ConvertAdapter(context, convertList);
		listView.setAdapter(convertAdapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied and the view invalidated before the request is sent. The page-1
		// response is then appended to an empty list, which replaces the old records, and the list
		// shows empty while loading.
		convertList.clear();
		convertAdapter.notifyDataSetInvalidated();
		page = 1;
		AppAction.getInstance().getIntegrallit(context, page, postListData);
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request is sent, and onResponeseFail undoes it. Example: page 2
		// becomes 3, a failure brings it back to 2, and the next pull-up retries page 3.
		page++;
		AppAction.getInstance().getIntegrallit(context, page, postListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent info = new Intent(context, WebViewActivity.class);
		info.putExtra("URL", convertList.get(position).getUrl());
		info.putExtra("WEB_TITLE", "兑换详情");
		startActivity(info);
	}

	// 兑换记录
	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int sucessCode, BaseJsonEntity baseEntity) {
			// Stamps the refresh header with the current local time on every successful response,
			// including empty ones.
			convert_list_refresh_listview.setLastUpdatedLabel(new Date()
					.toLocaleString());
			List<ConvertEntity> entitys = FastJsonUtils.getObjectsList(
					baseEntity.getObj(), ConvertEntity.class);
			// An empty page leaves the list unchanged and only turns off further loading. The
			// refresh states in that branch are ended by onResponesefinish.
			if (!entitys.isEmpty()) {
				convertList.addAll(entitys);
				convertAdapter.notifyDataSetChanged();
				convert_list_refresh_listview.onPullDownRefreshComplete();
				convert_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				convert_list_refresh_listview.setHasMoreData(false);
			}
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseEntity) {
			super.onResponeseFail(baseEntity);
			// Keeps page at least 1, so a failed page-1 load leaves it at 1.
			if (page > 1) {
				page--;
			}
			 convert_list_refresh_listview.onPullDownRefreshComplete();
			 convert_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtils.show(context, baseEntity.getMessage());
		}

		@Override
		public void onResponesefinish() {
			   convert_list_refresh_listview.onPullDownRefreshComplete();
		        convert_list_refresh_listview.onPullUpRefreshComplete();
			super.onResponesefinish();
			PRogDialog.ProgressDialogDismiss();
		}
	}
}

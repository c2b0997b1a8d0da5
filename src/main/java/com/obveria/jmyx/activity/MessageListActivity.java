/*
 * Message list screen built on a pull-to-refresh ListView, which starts a refresh as soon as it is
 * created. A pull down sets page to 1 and a pull up sets it to 2. Tapping a row opens
 * WebViewActivity with only a title. The header's right image opens a delete-all dialog, and both
 * of its buttons dismiss it. PostListData sets the last-updated label on success; on failure it
 * shows the error and ends both refresh states.
 */
package com.obveria.jmyx.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * @describe 消息
 * 
 */
public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {

	private int i = 0;

	private Context context = this;

	private PullToRefreshListView index_list_refresh_listview;
	private ListView listView;

	/**
	 * Page to request: 1 after a pull down, 2 after a pull up.
	 */
	private int page = 1;

	private UtilPage pageUtil;
	private PostListData postListData;
	private ImageView deleteAll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_list);

		initView();
		initInfo();
		initLis();
		// Called after initLis, so the refresh listener is already set when this refresh starts.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {

		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.message_list_refresh_listview);

		listView = index_list_refresh_listview.getRefreshableView();
		deleteAll = (ImageView) findViewById(R.id.window_head_right_image_one);

	}

	private void initInfo() {
		bindExit();
		setHeadName("消息");
		pageUtil = new UtilPage();

	}

	private void initLis() {

		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
		deleteAll.setOnClickListener(this);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 1;
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 2;
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setClass(this, WebViewActivity.class);
		// Passes only WEB_TITLE; the tapped position and id are not forwarded.
		intent.putExtra("WEB_TITLE", "消息详情");
		startActivity(intent);
	}

	/**
	 * Formats the time as hours, minutes and seconds, e.g. 14:05:09, for the list's last-updated
	 * label.
	 */
	private void setLastUpdateTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		String text = sdf.format(date);
		index_list_refresh_listview.setLastUpdatedLabel(text);
	}

	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int rspCode, BaseJsonEntity BaseJsonEntity) {
			setLastUpdateTime(new Date());
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
			ToastUtils.show(MessageListActivity.this, content);
			// Both completions are called because the handler does not know which pull started the
			// request.
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.window_head_right_image_one:
			// 删除全部消息
			final Dialog dlg = new Dialog(this);
			// Must be requested before the dialog's content is set; the custom layout is set on
			// the window only after show.
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.message_delete_all_dialog);
			TextView message_delete_all_dialog_determine = (TextView) window
					.findViewById(R.id.message_delete_all_dialog_determine);
			TextView message_delete_all_dialog_cancel = (TextView) window
					.findViewById(R.id.message_delete_all_dialog_cancel);
			message_delete_all_dialog_determine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Confirm and cancel both only close the dialog.
					dlg.dismiss();

				}
			});
			message_delete_all_dialog_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.dismiss();
				}
			});

			break;
		}
	}
}

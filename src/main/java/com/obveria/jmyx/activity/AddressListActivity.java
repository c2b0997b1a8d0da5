/*
 * Shows the user's saved addresses in a pull-to-refresh list, paging through them with
 * AppAction.getAddressList and feeding the results into listEntities, which the adapter displays.
 * Pull-down and pull-up share one response handler, the inner Date class, and the page counter
 * decides whether a response replaces the list or extends it. Tapping an item stores it as the
 * selected address in PreferredApplication.UserPF and closes the screen; a long press offers
 * delete or edit. A refresh is started in onCreate and again in every onResume, so changes made in
 * ModifyAddressActivity appear on return.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.AddressListAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AddressListEntity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址列表界面
 */
public class AddressListActivity extends BaseActivity
							implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener,
							View.OnClickListener , AdapterView.OnItemLongClickListener{
	
	private Context context = this;
//布局
	private PullToRefreshListView address_lis;
	private ListView listView; 
//适配器
	private AddressListAdapter adapter;

//	----------------- Entity------------------- 实体
	private List<AddressListEntity> listEntities = new ArrayList<AddressListEntity>();
//	 ------------------数值----------------
	private int page = 1;
	// 地址列表请求回调
	private Date date = new Date();
	
	private String b;
	 
// --------------------虚方法----------------
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_list);
		
		b = getIntent().getStringExtra("b");
		
		InitView();
		
		InitDate();
		
		InitLis();
		
		// Starts a pull-down refresh so the list fills without any user action.
		address_lis.doPullRefreshing(true, 100);
		
	}



// ---------------------------方法--------------------
	/** 查找布局*/
	private void InitView(){
		// 初始化
		address_lis = (PullToRefreshListView) findViewById(R.id.address_list_re_listview);
		
		listView = address_lis.getRefreshableView();
	}
	/** 数据*/
	private void InitDate(){
		bindExit();		// 退出
		setHeadName("地址管理");
		setHeadBtnClick(R.drawable.found_release, this);
		
		adapter = new AddressListAdapter(context,listEntities);

		listView.setAdapter(adapter);
	}
	/** 监听 */
	private void InitLis(){
		address_lis.setScrollLoadEnabled(true); // 上拉加载
		address_lis.setOnRefreshListener(this); // 监听
		listView.setOnItemLongClickListener(this);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting page to 1 makes the handler clear the old entries before it adds the new ones.
		page = 1;
		AppAction.getInstance().getAddressList(context, "0", "", "", "", "", "", "", "", page, date);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is raised before the request is sent; if the request fails, onResponeseFail
		// lowers it again.
		page ++;  
		AppAction.getInstance().getAddressList(context, "0", "", "", "", "", "", "", "", page, date);
	}
	
	/**
	 * One handler instance serves both refresh directions, so it reads the shared page field when
	 * the response arrives to decide between replacing and appending.
	 */
	public class Date extends HttpResponseHandler{
		
		@Override
		public void onResponeseSucess(int code, BaseJsonEntity res) {
			List<AddressListEntity> list = FastJsonUtils.getObjectsList(res.getObj(), AddressListEntity.class);			
			// Page 1 means a fresh load, so stale rows are dropped; later pages append, e.g. page
			// 2's rows go after page 1's.
			if(page == 1){
				listEntities.clear();
			}
			listEntities.addAll(list);
			adapter.notifyDataSetChanged();
		}
		@Override
		public void onResponeseFail(Throwable error, String res) {
			// Undoes the increment from onPullUpToRefresh so the same page is retried: a failed
			// load of page 3 sets page back to 2, and the next pull-up asks for 3 again. Page 1 is
			// left as is.
			if(page > 1){
				page--;
			}
			super.onResponeseFail(error, res);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Both indicators are stopped because the handler cannot tell which gesture started
			// the request.
			address_lis.onPullDownRefreshComplete();  
			address_lis.onPullUpRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 点击事件
		PreferredApplication.UserPF.saveAddressId(listEntities.get(position).getDid());
		// The stored selection joins the address and its detail text into one string.
		PreferredApplication.UserPF.saveAddressSel(listEntities.get(position).getZh_address()+listEntities.get(position).getZh_addressdesc());
		PreferredApplication.UserPF.saveAddressName(listEntities.get(position).getZh_name());
		PreferredApplication.UserPF.saveAddressPhone(listEntities.get(position).getZh_tel());
		// Closing hands control back to the caller, which can read the choice from UserPF.
		finish();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if(v.getId() == R.id.window_head_right_image_one){
			intent.setClass(AddressListActivity.this, ModifyAddressActivity.class);
		}
		// The header button and the edit option both start ModifyAddressActivity with request code
		// 25; the list itself reloads in onResume, not from the result.
		startActivityForResult(intent, 25);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// The id is read before the dialog opens, so the delete request targets the row that was
		// pressed.
		final String did = listEntities.get(position).getDid();
		new AlertDialog.Builder(this).setTitle("提示").setMessage("请选择")
		.setPositiveButton("删除", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				PRogDialog.showProgressDialog(AddressListActivity.this, "删除中......");
				// Deletion uses the same getAddressList call with "3" as the first option and the
				// address id in the seventh argument, requesting page 1.
				AppAction.getInstance().getAddressList(AddressListActivity.this, "3", "", "", "", "", "", did, "", 1, new HttpResponseHandler(){
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity res) {
						ToastUtil.Show(AddressListActivity.this, res.getMessage());
						// If the deleted address is the stored selection, every stored selection
						// field is blanked so the removed address is no longer offered as chosen.
						if(did.equals(PreferredApplication.UserPF.readAddressId())){
							PreferredApplication.UserPF.saveAddressId("");
							PreferredApplication.UserPF.saveAddressSel("");
							PreferredApplication.UserPF.saveAddressName("");
							PreferredApplication.UserPF.saveAddressPhone("");
						}
						// Drops the row locally at the long-pressed position instead of reloading
						// the list.
						listEntities.remove(position);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void onResponeseFail(BaseJsonEntity baseJsonEntity) {
						ToastUtil.Show(AddressListActivity.this, baseJsonEntity.getMessage());
						super.onResponeseFail(baseJsonEntity);
					}
					
					@Override
					public void onResponesefinish() {
						// The progress dialog is closed in the finish callback so it goes away on
						// both success and failure.
						PRogDialog.ProgressDialogDismiss();
					};
				});
			}
		}).setNegativeButton("修改", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(AddressListActivity.this, ModifyAddressActivity.class);
				intent.putExtra("address_id", listEntities.get(position).getDid());
				intent.putExtra("getAddress", listEntities.get(position).getZh_address());
				intent.putExtra("getConsignee", listEntities.get(position).getZh_name());
				intent.putExtra("getPhone_tel", listEntities.get(position).getZh_tel());
				intent.putExtra("address_info", listEntities.get(position).getZh_addressdesc());
				intent.putExtra("lat", listEntities.get(position).getZh_lat());
				intent.putExtra("lng", listEntities.get(position).getZh_lng());
				startActivityForResult(intent, 25);
				
			}
		}).create().show();
		// Returning true consumes the long press, so onItemClick does not fire for the same touch.
		return true;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes back, e.g. after ModifyAddressActivity finishes; on
		// first launch this follows the refresh started in onCreate.
		address_lis.doPullRefreshing(true, 100);
	}
	
}

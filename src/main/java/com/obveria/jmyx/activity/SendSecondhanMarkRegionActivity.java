/*
 * First step of a region picker: loads a list of areas, opens SendSecondhandMarkQURegionActivity
 * for the tapped area, and returns both choices to its own caller. The Address handler fills the
 * list from the "city" field of the response. onItemClick records the chosen area in qu and quid,
 * and onActivityResult adds the child's jie and jieid, then finishes with result code 102. The
 * static instance points at the live screen only between onCreate and onDestroy.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SendSecondhanRegionAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SendSecondhanMarkRegionActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no instance of this screen
	 * is alive.
	 */
	public static SendSecondhanMarkRegionActivity instance;
	
	private Context context;
	private ImageView back;
	
	private Address address = new Address();
	private ListView send_ceconhand_region;
	private SendSecondhanRegionAdapter adapter;
	private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
	
	/**
	 * qu and quid are stored on tap, and jie and jieid arrive from the child screen; all four go
	 * into the result.
	 */
	private String qu;
	private String quid;
	private String jie;
	private String jieid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendceconhhan_mark_region);
		instance = this;
		context = this;
		initView();
		initDate();
		initLis();
		// Runs after initDate, so the adapter and list exist before the Address handler can update
		// them.
		AppAction.getInstance().getYzPlayList(context, "0", "0","0","0","0", address);
	}

	
	private void initView(){
		
		send_ceconhand_region = (ListView) findViewById(R.id.send_ceconhand_region);
		bindExit();
	}
	
	
	private void initDate(){
		setHeadName("选择区域");
		adapter = new SendSecondhanRegionAdapter(context, areas);
		send_ceconhand_region.setAdapter(adapter);
	}
	
	private void initLis(){
		send_ceconhand_region.setOnItemClickListener(this);
	}
	
    public class Address extends HttpResponseHandler{

		@Override
		public void onResponeseSucess(int flag, BaseJsonEntity obj) {
			// The parsed "city" entries replace the current list: it is cleared first, then
			// refilled.
			List<AreaListEntity> pro = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(obj.getObj(),"city"), AreaListEntity.class);
			areas.clear();
			areas.addAll(pro);
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponeseFail(BaseJsonEntity obj) {
			super.onResponeseFail(obj);
			ToastUtils.show(context, obj.getMessage());
		}
    	
    }

    
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
		// The tapped AreaListEntity goes to the child screen as a Serializable extra named "info",
		// with request code 1.
		Intent intent = new Intent(context, SendSecondhandMarkQURegionActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", areas.get(position));
		intent.putExtras(bundle);
		startActivityForResult(intent, 1);
		
		// Stored after the child screen starts, which is still before any result comes back;
		// onActivityResult needs these values.
		qu = areas.get(position).getName();
		quid = areas.get(position).getId();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the child screen closes without returning an intent, this screen stays open and
		// keeps its list.
		if(data == null){
			return;
		}
		jie = data.getStringExtra("jie");
		jieid = data.getStringExtra("jieid");
		Intent intent = new Intent();
		intent.putExtra("qu", qu);
		intent.putExtra("quid", quid);
		intent.putExtra("jie", jie);
		intent.putExtra("jieid", jieid);
		// Finishes with the custom result code 102 rather than RESULT_OK, carrying both the area
		// and the child's choice.
		setResult(102, intent);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// Only clears the reference when it still points to this instance, so a newer instance's
		// reference is not lost when an older one is destroyed.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	
}

/*
 * Lists the streets of an area and returns the one the user taps. The area entity comes from the
 * "info" extra, and the adapter shows its child areas. On API levels above 19 the street name and
 * id go back to the caller with result code 100. On older levels they are sent by local broadcast
 * with action "city", together with the parent area's name and id. Both this screen and the
 * earlier region screen are then closed.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.SendSecondhandMarkQAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AreaListEntity;

public class SendSecondhandMarkQURegionActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private Context context;
	private ListView send_ceconhand_region;
	private SendSecondhandMarkQAdapter adapter;
	private AreaListEntity areas = new AreaListEntity();
	private ImageView back;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendceconhhan_mark_region);
		this.context = this;
		initView();
		initDate();
		initLis();
	}

	/*** 控件初始化 */
	private void initView() {
		send_ceconhand_region = (ListView) findViewById(R.id.send_ceconhand_region);
		bindExit();

	}

	/*** 数据初始化 */
	private void initDate() {
		setHeadName("选择街道");
		Intent i = getIntent();
		// Replaces the empty default entity. The click handler indexes getSon() by list position,
		// so adapter rows must follow the same order as getSon().
		areas = (AreaListEntity) i.getSerializableExtra("info");
		adapter = new SendSecondhandMarkQAdapter(context, areas);
		send_ceconhand_region.setAdapter(adapter);

	}

	private void initLis() {

		send_ceconhand_region.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (Build.VERSION.SDK_INT > 19) {
			Intent i = new Intent();
			i.putExtra("jie", areas.getSon().get(position).getName());
			i.putExtra("jieid", areas.getSon().get(position).getId());
			// Result code 100 is used here rather than RESULT_OK, so the caller must check for
			// 100.
			setResult(100, i);
			finish();
		} else {
			Intent i = new Intent("city");
			i.putExtra("jie", areas.getSon().get(position).getName());
			i.putExtra("jieid", areas.getSon().get(position).getId());
			i.putExtra("chengshi", areas.getName());
			i.putExtra("quid", areas.getId());
			LocalBroadcastManager.getInstance(this).sendBroadcast(i);
			// Closes the earlier region screen through its static instance, which must be set by
			// then. On this path no result is returned, so the broadcast carries the choice
			// instead.
			SendSecondhanMarkRegionActivity.instance.finish();
			finish();
		}
	}

}

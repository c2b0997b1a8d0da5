/*
 * Shows a grid of second-hand categories and returns the one the user taps to the screen that
 * started it. The grid is filled by a single request started in initVeiw, whose callbacks arrive
 * on the Date handler and append the server's "list" entries to the list behind the adapter. A tap
 * puts that entry's id and name into the result and closes the screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondhandClassAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.SecondhandSliderEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectSendcondhandMarkActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	private GridView select_secondhand_market_gridView;
	
	/**
	 * The adapter is built over this list, and the Date handler changes it and then notifies the
	 * adapter, so rows and positions stay in the same order for onItemClick.
	 */
	private List<SecondhandSliderEntity> secondhandSliderEntity = new ArrayList<SecondhandSliderEntity>();
	private SecondhandClassAdapter secondhandClassAdapter;
	
	private Context context = this;
	
	private ImageView back;
	
	/**
	 * This is the Date handler declared below, not java.util.Date, and it is the callback passed
	 * to getTwoHand.
	 */
	private  Date date = new Date();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_secondhand_market);
		initVeiw();
	}
	private void initVeiw(){
		select_secondhand_market_gridView = (GridView) findViewById(R.id.select_secondhand_market_gridView);
		bindExit();
		setHeadName("选择分类");
		
		// The adapter is assigned before the request starts, because the success callback calls
		// notifyDataSetChanged on it.
		secondhandClassAdapter = new SecondhandClassAdapter(context, secondhandSliderEntity);
		select_secondhand_market_gridView.setAdapter(secondhandClassAdapter);
		AppAction.getInstance().getTwoHand(context,date);
		
		bindExit();
		
		select_secondhand_market_gridView.setOnItemClickListener(this);
		
	}

	
	/**
	 * Handles the category request: on success it adds the parsed entries to the grid, and on
	 * failure it shows the server's message.
	 */
	public class Date extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int flag, BaseJsonEntity obj) {
			
			// Reads the "list" field of the response payload as SecondhandSliderEntity objects,
			// which are appended to the list rather than replacing it.
			List<SecondhandSliderEntity> data = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(obj.getObj(),"list"), SecondhandSliderEntity.class);
			secondhandSliderEntity.addAll(data);
			secondhandClassAdapter.notifyDataSetChanged();
		}
		
		@Override
		public void onResponeseFail(BaseJsonEntity obj) {
			super.onResponeseFail(obj);
			ToastUtils.show(context, obj.getMessage());
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Position indexes the same list the adapter shows; result code -1 equals
		// Activity.RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("id", secondhandSliderEntity.get(position).getId());
		intent.putExtra("name", secondhandSliderEntity.get(position).getName());
		setResult(-1, intent);
		finish();
	}
}

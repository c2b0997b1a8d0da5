/*
 * Shows the shopping cart stored in PreferredApplication.shopCartDb and tracks which rows the user
 * has selected. CatAdapter reports selection changes through onDateChange, which adjusts running
 * price and freight totals and the selectedItems list. It reports quantity changes through
 * onUpdateChange, which rewrites the row in the database and reloads the list. onResume reloads
 * the cart, resets the select-all icon, and binds the confirm button either to this class or to
 * TostClickLis, depending on login state. Confirming passes selectedItems and the two displayed
 * totals to SubmitOrderActivity.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.adapter.CatAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.PreferredRightListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends BaseActivity implements CatAdapter.OnDateChangeLis,
		CatAdapter.OnUpdateChangeLis, View.OnClickListener {

	private Context context;
	/**
	 * A static handle set in onCreate to the latest instance.
	 */
	public static CartActivity cartActivity;
	private CatAdapter catAdapter;
	private RadioButton cat_all_rad;
	private TextView freight_text, total_text, sure_btn;
	private PullToRefreshListView cat_p_listview;
	private ListView listView;
	private View view;
	/**
	 * Refreshed in place with clear and addAll, never reassigned, because this is the list
	 * instance passed to the CatAdapter constructor.
	 */
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<>();
	/**
	 * Keyed by item id, so a repeated id replaces the earlier entry.
	 */
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<>();
	/**
	 * Running totals that change only by the deltas passed to onDateChange. They are not
	 * recomputed from the list.
	 */
	private double totalPrice = 0.00, totalFreight = 0.00;
	/**
	 * When true, the next select-all click passes true to setall and shows the chosen icon. When
	 * false, it passes false and shows the unchosen icon.
	 */
	private boolean iscat = true;
	/**
	 * The items handed to SubmitOrderActivity. An empty list blocks confirming.
	 */
	private List<PreferredRightListEntity> selectedItems = new ArrayList<>();
	private TostClickLis tostLis = new TostClickLis();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_cart);
		context = this;
		cartActivity = this;
		initView();
		initInfo();
		initLis();
	}

	protected void initView() {
		cat_all_rad = (RadioButton) findViewById(R.id.cat_all_rad);
		freight_text = (TextView) findViewById(R.id.freight_text);
		total_text = (TextView) findViewById(R.id.total_text);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
		cat_p_listview = (PullToRefreshListView) findViewById(R.id.cat_p_listview);
		listView = cat_p_listview.getRefreshableView();
	}

	protected void initInfo() {
		bindExit();
		setHeadName("购物车");
		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(list);
		catAdapter = new CatAdapter(context, preferredRightListEntity);
		listView.setAdapter(catAdapter);
	}

	protected void initLis() {
		catAdapter.setOnDateChangeLis(this);
		catAdapter.setOnUpdateChangeLis(this);
		cat_all_rad.setOnClickListener(this);
	}

	@Override
	public void onDateChange(PreferredRightListEntity catDishEntity, int position, double price, double freight) {
		//将所选商品添加到已选择列表
		orderDish.put(catDishEntity.getId(), preferredRightListEntity.get(position));
		// A positive price adds the item. Zero or a negative price removes it.
		if (price > 0) {
			selectedItems.add(catDishEntity);
		} else {
			selectedItems.remove(catDishEntity);
		}
		// For example, selecting an item adds price 30, taking the total from 0 to 30. Deselecting
		// it then arrives as price -30, bringing the total back to 0. The displayed value is
		// rounded to 2 decimals with "元" appended.
		totalPrice = totalPrice + price;
		totalFreight = totalFreight + freight;
		total_text.setText(MathUtils.round(totalPrice, 2) + "元");
		freight_text.setText(MathUtils.round(totalFreight, 2) + "元");

		// Any deselection resets the select-all icon, so the next select-all click selects
		// everything again.
		if (price < 0) {
			cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
			iscat = true;
		}
	}

	@Override
	public void onUpdateChange(PreferredRightListEntity preferredRightListEntity,
							   String dishId, int position, View ivCompareOrderIcon, int newNum, boolean isLogin) {

		orderDish.put(dishId, this.preferredRightListEntity.get(position));
		// The copy is built from the row at position before update() clears and reloads the list.
		// After the reload, that position no longer refers to the same row.
		PreferredRightListEntity preferredRightListEntity1 =new PreferredRightListEntity();
		preferredRightListEntity1.setNum(newNum);
		preferredRightListEntity1.setId(this.preferredRightListEntity.get(position).getId());
		preferredRightListEntity1.setCount(this.preferredRightListEntity.get(position).getCount());
		preferredRightListEntity1.setZh_price(this.preferredRightListEntity.get(position).getZh_price());
		preferredRightListEntity1.setYunfei(this.preferredRightListEntity.get(position).getYunfei());
		preferredRightListEntity1.setUrl(this.preferredRightListEntity.get(position).getUrl());
		preferredRightListEntity1.setGaozhiyuan(this.preferredRightListEntity.get(position).getGaozhiyuan());
		preferredRightListEntity1.setZh_name(this.preferredRightListEntity.get(position).getZh_name());
		// The old row is deleted, the list is reloaded, and only then is the copy carrying newNum
		// written back through plusNum.
		PreferredApplication.shopCartDb.deleteShopCart(preferredRightListEntity.getId());
		update();
		catAdapter.notifyDataSetChanged();
		PreferredApplication.shopCartDb.plusNum(preferredRightListEntity1);
		// update the quantity of the matching selected item, otherwise add it once
		boolean found = false;
		// Every selected entry with the same id gets the new quantity, so duplicates in
		// selectedItems stay consistent.
		for (int i = 0; i < selectedItems.size(); i++) {
			if (preferredRightListEntity.getId().equals(selectedItems.get(i).getId())) {
				selectedItems.get(i).setNum(newNum);
				found = true;
			}
		}
		// An item that is not yet selected is appended only when at least one other item is
		// already selected.
		if (!found && !selectedItems.isEmpty()) {
			selectedItems.add(preferredRightListEntity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cart is reloaded on every resume because other screens may have changed the database
		// while this one was hidden.
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(list);
		catAdapter.notifyDataSetChanged();
		cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
		iscat = true;
		// Rebinding here, on each resume, means that returning from LoginActivity after a
		// successful login switches the button to checkout.
		if (PreferredApplication.UserPF.readIsLogin()) {
			sure_btn.setOnClickListener(this);
		} else {
			sure_btn.setOnClickListener(tostLis);
		}
	}

	public void update() {
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(list);
		catAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.cat_all_rad:
				// Passes the current flag to setall and then flips it, so clicks alternate between
				// select-all and clear-all.
				if (iscat) {
					catAdapter.setall(iscat);
					cat_all_rad.setBackgroundResource(R.mipmap.choose_sel);
					iscat = false;

				} else {
					catAdapter.setall(iscat);
					cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
					iscat = true;
				}
				break;
			case R.id.sure_btn:
				if (selectedItems.size() == 0) {
					Toast.show(context, "请选择商品");
				} else {
					Intent intent = new Intent(context, SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					// The list is cast to Serializable for the extra. "yun" and "sum" carry the
					// displayed text with its "元" suffix, not numbers.
					intent.putExtra("data", (Serializable) selectedItems);
					intent.putExtras(bundle);
					intent.putExtra("yun", freight_text.getText().toString());
					intent.putExtra("sum", total_text.getText().toString());
					startActivity(intent);
					// The selection is cleared after launching, but the displayed totals keep
					// their values.
					selectedItems.clear();
				}
				break;

		}
	}

	//点击判断登录
	public class TostClickLis implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Used for the confirm button while the user is not logged in. It opens LoginActivity
			// and shows a prompt instead of checking out.
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
	}


}

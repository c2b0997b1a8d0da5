/*
 * Shows the shopping cart: rows are read from shopCartDb into a list that FragmentCatAdapter
 * displays, and the adapter calls back here on selection and quantity changes. onDateChange adds
 * signed price and freight deltas to running totals and updates the selected items, while
 * onUpdateChange writes a new quantity back to the database. onResume reloads the rows, resets the
 * selection, totals and select-all button, and chooses the confirm button's listener by login
 * state. Confirming passes the selected items and amounts to SubmitOrderActivity.
 */
package com.obveria.jmyx.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.activity.LoginActivity;
import com.obveria.jmyx.activity.SubmitOrderActivity;
import com.obveria.jmyx.adapter.FragmentCatAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.jmyx.entity.PreferredRightListEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物车fragment
 *
 */
public class CartFragment extends BaseFragment implements FragmentCatAdapter.OnDateChangeLis,
		FragmentCatAdapter.OnUpdateChangeLis, View.OnClickListener {
	private View view;
	private Context context;

	private ListView listView;
	private PullToRefreshListView cat_p_listview;
	/**
	 * The adapter is built on this same list instance, so it is cleared and refilled in place and
	 * then notifyDataSetChanged is called, rather than being replaced.
	 */
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<PreferredRightListEntity>();
	/**
	 * Keyed by item id, so repeated callbacks for one item overwrite a single entry.
	 */
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<String, PreferredRightListEntity>();
	private FragmentCatAdapter fragmentCatAdapter;
	private RadioButton cat_all_rad;
	private TextView freight_text, total_text, sure_btn;
	/**
	 * Running sums built from the deltas passed to onDateChange; onResume resets both to zero.
	 */
	private double totalPrice = 0, totalFreight = 0;
	private List<PreferredRightListEntity> selectedItems = new ArrayList<PreferredRightListEntity>();
	/**
	 * True means the next tap on cat_all_rad selects every row; false means it clears them.
	 */
	private boolean selectAllNext = true;
	private boolean allClicked = false;
	private static CartFragment cartFragment;
	private TostClickLis tostLis = new TostClickLis();
    public static CartFragment cartActivity;
	/**
	 * Creates the instance on first call inside a class lock; later calls return that same
	 * instance.
	 */
	public static CartFragment getInstance() {
		if (cartFragment == null) {
			synchronized (CartFragment.class) {
				if (cartFragment == null) {
					cartFragment = new CartFragment();
				}
			}
		}
		return cartFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_cart, null);
		context = getActivity();
		// initLis uses the adapter created in initInfo, which uses the list view found in
		// initView, so this order is required.
		initView(view);
		initInfo(view);
		initLis(view);
          // Static reference to the most recently created view of this fragment.
          cartActivity = this;
		return view;
	}

	@Override
	protected void initView(View v) {
		cat_all_rad = (RadioButton) v.findViewById(R.id.cat_all_rad);
		freight_text = (TextView) v.findViewById(R.id.freight_text);
		total_text = (TextView) v.findViewById(R.id.total_text);
		sure_btn = (TextView) v.findViewById(R.id.sure_btn);
		cat_p_listview = (PullToRefreshListView) v.findViewById(R.id.cat_p_listview);
		listView = cat_p_listview.getRefreshableView();
	}

	@Override
	protected void initInfo(View v) {
		setHeadName(v, "购物车");
		List<PreferredRightListEntity> data = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(data);
		fragmentCatAdapter = new FragmentCatAdapter(context, preferredRightListEntity);
		listView.setAdapter(fragmentCatAdapter);
	}

	@Override
	protected void initLis(View v) {
		fragmentCatAdapter.setOnDateChangeLis(this);
		fragmentCatAdapter.setOnUpdateChangeLis(this);
		cat_all_rad.setOnClickListener(this);
	}

	@Override
	public void onDateChange(PreferredRightListEntity data, int position, double price, double  freight) {
		orderDish.put(data.getId(), preferredRightListEntity.get(position));
		if (price > 0) {
			selectedItems.add(data);
		} else {
			selectedItems.remove(data);
		}
		totalPrice += price;
		totalFreight += freight;
		total_text.setText(MathUtils.round(totalPrice, 2) + "" + "元");
		freight_text.setText(MathUtils.round(totalFreight, 2) + "" + "元");
		// Unselecting any row means not everything is selected, so the select-all button is reset.
		if (price < 0) {
			cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
			selectAllNext = true;
		}
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onUpdateChange(PreferredRightListEntity data, String id, int position, View v, int add, boolean isPlus) {
		orderDish.put(id, preferredRightListEntity.get(position));
		fragmentCatAdapter.notifyDataSetChanged();
		//修改购物车数据库中的数量
		PreferredRightListEntity preferredRightListEntity = new PreferredRightListEntity();
		preferredRightListEntity.setNum(add);
		preferredRightListEntity.setId(this.preferredRightListEntity.get(position).getId());
		preferredRightListEntity.setCount(this.preferredRightListEntity.get(position).getCount());
		preferredRightListEntity.setZh_price(this.preferredRightListEntity.get(position).getZh_price());
		preferredRightListEntity.setYunfei(this.preferredRightListEntity.get(position).getYunfei());
		preferredRightListEntity.setUrl(this.preferredRightListEntity.get(position).getUrl());
		preferredRightListEntity.setGaozhiyuan(this.preferredRightListEntity.get(position).getGaozhiyuan());
		preferredRightListEntity.setZh_name(this.preferredRightListEntity.get(position).getZh_name());
		PreferredApplication.shopCartDb.plusNum(preferredRightListEntity);
		// Keeps quantities in selectedItems in step, so the order page receives the updated count.
		for (int i = 0; i < selectedItems.size(); i++) {
			if (data.getId().equals(selectedItems.get(i).getId())) {
				selectedItems.get(i).setNum(add);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//刷新
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> data = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(data);
		fragmentCatAdapter.notifyDataSetChanged();
		selectedItems.clear();
		totalPrice = 0;
		totalFreight = 0;
		total_text.setText(MathUtils.round(totalPrice, 2) + "" + "元");
		freight_text.setText(MathUtils.round(totalFreight, 2) + "" + "元");
		selectAllNext = true;
		cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
		// Login is checked on every resume because it can change while LoginActivity is shown.
		if (PreferredApplication.UserPF.readIsLogin()) {
			sure_btn.setOnClickListener(this);
		} else {
			sure_btn.setOnClickListener(tostLis);
		}
	}

	/**
	 * Reloads the rows only; the totals, selection and select-all state are left as they are.
	 */
	public void update() {
		preferredRightListEntity.clear();
		List<PreferredRightListEntity> data = PreferredApplication.shopCartDb.queryAll();
		preferredRightListEntity.addAll(data);
		fragmentCatAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cat_all_rad:
			allClicked = true;
			// setall receives the current flag, true to select all and false to clear, and then
			// the flag is flipped for the next tap.
			if (selectAllNext) {
				// 全选
				fragmentCatAdapter.setall(selectAllNext);
				cat_all_rad.setBackgroundResource(R.mipmap.choose_sel);
				selectAllNext = false;
			} else {
				// 全不选
				fragmentCatAdapter.setall(selectAllNext);
				cat_all_rad.setBackgroundResource(R.mipmap.choose_no);
				selectAllNext = true;
			}
			break;
		case R.id.sure_btn:
			if (selectedItems.size() == 0) {
				Toast.show(context, "请选择商品");
			} else {
				Intent intent = new Intent(context, SubmitOrderActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtra("data", (Serializable) selectedItems);
				intent.putExtras(bundle);
				intent.putExtra("yun", freight_text.getText().toString());
				// The total is parsed back from the labels by dropping their last character, 元.
				// For example, "12.5元" and "3元" give "15.5".
				intent.putExtra("sum",
						"" + (Double.valueOf(total_text.getText().toString().substring(0, total_text.getText().toString().length() - 1))
								+ Double.valueOf(freight_text.getText().toString().substring(0, freight_text.getText().toString().length() - 1))));
				startActivity(intent);
				// Only the selection list is cleared here; the totals remain until the next
				// onResume.
				selectedItems.clear();
			}
			break;
		}
	}

	/**
	 * Set as the confirm button's listener when the user is not logged in: it opens LoginActivity
	 * and shows a login prompt.
	 */
	public class TostClickLis implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
	}
}

/*
 * Shows the cart rows stored in PreferredApplication.shopCartDb as a list where each row can be
 * selected, have its quantity changed or be deleted, and keeps a running total of the selected
 * rows. Selection is kept in mSelectState, keyed by product id. Each action that changes selection
 * or quantity adjusts the static totalPrice step by step, rereads yunfei and free_yunfei_price
 * from UserPF, and calls show_yunfei to redraw the two footer labels. The edit button toggles
 * batch mode, which turns the bottom button from checkout into deleting the selected ids. Checkout
 * sends the selected rows with a nonzero quantity, plus the totals, to SubmitOrderActivity.
 */
package com.obveria.jmyx.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.SubmitOrderActivity;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class CartNewFragment extends Fragment implements View.OnClickListener {

	// 初始
	private static final int INITIALIZE = 0;

	/**
	 * True while the edit button has switched the screen into batch mode; onClick reads it to
	 * decide whether the bottom button deletes or checks out.
	 */
	private boolean isBatchModel;

	// 底部布局
	private RelativeLayout mBottonLayout;

	private TextView mEdit;

	private TextView mSelectNum;
	// 总计
	private TextView mPriceAll;
	// 选中总价
	public static double totalPrice;

	// 移到收藏夹
	private TextView mFavorite;
	// 删除
	private TextView mDelete;

	private CheckBox mCheckAll;

	private ListView mListView;

	private ListAdapter mListAdapter;

	private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();

	/**
	 * Holds only selected rows, keyed by the product id parsed as an int rather than by list
	 * position; deselecting deletes the key instead of storing false, so size() counts the
	 * selected rows.
	 */
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();

	/**
	 * Snapshot of the database that the price receiver takes on each broadcast; the response
	 * handler pairs its positions with the returned values.
	 */
	private List<PreferredRightListEntity> ListData = new ArrayList<PreferredRightListEntity>();

	private PreferredRightListEntity shopDbBean;
	/**
	 * Filled by the price receiver with one entity per cart item whose returned value is not "0",
	 * carrying that value as zh_price.
	 */
	private List<PreferredRightListEntity> shopdata;

	public static double yunfei;

	public static double free_yunfei_price;

	/**
	 * Lazily created shared instance returned by getInstance; creation is guarded by a class-level
	 * lock and a second null check.
	 */
	private static CartNewFragment cartnewFragment = null;

	private View view;

	public static CartNewFragment getInstance() {
		if (cartnewFragment == null) {
			synchronized (CartNewFragment.class) {
				if (cartnewFragment == null)
					cartnewFragment = new CartNewFragment();
			}
		}
		return cartnewFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.new_cart_fragment, null);
		initView(view);
		initListener();
		loadData();
		// Registered here and unregistered in onDestroyView, so the receiver lives as long as the
		// view. onReceive runs on the main thread, so it cannot fire before this method has
		// created shopdata and list below.
		IntentFilter filter = new IntentFilter();
		filter.addAction("price");
		getActivity().registerReceiver(priceReceiver, filter);
		shopdata = new ArrayList<PreferredRightListEntity>();
		list = new ArrayList<String>();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(priceReceiver);
	}

	/**
	 * Each return to the foreground reloads the cart and clears every selection, the select-all
	 * box and the static totals, so the footer starts at zero.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
		mCheckAll.setChecked(false);
		mSelectState.clear();
		refreshListView();
		totalPrice = 0.00;
		yunfei = 0;
		free_yunfei_price = 0.0;

		mSelectNum.setText("运费:" + MathUtils.round2(yunfei + "") + "元");
		mPriceAll.setText(MathUtils.round2(totalPrice + "") + "元");
	}

	/**
	 * Values from the getshop response, in the map's iteration order; the price receiver clears
	 * and refills it.
	 */
	List<String> list;

	/**
	 * On a "price" broadcast, rereads the cart, sends its ids to AppAction.getshop, and on success
	 * rebuilds shopdata from the returned values.
	 */
	private BroadcastReceiver priceReceiver = new BroadcastReceiver() {
		List<String> mlist = new ArrayList<String>();
		String str = "";

		@Override
		public void onReceive(Context context, Intent intent) {
			// The fields persist between broadcasts, so they are reset first to keep one
			// broadcast's ids out of the next.
			str = "";
			mlist.clear();
			shopdata.clear();
			list.clear();
			ListData = PreferredApplication.shopCartDb.queryAll();
			for (int i = 0; i < ListData.size(); i++) {
				mlist.add(ListData.get(i).getId());
			}
			// 拼接商品 id，以 "-" 分隔
			for (int i = 0; i < mlist.size(); i++) {
				// The last id gets no separator, so ids "12", "7" and "30" become "12-7-30".
				if (i == mlist.size() - 1) {
					str = str + mlist.get(i);
				} else {
					str = str + mlist.get(i) + "-";
				}
			}
			System.out.println("strst-------------" + str);
			AppAction.getInstance().getshop(context,
					PreferredApplication.UserPF.readUserId(), str,
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity entity) {
							System.out.println("strst-------------"
									+ entity.getObj());
							// The response obj is parsed into a map of strings; only its values
							// are used below, and its keys are only printed.
							Map<String, String> shopmap = FastJsonUtils
									.getJsonMap(entity.getObj());
							System.out.println("strst-------------" + shopmap);

							Set<Entry<String, String>> open_pici = shopmap
									.entrySet();
							for (Iterator<Entry<String, String>> it = open_pici
									.iterator(); it.hasNext();) {
								java.util.Map.Entry<java.lang.String, java.lang.String> entry = (Entry<String, String>) it
										.next();
								System.out.println("strst-------------"
										+ entry.getKey() + entry.getValue());
								list.add(entry.getValue());
							}
							// list.get(i) is read for each ListData index, so the i-th returned
							// value is paired with the i-th cart item.
							for (int i = 0; i < ListData.size(); i++) {
								// An item whose returned value is "0" gets no PreferredRightListEntity. After
								// such a skip, shopdata indexes no longer line up with ListData
								// positions.
								if (!(list.get(i).equals("0"))) {
									shopDbBean = new PreferredRightListEntity();
									shopDbBean.setNum(ListData.get(i).getNum());
									shopDbBean.setZh_price(Double
											.parseDouble(list.get(i)));
									shopDbBean.setId(ListData.get(i).getId());
									shopDbBean
											.setUrl(ListData.get(i).getUrl());
									shopDbBean
											.setZh_name(ListData.get(i)
													.getZh_name());
									shopDbBean
											.setZh_pic(ListData.get(i)
													.getZh_pic());
									shopDbBean.setYunfei(ListData.get(i)
											.getYunfei());
									shopDbBean.setGaozhiyuan(ListData.get(i)
											.getGaozhiyuan());
									shopdata.add(shopDbBean);
								}

							}
						}

						@Override
						public void onResponeseFail(BaseJsonEntity entity) {
							super.onResponeseFail(entity);
						}

						@Override
						public void onResponeseFail(Throwable arg0, String arg1) {
							super.onResponeseFail(arg0, arg1);
						}
					});
		}
	};

	/**
	 * 批量删除
	 * 
	 * @param list
	 */
	private void doDelete(List<Integer> list) {
		// For each row, its id is compared with each requested id. On a match the row is removed
		// and i steps back so the row that slides into slot i is not skipped, and the id is
		// removed from the request list with k stepping back the same way. The database entry is
		// deleted too.
		for (int i = 0; i < mListData.size(); i++) {

			long id = Long.parseLong(mListData.get(i).getId());
			for (int k = 0; k < list.size(); k++) {
				int j = list.get(k);
				if (id == j) {
					mListData.remove(i);
					i--;
					list.remove(k);
					k--;
					PreferredApplication.shopCartDb.deleteShopCart(String
							.valueOf(j));

				}

			}
		}
		refreshListView();

		// Every selection and the totals are cleared after the delete, because the remaining rows
		// start out unselected.
		mSelectState.clear();
		totalPrice = 0;
		mSelectNum.setText("已选0件商品");
		mPriceAll.setText("0.00元");
		mCheckAll.setChecked(false);

	}

	/** 获取选中商品的 id */
	private final List<Integer> getSelectedIds() {
		// Returns the mSelectState keys whose value is true; these are product ids, which doDelete
		// and checkout compare against each row's parsed id.
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < mSelectState.size(); i++) {
			boolean flag = mSelectState.valueAt(i);
			if (flag) {
				int index = mSelectState.keyAt(i);

				list.add(index);
			}

		}
		return list;
	}

	// 1.find UI控件
	private void initView(View view) {
		mBottonLayout = (RelativeLayout) view
				.findViewById(R.id.cart_rl_allprie_total);

		mCheckAll = (CheckBox) view.findViewById(R.id.check_box);

		mEdit = (TextView) view.findViewById(R.id.subtitle);

		mPriceAll = (TextView) view.findViewById(R.id.tv_cart_total);
		mPriceAll.setText("0.00元");
		mSelectNum = (TextView) view.findViewById(R.id.tv_cart_select_num);
		mFavorite = (TextView) view.findViewById(R.id.tv_cart_move_favorite);

		mDelete = (TextView) view.findViewById(R.id.tv_cart_buy_or_del);

		mListView = (ListView) view.findViewById(R.id.listview);
		mListView.setSelector(R.drawable.list_selector);

	}

	// 2.监听
	private void initListener() {

		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);

		mCheckAll.setOnClickListener(this);
	}

	// 3.加载数据
	private void loadData() {
		// Rows with a quantity of 0 are purged from both the database and the list. i-- keeps the
		// next row from being skipped: with quantities 0, 0, 2, both zero rows are removed and the
		// row with 2 is still checked.
		mListData = PreferredApplication.shopCartDb.queryAll();

		if (mListData != null) {
			for (int i = 0; i < mListData.size(); i++) {
				if (mListData.get(i).getNum() == 0) {
					PreferredApplication.shopCartDb.deleteShopCart(String
							.valueOf(mListData.get(i).getId()));
					mListData.remove(i);
					i--;
				}

			}

		}

		refreshListView();

	}

	private void refreshListView() {
		// The first call creates the adapter and also uses it as the item click listener; later
		// calls only notify it. The adapter reads the mListData field directly, so after loadData
		// swaps the list, notifyDataSetChanged shows the new one.
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(mListAdapter);

		} else {
			mListAdapter.notifyDataSetChanged();
		}

	}

	// 重新查询购物车数据
	private List<PreferredRightListEntity> getData() {
		if (mListData != null && mListData.size() > 0) {
			PreferredRightListEntity data = mListData.get(mListData.size() - 1);
			int id = Integer.parseInt(data.getId());

		}
		List<PreferredRightListEntity> saveDataList = new ArrayList<PreferredRightListEntity>();
		saveDataList.clear();
		// Returns a fresh query of the whole cart; LoadDataTask calls this from its background
		// step.
		saveDataList = PreferredApplication.shopCartDb.queryAll();
		return saveDataList;
	}

	/**
	 * Caches the row's child views; getView stores it as the row's tag, and onItemClick reads it
	 * back from the clicked view.
	 */
	class ViewHolder {
		CheckBox checkBox;
		ImageView image;

		TextView content;
		TextView price;
		TextView carNum;
		TextView add;
		TextView red;
		LinearLayout item_cat_del;

		public ViewHolder(View baseView) {

			checkBox = (CheckBox) baseView.findViewById(R.id.check_box);

			image = (ImageView) baseView
					.findViewById(R.id.iv_adapter_list_pic);

			content = (TextView) baseView.findViewById(R.id.tv_intro);
			carNum = (TextView) baseView.findViewById(R.id.tv_num);

			price = (TextView) baseView.findViewById(R.id.tv_price);
			add = (TextView) baseView.findViewById(R.id.tv_add);
			red = (TextView) baseView.findViewById(R.id.tv_reduce);

			item_cat_del = (LinearLayout) baseView
					.findViewById(R.id.item_cat_del);
		}

	}

	@Override
	public void onClick(View v) {
		// The CheckBox has already toggled itself when this runs, so isChecked() gives the new
		// state.
		switch (v.getId()) {
		case R.id.check_box: {
			if (mCheckAll.isChecked()) {
				totalPrice = 0.00;
				if (mListData != null) {
					mSelectState.clear();
					int len = mListData.size();
					// With an empty cart it returns before refreshing, so the footer labels keep
					// their previous text.
					if (len == 0)
						return;
					for (int i = 0; i < len; i++) {

						int id = Integer.parseInt(mListData.get(i).getId());

						// 设置选中状态
						mSelectState.put(id, true);
						// Each row adds num times zh_price, rounded to 2 places; rows of 2 × 3.5
						// and 1 × 10 give a totalPrice of 17.0.
						double price = MathUtils.mul(mListData.get(i)
								.getNum(), mListData.get(i).getZh_price(), 2);
						totalPrice = MathUtils.add(totalPrice, price);

					}
					refreshListView();

					// The yunfei amount and the free_yunfei_price threshold are read again from
					// UserPF on each change, and show_yunfei decides whether yunfei is charged.
					yunfei = Double.valueOf(PreferredApplication.UserPF
							.read_yunfei());
					free_yunfei_price = Double
							.valueOf(PreferredApplication.UserPF
									.read_free_yunfei());
					show_yunfei(yunfei, free_yunfei_price);

				}

			} else {
				// Unchecking select-all clears every selection and resets both labels directly,
				// without calling show_yunfei.
				if (mListAdapter != null) {

					totalPrice = 0.00;
					mSelectState.clear();
					refreshListView();
					mPriceAll.setText("0.00 元");
					mSelectNum.setText("运费:0.00元");
				}
			}
			break;
		}
		case R.id.subtitle: {
			// Batch mode hides the bottom total layout and relabels the two buttons; leaving it
			// restores the layout and the checkout label. mFavorite stays hidden in both modes.
			isBatchModel = !isBatchModel;
			if (isBatchModel) {

				mEdit.setText(getResources().getString(R.string.menu_enter));
				mDelete.setText(getResources().getString(R.string.menu_del));
				mBottonLayout.setVisibility(View.GONE);
				mFavorite.setVisibility(View.GONE);

			} else {

				mEdit.setText(getResources().getString(R.string.menu_edit));
				mFavorite.setVisibility(View.GONE);
				mBottonLayout.setVisibility(View.VISIBLE);
				mDelete.setText(getResources().getString(R.string.menu_sett));

			}
			break;
		}
		case R.id.tv_cart_buy_or_del: {
			// 编辑模式下删除，否则结算
			if (isBatchModel) {
				List<Integer> selectedIds = getSelectedIds();
				doDelete(selectedIds);
			} else {

				List<Integer> selectedIds = getSelectedIds();
				List<PreferredRightListEntity> data = new ArrayList<PreferredRightListEntity>();
				// Keeps only rows whose id is in the selection and whose quantity is not 0; the
				// nested loop tests each row against each selected id.
				for (int i = 0; i < mListData.size(); i++) {

					long id = Long.parseLong(mListData.get(i).getId());
					for (int k = 0; k < selectedIds.size(); k++) {
						int j = selectedIds.get(k);
						if (id == j) {
							if (!(mListData.get(i).getNum() == 0)) {
								data.add(mListData.get(i));
							}
						}

					}
				}
				if (data.size() == 0) {
					cn.trinea.android.common.util.Toast.show(getActivity(),
							"请选择商品");
				} else {
					Intent intent = new Intent(getActivity(),
							SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					// The list is passed as a Serializable extra, so the entities travel to
					// SubmitOrderActivity by value; "yun" holds yunfei and "sum" holds totalPrice
					// plus yunfei rounded to 2, as strings.
					intent.putExtra("data", (Serializable) data);
					intent.putExtras(bundle);
					intent.putExtra("yun", yunfei + "");
					intent.putExtra(
							"sum",
							MathUtils.round(
									MathUtils.add(totalPrice, yunfei), 2) + "");
					startActivity(intent);

					// The rows are cleared after starting checkout, and onResume reloads them from
					// the database when the fragment comes back.
					mListData.clear();
					mCheckAll.setChecked(false);

				}
			}
			break;
		}
		default:
			break;
		}

	}

	/**
	 * Rounds both amounts to 2 places and charges dd only when the rounded total is above zero and
	 * below ff. With ff 99 and dd 8, a total of 50 shows 8 and a footer of 58; a total of 120 or 0
	 * shows 0 and a footer of just the total.
	 */
	private void show_yunfei(Double dd, Double ff) {

		// 已选商品且总价未达免运费金额时收取运费，否则运费为 0
		dd = MathUtils.round(dd, 2);
		ff = MathUtils.round(ff, 2);
		if (MathUtils.round(totalPrice, 2) < ff) {

			if (MathUtils.round(totalPrice, 2) > 0.00) {
				mSelectNum.setText("运费:" + MathUtils.round2(dd + "") + "元");
			} else {
				mSelectNum.setText("运费:0.00" + "元");
				// When nothing is charged, the static yunfei is also zeroed, so the "yun" and
				// "sum" extras at checkout match what the labels show.
				yunfei = 0.00;
				dd = 0.00;
			}
		} else {
			mSelectNum.setText("运费:0.00" + "元");
			yunfei = 0.00;
			dd = 0.00;
		}

		// The footer is the rounded sum of totalPrice and whichever dd survived the branches
		// above.
		String b = MathUtils.round2(MathUtils.round(
				MathUtils.add(totalPrice, dd), 2) + "");
		mPriceAll.setText(b + "元");

	}

	/**
	 * Serves mListData rows and handles row taps, which toggle selection and update totalPrice.
	 */
	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is the position; selection state is looked up by product id instead.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewCache = null;
			// Rows are recycled, so the listeners below are set again on each bind to capture the
			// current position.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(

				R.layout.cart_list_item, null);
				mViewCache = new ViewHolder(convertView);
				convertView.setTag(mViewCache);
			} else {
				mViewCache = (ViewHolder) convertView.getTag();
			}
			// 为item设置数据
			final PreferredRightListEntity data = mListData.get(position);
			bindListItem(mViewCache, data);
			// Adds one unit, saves the row with plusNum_update, and, if the row is selected, adds
			// one unit price: a selected row of 2 × 3.5 with totalPrice 7.0 becomes 3 × 3.5 and
			// totalPrice 10.5.
			mViewCache.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int id = Integer.parseInt(mListData.get(position).getId());
					Boolean selected = mSelectState.get(id, false);
					mListData.get(position).setNum(
							mListData.get(position).getNum() + 1);
					PreferredApplication.shopCartDb.plusNum_update(mListData
							.get(position));
					ListAdapter.this.notifyDataSetChanged();

					if (selected) {
						// The unit price is read from this row's item in mListData.
						totalPrice = MathUtils
								.add(totalPrice, mListData.get(position)
										.getZh_price());

						yunfei = Double.valueOf(PreferredApplication.UserPF
								.read_yunfei());
						free_yunfei_price = Double
								.valueOf(PreferredApplication.UserPF
										.read_free_yunfei());
						show_yunfei(yunfei, free_yunfei_price);
					}

				}

			});
			mViewCache.red.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Quantity does not go below 1 here; a row at 1 is only removed through its
					// delete button. Each decrement subtracts one unit price from totalPrice when
					// the row is selected.
					if (mListData.get(position).getNum() <= 1) {
						return;
					} else {
						int id = Integer.parseInt(mListData.get(position)
								.getId());
						Boolean selected = mSelectState.get(id, false);
						mListData.get(position).setNum(
								mListData.get(position).getNum() - 1);
						PreferredApplication.shopCartDb.plusNum_update(mListData
								.get(position));
						ListAdapter.this.notifyDataSetChanged();

						if (selected) {
							totalPrice = MathUtils.sub(totalPrice, mListData
									.get(position).getZh_price());

							yunfei = Double
									.valueOf(PreferredApplication.UserPF
											.read_yunfei());
							free_yunfei_price = Double
									.valueOf(PreferredApplication.UserPF
											.read_free_yunfei());
							show_yunfei(yunfei, free_yunfei_price);
						}

					}

				}
			});
			mViewCache.item_cat_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("提示")
							.setMessage("确认删除此商品吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {

											// On confirm, the database row is deleted first; the
											// list row is still in place, so the code below can
											// read its quantity and price by position.
											PreferredApplication.shopCartDb
													.deleteShopCart(mListData
															.get(position)
															.getId());
											// If this row's id is among the selected ids, price
											// becomes num × zh_price for the row; otherwise price
											// stays 0 and totalPrice is unchanged.
											List<Integer> ordderlist = getSelectedIds();
											double price = 0;
											for (int i = 0; i < ordderlist
													.size(); i++) {
												if (String
														.valueOf(ordderlist
																.get(i))
														.equals(mListData.get(
																position)
																.getId())) {
													int numbser = mListData
															.get(position)
															.getNum();
													double price_sing = mListData
															.get(position)
															.getZh_price();
													price = MathUtils.mul(
															price_sing,
															numbser);

												}
											}
											totalPrice = MathUtils.sub(
													totalPrice,
													price);
											yunfei = Double
													.valueOf(PreferredApplication.UserPF
															.read_yunfei());
											free_yunfei_price = Double
													.valueOf(PreferredApplication.UserPF
															.read_free_yunfei());
											show_yunfei(yunfei,
													free_yunfei_price);

											// The selection key is read from the row before the
											// row is removed, because the next line shifts the
											// positions.
											mSelectState.delete(Integer.parseInt(mListData
													.get(position).getId()));
											mListData.remove(position);
											ListAdapter.this
													.notifyDataSetChanged();

										}
									}).setNegativeButton("取消", null);

					builder.create().show();

				}
			});

			return convertView;
		}

		/**
		 * Fills a recycled row with the name, a 2-place price, the quantity and the image, and
		 * checks the box from mSelectState by product id.
		 */
		private void bindListItem(ViewHolder viewCache,
				PreferredRightListEntity data) {

			viewCache.content.setText(data.getZh_name());

			viewCache.price.setText(MathUtils.round2(data.getZh_price() + "")
					+ "元");
			viewCache.carNum.setText(data.getNum() + "");

			ImageLoader.getInstance().displayImage(data.getZh_pic(),
					viewCache.image, ImageLoaderUtil.getPoints());

			int id = Integer.parseInt(data.getId());
			Boolean selected = mSelectState.get(id, false);
			viewCache.checkBox.setChecked(selected);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			final PreferredRightListEntity data = mListData.get(position);
			// The tag is the ViewHolder set in getView, so the clicked row's checkbox can be
			// toggled without a rebind.
			final ViewHolder cache = (ViewHolder) view.getTag();

			int dataId = Integer.parseInt(data.getId());

			// Selecting adds num × zh_price to totalPrice and deselecting subtracts it. For a row
			// of 2 × 3.5, the total goes up or down by 7.0.
			Boolean selected = !mSelectState.get(dataId, false);
			cache.checkBox.toggle();
			if (selected) {
				mSelectState.put(dataId, true);

				double price = MathUtils.mul(data.getNum(),
						data.getZh_price(), 2);
				totalPrice = MathUtils.add(totalPrice, price);

			} else {
				mSelectState.delete(dataId);

				double price = MathUtils.mul(data.getNum(),
						data.getZh_price(), 2);
				totalPrice = MathUtils.sub(totalPrice, price);

			}

			yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
			free_yunfei_price = Double
					.valueOf(PreferredApplication.UserPF.read_free_yunfei());
			show_yunfei(yunfei, free_yunfei_price);
			// mSelectState holds only selected rows, so select-all is checked once all rows are
			// selected: 3 of 3 rows checks it, and 2 of 3 unchecks it.
			if (mSelectState.size() == mListData.size()) {
				mCheckAll.setChecked(true);
			} else {
				mCheckAll.setChecked(false);
			}

		}

	}

	/**
	 * Carries an operation code into LoadDataTask; Result carries the same code back together with
	 * the loaded rows.
	 */
	class Params {
		int op;

		public Params(int op) {
			this.op = op;
		}
	}

	class Result {
		int op;
		List<PreferredRightListEntity> list;
	}

	/**
	 * Loads the cart off the main thread and applies it on the main thread in onPostExecute, where
	 * the list and adapter can be touched.
	 */
	private class LoadDataTask extends AsyncTask<Params, Void, Result> {

		@Override
		protected Result doInBackground(Params... params) {
			Params param = params[0];
			Result result = new Result();
			result.op = param.op;
			// 模拟加载延时
			try {
				// Waits 500 ms before querying; an interrupt only prints the trace and the query
				// still runs.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			result.list = getData();
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			super.onPostExecute(result);

			// 初始
			if (result.op == INITIALIZE) {
				// INITIALIZE replaces the list with the loaded rows.
				mListData = result.list;
			} else {

				// Any other op appends the loaded rows to the current list and shows a success
				// toast before refreshing.
				mListData.addAll(result.list);
				android.widget.Toast.makeText(getActivity(), "添加成功！",
						android.widget.Toast.LENGTH_SHORT).show();
			}
			refreshListView();
		}

	}
}

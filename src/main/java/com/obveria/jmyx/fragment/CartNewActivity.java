/*
 * Shows the locally stored shopping cart as a selectable list and sends the chosen items to the
 * order screen with a running total and shipping fee. onCreate reads the cart rows from
 * shopCartDb, joins their ids with "-" and asks the server for current prices, then merges the
 * rows with those prices into shopdata, which is the list the adapter draws. mListData holds the
 * raw database rows and is indexed in parallel with shopdata, mSelectState records which item ids
 * are selected, and putshopdata holds copies of the selected items for checkout. Each selection,
 * quantity change or deletion adjusts totalPrice incrementally, and show_yunfei then derives the
 * shipping fee and the grand total shown at the bottom.
 */
package com.obveria.jmyx.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import cn.trinea.android.common.util.Toast;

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
import java.util.List;
import java.util.Map;

public class CartNewActivity extends Activity implements
		View.OnClickListener {
	private Context context;
	/**
	 * Operation code that LoadDataTask compares against to decide between replacing and appending
	 * the list.
	 */
	private static final int INITIALIZE = 0;
	private ListView mListView;
	private TextView mEdit;
	private TextView mDelete;
	private CheckBox mCheckAll;
	private TextView mSelectNum, mPriceAll;
	private RelativeLayout mBottonLayout;
	private TextView mFavorite;
	/**
	 * True while in edit mode, where the bottom button deletes the selected items instead of
	 * checking them out.
	 */
	private boolean isBatchModel;
	/**
	 * Raw cart rows from shopCartDb; button handlers index it by the same row position as
	 * shopdata, so both must keep the same order and length.
	 */
	private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();
	private ListAdapter mListAdapter;
	private double totalPrice=0;// 商品总计
	private double yunfei = 0;// 运费
	public double free_yunfei_price=0;//达到免运费的价格
	private static CartNewFragment cartnewFragment = null;

	/**
	 * Lazily creates one CartNewFragment with a null check inside and outside a lock on the class,
	 * and returns that same instance on every later call.
	 */
	public static CartNewFragment getInstance() {
		if (cartnewFragment == null) {
			synchronized (CartNewFragment.class) {
				if (cartnewFragment == null) {
					cartnewFragment = new CartNewFragment();
				}
			}
		}
		return cartnewFragment;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		 setContentView(R.layout.new_cart_fragment);
		context = this;
		// The working lists are created before initView so that later resets and callbacks never
		// see null.
		shopdata = new ArrayList<PreferredRightListEntity>();
		putshopdata = new ArrayList<PreferredRightListEntity>();
		list = new ArrayList<String>();
		listkey = new ArrayList<String>();
		initView();
		str = "";
		mlist.clear();
		shopdata.clear();
		putshopdata.clear();
		// Snapshot of the cart rows that the price response below is matched against.
		ListData = PreferredApplication.shopCartDb.queryAll();
		for (int i = 0; i < ListData.size(); i++) {
			mlist.add(ListData.get(i).getId());
		}
		// Joins the ids without a trailing dash; for example ids 12, 15 and 20 give "12-15-20",
		// and an empty cart sends "".
		for (int i = 0; i < mlist.size(); i++) {
			if (i == mlist.size() - 1) {
				str = str + mlist.get(i);
			} else
				str = str + mlist.get(i) + "-";
		}

		System.out.println("strst-------------" + str);
		AppAction.getInstance().getshop(context,
				PreferredApplication.UserPF.readUserId(), str, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int code, BaseJsonEntity entity) {
						System.out.println("strst-------------" + entity.getObj());
						// The response object becomes a map from item id to price string.
						Map<String, Object> map1 = FastJsonUtils.getJsonMap(entity.getObj());
						System.out.println("strst-------------" + map1);
						list.clear();
						listkey.clear();	
						// Keys and values are added in the same pass, so index k in listkey and in
						// list refers to the same item.
						for (String s : map1.keySet()) {
							System.out.println("strst-------------" + s + map1.get(s));
							list.add((String) map1.get(s));
							listkey.add((String) s);
							
						}
						 // For every database row, builds a display entity that copies the row's
						 // fields and takes its price from the server response.
						 for (int i = 0; i < ListData.size(); i++) {
							shopDbBean = new PreferredRightListEntity();
			    			shopDbBean.setNum(ListData.get(i).getNum());
			    			boolean flag = true;
			    			// After the first match sets flag to false, the remaining passes of
			    			// this loop skip the search.
			    			for (int j = 0; j < ListData.size(); j++) {
			    				if (flag) { // 如果flag为true，执行以下语句
			    					for (int k = 0; k < listkey.size(); k++) {
			    						// 如果数据库里面的id同返回的数据是一样的，就取返回数据的价格
			    						if (ListData.get(i).getId()
			    								.equals(listkey.get(k))) {
			    							// Example: listkey ["15","12"] with list
			    							// ["9.90","3.50"] and a row id "12" matches at k=1, so
			    							// the price becomes 3.5.
			    							shopDbBean
			    									.setZh_price(Double.parseDouble(list.get(k)));
			    							flag = false;
			    							break;
			    						}
			    					}
			    				}
			    			}
			    			shopDbBean.setId(ListData.get(i).getId());
							shopDbBean.setUrl(ListData.get(i).getUrl());
							shopDbBean.setZh_name(ListData.get(i).getZh_name());
							shopDbBean.setZh_pic(ListData.get(i).getZh_pic());
							shopDbBean.setYunfei(ListData.get(i).getYunfei());
							shopDbBean.setGaozhiyuan(ListData.get(i).getGaozhiyuan());
			    			// shopdata is appended in ListData order, which is what lets row
			    			// positions line up with mListData.
			    			shopdata.add(shopDbBean);
			    		}
						refreshListView();
					}

					// The failure handlers only defer to the base handler, so shopdata stays empty
					// and the list shows no rows.
					@Override
					public void onResponeseFail(BaseJsonEntity entity) {
						super.onResponeseFail(entity);
					}

					@Override
					public void onResponeseFail(Throwable throwable, String errMsg) {
						super.onResponeseFail(throwable, errMsg);
					}
				});
		initListener();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadData();
		mCheckAll.setChecked(false);
		mSelectState.clear();
		refreshListView();
		putshopdata.clear();
		totalPrice = 0;
		yunfei = 0;
		free_yunfei_price = 0;
		mSelectNum.setText("运费:" + MathUtils.round2(yunfei + "")+"元");
		mPriceAll.setText(MathUtils.round2(totalPrice + "")+"元");
	}

	/**
	 * Keyed by the item id parsed as an int; deselected ids are deleted rather than set to false,
	 * so size() counts selected items.
	 */
	private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
	private List<PreferredRightListEntity> ListData = new ArrayList<PreferredRightListEntity>();
	List<String> mlist = new ArrayList<String>();
	/**
	 * Display rows: database fields plus server prices; the adapter reads only this list.
	 */
	private List<PreferredRightListEntity> shopdata;
	/**
	 * Copies of the selected items, passed to SubmitOrderActivity at checkout.
	 */
	private List<PreferredRightListEntity> putshopdata;
	private PreferredRightListEntity shopDbBean;
	/**
	 * Scratch entity reused each time a selected item is copied into putshopdata.
	 */
	private PreferredRightListEntity ad;
	String str;
	/**
	 * Prices from the response, index-aligned with listkey.
	 */
	List<String> list;
	List<String> listkey;
	/**
	 * Removes each selected row from shopdata, mListData and the database. On a match, i-- keeps
	 * the next row from being skipped after removal and j-- does the same for ids. Example: rows
	 * 3, 5, 8 with ids [5] remove row 5, and the loop then checks row 8 at index 1.
	 */
	private void doDelete(List<Integer> ids) {
		for (int i = 0; i < mListData.size(); i++) {
			long id = Long.parseLong(mListData.get(i).getId());
			for (int j = 0; j < ids.size(); j++) {
				int tempId = ids.get(j);
				if (id == tempId) {
					shopdata.remove(i);
					mListData.remove(i--);
					ids.remove(j--);
					PreferredApplication.shopCartDb.deleteShopCart(tempId+"");
					
				}
			}
		}
		// Every selection is cleared after a delete, so the totals and labels go back to zero.
		refreshListView();
		mSelectState.clear();
		putshopdata.clear();
		totalPrice = 0;
		mSelectNum.setText("已选0件商品");
		mPriceAll.setText("0.00元");
		mCheckAll.setChecked(false);
	}

	/**
	 * Returns the ids whose value is true, in the ascending key order of the SparseArray.
	 */
	private final List<Integer> getSelectedIds() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int i = 0; i < mSelectState.size(); i++) {
			if (mSelectState.valueAt(i)) {
				ids.add(mSelectState.keyAt(i));
			}
		}
		return ids;
	}

	private ImageView back;

	private void initView() {
		mBottonLayout = (RelativeLayout) findViewById(R.id.cart_rl_allprie_total);
		mCheckAll = (CheckBox) findViewById(R.id.check_box);
		mEdit = (TextView) findViewById(R.id.subtitle);
		mPriceAll = (TextView) findViewById(R.id.tv_cart_total);
		mPriceAll.setText("0.00元");
		mSelectNum = (TextView) findViewById(R.id.tv_cart_select_num);
		mFavorite = (TextView) findViewById(R.id.tv_cart_move_favorite);
		mDelete = (TextView) findViewById(R.id.tv_cart_buy_or_del);
		mListView = (ListView) findViewById(R.id.listview);
		mListView.setSelector(R.drawable.list_selector);
		back = (ImageView) findViewById(R.id.back);
		back.setVisibility(View.VISIBLE);
		back.setImageResource(R.drawable.head_return_btn);
		// The back arrow simply closes this screen.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartNewActivity.this.finish();

			}
		});

	}

	/**
	 * Row clicks are wired separately, when refreshListView first creates the adapter.
	 */
	private void initListener() {
		mEdit.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mCheckAll.setOnClickListener(this);
	}

	private void loadData() {
		mListData = PreferredApplication.shopCartDb.queryAll();
		refreshListView();
	}

	/**
	 * The first call creates the adapter and registers it as the row click listener; later calls
	 * only redraw it from shopdata.
	 */
	private void refreshListView() {
		if (mListAdapter == null) {
			mListAdapter = new ListAdapter();
			mListView.setAdapter(mListAdapter);
			mListView.setOnItemClickListener(mListAdapter);
		} else {
			mListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Carries the operation code into LoadDataTask.
	 */
	class Params {
		int op;

		public Params(int op) {
			this.op = op;
		}
	}

	/**
	 * Carries the operation code and the loaded rows back to onPostExecute.
	 */
	class Result {
		int op;
		List<PreferredRightListEntity> list;
	}

	/**
	 * Returns a fresh query of all cart rows.
	 */
	private List<PreferredRightListEntity> getData() {
		if (mListData != null && mListData.size() > 0) {
			Integer.parseInt(mListData.get(mListData.size() - 1).getId());
		}
		List<PreferredRightListEntity> list = new ArrayList<PreferredRightListEntity>();
		list = PreferredApplication.shopCartDb.queryAll();
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.subtitle:
			// The assignment flips the mode and tests its new value; entering edit mode hides the
			// bottom total layout and relabels the button as delete.
			if (isBatchModel = !isBatchModel) {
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
		case R.id.tv_cart_buy_or_del:
			if (isBatchModel) {
				doDelete(getSelectedIds());
			} else {
				// Collects the selected rows that have a nonzero quantity; this list only decides
				// whether anything is chosen, while the intent carries putshopdata.
				List<Integer> ids = getSelectedIds();
				List<PreferredRightListEntity> idsData = new ArrayList<PreferredRightListEntity>();
				for (int i = 0; i < mListData.size(); i++) {
					long id = Long.parseLong(mListData.get(i).getId());
					for (int j = 0; j < ids.size(); j++) {
						int tempId = ids.get(j);
						if (id == tempId) {
							if (mListData.get(i).getNum() != 0) {
								idsData.add(mListData.get(i));
							}
						}
					}
				}
				if (idsData.size() == 0) {
					Toast.show(context, "请选择商品");
				} else {
					// Extras: "data" holds the selected copies, "yun" the shipping fee, and "sum"
					// is totalPrice plus the fee rounded to 2 decimals; for example 25.5 and 6
					// give "31.5".
					Intent intent = new Intent(context,SubmitOrderActivity.class);
					Bundle bundle = new Bundle();
					intent.putExtra("a", "0");
					intent.putExtra("data", (Serializable) putshopdata);
					intent.putExtras(bundle);
					intent.putExtra("yun", yunfei + "");
					intent.putExtra("sum", MathUtils.round(MathUtils.add(totalPrice,yunfei),2)+ "");
					startActivity(intent);
					// mListData is emptied here; onResume reloads it from the database when the
					// user returns.
					mListData.clear();
					mCheckAll.setChecked(false);
				}

			}
			break;
		// 全选
		case R.id.check_box:
			try {
				// isChecked already holds the new state when the click arrives.
				if (mCheckAll.isChecked()) {
					totalPrice =0;
					if (mListData != null) {
						mSelectState.clear();
						int size = mListData.size();
						if (size == 0) {
							// This break leaves the switch, so an empty cart selects nothing.
							break;
						}
						for (int i = 0; i < size; i++) {
							Integer id = Integer.parseInt(mListData.get(i).getId());
							mSelectState.put(id, true);
							// Line total is quantity times server price; for example 2 × 3.5 adds
							// 7.0. It reads shopdata at the same index, so it fails if the prices
							// have not arrived yet.
							double s = MathUtils.mul(mListData.get(i).getNum(),shopdata.get(i).getZh_price(),2);
							totalPrice = MathUtils.add(totalPrice,s);
						}
						refreshListView();
						// Shipping settings are stored as strings; a value that does not parse
						// throws and lands in the catch below.
						yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
						free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());
						show_yunfei(yunfei, free_yunfei_price);
						// putshopdata is rebuilt from scratch so that selecting all never leaves
						// duplicate entries.
						putshopdata.clear();
						for (int i = 0; i < mListData.size(); i++) {
							ad = new PreferredRightListEntity();
							ad.setNum(shopdata.get(i).getNum());
							ad.setNum(shopdata.get(i).getNum());
							ad.setId(shopdata.get(i).getId());
							ad.setUrl(shopdata.get(i).getUrl());
							ad.setZh_name(shopdata.get(i).getZh_name());
							ad.setZh_pic(shopdata.get(i).getZh_pic());
							ad.setYunfei(shopdata.get(i).getYunfei());
							ad.setZh_price(shopdata.get(i).getZh_price());
							ad.setGaozhiyuan(shopdata.get(i).getGaozhiyuan());
							putshopdata.add(ad);
						}
					}
				} else {
					if(mListAdapter != null){
						totalPrice = 0;
						mSelectState.clear();
						refreshListView();
						mPriceAll.setText("0.00元");
						mSelectNum.setText("运费:"+"0.00元");
						putshopdata.clear();				
					}
					
				}
			} catch (Exception e) {
				// Any failure, such as shopdata still being empty, resets the whole selection and
				// shows a loading toast.
				mCheckAll.setChecked(false);
				mSelectState.clear();
				putshopdata.clear();
				totalPrice = 0;
				mPriceAll.setText("0.00元");
				mSelectNum.setText("运费:"+"0.00元");
				refreshListView();
				android.widget.Toast.makeText(context, "正在加载中", android.widget.Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	// 按商品id移除已选商品，列表顺序与选择顺序不同
	private void removePutShopData(String id) {
		// Removes only the first matching entry; an id that is not present changes nothing.
		for (int k = 0; k < putshopdata.size(); k++) {
			if (id.equals(putshopdata.get(k).getId())) {
				putshopdata.remove(k);
				break;
			}
		}
	}

	// 按商品id更新已选商品的数量
	private void updatePutShopDataNum(PreferredRightListEntity src) {
		// Items that are not selected have no copy in putshopdata and are left unchanged.
		for (int k = 0; k < putshopdata.size(); k++) {
			if (src.getId().equals(putshopdata.get(k).getId())) {
				putshopdata.get(k).setNum(src.getNum());
				break;
			}
		}
	}

	// 显示运费
	private void show_yunfei(Double yunfei, Double free_yunfei_price2) {
		// The parameters are local copies; the yunfei field is only written here when it is forced
		// to 0, and otherwise callers have already stored it.
		yunfei =MathUtils.round(yunfei,2);
		free_yunfei_price2 = MathUtils.round(free_yunfei_price2,2);
		// Example with a fee of 6 and a free-shipping threshold of 50: a total of 30 shows fee
		// 6.00 and 36.00 overall, 60 shows fee 0.00 and 60.00, and 0 shows 0.00.
		if (MathUtils.round(totalPrice,2)>= MathUtils.round(free_yunfei_price2,2)) {// 达到免运费的价格，不用给运费
			yunfei = 0.0;
			this.yunfei = 0.0;
			mSelectNum.setText("运费:0.00元");
		} else {
			if (MathUtils.round(totalPrice,2)>0) {// 小于免运费价格
				mSelectNum.setText("运费:" + MathUtils.round2(yunfei+"")+"元");
			} else {
				yunfei = 0.0;
				this.yunfei = 0.0;
				mSelectNum.setText("运费:0.00元");
			}
		}
		// The displayed grand total adds the local fee, which is already 0 in the free-shipping
		// and empty cases.
		String totalprice = MathUtils.round2(MathUtils.round(MathUtils.add(totalPrice,yunfei), 2)+"");
		mPriceAll.setText(totalprice+"元");
	}

	/**
	 * Draws rows from shopdata, while its button handlers also update mListData at the same
	 * position.
	 */
	private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return shopdata.size();
		}

		@Override
		public Object getItem(int position) {
			return shopdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.cart_list_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.check_box);
				holder.image = (ImageView) convertView
						.findViewById(R.id.iv_adapter_list_pic);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_intro);
				holder.carNum = (TextView) convertView.findViewById(R.id.tv_num);
				holder.price = (TextView) convertView
						.findViewById(R.id.tv_price);
				holder.add = (TextView) convertView.findViewById(R.id.tv_add);
				holder.red = (TextView) convertView.findViewById(R.id.tv_reduce);
				holder.item_cat_del = (LinearLayout) convertView
						.findViewById(R.id.item_cat_del);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.content.setText(shopdata.get(position).getZh_name());
			holder.price.setText(MathUtils.round2(shopdata.get(position).getZh_price()+"")+"元");
			holder.carNum.setText(shopdata.get(position).getNum()+"");
			ImageLoader.getInstance().displayImage(
					shopdata.get(position).getZh_pic(), holder.image,ImageLoaderUtil.getPoints());

			Integer id = Integer.parseInt(shopdata.get(position).getId());
			// The checkbox is reset from mSelectState on every bind, because a recycled row still
			// carries the previous item's state.
			Boolean state = mSelectState.get(id, false);

			holder.checkBox.setChecked(state);

			// Adds one unit to both lists and saves the row. If the item is selected, one unit
			// price goes into the total; for example 7.0 at 3.5 each becomes 10.5.
			holder.add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer id = Integer.parseInt(mListData.get(position).getId());
					Boolean state = mSelectState.get(id, false);
					mListData.get(position).setNum(mListData.get(position).getNum() + 1);
					shopdata.get(position).setNum(shopdata.get(position).getNum() + 1);
					PreferredApplication.shopCartDb.plusNum_update(mListData.get(position));										
					mListAdapter.notifyDataSetChanged();
					if (state) {
						totalPrice = MathUtils.add(totalPrice,shopdata.get(position).getZh_price());
						updatePutShopDataNum(shopdata.get(position));
						yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
						free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());
						show_yunfei(yunfei, free_yunfei_price);
					}
				}
			});

			holder.red.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This button never takes the quantity below 1.
					if (mListData.get(position).getNum() <= 1) {
						return;
					}
					Integer id = Integer.parseInt(mListData.get(position).getId());
					Boolean state = mSelectState.get(id, false);
					mListData.get(position).setNum(mListData.get(position).getNum() - 1);
					shopdata.get(position).setNum(shopdata.get(position).getNum() - 1);
					PreferredApplication.shopCartDb.plusNum_update(mListData.get(position));
					mListAdapter.notifyDataSetChanged();
					if (state) {
						totalPrice = MathUtils.sub(totalPrice,shopdata.get(position).getZh_price());
						updatePutShopDataNum(shopdata.get(position));
						yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
						free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());
						show_yunfei(yunfei, free_yunfei_price);
					}
				}
			});

			holder.item_cat_del.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Asks for confirmation before removing a single row.
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setTitle("提示")
							.setMessage("确认删除此商品吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											// The row is deleted from the database first; its line
											// total is subtracted only if it was selected,
											// otherwise price stays 0.
											PreferredApplication.shopCartDb.deleteShopCart(mListData.get(position).getId());
											List<Integer> ids = getSelectedIds();
											double price = 0;
											for (int i = 0; i < ids.size(); i++) {
												if (String.valueOf(ids.get(i)).equals(mListData.get(position).getId())) {
													int num = mListData.get(position)
															.getNum();
													// Example: quantity 2 at 3.5 takes 7.0 off the
													// total.
													price = MathUtils.mul(shopdata.get(position).getZh_price(), num);
												}
											}
											totalPrice = MathUtils.sub(totalPrice,price);
											yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
											free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());
											show_yunfei(yunfei, free_yunfei_price);
											// These steps read the id through
											// mListData.get(position), so they must run before the
											// row is removed from the list.
											removePutShopData(mListData.get(position).getId());
											mSelectState.delete(Integer.parseInt(mListData.get(position).getId()));
											shopdata.remove(position);
											mListData.remove(position);
											
											mListAdapter.notifyDataSetChanged();										
										}
									}).setNegativeButton("取消", null);
					builder.create().show();
				}
			});
			return convertView;
		}

		class ViewHolder {
			CheckBox checkBox;
			ImageView image;
			TextView content, carNum, price, red, add;
			LinearLayout item_cat_del;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Toggles selection of the tapped row; state is the new state.
			PreferredRightListEntity entity = mListData.get(position);
			ViewHolder holder = (ViewHolder) view.getTag();
			Integer _id = Integer.parseInt(entity.getId());
			Boolean state = !mSelectState.get(_id, false);
			// Toggling the checkbox directly makes the change visible without waiting for a
			// rebind.
			holder.checkBox.toggle();
			if (state) {
				mSelectState.put(_id, true);
				// The line total is rounded to 2 decimals before it is added; the deselect branch
				// subtracts the same amount.
				double s = MathUtils.mul(entity.getNum(),shopdata.get(position).getZh_price(),2);
				totalPrice = MathUtils.add(totalPrice,s);
				// A separate copy is stored so that checkout data is not the display row itself.
				ad = new PreferredRightListEntity();
				ad.setNum(shopdata.get(position).getNum());
				ad.setNum(shopdata.get(position).getNum());
				ad.setId(shopdata.get(position).getId());
				ad.setUrl(shopdata.get(position).getUrl());
				ad.setZh_name(shopdata.get(position).getZh_name());
				ad.setZh_pic(shopdata.get(position).getZh_pic());
				ad.setYunfei(shopdata.get(position).getYunfei());
				ad.setZh_price(shopdata.get(position).getZh_price());
				ad.setGaozhiyuan(shopdata.get(position).getGaozhiyuan());
				putshopdata.add(ad);
			} else {
				mSelectState.delete(_id);
				double s = MathUtils.mul(entity.getNum(),shopdata.get(position).getZh_price(),2);
				totalPrice = MathUtils.sub(totalPrice,s);
				removePutShopData(entity.getId());
			}
			yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
			free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());
			show_yunfei(yunfei, free_yunfei_price);
			// Ticks the select-all box only when every displayed row is selected.
			if(mSelectState.size() == shopdata.size()){
				mCheckAll.setChecked(true);
			}else{
				mCheckAll.setChecked(false);
			}	
		}

	}

	/**
	 * Reads the cart rows off the main thread after a 500 ms pause, then replaces or appends to
	 * mListData on the main thread.
	 */
	private class LoadDataTask extends AsyncTask<Params, Void, Result> {

		@Override
		protected Result doInBackground(Params... params) {
			Params t = params[0];
			Result result = new Result();
			result.op = t.op;
			try {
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
			// An INITIALIZE result replaces the list; any other op appends the rows and shows a
			// success toast.
			if (result.op == INITIALIZE) {
				mListData = result.list;
			} else {
				mListData.addAll(result.list);
				android.widget.Toast.makeText(context, "添加成功！", android.widget.Toast.LENGTH_SHORT).show();
			}
			refreshListView();
		}

	}

}

/*
 * Shows a shopping cart kept in the local shopCartDb and works out what the selected goods cost.
 * onResume reloads the rows into mListData. A "price" broadcast then asks the server for current
 * prices of those ids and builds shopdata, a parallel list by index that the adapter displays. Row
 * taps, the select-all box and the +/- buttons change mSelectState and the static totalPrice, and
 * show_yunfei adds shipping unless the free-shipping threshold from UserPF is reached. The bottom
 * button deletes the selected rows in edit mode; otherwise it opens SubmitOrderActivity with
 * putshopdata, the shipping fee and the sum.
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
import java.util.Set;

/**
 * @description 购物车
 */
public class ShopCartFragment extends Fragment implements View.OnClickListener {
    /**
     * 首次加载数据的操作类型
     */
    private static final int INITIALIZE = 0;
    private View view;
    private TextView mEdit;
    /**
     * Cart rows as read from shopCartDb. Index i here is expected to be the same product as index
     * i of shopdata, because most handlers read the count from one list and the price from the
     * other.
     */
    private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();
    //商品item的选中状态
    private SparseArray<Boolean> mSelectState = new SparseArray<Boolean>();
    /**
     * Goods total of the selected rows (count times server price), without shipping. It is static
     * and public, so it is shared by every instance of this class.
     */
    public static double totalPrice;
    /**
     * Shipping fee currently charged. It is reloaded from UserPF before each recalculation, and
     * show_yunfei sets it to 0 when shipping is free or nothing is selected. The checkout intent
     * sends it as "yun".
     */
    public static double yunfei;
    /**
     * Goods total at or above which show_yunfei charges no shipping, read from UserPF.
     */
    public static double free_yunfei_price;
    private CheckBox mCheckAll;
    private TextView mSelectNum;
    private TextView mPriceAll;
    private TextView mFavorite;
    private TextView mDelete;
    private ListView mListView;
    // 商品属性
    private PreferredRightListEntity shopDbBean;
    // 商品数据
    private List<PreferredRightListEntity> shopdata;
    // 带入的商品
    private List<PreferredRightListEntity> putshopdata;
    /**
     * Scratch reference for the copy of a row most recently added to putshopdata.
     */
    private PreferredRightListEntity adCopy;
    /**
     * Set by refreshListView and also used as the list's item click listener.
     */
    private ListAdapter mListAdapter;
    /**
     * True while the cart is in edit mode, where the bottom button deletes instead of checking
     * out.
     */
    private boolean isBatchModel;
    /**
     * Holds the new selection state of the row last tapped in onItemClick.
     */
    private boolean selected;
    /**
     * Instance handed out by getInstance, kept for the life of the process.
     */
    private static ShopCartFragment cartnewFragment;
    private RelativeLayout mBottonLayout;

    /**
     * @return ShopCartFragment
     * @description 获取购物车实例对象
     */
    public static ShopCartFragment getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each creating an instance. Every call after the first returns the same fragment.
        if (cartnewFragment == null) {
            synchronized (ShopCartFragment.class) {
                if (cartnewFragment == null) {
                    cartnewFragment = new ShopCartFragment();
                }
            }
        }
        return cartnewFragment;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lists are created here and not at field declaration, so onResume and the receiver depend
        // on this method having run first.
        view = inflater.inflate(R.layout.new_cart_fragment, null);
        initView(view);
        initListener();
        // priceReceiver handles this action. It is registered here and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("price");		//接收价格广播
        getActivity().registerReceiver(priceReceiver, filter);
        // These lists are new on every view creation, so rows priced for an earlier view are
        // dropped.
        putshopdata = new ArrayList<PreferredRightListEntity>();// 带入的商品
        shopdata = new ArrayList<PreferredRightListEntity>();// 本地商品
        list = new ArrayList<String>();
        listkey = new ArrayList<String>();
        return view;
    }

    /* (non-Javadoc)
     * @see android.support.v4.app.Fragment#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView. After this the fragment stops getting
        // price updates.
        getActivity().unregisterReceiver(priceReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the stored user id is "0", rows priced for the previous session are dropped.
        if (PreferredApplication.UserPF.readUserId().equals("0")) {
            shopdata.clear();
            putshopdata.clear();
        }
        // An empty cart table also clears the priced and checkout lists, so a cart emptied
        // elsewhere shows no rows.
        List<PreferredRightListEntity> list = PreferredApplication.shopCartDb.queryAll();
        if (list.size() == 0) {
            shopdata.clear();
            putshopdata.clear();
        }
        // loadData only replaces mListData. shopdata, which the adapter counts, is rebuilt only
        // when a "price" broadcast arrives.
        loadData();
        mCheckAll.setChecked(false);
        //重新加载数据时清空所有的选中状态
        mSelectState.clear();
        // Selection, totals and labels are reset on each resume, so a cart shown again always
        // starts with nothing selected.
        refreshListView();
        totalPrice = 0;
        yunfei = 0;
        free_yunfei_price = 0;
        putshopdata.clear();
        mSelectNum.setText("运费:" + MathUtils.round2(yunfei + "") + "元");
        mPriceAll.setText(MathUtils.round2(totalPrice + "") + "元");
    }

    /**
     * @param ids 要删除的商品ID
     */
    private void doDelete(List<Integer> ids) {
        // Removing at i and stepping i and size back keeps the loop on the element that shifted
        // into slot i. The same is done for ids, so matched ids are removed from the caller's
        // list. shopdata is aligned with mListData and loses the same row, and nothing selected
        // is left to order. Long.parseLong throws on a non-numeric id.
        int size = mListData.size();
        for (int i = 0; i < size; i++) {
            long gId = Long.parseLong(mListData.get(i).getId());
            int id_size = ids.size();
            for (int j = 0; j < id_size; j++) {
                int id = ids.get(j);
                if (gId == id) {
                    shopdata.remove(i);
                    mListData.remove(i);
                    size--;
                    i--;
                    ids.remove(j);
                    id_size--;
                    j--;
                    //同时删除本地数据库中的相关数据
                    PreferredApplication.shopCartDb.deleteShopCart(String.valueOf(id));
                }
            }
        }
        // Deleted rows may have been selected, so the selection, checkout list, goods total and
        // labels are reset instead of adjusted.
        refreshListView();
        mSelectState.clear();
        putshopdata.clear();
        totalPrice = 0;
        mSelectNum.setText("已选0件商品");
        mPriceAll.setText("0.00元");
        mCheckAll.setChecked(false);
    }

    /**
     * @return List<Integer>
     * @description 获取已经选中的商品的ID
     */
    private final List<Integer> getSelectedIds() {
        // Collects the keys of mSelectState whose value is true. Keys are product ids parsed to
        // int, not list positions. Deselected rows are deleted from the map, so in practice every
        // key is returned.
        List<Integer> ids = new ArrayList<Integer>();
        int size = mSelectState.size();
        for (int i = 0; i < size; i++) {
            if (mSelectState.valueAt(i)) {
                int id = mSelectState.keyAt(i);
                ids.add(id);
            }
        }
        return ids;
    }

    /**
     * 从带入的商品中移除指定ID的商品
     */
    private void removePutShopData(String id) {
        // Only the first entry with a matching id is removed. A null id matches nothing.
        for (int k = 0; k < putshopdata.size(); k++) {
            if (id != null && id.equals(putshopdata.get(k).getId())) {
                putshopdata.remove(k);
                break;
            }
        }
    }

    /**
     * @param root
     * @description 初始化控件
     */
    private void initView(View root) {
        mBottonLayout = (RelativeLayout) root.findViewById(R.id.cart_rl_allprie_total);
        mCheckAll = (CheckBox) root.findViewById(R.id.check_box);
        mEdit = (TextView) root.findViewById(R.id.subtitle);

        mPriceAll = (TextView) root.findViewById(R.id.tv_cart_total);
        mPriceAll.setText("0.00元");
        mSelectNum = (TextView) root.findViewById(R.id.tv_cart_select_num);
        mFavorite = (TextView) root.findViewById(R.id.tv_cart_move_favorite);
        mDelete = (TextView) root.findViewById(R.id.tv_cart_buy_or_del);
        mListView = (ListView) root.findViewById(R.id.listview);
        mListView.setSelector(R.drawable.list_selector);
    }

    /**
     * @description 注册监听事件
     */
    private void initListener() {
        mEdit.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mCheckAll.setOnClickListener(this);
    }

    /**
     * @description 加载数据
     */
    private void loadData() {
        // Reads every cart row from the database again. A row with count 0 is deleted both from
        // the table and from the list, and i is stepped back so the row that shifts into slot i is
        // checked too.
        mListData = PreferredApplication.shopCartDb.queryAll();
        if (mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i).getNum() == 0) {
                    PreferredApplication.shopCartDb.deleteShopCart(String.valueOf(mListData.get(i).getId()));
                    mListData.remove(i);
                    i--;
                }
            }
        }
    }

    /**
     * @description 刷新数据，第一次加载和刷新，包括删除操作的时候
     */
    private void refreshListView() {
        // The first call, or a call on a newly created list view, creates the adapter and also
        // registers it as the item click listener. Later calls only notify it.
        if (mListAdapter == null || mListView.getAdapter() != mListAdapter) {
            mListAdapter = new ListAdapter();
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(mListAdapter);
        } else {
            mListView.requestLayout();
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @return
     * @description 获取商品item数据
     */
    private List<PreferredRightListEntity> getData() {
        // The last row's id is parsed and the result discarded, so a non-numeric id throws
        // NumberFormatException here. The method returns a fresh query of the cart table.
        if (mListData != null && mListData.size() > 0) {
            Integer.parseInt(mListData.get(mListData.size() - 1).getId());
        }
        //重新查询本地数据来更新页面
        List<PreferredRightListEntity> updateListDatas = PreferredApplication.shopCartDb.queryAll();
        return updateListDatas;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // Handles the select-all box, the edit/done toggle, and the bottom delete-or-checkout
        // button.
        switch (v.getId()) {
            // 全选
            case R.id.check_box:


                try {

                    // isChecked already holds the state after the click, so true means the user
                    // has just selected all rows.
                    if (mCheckAll.isChecked()) {
                        totalPrice = 0.00;
                        if (mListData != null) {
                            mSelectState.clear();
                            int size = mListData.size();

                            // With no rows it returns with totalPrice already 0, before the labels
                            // are updated.
                            if (size == 0) {
                                return;
                            }
                            // Every row is marked selected by its id, and count times price,
                            // scaled to 2 decimals, is added to the total. For example rows 2 x
                            // 10.50 and 1 x 8.00 give a totalPrice of 29.00.
                            for (int i = 0; i < size; i++) {
                                int gId = Integer.parseInt(mListData.get(i).getId());

                                mSelectState.put(gId, true);
                                double d = MathUtils.mul(mListData.get(i)
                                        .getNum(), shopdata.get(i).getZh_price(), 2);
                                totalPrice = MathUtils.add(totalPrice, d);

                            }
                            refreshListView();

                            // Fee and threshold are stored as strings in UserPF. A non-numeric
                            // value makes Double.valueOf throw, which also ends in the catch.
                            yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
                            free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());

                            show_yunfei(yunfei, free_yunfei_price);

                            // putshopdata is rebuilt to hold every row. Each entry is a new
                            // PreferredRightListEntity with the row's values at this moment, so later +/-
                            // changes to the row do not reach it.
                            putshopdata.clear();
                            for (int i = 0; i < mListData.size(); i++) {


                                adCopy = new PreferredRightListEntity();
                                adCopy.setNum(shopdata.get(i).getNum());
                                adCopy.setNum(shopdata.get(i).getNum());
                                adCopy.setId(shopdata.get(i).getId());
                                adCopy.setUrl(shopdata.get(i).getUrl());
                                adCopy.setZh_name(shopdata.get(i).getZh_name());
                                adCopy.setZh_pic(shopdata.get(i).getZh_pic());
                                adCopy.setYunfei(shopdata.get(i).getYunfei());
                                adCopy.setZh_price(shopdata.get(i).getZh_price());
                                adCopy.setGaozhiyuan(shopdata.get(i).getGaozhiyuan());
                                putshopdata.add(adCopy);

                            }
                        }
                    } else if (mListAdapter != null) {
                        // Unchecking select-all drops every selection and zeroes the goods total
                        // and the labels.
                        totalPrice = 0.00;
                        mSelectState.clear();
                        refreshListView();
                        mPriceAll.setText("0.00 元");
                        mSelectNum.setText("运费:0.00元");
                        putshopdata.clear();
                    }
                } catch (Exception e) {
                    // Any exception in select-all rolls the screen back to nothing selected and
                    // shows a "loading" toast. For example an index error while shopdata lacks
                    // prices, or a non-numeric id, ends up here.
                    totalPrice = 0.00;
                    yunfei = 0.00;
                    mSelectState.clear();
                    putshopdata.clear();
                    mCheckAll.setChecked(false);
                    refreshListView();
                    mPriceAll.setText("0.00元");
                    mSelectNum.setText("运费:0.00元");
                    android.widget.Toast.makeText(getActivity(), "正在加载中", android.widget.Toast.LENGTH_SHORT).show();
                }


                break;
            // 删除、编辑、完成相关
            case R.id.subtitle:
                // Each tap toggles edit mode. In edit mode the total bar is hidden and the bottom
                // button text becomes delete; leaving it shows the bar and restores the settle
                // text.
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
            case R.id.tv_cart_buy_or_del:
                //删除商品
                if (isBatchModel) {
                    // Deletes the selected rows from the lists and the database. doDelete also
                    // clears the selection.
                    doDelete(getSelectedIds());
                } else {
                    //结算
                    List<Integer> allId = getSelectedIds();
                    // Holds the selected rows with a non-zero count. It is used only to decide
                    // whether anything can be checked out; the list actually sent is putshopdata.
                    List<PreferredRightListEntity> putData = new ArrayList<PreferredRightListEntity>();
                    int size = mListData.size();
                    for (int i = 0; i < size; i++) {
                        long gId = Long.parseLong(mListData.get(i).getId());
                        for (int j = 0; j < allId.size(); j++) {
                            int id = allId.get(j);
                            // A row is taken when its id matches a selected id and its count is
                            // not 0.
                            if (gId == id && mListData.get(i).getNum() != 0) {
                                putData.add(mListData.get(i));
                            }
                        }
                    }
                    // With nothing selectable, a toast asks the user to choose goods and no screen
                    // is opened.
                    if (putData.size() == 0) {
                        Toast.show(getActivity(), "请选择商品");
                    } else {
                        Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                        Bundle bundle = new Bundle();
                        // The putshopdata copies were made when each row was selected. Counts
                        // changed later with +/- are copied in from shopdata by id, so the order
                        // screen gets current quantities.
                        for (PreferredRightListEntity p : putshopdata) {
                            for (PreferredRightListEntity s : shopdata) {
                                if (p.getId() != null && p.getId().equals(s.getId())) {
                                    p.setNum(s.getNum());
                                }
                            }
                        }
                        // The ArrayList is put in the intent as a Serializable, so the extra is
                        // written at this point and later edits to putshopdata do not reach the
                        // started screen.
                        intent.putExtra("data", (Serializable) putshopdata);
                        intent.putExtras(bundle);
                        intent.putExtra("yun", yunfei + "");
                        // Sum is goods plus shipping rounded to 2 places. For example totalPrice
                        // 58.50 with yunfei 10 sends 68.5.
                        intent.putExtra("sum", MathUtils.round(MathUtils.add(totalPrice, yunfei), 2) + "");

                        startActivity(intent);
                        // mListData is emptied after the order screen is launched. The cart is
                        // rebuilt from the database by onResume when the fragment is shown again.
                        mListData.clear();
                        mCheckAll.setChecked(false);
                    }
                }
                break;
        }
    }

    /**
     * 显示运费状态和价格
     */
    private void show_yunfei(Double yunfei2, Double free_yunfei_price2) {
        // Shipping is charged only when the rounded goods total is above 0 and below the rounded
        // threshold. For example, fee 10 and threshold 99: a total of 80.00 shows shipping 10.00
        // and 90.00, a total of 120.00 shows shipping 0.00 and 120.00, and a total of 0 shows
        // 0.00. In the free cases the static yunfei is also set to 0, so checkout sends no fee.
        String sum = "";
        yunfei2 = MathUtils.round(yunfei2, 2);
        free_yunfei_price2 = MathUtils.round(free_yunfei_price2, 2);
        // Both sides are rounded to 2 places before comparing, so a float remainder after many
        // adds and subtracts does not move the total across the threshold.
        if (MathUtils.round(totalPrice, 2) < MathUtils.round(free_yunfei_price2, 2)) {
            if (MathUtils.round(totalPrice, 2) > 0) {
                mSelectNum.setText("运费:" + MathUtils.round2(yunfei2 + "") + "元");
            } else {
                mSelectNum.setText("运费:0.00元");
                yunfei2 = 0.00;
                yunfei = 0.00;
            }
        } else {
            mSelectNum.setText("运费:0.00元");
            yunfei2 = 0.00;
            yunfei = 0.00;
        }
        // The displayed sum uses the local fee, which is already 0 in the free-shipping branches.
        sum = (MathUtils.add(totalPrice, yunfei2)) + "";
        sum = MathUtils.round(Double.valueOf(sum), 2) + "";
        sum = MathUtils.round2(sum + "");
        mPriceAll.setText(sum + "元");
    }


    /**
     * Loads cart rows off the UI thread: doInBackground waits 500 ms and then queries the table.
     * onPostExecute runs on the UI thread and either replaces mListData or appends to it and
     * toasts success, depending on the op code carried by Params and Result.
     */
    private class LoadDataTask extends AsyncTask<Params, Void, Result> {
        /* (non-Javadoc)
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected Result doInBackground(Params... params) {
            Params param = params[0];
            Result result = new Result();
            result.op = param.op;
            try {
                // An interrupt only cuts the wait short; the query still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            result.list = getData();
            return result;
        }

        /* (non-Javadoc)
         * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
         */
        @Override
        protected void onPostExecute(Result result) {
            super.onPostExecute(result);
            // INITIALIZE replaces the list; any other op appends the queried rows to it.
            if (result.op == INITIALIZE) {
                mListData = result.list;
            } else {
                mListData.addAll(result.list);
                android.widget.Toast.makeText(getActivity(), "添加成功！", android.widget.Toast.LENGTH_SHORT).show();
            }
            refreshListView();
        }

    }

    /**
     * Binds the priced rows in shopdata to list items. It also toggles a row's selection when the
     * row is tapped. Positions here index both shopdata and mListData.
     */
    private class ListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
        @Override
        public int getCount() {
            // The row count follows shopdata, so the cart shows no rows until a price response has
            // filled it.
            return shopdata.size();
        }

        @Override
        public Object getItem(int position) {
            return shopdata.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions act as ids; nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New item views are inflated once and their widgets cached in a ViewHolder tag;
            // recycled views reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_list_item, null);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
                holder.image = (ImageView) convertView.findViewById(R.id.iv_adapter_list_pic);
                holder.content = (TextView) convertView.findViewById(R.id.tv_intro);
                holder.carNum = (TextView) convertView.findViewById(R.id.tv_num);
                holder.price = (TextView) convertView.findViewById(R.id.tv_price);
                holder.add = (TextView) convertView.findViewById(R.id.tv_add);
                holder.red = (TextView) convertView.findViewById(R.id.tv_reduce);
                holder.item_cat_del = (LinearLayout) convertView.findViewById(R.id.item_cat_del);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.content.setText(shopdata.get(position).getZh_name());
            holder.price.setText(MathUtils.round2(shopdata.get(position).getZh_price() + "") + "元");
            holder.carNum.setText(shopdata.get(position).getNum() + "");
            ImageLoader.getInstance().displayImage(shopdata.get(position).getZh_pic(), holder.image, ImageLoaderUtil.getPoints());
            // The checkbox reflects mSelectState by product id, so a recycled view shows the right
            // state for the row it now shows.
            final int gId = Integer.parseInt(shopdata.get(position).getId());
            boolean isSelected = mSelectState.get(gId, false);
            holder.checkBox.setChecked(isSelected);

            // Listeners are set again on every bind, so a recycled view's buttons act on the
            // position bound last.
            holder.add.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The selection state is read before the count changes, because only a
                    // selected row moves the total.
                    int gId = Integer.parseInt(mListData.get(position).getId());
                    boolean isSelected = mSelectState.get(gId, false);
                    mListData.get(position).setNum(mListData.get(position)
                            .getNum() + 1);

                    shopdata.get(position).setNum(shopdata.get(position)
                            .getNum() + 1);
                    PreferredApplication.shopCartDb.plusNum_update(mListData.get(position));//数据库中的数量更新
                    mListView.requestLayout();
                    ListAdapter.this.notifyDataSetChanged();
                    mListAdapter.notifyDataSetChanged();
                    if (isSelected) {
                        // A selected row gains one unit price. For example total 25.00 with unit
                        // price 12.50 becomes 37.50, and shipping is then worked out again.
                        totalPrice = MathUtils.add(totalPrice, shopdata.get(position).getZh_price());

                        yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
                        free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());

                        show_yunfei(yunfei, free_yunfei_price);
                    }
                }
            });
            holder.red.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The count never goes below 1 here; deleting a row is done with the delete
                    // area.
                    if (mListData.get(position).getNum() <= 1) {
                        return;
                    }
                    int gId = Integer.parseInt(mListData.get(position).getId());
                    boolean isSelected = mSelectState.get(gId, false);
                    mListData.get(position).setNum(mListData.get(position)
                            .getNum() - 1);

                    shopdata.get(position).setNum(shopdata.get(position)
                            .getNum() - 1);
                    // The same database call as for plus stores the row with its decreased count.
                    PreferredApplication.shopCartDb.plusNum_update(mListData.get(position));//数据库中的数量更新

                    // 刷新界面
                    mListView.requestLayout();
                    ListAdapter.this.notifyDataSetChanged();
                    mListAdapter.notifyDataSetChanged();

                    if (isSelected) {
                        totalPrice = MathUtils.sub(totalPrice, shopdata.get(position).getZh_price());

                        yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
                        free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());

                        show_yunfei(yunfei, free_yunfei_price);
                    }
                }
            });
            holder.item_cat_del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Deleting a single row asks for confirmation first. Only the positive button
                    // changes anything.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示").setMessage("确认删除此商品吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {


                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The row is removed from the database first, while position
                                    // still points at it.
                                    PreferredApplication.shopCartDb.deleteShopCart(mListData.get(position).getId());


                                    List<Integer> allId = getSelectedIds();
                                    double delePrice = 0.00;
                                    // If the row was selected, its full value is taken off the
                                    // total, for example count 3 at 4.00 removes 12.00. An
                                    // unselected row leaves delePrice at 0.
                                    for (int j = 0; j < allId.size(); j++) {
                                        if (String.valueOf(allId.get(j)).equals(mListData.get(position).getId())) {
                                            int selectedNum = mListData.get(position).getNum();
                                            delePrice = MathUtils.mul(shopdata.get(position).getZh_price(), selectedNum);

                                        }
                                    }

                                    totalPrice = MathUtils.sub(totalPrice, delePrice);
                                    yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
                                    free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());

                                    show_yunfei(yunfei, free_yunfei_price);

                                    // The id is read before removal, since it is needed afterwards
                                    // to drop the row from putshopdata and the selection.
                                    String deleteId = mListData.get(position).getId();
                                    shopdata.remove(position);
                                    mListData.remove(position);
                                    removePutShopData(deleteId);
                                    // The selection entry is deleted, not set to false, so the
                                    // size check against shopdata in onItemClick stays meaningful.
                                    mSelectState.delete(Integer.parseInt(deleteId));
                                    mListView.requestLayout();

                                    ListAdapter.this.notifyDataSetChanged();
                                    mListAdapter.notifyDataSetChanged();
                                }
                            })
                            .setNegativeButton("取消", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                }
            });

            return convertView;
        }

        /* (non-Javadoc)
         * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Count comes from mListData and price from shopdata at the same position.
            PreferredRightListEntity mEntity = mListData.get(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            int gId = Integer.parseInt(mEntity.getId());
            // The new state is the opposite of the stored one. The holder's checkbox is toggled to
            // match without going through its own click handler.
            selected = !(mSelectState.get(gId, false));
            holder.checkBox.toggle();
            if (selected) {
                mSelectState.put(gId, true);
                // Selecting adds count times price scaled to 2 places. For example 2 x 7.25 adds
                // 14.50, and deselecting later subtracts the same amount.
                double d = MathUtils.mul(mEntity
                        .getNum(), shopdata.get(position).getZh_price(), 2);
                totalPrice = MathUtils.add(totalPrice, d);

                // A detached copy of the row is queued for checkout. Its count is brought up to
                // date at checkout from shopdata.
                adCopy = new PreferredRightListEntity();
                adCopy.setNum(shopdata.get(position).getNum());
                adCopy.setNum(shopdata.get(position).getNum());
                adCopy.setId(shopdata.get(position).getId());
                adCopy.setUrl(shopdata.get(position).getUrl());
                adCopy.setZh_name(shopdata.get(position).getZh_name());
                adCopy.setZh_pic(shopdata.get(position).getZh_pic());
                adCopy.setYunfei(shopdata.get(position).getYunfei());
                adCopy.setZh_price(shopdata.get(position).getZh_price());
                adCopy.setGaozhiyuan(shopdata.get(position).getGaozhiyuan());
                putshopdata.add(adCopy);

            } else {
                // Deselecting deletes the key, so mSelectState holds only selected rows.
                mSelectState.delete(gId);
                double d = MathUtils.mul(mEntity
                        .getNum(), shopdata.get(position).getZh_price(), 2);

                totalPrice = MathUtils.sub(totalPrice, d);
                removePutShopData(shopdata.get(position).getId());
            }

            yunfei = Double.valueOf(PreferredApplication.UserPF.read_yunfei());
            free_yunfei_price = Double.valueOf(PreferredApplication.UserPF.read_free_yunfei());

            show_yunfei(yunfei, free_yunfei_price);
            // Select-all is shown checked only when every priced row is selected. For example 2
            // selected out of 3 leaves it unchecked.
            if (mSelectState.size() == shopdata.size()) {
                mCheckAll.setChecked(true);
            } else {
                mCheckAll.setChecked(false);
            }
        }
    }

    /**
     * Prices and product ids from the last price response, filled in the same order so index k of
     * each belongs together.
     */
    List<String> list;
    List<String> listkey;

    /**
     * On a "price" broadcast, asks the server for current prices of every cart row and rebuilds
     * shopdata from mListData with those prices. Both shopdata and putshopdata are cleared at
     * once, and shopdata stays empty if the request fails.
     */
    private BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        List strlist = new ArrayList<String>();
        String str = "";

        @Override
        public void onReceive(Context context, Intent intent) {
            // The id string and list are reset so ids from an earlier broadcast are not sent
            // again.
            str = "";
            strlist.clear();
            shopdata.clear();            // 本地商品
            putshopdata.clear();        // 带入的商品
            for (int i = 0; i < mListData.size(); i++) {
                strlist.add(mListData.get(i).getId());
            }
            // Ids are joined with "-" and no trailing separator, for example ids 3, 7 and 12
            // become "3-7-12".
            for (int i = 0; i < strlist.size(); i++) {
                if (i == strlist.size() - 1) {
                    str = str + (String) strlist.get(i);
                } else {
                    str = str + (String) strlist.get(i) + "-";
                }
            }
            System.out.println("strst-------------" + str);
            // The request runs asynchronously. Rows are repriced only in the success callback.
            AppAction.getInstance().getshop(context, PreferredApplication.UserPF.readUserId(), str, new HttpResponseHandler() {

                @Override
                public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                    System.out.println("strst-------------" + entity.getObj());
                    // The response object is read as a map from product id to price. Each value is
                    // cast to String and parsed later with Double.parseDouble.
                    Map map = FastJsonUtils.getJsonMap(entity.getObj());
                    System.out.println("strst-------------" + map);
                    list.clear();
                    listkey.clear();
                    // Entries are copied in the map's iteration order into listkey and list,
                    // keeping key and value at the same index.
                    for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                        System.out.println("strst-------------" + (String) entry.getKey() + (String) entry.getValue());
                        list.add((String) entry.getValue());
                        listkey.add((String) entry.getKey());
                    }
                    // shopdata is built in mListData order, which gives the index alignment the
                    // adapter and click handlers depend on.
                    for (int i = 0; i < mListData.size(); i++) {
                        shopDbBean = new PreferredRightListEntity();
                        shopDbBean.setNum(mListData.get(i).getNum());
                        boolean is = true;
                        // The first key equal to the row's id sets its price and ends the search.
                        // If no key matches, the same search repeats for each row of mListData and
                        // the price is left unset.
                        for (int j = 0; j < mListData.size() && is; j++) {
                            for (int k = 0; k < listkey.size(); k++) {
                                if (mListData.get(i).getId().equals(listkey.get(k))) {
                                    shopDbBean.setZh_price(Double.parseDouble(list.get(k)));
                                    is = false;
                                    break;
                                }
                            }
                        }

                        shopDbBean.setId(mListData.get(i).getId());
                        shopDbBean.setUrl(mListData.get(i).getUrl());
                        shopDbBean.setZh_name(mListData.get(i).getZh_name());
                        shopDbBean.setZh_pic(mListData.get(i).getZh_pic());
                        shopDbBean.setYunfei(mListData.get(i).getYunfei());
                        shopDbBean.setGaozhiyuan(mListData.get(i).getGaozhiyuan());

                        // Apart from the price, each field is copied from the database row,
                        // including the current count.
                        shopdata.add(shopDbBean);
                    }


                    refreshListView();


                }

                @Override
                public void onResponeseFail(BaseJsonEntity entity) {
                    super.onResponeseFail(entity);
                }

                @Override
                public void onResponeseFail(Throwable error, String content) {
                    super.onResponeseFail(error, content);
                }

            });
        }
    };

    /**
     * Cached widgets of one cart row, stored as the item view's tag by getView and read back by
     * onItemClick.
     */
    class ViewHolder {
        CheckBox checkBox;
        ImageView image;
        TextView content;
        TextView carNum;
        TextView price;
        TextView add;
        TextView red;
        LinearLayout item_cat_del;

    }

    /**
     * Carries the op code given to LoadDataTask; INITIALIZE replaces the list and any other value
     * appends.
     */
    class Params {
        int op;

        public Params(int op) {
            this.op = op;
        }
    }

    /**
     * Returns the op code unchanged together with the rows queried in the background.
     */
    class Result {
        int op;
        List<PreferredRightListEntity> list;
    }
}

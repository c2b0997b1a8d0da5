/*
 * Runs a two-pane market screen: a left list of categories and a right pull-to-refresh list of
 * goods whose quantities feed a running total and the cart database. onCreate binds views, reads
 * the launch flags, wires listeners, then requests the categories. MaketLis fills cateList, builds
 * the left adapter and requests the first goods page, which MaketRightLis merges into
 * preferredRightListEntity. Category clicks, pull-down and pull-up all go through getMarketRight
 * with choose_id and page, so those two fields must stay in step with the current selection.
 * Quantity changes arrive in onSizeChange, which records the row in orderDish, recomputes the
 * total and writes the cart database.
 */
package com.obveria.jmyx.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.DishCateAdapter;
import com.obveria.jmyx.adapter.ShopCollectionAdapter;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.base.PreferrRightAdapter;
import com.obveria.jmyx.entity.GoodsNotesEntity;
import com.obveria.jmyx.entity.PreferredOneCatEntity;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.entity.ShopCollectionEntity;
import com.obveria.jmyx.fragment.CartNewActivity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠的市场
 */
@SuppressLint({ "NewApi", "CutPasteId" })
public class PreferredMarketActivity extends BaseActivity implements
		DishCateAdapter.OnItemClick, PreferrRightAdapter.OnSizeChangeLis,
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView>, View.OnLayoutChangeListener {

	private ListView leftCate;// 左侧分类的listview

	private TextView sure_btn;// 确认
	// Static, set in onCreate and read by onLayoutChange to get the display height.
	public static WindowManager wm;

	private DishCateAdapter dishCateAdapter;// 左侧大分类的Adapter
	private ShopCollectionAdapter shopCollectionAdapter;// 右侧商品收藏的Adapter
	private Context context;

	private PullToRefreshListView first_list_refresh_listview;
	private ListView commodity_list;

	private TextView referred_marker_pic;// 共计

	private PreferrRightAdapter preferrRightAdapter;// 右侧的Adapter

	private List<PreferredOneCatEntity> cateList = new ArrayList<PreferredOneCatEntity>();

	// One handler instance is reused for every category request.
	private MaketLis cateHand = new MaketLis();


	// One handler instance is reused for every goods request, so its pr field always holds the
	// most recently parsed page.
	private MaketRightLis cateRHand = new MaketRightLis();

	// Category id of the current left selection; it starts at "1" and is replaced on each category
	// click.
	private String fid = "1";
	private List<PreferredRightListEntity> preferredRightListEntity = new ArrayList<PreferredRightListEntity>();// 商品
	private List<ShopCollectionEntity> shopCollectionEntity = new ArrayList<ShopCollectionEntity>();// 商品
	// Keyed by goods id, so a row whose quantity changes several times is counted once in the
	// total; entries are never removed, and a row back at 0 adds 0.
	private Map<String, PreferredRightListEntity> orderDish = new HashMap<String, PreferredRightListEntity>();
	private int catePos = 0;
	// Sent with each getMarketRight call; set to 1 on category change and pull-down and
	// incremented on pull-up, and MaketRightLis clears the list only when it is 1.
	private int page = 1;
	private LinearLayout search_top_btn;// 搜索
	// Selected category position kept as a String; MaketLis computes it and parses it with
	// Integer.parseInt.
	String cateIndex;
	private String id;
	private Collection collection = new Collection();
	private boolean is_come_from_indexsix;// 标示是否从首页第六个图片进入

	private boolean is_come_from_index;
	// Static and shared by all instances; both goods handlers copy each note's goods_num onto the
	// row with the same id, and onDestroy clears it.
	public static ArrayList<GoodsNotesEntity> goods_note_list = new ArrayList<GoodsNotesEntity>();
	// 返回选择对应的id
	private String choose_id;
	String sid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferred_marker);
		AppManager.getAppManager().addActivity(this);
		context = this;
		wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

		id = getIntent().getStringExtra("id");

		initView();

		initInfo();


		initLis();
		// The dialog is dismissed in MaketLis.onFinish.
		PRogDialog.showProgressDialog(this, "请稍后......");
		// 获取商品大分类
		AppAction.getInstance().getMarketList(context, cateHand);

	}

	private void initInfo() {
		bindExit();
		// Defaults to true when the extra is absent, which makes MaketLis drop the first category
		// after the response.
		is_come_from_index = getIntent().getBooleanExtra("is", true);
		is_come_from_indexsix = getIntent().getBooleanExtra("issix", false);
		referred_marker_pic.setText("0.00元");
		preferrRightAdapter = new PreferrRightAdapter(context,preferredRightListEntity);
		commodity_list.setAdapter(preferrRightAdapter);

	}

	private void initView() {
		leftCate = (ListView) findViewById(R.id.left_cate_list);

		first_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.commodity_list);
		commodity_list = first_list_refresh_listview.getRefreshableView();
		referred_marker_pic = (TextView) findViewById(R.id.referred_marker_pic);
		sure_btn = (TextView) findViewById(R.id.sure_btn);

		search_top_btn = (LinearLayout) findViewById(R.id.search_top_btn);

	}

	private void initLis() {
		first_list_refresh_listview.setScrollLoadEnabled(true);
		first_list_refresh_listview.setOnRefreshListener(this);
		first_list_refresh_listview.setHasMoreData(true);
		preferrRightAdapter.setOnSizeChangeLis(this);


		sure_btn.setOnClickListener(this);
		search_top_btn.setOnClickListener(this);
		commodity_list.setOnItemClickListener(this);
		commodity_list.addOnLayoutChangeListener(this);


	}

	@Override
	public void onItemClick(int cateIndex, String cateName) {// 左侧分类
		// Clears the saved id that pull-down would use in the issix mode, and the flag below
		// leaves that mode.
		PreferredApplication.UserPF.save_id("");// 将保存的商品ID置空
		is_come_from_indexsix = false;
		catePos = cateIndex;
		fid = cateList.get(cateIndex).getId();
		PRogDialog.showProgressDialog(context, "加载中...");
		page = 1;
		// In index mode the position maps straight to cateList, whose first element MaketLis
		// removed; otherwise position 0 is the collection entry, requested with the key "my".
		if (is_come_from_index) {
			AppAction.getInstance().getMarketRight(context, cateList.get(cateIndex).getId(), 1, cateRHand);
			choose_id = cateList.get(cateIndex).getId();
		} else {
			if (cateIndex == 0) {
				// 加载收藏的商品

				AppAction.getInstance().getMarketRight(context, "my", 1,
						cateRHand);
				choose_id = "my";
			} else {
				AppAction.getInstance().getMarketRight(context, fid, 1,
						cateRHand);
				choose_id = fid;

			}

		}

	}

	@Override
	public void onSizeChange(String id, int pos, View v, int num, boolean add) {// 右侧数量增减
		// Putting the row before setCountPrice makes the new total include it.
		orderDish.put(id, preferredRightListEntity.get(pos));
		setCountPrice();
		preferrRightAdapter.notifyDataSetChanged();

		// The copy carries the num parameter together with the row's fields to plusNum, so the
		// database gets that value rather than the list entity itself.
		PreferredRightListEntity test_id = new PreferredRightListEntity();
		test_id.setNum(num);
		test_id.setId(preferredRightListEntity.get(pos).getId());
		test_id.setCount(preferredRightListEntity.get(pos).getCount());
		test_id.setZh_price(preferredRightListEntity.get(pos).getZh_price());
		test_id.setZh_pic(preferredRightListEntity.get(pos).getZh_pic());
		test_id.setYunfei(preferredRightListEntity.get(pos).getYunfei());
		test_id.setUrl(preferredRightListEntity.get(pos).getUrl());
		test_id.setGaozhiyuan(preferredRightListEntity.get(pos).getGaozhiyuan());
		test_id.setZh_name(preferredRightListEntity.get(pos).getZh_name());
		test_id.setThPrice(preferredRightListEntity.get(pos).getThPrice());

		// 数量减到0时从购物车删除，否则按增减更新数量
		if (preferredRightListEntity.get(pos).getNum() == 0) {
			// The delete or update choice rests on the row's own getNum, not on the num parameter.
			PreferredApplication.shopCartDb.deleteShopCart(preferredRightListEntity.get(pos).getId());
		} else {

			PreferredApplication.shopCartDb.plusNum(test_id);
		}
		// 保存运费和高质价
		PreferredApplication.UserPF.save_yunfei(preferredRightListEntity.get(pos).getYunfei());
		PreferredApplication.UserPF.save_free_yunfei(preferredRightListEntity.get(pos).getGaozhiyuan());

	}

	private void setCountPrice() {// 更新合计
		// Each entry adds num × price, multiplied to 2 decimals; members (readmember "1") use
		// zh_price and others thPrice parsed from its string. For example, 3 × 2.5 plus 2 × 1.2
		// gives 7.5 + 2.4 = 9.9.
		double p = 0;
		for (Map.Entry<String, PreferredRightListEntity> ents : orderDish
				.entrySet()) {
			PreferredRightListEntity dish = ents.getValue();
			dish.getNum();
			Log.d("PreferredMarketActivity", PreferredApplication.UserPF.readmember());
			if (PreferredApplication.UserPF.readmember().equals("1")) {
				p = MathUtils.add(p, MathUtils.mul(dish.getNum(), dish.getZh_price(), 2));
			} else {
				p = MathUtils.add(p, MathUtils.mul(dish.getNum(), Double.parseDouble(dish.getThPrice()), 2));
			}
		}

		// This replaces the "0.00元" text set in initInfo with a "共…元" total.
		referred_marker_pic.setText("共" + String.valueOf(MathUtils.round(p, 2)) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_btn:
			// 选择完商品"立即结算"，跳转到购物车

			if (PreferredApplication.UserPF.readIsLogin()) {
				// Only a logged-in user reaches the cart; others are sent to LoginActivity with a
				// toast.
				startActivity(new Intent(context, CartNewActivity.class ));
			} else {
				startActivity(new Intent(context, LoginActivity.class));
				ToastUtil.Show(context, "请登录后操作");

			}

			break;
		case R.id.search_top_btn:
			// 搜索

			startActivity(new Intent(context, SearchPreferredMarketActivity.class));
			break;
		}
	}

	private class MaketLis extends HttpResponseHandler {


		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {

			setLastUpdateTime(new Date());
			// The new list fully replaces the previous categories.
			List<PreferredOneCatEntity> pc = FastJsonUtils.getObjectsList(baseJson.getObj(), PreferredOneCatEntity.class);
			cateList.clear();
			cateList.addAll(pc);

			// Finds the launch id's position; the last match wins. For "my" the raw index is kept,
			// and any other id is shifted down by one because the first entry is removed below, so
			// an id found at position 3 gives cateIndex "2".
			for (int i = 0; i < cateList.size(); i++) {

				if(id.equals("my")){
					if (id.equals(cateList.get(i).getId())) {
						cateIndex = String.valueOf(i);
					}

				}else {
					if (id.equals(cateList.get(i).getId())) {
						// 减去过度页
						cateIndex = String.valueOf(i - 1);
					}
				}

			}

			// The adapter gets the selection index and the issix flag; the list click listener can
			// only be attached once it exists.
			dishCateAdapter = new DishCateAdapter(context, cateList,
					is_come_from_indexsix, Integer.parseInt(cateIndex));
			leftCate.setAdapter(dishCateAdapter);
			initclick();

			leftCate.setSelection(Integer.parseInt(cateIndex));
			dishCateAdapter.notifyDataSetChanged();

			// In index mode the first category is dropped after the adapter is set, and choose_id
			// becomes the new first element even when the launch id is requested instead.
			if (is_come_from_index) {
				cateList.remove(0);
				
				if (is_come_from_indexsix) {
					AppAction.getInstance().getMarketRight(context, id, 1,
							cateRHand);
				} else {
					AppAction.getInstance().getMarketRight(context,
							cateList.get(0).getId(), 1, cateRHand);
				}
				choose_id = cateList.get(0).getId();
			} else {
				AppAction.getInstance().getMarketRight(context, "my", 1,
						cateRHand);
				choose_id = "my";
			}

			
		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			PRogDialog.ProgressDialogDismiss();
			// Resets the adapter's static row index that onLayoutChange later replays.
			PreferrRightAdapter.nup = 0;

		}

	}

	// Converts collected goods into right-list rows: cid becomes the id, zh_pica the picture, and
	// gaozhiyuan is parsed with Double.valueOf; the list is always replaced, never appended.
	private class Collection extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			Log.d("zcyzcy", "baseJson:" + baseJson);
			List<ShopCollectionEntity> shopCollectionEn = FastJsonUtils.getObjectsList(baseJson.getObj(),
					ShopCollectionEntity.class);
			preferredRightListEntity.clear();
			for (int i = 0; i < shopCollectionEn.size(); i++) {
				PreferredRightListEntity pr = new PreferredRightListEntity();
				pr.setGaozhiyuan(Double.valueOf(shopCollectionEn.get(i)
						.getGaozhiyuan()));
				pr.setId(shopCollectionEn.get(i).getCid());
				pr.setUrl(shopCollectionEn.get(i).getUrl());
				pr.setZh_name(shopCollectionEn.get(i).getZh_name());
				pr.setZh_pic(shopCollectionEn.get(i).getZh_pica());
				pr.setZh_price(shopCollectionEn.get(i).getZh_price());
				preferredRightListEntity.add(pr);
			}
			preferrRightAdapter.notifyDataSetChanged();

			// Copies each stored note's quantity onto every row with the same goods id, checking
			// every note against every row.
			for (int i = 0; i < goods_note_list.size(); i++) {
				for (int j = 0; j < preferredRightListEntity.size(); j++) {
					if (goods_note_list.get(i).getGoods_id()
							.equals(preferredRightListEntity.get(j).getId())) {
						preferredRightListEntity.get(j).setNum(
								goods_note_list.get(i).getGoods_num());
						preferrRightAdapter.notifyDataSetChanged();
					}
				}
			}

		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseJson) {
			super.onResponeseFail(baseJson);
			ToastUtils.show(context, baseJson.getMessage());
		}

		@Override
		public void onFinish() {
			super.onFinish();
			PRogDialog.ProgressDialogDismiss();
		}

	}

	private class MaketRightLis extends HttpResponseHandler {

		/**
		 * If a request fails, pr keeps the previous page, and onFinish decides has-more from that.
		 */
		List<PreferredRightListEntity> pr;

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			pr = FastJsonUtils
					.getObjectsList(baseJson.getObj(), PreferredRightListEntity.class);
			// Page 1 replaces the rows and later pages append.
			if (page == 1) {
				preferredRightListEntity.clear();
			}
			preferredRightListEntity.addAll(pr);
			preferrRightAdapter.notifyDataSetChanged();

			for (int i = 0; i < goods_note_list.size(); i++) {
				for (int j = 0; j < preferredRightListEntity.size(); j++) {
					if (goods_note_list.get(i).getGoods_id()
							.equals(preferredRightListEntity.get(j).getId())) {
						preferredRightListEntity.get(j).setNum(
								goods_note_list.get(i).getGoods_num());
						preferrRightAdapter.notifyDataSetChanged();
					}
				}
			}

		}



		@Override
		public void onFinish() {
			super.onFinish();
			first_list_refresh_listview.onPullDownRefreshComplete();
			first_list_refresh_listview.onPullUpRefreshComplete();
			// A null or empty page turns scroll loading off, and any non-empty page turns it back
			// on.
			if (null == pr || 0 == pr.size()) {
				first_list_refresh_listview.setHasMoreData(false);
			} else {
				first_list_refresh_listview.setHasMoreData(true);
			}
			PRogDialog.ProgressDialogDismiss();

		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long rowId) {
		Intent intent = new Intent(context, PreferredMarketDetailActivity.class);
		Bundle bundle = new Bundle();
		// The tapped row goes to the detail screen as a Serializable under "info", with pos used
		// directly as the list index.
		bundle.putSerializable("info", preferredRightListEntity.get(pos));
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1; in issix mode it uses the id saved in UserPF, otherwise
		// choose_id.
		page = 1;

		if (is_come_from_indexsix) {
			AppAction.getInstance().getMarketRight(
					context,
					PreferredApplication.UserPF.read_id(), page, cateRHand);
		} else {
			AppAction.getInstance().getMarketRight(context,
					choose_id, page, cateRHand);

		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number is raised before the request; in issix mode the launch id is used
		// instead of choose_id.
		page++;

		if (is_come_from_indexsix) {
			AppAction.getInstance().getMarketRight(context, id, page,
					cateRHand);
		} else {

			AppAction.getInstance().getMarketRight(context,
					choose_id, page, cateRHand);

		}
		System.out.println("choose_id" + choose_id);
		System.out.println("choose_id" + PreferredApplication.UserPF.read_id());
	}

	private int keyHeight;

	@SuppressWarnings("deprecation")
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {

		// The threshold is one third of the display height, for example 640 px on a 1920 px
		// display. A bottom that shrinks by more than that, or a zero old or new bottom, needs no
		// action. A bottom that grows by more than that replays onSizeChange for row
		// PreferrRightAdapter.nup with its current num, refreshing the total and the cart
		// database; the size check keeps that index inside the list.
		keyHeight = wm.getDefaultDisplay().getHeight() / 3;

		// 判断键盘是弹出还是收起、
		if ((oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) || oldBottom == 0
				|| bottom == 0) {
			// 弹出

		} else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
			// 收起

			if (preferredRightListEntity.size() > PreferrRightAdapter.nup)
				onSizeChange(
						preferredRightListEntity.get(PreferrRightAdapter.nup)
								.getId(), PreferrRightAdapter.nup, v,
						preferredRightListEntity
								.get(PreferrRightAdapter.nup).getNum(), true);
		}

	}

	private void initclick() {
		// This needs dishCateAdapter, so it is called from MaketLis after the adapter is built.
		dishCateAdapter.setOnItemClick(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static notes so the next instance does not restore these quantities.
		goods_note_list.clear();

	}

	private void setLastUpdateTime(Date date) {
		// Only the time of day is shown in the refresh label.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		String text = dateFormat.format(date);
		first_list_refresh_listview.setLastUpdatedLabel(text);
	}
}

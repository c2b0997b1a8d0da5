/*
 * Runs an online ordering screen for one shop. It fetches the shop's categories and goods using
 * the "shopid" extra, lists the categories on the left and the goods of the chosen category on the
 * right, and tracks what the user picks. Picking a category refills the shared son list that the
 * right adapter displays. Each count change on the right records the dish by id for the price
 * total and adds it to or removes it from the selection list. The confirm button passes the
 * de-duplicated selection and the total to the submit screen, or sends a logged-out user to login
 * instead.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.Toast;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.HightLifeCateAdapter;
import com.obveria.jmyx.adapter.HightLifeCateAdapter.OnItemClickLis;
import com.obveria.jmyx.adapter.HightLifeRightAdapter;
import com.obveria.jmyx.adapter.HightLifeRightAdapter.OnSizeChangeLis;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.entity.GoodsNotesEntity;
import com.obveria.jmyx.entity.HightLifeOrderEntity;
import com.obveria.jmyx.entity.HightLifeOrderEntity.son;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 
 * 在线点单页面
 *
 */
public class HightLifeOrderActivity extends BasePingActivity implements OnClickListener,OnItemClickLis,OnSizeChangeLis{
	private Context context;
	private MaketLis cateHand = new MaketLis();
	private String fid="1";
	private ListView leftCate,commodity_list;
	private HightLifeCateAdapter cateAdapter;
	private HightLifeRightAdapter rightAdapter;
	/**
	 * Keyed by dish id, so a dish changed several times keeps one entry. The total price is
	 * computed from all entries.
	 */
	private Map<String,son> orderDish = new HashMap<String,HightLifeOrderEntity.son>();
	/**
	 * Index of the category currently shown on the right. onSizeChange reads dishes from this
	 * category by position.
	 */
	private int catePos = 0;
	private TextView referred_marker_pic,sure_btn;
	private List<HightLifeOrderEntity> hightLifeOrderEntity = new ArrayList<HightLifeOrderEntity>();
	private List<son> selectedDishes = new ArrayList<HightLifeOrderEntity.son>();
	/**
	 * Backing list of the right adapter. It is cleared and refilled in place and never replaced,
	 * so the adapter keeps showing this same object.
	 */
	private List<son> son = new ArrayList<HightLifeOrderEntity.son>();
	private String sum = "0";
	/**
	 * Static, so it outlives this instance. After loading, its entries seed the counts of matching
	 * dishes in the first category, and onDestroy empties it.
	 */
	public static ArrayList<GoodsNotesEntity> goods_note_list = new ArrayList<GoodsNotesEntity>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hight_lefe_order);
		AppManager.getAppManager().addActivity(this);
		context = this;
		// initView must run before initInfo, which binds adapters to the views it finds. Both must
		// run before initLis, which registers listeners on those adapters.
		initView();
		initInfo();
		initLis();
		// The dialog stays open until MaketLis.onResponesefinish dismisses it.
		PRogDialog.showProgressDialog(this, "请稍后......");
		AppAction.getInstance().getHightLifeOrder(context, getIntent().getStringExtra("shopid"), cateHand);
	}

	private void initInfo() {
		
		bindExit();
		setHeadName("在线点单");
		cateAdapter = new HightLifeCateAdapter(context, hightLifeOrderEntity);
		leftCate.setAdapter(cateAdapter);
		rightAdapter = new HightLifeRightAdapter(context,son);
		commodity_list.setAdapter(rightAdapter);
		referred_marker_pic.setText("0"+"个已选");
	}

	private void initView() {
		
		leftCate = (ListView) findViewById(R.id.hight_left_cate_list);
		commodity_list = (ListView) findViewById(R.id.hight_commodity_list);
		referred_marker_pic = (TextView) findViewById(R.id.referred_marker_pic);
		sure_btn = (TextView) findViewById(R.id.sure_btn);
	}

	private void initLis() {
		cateAdapter.setOnItemClick(this);
		rightAdapter.setOnSizeChangeLis(this);
		sure_btn.setOnClickListener(this);
		commodity_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				Intent i = new Intent(context,WebViewActivity.class);
				i.putExtra("WEB_TITLE", "商品详情");
				// pos indexes son, so the tapped row maps to a dish of the category shown at that
				// moment.
				i.putExtra("URL", son.get(pos).getUrl());
				startActivity(i);
				
			}
		});
	}

	@Override
	public void onItemClick(int catePos, String item) {
		this.catePos = catePos;
		son.clear();
		son.addAll(hightLifeOrderEntity.get(catePos).getSon());
		rightAdapter.notifyDataSetChanged();
	}

	@Override
	public void onSizeChange(son item,String id, int pos,
			View but, int groupid, boolean isBut) {
		// The stored dish is fetched by pos from the current category rather than taken from item.
		// The total is recomputed from the whole map on every change.
		orderDish.put(id, hightLifeOrderEntity.get(catePos).getSon().get(pos));
		setCountPrice(pos);
		if (isBut) {
			// selectedDishes gets one element per press and loses one per release, so it can hold
			// the same dish several times. The "已选" count therefore counts presses.
			selectedDishes.add(item);
		} else {
			selectedDishes.remove(item);
		}
		referred_marker_pic.setText(selectedDishes.size() + "个已选");
	}
	
	private void setCountPrice(int pos) {
		// Adds num times zh_price over every recorded dish, rounded to 2 places. For example, 2 at
		// 3.5 plus 1 at 4.25 gives 7.00 + 4.25, so sum becomes "11.25".
		double p = 0.00;
		for (Entry<String, son> e : orderDish.entrySet()) {
			son s = e.getValue();
			p = MathUtils.add(p, MathUtils.mul(s.getNum(), s.getZh_price(), 2));
		}
		sum = String.valueOf(MathUtils.round(p, 2));
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.sure_btn:
			Intent intent = new Intent(context, HightLifeSubmitActivity.class);
			// selectedDishes loses an element on each release, so it is empty when no dish is
			// currently selected.
			if(selectedDishes.size()==0){
				Toast.show(context, "请选择商品");
			}else{
			// Copying through a HashSet removes repeats of the same dish, but the list then
			// follows the set's iteration order, not the order of the presses.
			HashSet<son> h = new HashSet<HightLifeOrderEntity.son>(selectedDishes);
			selectedDishes.clear();
			selectedDishes.addAll(h);
			Log.d("HightLifeOrderActivity",getIntent().getStringExtra("peisong"));
			Bundle b = new Bundle();
			intent.putExtra("data", (Serializable)selectedDishes);
			intent.putExtras(b);
			// Both sum and yuanjia carry the same total from setCountPrice.
			intent.putExtra("sum", sum);
			intent.putExtra("yuanjia", sum);
			intent.putExtra("shopid", getIntent().getStringExtra("shopid"));
			intent.putExtra("discount", getIntent().getStringExtra("discount"));
			intent.putExtra("peisong", getIntent().getStringExtra("peisong"));
			getIntent().getStringExtra("discount");
			startActivity(intent);
			}
			break;

		default:
			break;
		}
		
	}
	private class MaketLis extends HttpResponseHandler {

		@Override
		public void onResponeseSucess(int what, BaseJsonEntity baseEntity) {
			Log.e("=======dis", baseEntity.getObj());
			
			// A body of exactly "[]" means the shop has no goods. Only a toast is shown, and both
			// lists keep their current contents.
			if (baseEntity.getObj().equals("[]")) {
				ToastUtils.show(context, "该商家暂时没有任何商品");
			} else {
				List<HightLifeOrderEntity> entity = FastJsonUtils.getObjectsList(
						baseEntity.getObj(), HightLifeOrderEntity.class);

				hightLifeOrderEntity.clear();
				hightLifeOrderEntity.addAll(entity);
				cateAdapter.notifyDataSetChanged();
				son.clear();
				// The first category is shown by default, which matches catePos starting at 0.
				son.addAll(hightLifeOrderEntity.get(0).getSon());
				rightAdapter.notifyDataSetChanged();
				// Compares each note's goods_id with every dish id in the first category. On a
				// match, the dish count is set to the note's goods_num.
				for(int i=0;i<goods_note_list.size();i++){
					for(int j=0;j<son.size();j++){
						if(goods_note_list.get(i).getGoods_id().equals(son.get(j).getId())){
							son.get(j).setNum(goods_note_list.get(i).getGoods_num());
							cateAdapter.notifyDataSetChanged();
						}
					}
				}
			}

		}

		@Override
		public void onResponeseFail(BaseJsonEntity baseEntity) {
			super.onResponeseFail(baseEntity);
			ToastUtils.show(context, baseEntity.getMessage());
		}

		@Override
		public void onResponesefinish() {
			super.onResponesefinish();
			// Closes the dialog opened in onCreate.
			PRogDialog.ProgressDialogDismiss();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the shared static notes so that a later instance does not seed its counts from
		// them.
		goods_note_list.clear();
	}
	
	private TostClickLis tostLis = new TostClickLis();
	@Override
	protected void onResume() {
		super.onResume();
		// This check runs on every resume, so logging in on LoginActivity and returning
		// re-attaches the ordering listeners. A logged-out user's confirm button leads to login
		// instead.
		if (PreferredApplication.UserPF.readIsLogin()) {
			cateAdapter.setOnItemClick(this);
			rightAdapter.setOnSizeChangeLis(this);
			sure_btn.setOnClickListener(this);
		}else {
			sure_btn.setOnClickListener(tostLis);
		}
	}
	public class TostClickLis implements OnClickListener{

		@Override
		public void onClick(View arg0) {
			// Opens the login screen and shows a prompt asking the user to log in first.
			Intent intent=new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
		
	}
}

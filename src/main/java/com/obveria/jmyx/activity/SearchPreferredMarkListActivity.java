/*
 * Shows the results of a market search. onCreate sends the "key" extra to AppAction.getMarketLike
 * with MaketRightLis as the callback, and a progress dialog stays up while the request runs. The
 * callback refills preferredRightListEntity and redraws the adapter. When the user changes a
 * quantity, the adapter calls onSizeChange. That method records the row in orderDish, recomputes
 * the total shown in referred_marker_pic, and writes the change to
 * PreferredApplication.shopCartDb. Tapping a row opens the detail page for that entity, and
 * sure_btn opens CartNewActivity.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.base.CPreferrRightAdapter;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.CartNewActivity;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特惠市场搜索结果列表
 */

public class SearchPreferredMarkListActivity extends BaseActivity implements  CPreferrRightAdapter.OnSizeChangeLis, AdapterView.OnItemClickListener {
    private ListView commodity_list;
    private Context context;
    private TextView referred_marker_pic,search_btn,search_shop_search_edittext;
    private TextView sure_btn;

    private CPreferrRightAdapter preferrRightAdapter;
    /**
     * One handler instance is reused for the search request, and its callbacks act on this
     * activity's fields.
     */
    private MaketRightLis cateRHand=new MaketRightLis();
    /**
     * Holds the rows of the current result. MaketRightLis clears and refills it in place, and
     * onSizeChange and onItemClick index it by adapter position.
     */
    private List<PreferredRightListEntity> preferredRightListEntity=new ArrayList<PreferredRightListEntity>();
    /**
     * Rows the user has changed, keyed by the adapter's key. A repeated key replaces the earlier
     * entry, so each key is counted once in setCountPrice. The values are the same objects held in
     * preferredRightListEntity, so their current num is what gets summed.
     */
    private Map<String,PreferredRightListEntity> orderDish=new HashMap<String,PreferredRightListEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;
        setContentView(R.layout.activity_search_preferred_mark_list);
        // initView must run first so the views exist. initInfo must run before initLis, because
        // initLis registers on the adapter that initInfo creates; swapping them would hit a null
        // adapter.
        initView();
        initInfo();
        initLis();
        // The dialog stays up until MaketRightLis.onResponesefinish dismisses it.
        PRogDialog.showProgressDialog(this, "请稍后......");
        AppAction.getInstance().getMarketLike(context,getIntent().getStringExtra("key"),cateRHand);
    }
    private void initInfo() {
        bindExit();
        preferrRightAdapter=new CPreferrRightAdapter(context,preferredRightListEntity);
        commodity_list.setAdapter(preferrRightAdapter);
        // The search box shows the term that was searched.
        search_shop_search_edittext.setText(getIntent().getStringExtra("key"));
        search_btn.setText("");
    }
    private void initView() {
        commodity_list=(ListView) findViewById(R.id.commodity_list);
        search_shop_search_edittext=(TextView)findViewById(R.id.search_shop_search_edittext);
        search_btn=(TextView)findViewById(R.id.search_btn);
        referred_marker_pic=(TextView) findViewById(R.id.referred_marker_pic);
        sure_btn=(TextView) findViewById(R.id.sure_btn);
        sure_btn.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CartNewActivity.class);
                startActivity(intent);
            }
        });
    }
    private void initLis() {
        preferrRightAdapter.setOnSizeChangeLis(this);
        commodity_list.setOnItemClickListener(this);
    }

    /**
     *
     * @param key							保存的key
     * @param groupPositio					条目的位置
     * @param view  						 +号
     * @param value						     选择的数量
     * @param isAdd						 是否是点击加号
     */
    @Override
    public void onSizeChange(String key, int groupPositio, View view, int value,boolean isAdd) {//value-1-空的
        // Called by the adapter after it changes a row's count, so groupPositio must be a valid
        // index into preferredRightListEntity. The row is stored in orderDish before setCountPrice
        // runs, so the new total includes it.
        preferrRightAdapter.notifyDataSetChanged();
        orderDish.put(key, preferredRightListEntity.get(groupPositio) );
        setCountPrice();
        // A separate entity carries the new value as num, together with the row's id, price and
        // display fields, so the cart record gets this value without using the list row itself.
        PreferredRightListEntity entity = new PreferredRightListEntity();
        entity.setNum(value);
        entity.setId(preferredRightListEntity.get(groupPositio).getId());
        entity.setCount(preferredRightListEntity.get(groupPositio).getCount());
        entity.setZh_price(preferredRightListEntity.get(groupPositio).getZh_price());
        entity.setYunfei(preferredRightListEntity.get(groupPositio).getYunfei());
        entity.setUrl(preferredRightListEntity.get(groupPositio).getUrl());
        entity.setGaozhiyuan(preferredRightListEntity.get(groupPositio).getGaozhiyuan());
        entity.setZh_name(preferredRightListEntity.get(groupPositio).getZh_name());
        entity.setZh_pic(preferredRightListEntity.get(groupPositio).getZh_pic());
        // A row whose count drops to 0 leaves the cart; any other change is added by plusNum.
        if (preferredRightListEntity.get(groupPositio).getNum()==0){
            PreferredApplication.shopCartDb.deleteShopCart(preferredRightListEntity.get(groupPositio).getId());
        }else {
            PreferredApplication.shopCartDb.plusNum(entity);
        }
        // The yunfei and gaozhiyuan values of the last changed row overwrite whatever UserPF held
        // before.
        PreferredApplication.UserPF.save_yunfei(preferredRightListEntity.get(groupPositio).getYunfei());
        PreferredApplication.UserPF.save_free_yunfei(preferredRightListEntity.get(groupPositio).getGaozhiyuan());
        Intent intent=new Intent(this, TabMainActivity.class);
        intent.putExtra("tab_index", "2");
    }

    /**
     * 当购买数量改变时需要调用，设置总价和数量
     */
    private void setCountPrice() {
        // Sums num times zh_price over every entry in orderDish. For example, 3 at 2.5 plus 1 at 4
        // gives 11.5, shown between 共 and 元. With orderDish empty, the total stays 0.
        double totalPrice = 0;
        for (Map.Entry<String, PreferredRightListEntity> en : orderDish.entrySet()) {
            PreferredRightListEntity vt = en.getValue();
            int num=vt.getNum();
            totalPrice=MathUtils.add(totalPrice,MathUtils.mul(vt.getNum(),vt.getZh_price(),2));
        }
        referred_marker_pic.setText("共" + (MathUtils.round(totalPrice, 2)) +"元");
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent intent=new Intent(context,PreferredMarketDetailActivity.class);
        Bundle bundle=new Bundle();
        // The whole row is passed as a Serializable extra under "info".
        bundle.putSerializable("info",preferredRightListEntity.get(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private class MaketRightLis extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            // The obj payload is parsed as a list of rows. Clearing and refilling keeps the same
            // list object that was handed to the adapter.
            List<PreferredRightListEntity> preferredRightListEntityTemp=FastJsonUtils.getObjectsList(jsonEntity.getObj(), PreferredRightListEntity.class);
            preferredRightListEntity.clear();
            preferredRightListEntity.addAll(preferredRightListEntityTemp);
            preferrRightAdapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            // Shows the server's message, and the list keeps its previous rows.
            ToastUtils.show(context, jsonEntity.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Closes the dialog opened in onCreate.
            PRogDialog.ProgressDialogDismiss();
        }

    }
}

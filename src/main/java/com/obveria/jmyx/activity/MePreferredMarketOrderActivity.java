/*
 * Shows a paged, pull-to-refresh list of preferred-market orders filtered by one of five tabs,
 * each tab tied to a type code sent with the request. The starting tab comes from the "type"
 * intent extra. Tapping a tab swaps the selected view and indicator, stores the new code and
 * starts a pull-down refresh. Pull-down and onResume reset page to 1, pull-up advances it, and
 * each request gets a fresh Date handler kept in the date field, which merges results into list
 * and rolls page back on failure. Tapping a row opens the order detail screen with the row's
 * fields as extras.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.MathUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.MePreferredAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MePreferredEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 优选市场
 *
 */
public class MePreferredMarketOrderActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    /**
     * Indicator views, one under each tab; each onClick case makes its own one visible and hides
     * the other four.
     */
    private View me_preferred_view1,me_preferred_view2,me_preferred_view3,me_preferred_view4,me_preferred_view5;
    private LinearLayout me_preferred_1,me_preferred_2,me_preferred_3,me_preferred_4,me_preferred_5;
    private PullToRefreshListView me_preferred_view_listview;
    /**
     * Type code sent with every request. Tabs 1 to 5 map to "0", "1", "3", "4" and "5" (there is
     * no "2"), and initDate overwrites the default with the intent value.
     */
    private String type="0";
    /**
     * Page of the last requested load, starting at 1. Pull-up increments it before sending, and a
     * failure of the latest request decrements it, but never below 1.
     */
    private int page=1;
    private TextView me_preferred_text2;
private ListView listView;
    /**
     * The tab currently marked selected. Both initDate and onClick clear the old one before
     * marking the new one, so only one tab stays selected.
     */
    private View selectView;
    private MePreferredAdapter adapter;
    /**
     * Instance of the inner handler class Date below, not java.util.Date. Each request gets a new
     * handler; only the latest one updates the list.
     */
    private Date date = new Date();
    private Context context;
    /**
     * Rows handed to the adapter. A page-1 response replaces them and later pages append, each
     * change followed by notifyDataSetChanged.
     */
    private List<MePreferredEntity> list=new ArrayList<MePreferredEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView finds the views, initDate then needs the list view and reads
        // type from the intent, and initLIis registers the click and refresh listeners last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_preferred_maket_order);
        context=this;
        initView();
        initDate();
        initLIis();
    }

    private void initView() {
        me_preferred_1=(LinearLayout)findViewById(R.id.me_preferred_1);
        me_preferred_2=(LinearLayout)findViewById(R.id.me_preferred_2);
        me_preferred_3=(LinearLayout)findViewById(R.id.me_preferred_3);
        me_preferred_4=(LinearLayout)findViewById(R.id.me_preferred_4);
        me_preferred_5=(LinearLayout)findViewById(R.id.me_preferred_5);
        me_preferred_view1=findViewById(R.id.me_preferred_view1);
        me_preferred_view2=findViewById(R.id.me_preferred_view2);
        me_preferred_view3=findViewById(R.id.me_preferred_view3);
        me_preferred_view4=findViewById(R.id.me_preferred_view4);
        me_preferred_view5=findViewById(R.id.me_preferred_view5);
        me_preferred_view_listview=(PullToRefreshListView)findViewById(R.id.me_preferred_view_listview);
        me_preferred_text2=(TextView)findViewById(R.id.me_preferred_text2);
        // Starts a pull-down refresh here, before initLIis registers this activity as the refresh
        // listener.
        me_preferred_view_listview.doPullRefreshing(true,0);
    }

    private void initDate() {
        bindExit();
        setHeadName("优选市场订单");
        listView=me_preferred_view_listview.getRefreshableView();
        adapter=new MePreferredAdapter(context,list);
        listView.setAdapter(adapter);
        // The extra must be a decimal string, because Integer.parseInt below throws on null or
        // non-numeric text.
        type=getIntent().getStringExtra("type");
        selectView=me_preferred_1;
        // Example: "3" selects me_preferred_3 and shows me_preferred_view3. A value with no case,
        // such as 2, leaves selectView at me_preferred_1 but unselected and shows no indicator,
        // while type keeps the raw value.
        switch (Integer.parseInt(type)){
            case  0:
                selectView.setSelected(false);
                selectView=me_preferred_1;
                selectView.setSelected(true);
                me_preferred_view1.setVisibility(View.VISIBLE);
                break;
            case  1:
                selectView.setSelected(false);
                selectView=me_preferred_2;
                selectView.setSelected(true);
                me_preferred_view2.setVisibility(View.VISIBLE);
                break;
            case  3:
                selectView.setSelected(false);
                selectView=me_preferred_3;
                selectView.setSelected(true);
                me_preferred_view3.setVisibility(View.VISIBLE);
                break;
            case  4:
                selectView.setSelected(false);
                selectView=me_preferred_4;
                selectView.setSelected(true);
                me_preferred_view4.setVisibility(View.VISIBLE);
                break;
            case  5:
                selectView.setSelected(false);
                selectView=me_preferred_5;
                selectView.setSelected(true);
                me_preferred_view5.setVisibility(View.VISIBLE);
                break;
        }



    }

    private void initLIis() {

        me_preferred_1.setOnClickListener(this);
        me_preferred_2.setOnClickListener(this);
        me_preferred_3.setOnClickListener(this);
        me_preferred_4.setOnClickListener(this);
        me_preferred_5.setOnClickListener(this);
        me_preferred_view_listview.setScrollLoadEnabled(true);
        me_preferred_view_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Only the five tab containers use this listener, so every click reaches one case, which
        // sets the indicators and the matching type code.
        switch (v.getId()){
            case R.id.me_preferred_1:
                me_preferred_view1.setVisibility(View.VISIBLE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type="0";
                break;
            case R.id.me_preferred_2:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.VISIBLE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type="1";
                break;
            case R.id.me_preferred_3:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.VISIBLE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.GONE);
                type="3";
                break;
            case R.id.me_preferred_4:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.VISIBLE);
                me_preferred_view5.setVisibility(View.GONE);
                type="4";
                break;
            case R.id.me_preferred_5:
                me_preferred_view1.setVisibility(View.GONE);
                me_preferred_view2.setVisibility(View.GONE);
                me_preferred_view3.setVisibility(View.GONE);
                me_preferred_view4.setVisibility(View.GONE);
                me_preferred_view5.setVisibility(View.VISIBLE);
                type="5";
                break;
        }
        // v is the clicked tab container, so it becomes the new selectView.
        selectView.setSelected(false);
        selectView=v;
        selectView.setSelected(true);
        // Reloads with the new type. The pull-down callback resets page to 1, so the new tab's
        // rows replace the old tab's.
        me_preferred_view_listview.doPullRefreshing(true,100);
    }



    /**
     * Callbacks for one request. Each compares itself to the date field to tell whether it still
     * answers the latest request.
     */
    private class Date extends HttpResponseHandler{
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            if (this != date) {
                return;
            }
            // Page 1 replaces the rows and later pages append. For example, a page-2 response adds
            // its parsed rows after those already in list.
            List<MePreferredEntity> entityList = FastJsonUtils.getObjectsList(entity.getObj() , MePreferredEntity.class);
            if (page==1){
                list.clear();
            }
            list.addAll(entityList);
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            // Only the latest request rolls page back. A stale handler still shows its error
            // message but leaves page alone, because page now belongs to a newer request. For
            // example, a failed pull-up to page 3 sets page back to 2, so the next pull-up asks
            // for 3 again.
            if (this == date && page > 1) {
                page--;
            }
            ToastUtils.show(context,entity.getMessage());
        }
        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Only the latest request ends the refresh animations, so they keep running while a
            // newer request is pending.
            if (this != date) {
                return;
            }
            // Both indicators are ended because the handler does not record whether its request
            // came from a pull-down or a pull-up.
            me_preferred_view_listview.onPullDownRefreshComplete();
            me_preferred_view_listview.onPullUpRefreshComplete();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Replacing date makes any earlier response still in flight return early, and page 1 makes
        // this response clear list before adding rows.
        page=1;
        date = new Date();
        AppAction.getInstance().getMeMarketOrder (context,type,page,"1",date);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

        // Advanced before the request so the handler sees the new page; rolled back on failure.
        page++;
        date = new Date();
        AppAction.getInstance().getMeMarketOrder (context,type,page,"1",date);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Both amounts must parse as numbers or Double.valueOf throws. The value MathUtils.sub
        // gives for them, passed through MathUtils.round2, is sent as the "aa" extra.
        Double zh_moneys = Double.valueOf(list.get(position).getZh_moneys());
        Double zh_money = Double.valueOf(list.get(position).getZh_money());
        String aa = MathUtils.round2(MathUtils.sub(zh_moneys, zh_money) + "");
        // The detail screen receives the row's two URLs, id, order type, orders and amount fields
        // alongside the computed "aa".
        Intent intent = new Intent(context, MepreferredOrderDetailActivity.class);
        intent.putExtra("left",list.get(position).getLefturl());
        intent.putExtra("right",list.get(position).getRighturl());
        intent.putExtra("aa",  aa);
        intent.putExtra("id",list.get(position).getId());
        intent.putExtra("type",list.get(position).getZh_order_type());
        intent.putExtra("zh_orders",list.get(position).getZh_orders());
        intent.putExtra("zh_moneys",list.get(position).getZh_moneys());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page is reset here, so the response replaces the list. On first launch this runs after
        // onCreate's refresh.
        page=1;
        // A new handler here makes any response still pending from before the pause be ignored.
        date = new Date();
        AppAction.getInstance().getMeMarketOrder (context,type,page,"1",date);
    }


}

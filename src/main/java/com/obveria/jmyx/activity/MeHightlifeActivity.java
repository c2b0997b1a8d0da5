/*
 * Lists the user's bookings in a pull-to-refresh list, filtered by four tabs that set the type
 * string sent with each page request. Pull-down and resume both load page 1 and replace the list,
 * while pull-up asks for the next page and appends it. Every request gets its own Date handler,
 * which records a sequence number and the page it asked for. Because of this, only the newest
 * reply changes the list, and a failed load-more can move page back. Tapping a row opens
 * MeHightLifeDetailActivity with that row's fields as extras.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.MeHightLifedAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MeHightLifeEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MeHightlifeActivity extends BaseActivity  implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener {
    private PullToRefreshListView me_hight_life_pu_liseView;
    private LinearLayout me_hight_life_lin1;
    private View me_hight_life_view1;
    private LinearLayout me_hight_life_lin2;
    private View me_hight_life_view2;
    private LinearLayout me_hight_life_lin3;
    private View me_hight_life_view3;
    private LinearLayout me_hight_life_lin4;
    private View me_hight_life_view4;
    private ListView listView;
    /**
     * The type sent with every request. The values "0" to "3" follow the four tabs, starting with
     * the first.
     */
    private String type="0";
    private Context context;
    private MeHightLifedAdapter adapter;
    /**
     * page counts the last page requested, not the last one loaded. It is rolled back when the
     * latest load-more request fails.
     */
    private int page = 1;
    /**
     * Incremented each time a Date handler is built. The handler whose seq equals this value
     * belongs to the newest request.
     */
    private int requestSeq;
    private List<MeHightLifeEntity> list = new ArrayList<MeHightLifeEntity>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_hight_life);
        // context must be set before initDate runs, because initDate passes it to the adapter.
        context=MeHightlifeActivity.this;
        initView();
        initDate();
        initLIis();
    }

    private void initView() {
        me_hight_life_lin1 = (LinearLayout) findViewById(R.id.me_hight_life_lin1);
        me_hight_life_lin2 = (LinearLayout) findViewById(R.id.me_hight_life_lin2);
        me_hight_life_lin3 = (LinearLayout) findViewById(R.id.me_hight_life_lin3);
        me_hight_life_lin4 = (LinearLayout) findViewById(R.id.me_hight_life_lin4);
        me_hight_life_view1 = findViewById(R.id.me_hight_life_view1);
        me_hight_life_view2 = findViewById(R.id.me_hight_life_view2);
        me_hight_life_view3 = findViewById(R.id.me_hight_life_view3);
        me_hight_life_view4 = findViewById(R.id.me_hight_life_view4);
        me_hight_life_pu_liseView = (PullToRefreshListView) findViewById(R.id.me_hight_life_pu_liseView);
    }
    private void initDate(){
        bindExit();
        setHeadName("我的订单");
        listView = me_hight_life_pu_liseView.getRefreshableView();
        // The adapter holds this same list object, so responses change list in place and then
        // notify the adapter; list is never reassigned.
        adapter = new MeHightLifedAdapter(context,list);
        listView.setAdapter(adapter);
    }

    private void initLIis() {
        me_hight_life_lin1.setOnClickListener(this);
        me_hight_life_lin2.setOnClickListener(this);
        me_hight_life_lin3.setOnClickListener(this);
        me_hight_life_lin4.setOnClickListener(this);
        me_hight_life_pu_liseView.setScrollLoadEnabled(true);
        me_hight_life_pu_liseView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tab shows its own underline view, hides the other three and sets type. For example,
        // tapping lin3 makes the following refresh request type "2".
        switch (v.getId()) {
            case R.id.me_hight_life_lin1:
                me_hight_life_view1.setVisibility(View.VISIBLE);
                me_hight_life_view2.setVisibility(View.GONE);
                me_hight_life_view3.setVisibility(View.GONE);
                me_hight_life_view4.setVisibility(View.GONE);
                type = "0";
                break;
            case R.id.me_hight_life_lin2:
                me_hight_life_view1.setVisibility(View.GONE);
                me_hight_life_view2.setVisibility(View.VISIBLE);
                me_hight_life_view3.setVisibility(View.GONE);
                me_hight_life_view4.setVisibility(View.GONE);
                type = "1";
                break;
            case R.id.me_hight_life_lin3:
                me_hight_life_view1.setVisibility(View.GONE);
                me_hight_life_view2.setVisibility(View.GONE);
                me_hight_life_view3.setVisibility(View.VISIBLE);
                me_hight_life_view4.setVisibility(View.GONE);
                type = "2";
                break;
            case R.id.me_hight_life_lin4:
                me_hight_life_view1.setVisibility(View.GONE);
                me_hight_life_view2.setVisibility(View.GONE);
                me_hight_life_view3.setVisibility(View.GONE);
                me_hight_life_view4.setVisibility(View.VISIBLE);
                type = "3";
                break;
        }
        // Runs for any click that reaches this method, including a tap on the tab that is already
        // selected, so every tap starts a refresh.
        me_hight_life_pu_liseView.doPullRefreshing(true, 100);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, MeHightLifeDetailActivity.class);
        // The extra keys are the ones MeHightLifeDetailActivity reads: the total price goes under
        // "comment" and the comment field goes under "com". The position is used directly as an
        // index into list.
        intent.putExtra("url", list.get(position).getUrl());
        intent.putExtra("type",list.get(position).getZh_order_type());
        intent.putExtra("comment",list.get(position).getAllprice());
        intent.putExtra("zh_orders",list.get(position).getZh_orders());
        intent.putExtra("id",list.get(position).getId());
        intent.putExtra("zh_shopid",list.get(position).getZh_shopid());
        intent.putExtra("com",list.get(position).getComment());
        intent.putExtra("shoptel",list.get(position).getShop_tel());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page must be reset before the handler is built, because new Date() copies page into
        // reqPage when it is constructed. Here it copies 1, so the success path clears the list.
        page = 1;
        AppAction.getInstance().getMeHightLife(context, type, page, new Date());
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is advanced before the handler is built. For example, page 2 becomes 3 and the
        // handler records reqPage 3, and if that newest request fails, page goes back to 2.
        page++;
        AppAction.getInstance().getMeHightLife(context, type, page, new Date());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is also the initial load, since onCreate starts no request. It reloads from page 1,
        // so a return after paging replaces the list.
        page = 1;
        AppAction.getInstance().getMeHightLife(context,type,page,new Date());
    }

    /** The response handler of one page request, not java.util.Date. */
    private class Date extends HttpResponseHandler {
        /**
         * These initializers run when new Date() is evaluated as an argument, which is after the
         * caller has updated page. Example: a load-more for page 3 gets seq 5, then a pull-down
         * gets seq 6. When the page-3 reply arrives, 5 != 6, so it is dropped and cannot append to
         * the fresh page-1 list.
         */
        private final int seq = ++requestSeq;
        private final int reqPage = page;

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            if (seq != requestSeq) {
                return;
            }
            List<MeHightLifeEntity> listinfo = FastJsonUtils.getObjectsList(entity.getObj(), MeHightLifeEntity.class);
            // The page is the one captured when the request was sent.
            if (reqPage == 1) {
                list.clear();
            }
            list.addAll(listinfo);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            // Only the newest request rolls back, and only when its page is above 1, so a stale
            // failure cannot undo a later reset to page 1.
            if (seq == requestSeq && reqPage > 1) {
                page = reqPage - 1;
            }
            ToastUtils.show(context,entity.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both completion calls run for every reply, stale or not, so the indicator stops
            // whichever pull direction started the request.
            me_hight_life_pu_liseView.onPullDownRefreshComplete();
            me_hight_life_pu_liseView.onPullUpRefreshComplete();
        }
    }
}

/*
 * Shows a paged list of second-hand listings that the user can filter by area and sort by price,
 * and opens a detail screen for a tapped entry. onCreate fetches the area tree through the Address
 * handler and then starts a pull-down refresh. Pull-down, pull-up and closing the filter menu all
 * send the same list request with the current filter fields and page. The ListDate handler merges
 * each response into the list the adapter shows: page 1 replaces it, later pages append, and a
 * later page that fails is stepped back so it is asked for again.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondhandListAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.jmyx.entity.SeconhandListEntity;
import com.obveria.jmyx.entity.ShopSortEntity;
import com.obveria.jmyx.utils.TabMenuUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SecondhandMarketListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener {
    private ListView listView;
    private PullToRefreshListView secondhand_list_refresh_listview;
    private Context context;
    private ExpandTabView secondhand_expand;
    private ExpandView<AreaListEntity> typeArea;
    private ExpandView<ShopSortEntity> typeSort;
    private List<AreaListEntity> areas = new ArrayList<>();
    private List<ShopSortEntity> sorts = new ArrayList<>();
    private Address address = new Address();
    /**
     * yz_qid and yz_jid hold the area and sub-area ids picked in the first tab; both stay "0"
     * until the user picks one.
     */
    private String yz_qid = "0";
    private String yz_jid = "0";
    private String typeid = "0";
    /**
     * Id of the chosen sort entry: "0" for price ascending, "1" for descending, as built in
     * initDate.
     */
    private String price = "0";
    /**
     * Page to request next. It is reset to 1 on pull-down and on a filter change, raised on
     * pull-up, and lowered again by ListDate.onFinish when a later page fails.
     */
    private int page = 1;
    /**
     * One handler serves every list request, so its page check and rollback apply to all three
     * triggers.
     */
    private ListDate listdate = new ListDate();
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the same object.
     */
    private List<SeconhandListEntity> seconhandListEntity = new ArrayList<>();
    private SecondhandListAdapter adapter;
    private TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondhan_list);
        context = this;
        initView();
        initDate();
        initList();
        // Fetches the area tree; Address fills areas and the area tab when it answers, so that tab
        // has no entries until then.
        AppAction.getInstance().getYzPlayList(context, "0", "0", "0", "0", "0", address);
        // Starts the pull-down refresh, whose callback loads page 1 with every filter at "0".
        secondhand_list_refresh_listview.doPullRefreshing(true, 100);
    }

    private void initView() {
        secondhand_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.secondhand_list_refresh_listview);
        listView = secondhand_list_refresh_listview.getRefreshableView();
        secondhand_expand = (ExpandTabView) findViewById(R.id.secondhand_expand);
        search = (TextView) findViewById(R.id.window_head_right_textview);
    }

    private void initDate() {
        bindExit();
        setHeadName(getIntent().getStringExtra("name"));
        typeSort = new ExpandView<>(context, "排序", R.drawable.tab_cate_img);
        sorts.add(new ShopSortEntity("0", "价格升序"));
        sorts.add(new ShopSortEntity("1", "价格降序"));
        typeSort.setData(sorts);
        typeArea = new ExpandView<>(context, "全城", R.drawable.tab_cate_img);
        // The order given here fixes the father index in the select listener: 0 is the area tab
        // and 1 is the sort tab.
        secondhand_expand.setData(typeArea, typeSort);
        adapter = new SecondhandListAdapter(context, seconhandListEntity);
        listView.setAdapter(adapter);
        search.setText("搜索");
        search.setVisibility(View.VISIBLE);
    }


    private void initList() {
        listView.setOnItemClickListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SearchTwoHandActivity.class);
                // The search screen gets the same "id" extra this screen was opened with.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
        // Lets scrolling to the end load more, which reaches onPullUpToRefresh.
        secondhand_list_refresh_listview.setScrollLoadEnabled(true);
        secondhand_list_refresh_listview.setOnRefreshListener(this);
        secondhand_expand.setOnSelectLis(new ExpandTabView.onSelectListerer() {
            @Override
            public void onFatherSelect(int father, int son) {
                switch (father) {
                    case 0:
                        // Picking a whole area sets the sub-area back to "0", so the request
                        // covers all of that area.
                        yz_qid = areas.get(son).getId();
                        yz_jid = "0";
                        break;
                    case 1:
                        price = sorts.get(son).getId();
                        break;
                }
            }

            @Override
            public void onSonSelect(int father, int son, int Son) {
                switch (father) {
                    case 0:
                        yz_qid = areas.get(son).getId();
                        // Son indexes the sub-area list of the area at son; for example, father 0,
                        // son 2, Son 1 takes the second sub-area of the third area.
                        yz_jid = areas.get(son).getSon().get(Son).getId();
                        break;
                    case 1:
                        price = sorts.get(son).getId();
                        break;
                }
            }

            @Override
            public void onFinish() {
                // Sends the current filter values from page 1, so the response replaces the list.
                page = 1;
                AppAction.getInstance()
                        .getTwoHandClase(context, price, yz_qid, yz_jid, getIntent().getStringExtra("id"),"", page, listdate);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_textview:
                // Opens the search screen without the "id" extra that the header listener in
                // initList passes.
                startActivity(new Intent(context, SearchTwoHandActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Request code 2 reloads the list from page 1 through a pull-down refresh.
            case 2:
                secondhand_list_refresh_listview.doPullRefreshing(true, 100);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, SecondhandDetailsActivity.class);
        // Position indexes seconhandListEntity directly, so the adapter rows must line up with
        // this list.
        intent.putExtra("name", seconhandListEntity.get(position).getZh_username());
        intent.putExtra("tel", seconhandListEntity.get(position).getZh_tel());
        intent.putExtra("URl", seconhandListEntity.get(position).getUrl());
        intent.putExtra("img",seconhandListEntity.get(position).getZh_pic());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().getTwoHandClase(context, price, yz_qid, yz_jid,getIntent().getStringExtra("id"),"", page, listdate);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Raised before the request, so the handler's page == 1 check treats the reply as an
        // append; from page 1 this asks for page 2.
        page++;
        AppAction.getInstance()
                .getTwoHandClase(context, price, yz_qid, yz_jid,getIntent().getStringExtra("id"),"", page, listdate);
    }

    public class ListDate extends HttpResponseHandler {
        /**
         * Set by a success and cleared in onFinish, so it tells onFinish whether the current
         * request succeeded.
         */
        private boolean loaded;
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            List<SeconhandListEntity> temp = FastJsonUtils.getObjectsList(jsonEntity.getObj(), SeconhandListEntity.class);
            // Reads page as it is when the response arrives, which is the page just requested
            // unless another trigger changed it meanwhile.
            if (page == 1) {
                seconhandListEntity.clear();
            }
            seconhandListEntity.addAll(temp);
            adapter.notifyDataSetChanged();
            loaded = true;
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            ToastUtils.show(context, jsonEntity.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
            secondhand_list_refresh_listview.onPullDownRefreshComplete();
            // Both indicators are ended because this handler serves pull-down, pull-up and filter
            // requests alike.
            secondhand_list_refresh_listview.onPullUpRefreshComplete();
            // If page 3 was requested and no success arrived, page goes back to 2, so the next
            // pull-up asks for 3 again. Page 1 is never lowered.
            if (!loaded && page > 1) {
                page--;
            }
            loaded = false;
        }
    }

    public class Address extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonEntity) {
            // The area list sits under the "city" field of the response object.
            String addressstr = FastJsonUtils.getStr(jsonEntity.getObj(), "city");
            List<AreaListEntity> list = FastJsonUtils.getObjectsList(addressstr, AreaListEntity.class);
            // Cleared and refilled in place because the select listener indexes this same list by
            // position.
            areas.clear();
            areas.addAll(TabMenuUtil.getCateList(list));
            typeArea.setData(areas);
        }

        @Override
        public void onResponeseFail(BaseJsonEntity jsonEntity) {
            super.onResponeseFail(jsonEntity);
            ToastUtils.show(context, jsonEntity.getMessage());
        }
    }
}

/*
 * Shows the user's errand orders in a pull-to-refresh list under two tabs that set type to "3" or
 * "1". Pull-down loads page 1 and pull-up loads the page after the last one loaded. Both go
 * through one shared Date handler, which replaces the list for page 1 and appends any other page.
 * page counts the pages loaded and requestPage is the page in flight, so page moves only when a
 * reply succeeds.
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
import com.obveria.jmyx.adapter.MePaotuiAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MePaotuiEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class MePaotuiActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {
    private PullToRefreshListView iwant_list;
    private LinearLayout iwant_fujin;
    private LinearLayout iwant_quancheng;
    private View fujin;
    private View quancheng;
    private ListView listView;
    public static IwantPaotuiActivity activity;
    private Context context;
    private MePaotuiAdapter adapter;
    private int page = 1;
    private int requestPage = 1;
    /**
     * One handler instance serves every request, so its success path reads requestPage when the
     * reply arrives; nothing is captured for each request.
     */
    private Date date = new Date();
    private List<MePaotuiEntity> list = new ArrayList<MePaotuiEntity>();
    private String  type="3";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_paotui);
        context=MePaotuiActivity.this;
        initView();
        initDte();
        initLis();
        iwant_list.doPullRefreshing(true, 100);
    }

    private void initView() {
        iwant_list=(PullToRefreshListView)findViewById(R.id.iwant_list);
        iwant_fujin=(LinearLayout)findViewById(R.id.iwant_fujin);
        iwant_quancheng=(LinearLayout)findViewById(R.id.iwant_quancheng);
        fujin=findViewById(R.id.fujin);
        quancheng=findViewById(R.id.quancheng);
    }
    private void initDte(){
        bindExit();
        setHeadName("我的跑腿");
        listView = iwant_list.getRefreshableView();
        adapter = new MePaotuiAdapter(context,list);
        listView.setAdapter(adapter);
    }
    private void initLis(){
        iwant_list.setScrollLoadEnabled(true);
        iwant_list.setOnRefreshListener(this);
        iwant_fujin.setOnClickListener(this);
        iwant_quancheng.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iwant_fujin:
                quancheng.setVisibility(View.INVISIBLE);
                fujin.setVisibility(View.VISIBLE);
                // The tab's type must be set before the refresh starts, because every request
                // reads it.
                page = 1;
                type="3";
                iwant_list.doPullRefreshing(true, 100);
                break;
            case R.id.iwant_quancheng:
                fujin.setVisibility(View.INVISIBLE);
                quancheng.setVisibility(View.VISIBLE);
                page = 1;
                type="1";
                iwant_list.doPullRefreshing(true, 100);
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        requestPage = 1;
        AppAction.getInstance().getMePaotui(context, type, requestPage, date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page counts loaded pages; it advances only when the request succeeds.
        requestPage = page + 1;
        // Example: with 2 pages loaded this asks for page 3. If the request fails, page stays at
        // 2, so the next pull-up asks for page 3 again.
        AppAction.getInstance().getMePaotui(context, type, requestPage, date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context,MePaotuiDetailActivity.class);
        Bundle bundle = new Bundle();
        // The whole MePaotuiEntity is passed as a Serializable under "info", along with the
        // current tab's type.
        bundle.putSerializable("info",list.get(position));
        intent.putExtras(bundle);
        intent.putExtra("type",type);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iwant_list.doPullRefreshing(true, 100);
    }

    private class Date extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<MePaotuiEntity> listinfo = FastJsonUtils.getObjectsList(entity.getObj(), MePaotuiEntity.class);
            // Marks the page in flight as loaded. When that page is 1, the old rows are cleared
            // first, so a refresh replaces the list instead of appending to it.
            page = requestPage;
            if (page == 1) {
                list.clear();
            }
            list.addAll(listinfo);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            ToastUtils.show(context, entity.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both indicators are completed on every reply, whether it succeeded or failed.
            iwant_list.onPullDownRefreshComplete();
            iwant_list.onPullUpRefreshComplete();
        }
    }
}

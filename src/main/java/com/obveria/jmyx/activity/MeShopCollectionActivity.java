/*
 * Shows the user's saved shops in a paged pull-to-refresh list, where a long press deletes a shop
 * and a tap opens its details. Loads go through onPullDownToRefresh and onPullUpToRefresh, which
 * keep page in step and send the request with the single shared Date handler. That handler
 * replaces or extends list, undoes the page advance on failure and ends the refresh animations. A
 * refresh is started from onCreate, from every onResume and after each successful delete.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.MeShopCollectionAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.MeShopCollectionEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家收藏
 */
public class MeShopCollectionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {
    private PullToRefreshListView me_shop_collection_refresh_listview;
    /**
     * One handler instance used for every list request.
     */
    private Date date = new Date();
    private Context context;
    private List<MeShopCollectionEntity> list = new ArrayList<MeShopCollectionEntity>();
    private String type = "3";
    public static IwantPaotuiActivity activity;
    private MeShopCollectionAdapter adapter;
    /**
     * Last requested page, starting at 1. The failure handler keeps it at 1 or above.
     */
    private int page=1;
    private ListView listView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_collection);
        context = this;
        initView();
        initDte();
        initLis();
        // Called after initLis registers the refresh listener, so this load reaches
        // onPullDownToRefresh.
        me_shop_collection_refresh_listview.doPullRefreshing(true,100);
    }
    private void initView() {
        me_shop_collection_refresh_listview = (PullToRefreshListView) findViewById(R.id.me_shop_collection_refresh_listview);
    }

    private void initDte() {
        bindExit();
        setHeadName("商家收藏");
        listView =   me_shop_collection_refresh_listview.getRefreshableView();
        adapter = new MeShopCollectionAdapter(this, list, 1);
        listView.setAdapter(adapter);
    }

    private void initLis() {
        me_shop_collection_refresh_listview.setScrollLoadEnabled(true);
        me_shop_collection_refresh_listview.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        // A long press opens a confirm dialog. position is final so the dialog's button can read
        // the same row later.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                    final int position, long id) {
                //设置一个AlertDialog来确认是否删除该商家
                AlertDialog dialog = new AlertDialog.Builder(context)
                        .setTitle("提示")// 设置对话框标题
                        .setMessage("确定删除该商家吗？")// 设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //按下确认按钮以后继续往下执行
                                AppAction.getInstance().getCollection(context, "2",list.get(position).getZh_shop_id(),list.get(position).getZh_shop_id(),1, new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {

                                        // Only a "200" code counts as removed. The row is not
                                        // taken out of list locally; instead a full reload from
                                        // page 1 drops it.
                                        if (entity.getCode().equals("200")){
                                            ToastUtils.show(context,"删除成功");
                                            me_shop_collection_refresh_listview.doPullRefreshing(true, 100);
                                        }
                                    }
                                });
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create();//创建对话框
                dialog.show();//显示对话框
                return true;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Page 1 makes the handler clear list before adding the response rows.
        page = 1;
        AppAction.getInstance().getCollection(context,"0","","",page,date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
       // Advanced before the request and rolled back on failure.
       page+=1;
        AppAction.getInstance().getCollection(context,"0","","",page,date);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the row's name, URL, picture and shop id, plus a fixed "otype" of "1", to the
        // detail screen.
        Intent intent = new Intent(context,HightLifeDetailsActivity.class);
        intent.putExtra("name",list.get(position).getZh_name());
        intent.putExtra("url",list.get(position).getUrl());
        intent.putExtra("otype","1");
        intent.putExtra("pic",list.get(position).getZh_pic());
        intent.putExtra("id",list.get(position).getZh_shop_id());
        startActivity(intent);
    }

    private class Date extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // Example: after pull-ups to page 3, the page-3 rows are appended. A later pull-down
            // response (page 1) clears and refills the list.
            List<MeShopCollectionEntity> entityList = FastJsonUtils.getObjectsList(entity.getObj(), MeShopCollectionEntity.class);
            if (page == 1) {
                list.clear();
            }
            list.addAll(entityList);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            // For example, a failed load of page 3 sets page to 2, so the next pull-up asks for 3
            // again. A failed page 1 stays at 1.
            if (page > 1) {
                page -= 1;
            }
            ToastUtils.show(context, entity.getMessage());
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();
            // Both indicators are ended because one handler serves both pull-down and pull-up
            // loads.
            me_shop_collection_refresh_listview.onPullDownRefreshComplete();
            me_shop_collection_refresh_listview.onPullUpRefreshComplete();

        }
    }
    @Override
    protected void onResume() {
        super.onResume();
                // Reloads page 1 every time the screen comes to the foreground, including the
                // first resume after onCreate, which has already called doPullRefreshing.
                me_shop_collection_refresh_listview.doPullRefreshing(true,100);
    }
}

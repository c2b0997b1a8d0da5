/*
 * Lists the user's second-hand items in a pull-to-refresh list loaded page by page. Every list
 * request shares the one Date handler kept in date, which replaces rows on page 1, appends on
 * later pages, rolls page back on failure and ends the refresh animations when a request finishes.
 * A long press asks for confirmation and sends a request with the item's id, then removes the row
 * and reloads from page 1. A tap opens the item's URL in a web view.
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

import cn.zcx.android.widget.util.ToastUtil;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.SecondhandListAdapter;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.SeconhandListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的二手
 */
public class MeSecondhandMarketActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,AdapterView.OnItemClickListener {
    private Context context=this;
    private ListView listView;
    private PullToRefreshListView address_lis;
    private SecondhandListAdapter adapter;
    private List<SeconhandListEntity> seconhandListEntity=new ArrayList<SeconhandListEntity>();
    /**
     * Last requested page. It is advanced before a pull-up request and lowered again, never below
     * 1, when that request fails.
     */
    private int page=1;
    /**
     * One handler instance, reused for every page request made by the refresh callbacks.
     */
    private Date date=new Date();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_secondhandmarket);
        InitView();
        InitDate();
        InitLis();
        // Runs after InitLis has registered this activity as the refresh listener, so the refresh
        // reaches onPullDownToRefresh and loads page 1.
        address_lis.doPullRefreshing(true, 100);

    }


    private void InitView() {
        address_lis=(PullToRefreshListView)findViewById(R.id.me_secondhandMarket_list_re_listview);
        listView=address_lis.getRefreshableView();
    }

    private void InitDate() {
        bindExit();
        setHeadName("我的二手");
        adapter=new SecondhandListAdapter(context,seconhandListEntity);
        listView.setAdapter(adapter);
    }
    private void InitLis() {
        address_lis.setScrollLoadEnabled(true);
        address_lis.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position,
                    long id) {
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle("提示").setMessage("删除").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends "2", page 0 and the pressed row's id, whereas list loads send "1",
                        // a page number and an empty id. position is final, so the button reads
                        // the same row the user pressed.
                        AppAction.getInstance().getMyHandClass(context, "2", 0,  seconhandListEntity.get(position).getId(), new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                                ToastUtil.Show(context,entity.getMessage());

                                // After the local removal, a refresh loads page 1, whose response
                                // clears and refills the whole list.
                                seconhandListEntity.remove(position);
                                address_lis.doPullRefreshing(true, 100);
                            }
                        });
                    }
                }).setNegativeButton("取消", null);
                AlertDialog dialog = builder.create(); // 创建对话框
                dialog.show(); // 显示对话框
                return true;
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset to 1 so the shared handler clears the rows when this response arrives.
        page = 1;
        AppAction.getInstance().getMyHandClass(context,"1",page,"",date);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
         // For example, from page 2 this asks for page 3, and if that request fails the handler
         // sets page back to 2.
         page=page+1;
        AppAction.getInstance().getMyHandClass(context,"1",page,"",date);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped row's URL in the web view under a fixed title.
        Intent it = new Intent(this, WebViewActivity.class);
        it.putExtra("WEB_TITLE", "二手详情");
        it.putExtra("URL", seconhandListEntity.get(position).getUrl());
        startActivity(it);
    }
        public class Date extends HttpResponseHandler{
            /**
             * Rows parsed from the latest successful response, kept so onFinish can see whether
             * that page was empty. It is null until the first success.
             */
            List<SeconhandListEntity>list;
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                list = FastJsonUtils.getObjectsList(entity.getObj(),
                        SeconhandListEntity.class);
                if (page==1){
                    seconhandListEntity.clear();
                }
                seconhandListEntity.addAll(list);
               adapter.notifyDataSetChanged();
            }
            @Override
            public void onResponeseFail(Throwable error, String content) {
                super.onResponeseFail(error, content);
                if (page>1){
                    page=page-1;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                address_lis.onPullDownRefreshComplete();
                address_lis.onPullUpRefreshComplete();
                // An empty page marks the list as having no more data for scroll loading. While
                // list is still null (no success yet), this check is skipped.
                if (list!=null&& list.size()==0){
                    address_lis.setHasMoreData(false);
                }
            }
        }
}

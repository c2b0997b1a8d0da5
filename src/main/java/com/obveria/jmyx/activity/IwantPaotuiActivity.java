/*
 * Lists errand tasks around the user's position and decides which panel the account may see. On
 * creation it asks for a Baidu location and logs in again with the stored credentials, which
 * refreshes the account class, points, balance and session key in preferences. When the login
 * finishes it shows one of three panels based on that class and attaches the adapter. List pages
 * load through the single shared Date handler: a pull-down sets page to 1 and the handler replaces
 * the list, while a pull-up increments page and the handler appends. No list request is sent until
 * a location has arrived and set lat.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.IwantPaotuiAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.IWantPaotuiEntity;
import com.obveria.jmyx.entity.LoginEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要跑腿
 */

public class IwantPaotuiActivity extends BaseActivity implements View.OnClickListener, BaiduLocationUtil.OnGetBaiDuPositon, PullToRefreshBase.OnRefreshListener<ListView> {

    private Button i_want_paotui;
    private PullToRefreshListView iwant_list;
    private LinearLayout iwant_fujin, iwant_quancheng;
    private ListView listView;
    private IwantPaotuiAdapter adapter;
    private String lat, lng;
    private RelativeLayout is_paotui, is_shenhe;
    private Context context;
    private LinearLayout shenhe_ok;
    private Button sure;
    /**
     * Sent with every list request; nothing in this class changes it.
     */
    private String type = "1";
    /**
     * Static reference set in onCreate so other code can reach the current screen.
     */
    public static IwantPaotuiActivity activity;
    /**
     * One-based page number, read by the Date handler to decide between replacing and appending.
     */
    private int page = 1;
    private View fujin, quancheng;
    /**
     * This Date is the nested response handler below, not java.util.Date; every list request
     * shares this one instance.
     */
    private Date date = new Date();
    /**
     * The same list object is handed to the adapter, so it is only ever changed in place and never
     * reassigned.
     */
    private List<IWantPaotuiEntity> list = new ArrayList<>();

    /**
     * Receives each page of tasks and merges it into list according to the current page value.
     */
    private class Date extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            List<IWantPaotuiEntity> list1 = FastJsonUtils.getObjectsList(entity.getObj(), IWantPaotuiEntity.class);
            // Page 1 means a fresh load, so old items are cleared first. After pulling up to page
            // 3, a pull-down resets page to 1 and this branch replaces everything.
            if (page == 1) {
                list.clear();
            }
            // An empty page appends nothing but still leaves page at the incremented value.
            list.addAll(list1);
            // the adapter is only created once the login request has finished
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onResponesefinish() {
            // Both completion calls are made, because this one handler serves pull-down and
            // pull-up requests and stops whichever indicator is running.
            super.onResponesefinish();
            iwant_list.onPullDownRefreshComplete();
            iwant_list.onPullUpRefreshComplete();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iwant_paotui);
        context = this;
        activity = this;
        // The location arrives asynchronously through onGetPositoinSuccess or onGetPositoinFail.
        BaiduLocationUtil.getLocation(this);
        initView();
        initDate();

        initLis();

    }

    private void initView() {
        i_want_paotui = (Button) findViewById(R.id.i_want_paotui);
        iwant_list = (PullToRefreshListView) findViewById(R.id.iwant_list);
        iwant_fujin = (LinearLayout) findViewById(R.id.iwant_fujin);
        iwant_quancheng = (LinearLayout) findViewById(R.id.iwant_quancheng);
        is_paotui = (RelativeLayout) findViewById(R.id.is_paotui);
        is_shenhe = (RelativeLayout) findViewById(R.id.is_shenhe);
        shenhe_ok = (LinearLayout) findViewById(R.id.shenhe_ok);
        sure = (Button) findViewById(R.id.sure);
        fujin = findViewById(R.id.fujin);
        quancheng = findViewById(R.id.quancheng);
    }

    private void initDate() {
        bindExit();
        setHeadName("我要跑腿");
        listView = iwant_list.getRefreshableView();
        // Logs in again with the stored user name and password so the account state below is
        // current before the panels are chosen.
        AppAction.getInstance().Login(context, PreferredApplication.UserPF.readUserName(), PreferredApplication.UserPF.readPassWord(), "0", "", "", new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                // The saved point balance is the same preference that IntegralShopManyActivity
                // reads as the exchangeable points.
                LoginEntity Loginentity = FastJsonUtils.parseObject(entity.getObj(), LoginEntity.class);
                PreferredApplication.UserPF.saveZhClass(Loginentity.getZh_class());
                PreferredApplication.UserPF.saveIsLogin(true);
                PreferredApplication.UserPF.saveUserPayPoint(Loginentity.getZh_inargel());
                PreferredApplication.UserPF.saveBalance(Loginentity.getZh_money());
                PreferredApplication.UserPF.saveSessionKey(Loginentity.getSession_key());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Class "0" shows is_shenhe, class "1" shows shenhe_ok, and any other value shows
                // is_paotui; exactly one of the three is visible afterwards.
                if (PreferredApplication.UserPF.readZhClass().equals("0")) {
                    is_shenhe.setVisibility(View.VISIBLE);
                    is_paotui.setVisibility(View.GONE);
                    shenhe_ok.setVisibility(View.GONE);
                } else if (PreferredApplication.UserPF.readZhClass().equals("1")) {
                    is_shenhe.setVisibility(View.GONE);
                    is_paotui.setVisibility(View.GONE);
                    shenhe_ok.setVisibility(View.VISIBLE);
                } else {
                    is_shenhe.setVisibility(View.GONE);
                    is_paotui.setVisibility(View.VISIBLE);
                    shenhe_ok.setVisibility(View.GONE);
                }
                // The adapter is created only here. Pages that arrive earlier are kept in list and
                // appear as soon as the adapter is attached.
                adapter = new IwantPaotuiAdapter(context, list);
                listView.setAdapter(adapter);
            }
        });

    }

    private void initLis() {
        i_want_paotui.setOnClickListener(this);
        // Scrolling to the bottom now triggers onPullUpToRefresh, which loads the next page.
        iwant_list.setScrollLoadEnabled(true);
        iwant_list.setOnRefreshListener(this);
        sure.setOnClickListener(this);
        iwant_fujin.setOnClickListener(this);
        iwant_quancheng.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.i_want_paotui:
                intent = new Intent(context, PaotuiApplyActivity.class);
                startActivity(intent);
                break;
            case R.id.sure:
                finish();
                break;
            // Both tabs only swap the underline view, reset page to 1 and start a pull-down
            // refresh after a 100 ms delay.
            case R.id.iwant_fujin:
                quancheng.setVisibility(View.INVISIBLE);
                fujin.setVisibility(View.VISIBLE);
                page = 1;
                iwant_list.doPullRefreshing(true, 100);
                break;
            case R.id.iwant_quancheng:
                fujin.setVisibility(View.INVISIBLE);
                quancheng.setVisibility(View.VISIBLE);
                page = 1;
                iwant_list.doPullRefreshing(true, 100);
                break;

        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is reset even when no location exists yet; in that case no request is sent.
        page = 1;
        if (lat!=null){
            AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, date);

        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page; because page is now above 1, the handler appends instead of
        // replacing.
        page++;
        if (lat!=null){
            AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, date);
        }
    }

    @Override
    public void onGetPositoinSuccess(double lng1, double lat1) {
        // Coordinates are kept as strings by concatenation, for example 39.9 becomes "39.9"; a
        // non-null lat is what unlocks the refresh handlers.
        lng = lng1 + "";
        lat = lat1 + "";
        // The first load uses whatever page is current at that moment.
        AppAction.getInstance().getPaotuiList(context, lat, lng, type, page, date);
    }

    @Override
    public void onGetPositoinFail(BDLocation location) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so every time the screen is shown it requests a
        // pull-down refresh from page 1.
        iwant_list.doPullRefreshing(true,100);
    }
}

/*
 * Shows a filterable, pageable list of shops under an image slider header, with three drop-down
 * tabs for area, category and sort order. On creation it starts a location lookup, builds the
 * views and sends one initial request; the Address handler for that request fills the area and
 * category tabs, the slider and the first shop list. Tab selections are kept in the string fields
 * that every later shop-list request sends. Each shop-list request shares the DateList handler,
 * which replaces the list on page 1 and appends on any later page. The pull handlers query only
 * after a location fix has replaced the "0" latitude.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.baidu.location.BDLocation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.adapter.HightLifeListAdapter;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.AreaListEntity;
import com.obveria.jmyx.entity.ClassEntity;
import com.obveria.jmyx.entity.HightLifeEntity;
import com.obveria.jmyx.entity.HightLifeSilEntity;
import com.obveria.jmyx.entity.ShopSortEntity;
import com.obveria.jmyx.utils.TabMenuUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class HighLifeActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>, ExpandTabView.onSelectListerer, BaiduLocationUtil.OnGetBaiDuPositon, View.OnClickListener {

    private Context context;

    /**
     * Header row holding the slider; it is added to the list as a header view, so list positions
     * run one ahead of hightLife indexes.
     */
    private LinearLayout head_layout;

    private HightLifeListAdapter hightLifeListAdapter;

    private ExpandTabView higith_life_expand;

    private PullToRefreshListView higith_life_slider_Plistview;

    private SliderLayout higith_life_slider;

    private ListView listView;

    private LinearLayout search_top_btn;

    private View view;

    // 区域
    private ExpandView<AreaListEntity> typeArea;
    private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
    // 排序
    private ExpandView<ShopSortEntity> typeSort;
    private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
    // 类型
    private ExpandView<ClassEntity> typeclass;
    private List<ClassEntity> classs = new ArrayList<ClassEntity>();
    private Address address = new Address();

    private List<HightLifeSilEntity> silderEntity = new ArrayList<HightLifeSilEntity>();

    private List<HightLifeEntity> hightLife = new ArrayList<HightLifeEntity>();

    /**
     * Query parameters, all sent as strings with "0" as the unset value. A latitude of "0" means
     * no location has arrived yet, and the pull handlers test for it.
     */
    private String sid = "0", jid = "0", catid = "0", catpid = "0", good = "0", lat = "0", lng = "0";
    /**
     * Name of the last category child picked, compared against a fixed label in onSonSelect.
     */
    private String kaivip = "";

    private DateList dateList = new DateList();

    /**
     * 1-based page number; DateList reads it when a response arrives to decide between replacing
     * and appending.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_hight_life);
        context = this;
        // This activity is the location callback target; a fix reaches onGetPositoinSuccess, which
        // stores the coordinates and queries the list.
        BaiduLocationUtil.getLocation(this);
        initHead();
        initView();
        initDate();
        initLis();
        // The five "0" arguments request unfiltered data; the Address handler receives the tab
        // data, slider pictures and first shops.
        AppAction.getInstance().getYzPlayList(context, "0", "0", "0", "0", "0", address);
    }

    private void initHead() {
        head_layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hight_lift_head, null);
        higith_life_slider = (SliderLayout) head_layout.findViewById(R.id.higith_life_slider);
    }

    private void initView() {
        higith_life_expand = (ExpandTabView) findViewById(R.id.higith_life_expand);
        higith_life_slider_Plistview = (PullToRefreshListView) findViewById(R.id.higith_life_slider_Plistview);
        listView = higith_life_slider_Plistview.getRefreshableView();
        search_top_btn = (LinearLayout) findViewById(R.id.search_top_btn);
    }

    private void initDate() {
        bindExit();
        typeSort = new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
        sorts.add(new ShopSortEntity("0", "默认排序"));
        sorts.add(new ShopSortEntity("1", "距离最近"));
        sorts.add(new ShopSortEntity("2", "好评优先"));
        typeSort.setData(sorts);

        typeArea = new ExpandView<AreaListEntity>(context, "附近", R.drawable.tab_cate_img);
        typeclass = new ExpandView<ClassEntity>(context, "全部分类", R.drawable.tab_cate_img);
        // Tab order here fixes the type indexes used by the select callbacks: 0 is area, 1 is
        // category, 2 is sort.
        higith_life_expand.setData(typeArea, typeclass, typeSort);

        // The header goes in before setAdapter because ListView on older platforms accepts headers
        // only before an adapter is set.
        listView.addHeaderView(head_layout);
        // Handlers change hightLife in place with clear and addAll, not by reassigning it, and
        // then notify this adapter.
        hightLifeListAdapter = new HightLifeListAdapter(context, hightLife, 0);

        listView.setAdapter(hightLifeListAdapter);
        // The launching intent presets the category id and labels the category tab (index 1) with
        // the matching name.
        catid = getIntent().getStringExtra("id");
        higith_life_expand.setTabText(1, getIntent().getStringExtra("name"));
    }

    private void initLis() {
        listView.setOnItemClickListener(this);
        higith_life_slider_Plistview.setScrollLoadEnabled(true);
        higith_life_slider_Plistview.setOnRefreshListener(this);
        higith_life_expand.setOnSelectLis(this);
        search_top_btn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // header and footer rows have no entry in the list
        if (position - 1 < 0 || position - 1 >= hightLife.size()) {
            return;
        }
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        // Position 1, the first row below the header, maps to hightLife index 0.
        intent.putExtra("name", hightLife.get(position - 1).getZh_name());
        intent.putExtra("url", hightLife.get(position - 1).getUrl());
        intent.putExtra("otype", hightLife.get(position - 1).getOtype());
        intent.putExtra("pic", hightLife.get(position - 1).getZh_pica());
        intent.putExtra("id", hightLife.get(position - 1).getId());
        // 折扣
        intent.putExtra("discount", hightLife.get(position - 1).getZh_discount());
        // The discount is saved to user preferences as well as passed in the intent.
        PreferredApplication.UserPF.save_zhekou(hightLife.get(position - 1).getZh_discount());
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes DateList clear the list. Without a location the refresh
        // indicator is closed at once and no request is sent.
        page = 1;
        if (!lat.equals("0")) {
            AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
        } else {
            higith_life_slider_Plistview.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page advances before the request, so DateList appends the result. For example, a
        // pull after page 1 asks for page 2.
        page++;
        if (!lat.equals("0")) {
            AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
        }
    }

    /**
     * Handles the initial request. It splits the response object by the keys "city", "class",
     * "pic" and "shop" into tab data, slider entries and shops.
     */
    public class Address extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            List<AreaListEntity> areaLists = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(entity.getObj(), "city"), AreaListEntity.class);
            areas.clear();
            // Area entries pass through TabMenuUtil before they become tab data, and category
            // entries do the same below.
            areas.addAll(TabMenuUtil.getCateList(areaLists));

            List<ClassEntity> classnew = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(entity.getObj(), "class"), ClassEntity.class);
            classs.clear();
            classs.addAll(TabMenuUtil.getClassList(classnew));
            typeclass.setData(classs);
            typeArea.setData(areas);
            List<HightLifeSilEntity> hightLifeSilEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(entity.getObj(), "pic"), HightLifeSilEntity.class);
            silderEntity.clear();
            silderEntity.addAll(hightLifeSilEntities);
            // Rebuilds the slider from silderEntity, which was refilled just above.
            setSilder();
            List<HightLifeEntity> hightLifeEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(entity.getObj(), "shop"), HightLifeEntity.class);
            hightLife.clear();
            hightLife.addAll(hightLifeEntities);

            hightLifeListAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            ToastUtils.show(HighLifeActivity.this.context, entity.getMessage());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    }

    /**
     * Shared handler for every shop-list request: pull refresh, tab changes and the location fix.
     */
    public class DateList extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity entity) {
            List<HightLifeEntity> hightLifeEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(entity.getObj(), "shop"), HightLifeEntity.class);
            // Page 1 replaces the list and other pages append. For example, page 3 adds its shops
            // after the 20 already shown if two pages of 10 came before.
            if (page == 1) {
                hightLife.clear();
            }
            hightLife.addAll(hightLifeEntities);
            hightLifeListAdapter.notifyDataSetChanged();

        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            super.onResponeseFail(entity);
            ToastUtils.show(HighLifeActivity.this.context, entity.getMessage());
        }

        @Override
        public void onFinish() {
            // Both pull indicators are closed here, so whichever gesture started the request is
            // ended after success or failure.
            super.onFinish();
            higith_life_slider_Plistview.onPullDownRefreshComplete();
            higith_life_slider_Plistview.onPullUpRefreshComplete();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a programmatic pull-down on every resume; it runs through onPullDownToRefresh, so
        // it only queries once a location is known.
        higith_life_slider_Plistview.doPullRefreshing(true, 100);
    }

    @Override
    public void onFatherSelect(int type, int postion) {
        // postion indexes the list behind the tab given by type. Only the filter value is stored
        // here, and onFinish sends the query.
        switch (type) {
            case 0:
                sid = areas.get(postion).getId();
                break;
            case 1:
                catid = classs.get(postion).getId();
                break;
            case 2:
                good = sorts.get(postion).getId();
                break;
        }
    }

    @Override
    public void onSonSelect(int type, int dataPostion, int postion) {
        switch (type) {
            case 0:
                jid = areas.get(dataPostion).getSon().get(postion).getId();
                break;
            case 1:
                catpid = classs.get(dataPostion).getSon().get(postion).getId();
                kaivip = classs.get(dataPostion).getSon().get(postion).getName();

                // Picking the child with this exact name opens the membership screen, in addition
                // to storing catpid.
                if (kaivip.equals("开通会员")) {
                    startActivity(new Intent(context, VipContinueAcitvity.class));
                }
                break;
        }

    }

    @Override
    public void onFinish() {
        page = 1;
        AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
    }

    @Override
    public void onGetPositoinSuccess(double longitude, double latitude) {
        // Coordinates are kept as strings because every request takes string parameters; the query
        // uses the current page.
        lat = latitude + "";
        lng = longitude + "";

        AppAction.getInstance().getHightLifeList(context, sid, jid, lat + "", lng + "", catid, catpid, "", good, page, dateList);
    }

    @Override
    public void onGetPositoinFail(BDLocation location) {
    }

    private void setSilder() {
        higith_life_slider.removeAllSliders();
        // With no slider entries, the method returns once any old slides are removed.
        if (higith_life_slider == null || silderEntity.size() <= 0) {
            return;
        }
        for (int i = 0; i < silderEntity.size(); i++) {
            final HightLifeSilEntity entity = silderEntity.get(i);
            DefaultSliderView textSliderView = new DefaultSliderView(context);
            textSliderView.image(entity.getPic());
            textSliderView.image(entity.getPic()).setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                @Override
                public void onSliderClick(BaseSliderView slider) {
                    // The slide's index comes from the bundle attached below, which maps the click
                    // back to its silderEntity entry.
                    int position = slider.getBundle().getInt("position");
                    HightLifeSilEntity sliderEntity = silderEntity.get(position);

                    Intent intent = new Intent();
                    intent.setClass(context, WebViewActivity.class);

                    intent.putExtra("WEB_TITLE", "详情");
                    intent.putExtra("URL", sliderEntity.getNew_url());
                    startActivity(intent);
                }
            });
            textSliderView.bundle(new Bundle());
            // Stores index i so the click listener can find this slide's entity.
            textSliderView.getBundle().putInt("position", i);
            higith_life_slider.addSlider(textSliderView);
        }
        higith_life_slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_top_btn:
                Intent intent = new Intent();
                intent.setClass(context, IndexSearchShopActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}

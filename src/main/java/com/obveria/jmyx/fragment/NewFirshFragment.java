/*
 * Builds the app's home screen. The screen is a pull-to-refresh list whose header holds an image
 * slider, a banner, a horizontal category grid, a flash-sale row, six category tiles and a
 * two-line announcement strip. onCreateView puts the header into the list, creates the data lists
 * and response handler, and then requests index data for the stored city id. The response JSON is
 * split by key in setDataChange, which refills each list and rebinds its adapter. Scrolling fades
 * the floating title bar by the slider's window position, and a registered broadcast re-reads the
 * city and reloads the data.
 */
package com.obveria.jmyx.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.FeedActivity;
import com.obveria.jmyx.activity.HighLifeActivity;
import com.obveria.jmyx.activity.HightLifeDetailsActivity;
import com.obveria.jmyx.activity.IndexSearchShopActivity;
import com.obveria.jmyx.activity.PreferredMarketActivity;
import com.obveria.jmyx.activity.SecondKillActivity;
import com.obveria.jmyx.activity.SecondhandMarketActivity;
import com.obveria.jmyx.activity.SelectCityActivity;
import com.obveria.jmyx.activity.WebViewActivity;
import com.obveria.jmyx.adapter.FirstAdapter;
import com.obveria.jmyx.adapter.GalleryAdapter;
import com.obveria.jmyx.adapter.IndexRecycleviewAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.jmyx.entity.FirstCityCateEntity;
import com.obveria.jmyx.entity.FirstClassEntity;
import com.obveria.jmyx.entity.FirstShopEntity;
import com.obveria.jmyx.entity.HorseRaceLampEntity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;
import com.obveria.jmyx.entity.SeckillBean;
import com.obveria.jmyx.entity.SilderImageEntity;
import com.obveria.jmyx.entity.TopOneEntity;
import com.obveria.jmyx.utils.ChenColorUtils;
import com.obveria.jmyx.utils.ExitBy2Click;
import com.obveria.jmyx.utils.MarqueeView;
import com.obveria.jmyx.utils.countdowntime.CountdownView;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页的Fragment
 */
public class NewFirshFragment extends BaseFragment implements CountdownView.OnCountdownEndListener ,View.OnClickListener, BaseSliderView.OnSliderClickListener,PullToRefreshBase.OnRefreshListener<ListView> {
    private Context context;
    private PullToRefreshListView pullrecycleview;
    private LinearLayout head_layout, window_head_layout, visiable;
    private GalleryAdapter mAdapter;
    /**
     * Holds the one instance handed out by getInstance; it is static, so it outlives any single
     * view created by onCreateView.
     */
    private static NewFirshFragment firstFragment;
    private RecyclerView recyclerView, recyView;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;
    private TextView city, starttime;
    private List<View> views;
    private MarqueeView marqueeView;
    private ImageView message, rightview;
    private RelativeLayout select_city, search_rela;
    private SliderLayout index_slider_img;
    private ImageView index_special_img;
    private List<IndexButtomListViewEntity> indexButtom;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private CountdownView mCvCountdownView;
    private List<SilderImageEntity> silderLists;
    private List<TopOneEntity> topOneEntity;
    private List<FirstClassEntity> firstClassEntity;
    private List<FirstShopEntity> s;
    private FirstAdapter shopAdapter;
    private List<HorseRaceLampEntity> horseRaceLampEntities;
    private List<SeckillBean> seckillbean;
    private List<SeckillBean> Imagelist;
    private ListView listView;
    /**
     * Window y coordinate of the slider's top edge, rewritten on every scroll callback and read by
     * handleTitleBarColorEvaluate.
     */
    private int height;
    /**
     * Slider height, refreshed on each scroll and used as the divisor that turns scroll distance
     * into a 0..1 fade fraction.
     */
    private int headViewHeight;
    private View view;
    /**
     * Ids of the six category tiles, filled in order from the "class" array by setDataChange and
     * sent as the "id" extra when a tile is clicked.
     */
    private String id, id1, id2, id3, id4, id5;
    private List<FirstCityCateEntity> cateEntities;
    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;
    private List<String> mdata;
    /**
     * Set to false by either update dialog button; nothing else in this class reads it.
     */
    private Boolean update = true;
    private PostData postData;
    /**
     * This class never changes it, so every index request, including the ones made from the
     * broadcast receiver, asks for page 1.
     */
    private int page = 1;

    /**
     * Lazily creates the shared instance, with a second null check inside the class lock, so
     * concurrent first callers still end up with the same object.
     */
    public static NewFirshFragment getInstance() {
        if (firstFragment == null) {
            synchronized (NewFirshFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new NewFirshFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params from the XML are not applied against
        // the container.
        view = inflater.inflate(R.layout.new_fragment, null);
        context = getActivity();
        // initHead must run before initView, because initView adds head_layout to the list as a
        // header view and head_layout is created here.
        initHead(inflater);
        initView(view);
        // initInfo creates postData and every list that setDataChange clears. It therefore has to
        // run before the request below, whose callback writes into those lists.
        initInfo(view);
        // Starts the asynchronous index request; the result arrives in PostData.onResponeseSucess
        // and is rendered by setDataChange.
        AppAction.getInstance().getIndexData(getActivity(), PreferredApplication.UserPF.readCity_id(), page, postData);
        initLis(view);
        /**
         * 主界面滑动效果及其它获取属性
         */
        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layouta);
        //解决键盘与监听器冲突，防止键盘弹出
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //接收广播对象
        IntentFilter inte = new IntentFilter();
        // Only intents with this exact action string reach MyBroadCastReceiver; the registration
        // is undone in onDestroy.
        inte.addAction("BROADCAST_ACTION");
        getActivity().registerReceiver(MyBroadCastReceiver, inte);
        // Runs the version check on every view creation; a dialog appears only when the stored
        // version is higher than the installed one.
        UpdateVersion();
        city = (TextView) view.findViewById(R.id.window_head_left_texta);
        mCvCountdownView = (CountdownView) view.findViewById(R.id.newcv_countdownView);
        mCvCountdownView.setOnCountdownEndListener(this);
        search_rela = (RelativeLayout) view.findViewById(R.id.search_rela);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_twoa);
        select_city = (RelativeLayout) view.findViewById(R.id.index_fragment_head_lifta);
        recyView = (RecyclerView) view.findViewById(R.id.newid_recyclerview);
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);
        // listView was assigned in initView above; without that call this listener would have
        // nothing to attach to.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // getLocationInWindow fills [x, y]; only y is kept. It becomes negative once the
                // slider's top scrolls above the window edge.
                int[] location = new int[2];
                index_slider_img.getLocationInWindow(location);
                height = location[1];

                headViewHeight = index_slider_img.getHeight();
                // Recomputed on every scroll frame, so the title bar tracks the finger
                // continuously instead of only when scrolling stops.
                handleTitleBarColorEvaluate();
                System.out.println("scroll" + firstVisibleItem + visibleItemCount + totalItemCount);
            }
        });
        // rightview, index_special_img and the six tiles live in the header view, so they exist
        // only because initHead ran first. onClick tells them apart by view id.
        rightview.setOnClickListener(this);
        select_city.setOnClickListener(this);
        index_special_img.setOnClickListener(this);
        search_rela.setOnClickListener(this);
        message.setOnClickListener(this);
        imagea1.setOnClickListener(this);
        imagea2.setOnClickListener(this);
        imagea3.setOnClickListener(this);
        imagea4.setOnClickListener(this);
        imagea5.setOnClickListener(this);
        imagea6.setOnClickListener(this);
        return view;
    }

    private void initHead(LayoutInflater inflater) {
        head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.new_fragment_head, null);
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.newindex_slider_img);
        index_special_img = (ImageView) head_layout.findViewById(R.id.newindex_special_img);
        index_special_img.setImageDrawable(this.getResources().getDrawable(R.mipmap.binner_pica));
        visiable = (LinearLayout) head_layout.findViewById(R.id.newvisiable);
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.new_recyclerview_horizontal);
        marqueeView = (MarqueeView) head_layout.findViewById(R.id.newupview);
        rightview = (ImageView) head_layout.findViewById(R.id.newyou);
        starttime = (TextView) head_layout.findViewById(R.id.newstarttime);
        imagea1 = (ImageView) head_layout.findViewById(R.id.newimagea1);
        imagea2 = (ImageView) head_layout.findViewById(R.id.newimagea2);
        imagea3 = (ImageView) head_layout.findViewById(R.id.newimagea3);
        imagea4 = (ImageView) head_layout.findViewById(R.id.newimagea4);
        imagea5 = (ImageView) head_layout.findViewById(R.id.newimagea5);
        imagea6 = (ImageView) head_layout.findViewById(R.id.newimagea6);
    }

    /**
     * 滑动效果
     */
    private void handleTitleBarColorEvaluate() {
        float alpha;
        // A positive height means the slider still starts below the window top. The alpha computed
        // in this branch is discarded by the return, so the bar is left as it was.
        if (height > 0) {
            alpha = 1 - (height * 1.0f / 60);
            if (alpha < 0) {
                alpha = 0;
            }
            return;
        } else {
            // Math.abs never yields a negative value, so the clamp below it has no effect. With
            // headViewHeight 0 the division produces Infinity or NaN.
            alpha = Math.abs(height) * 1.0f / headViewHeight;
            if (alpha < 0) {
                alpha = 0;
                window_head_layout.setAlpha(1);
            }
        }
        // Height -400 with headViewHeight 300 gives 1.33, which is clamped to 1, and the view
        // alpha is then forced to fully opaque.
        if (alpha > 1) {
            alpha = 1;
            window_head_layout.setAlpha(alpha);
        }
        // Whatever colour is set here is replaced at once by the next if/else. Both of its
        // branches apply the same blended colour, so the visible result is always the blend at the
        // current alpha.
        if (alpha >= 1) {
            window_head_layout.setBackgroundColor(0xff6FD002);
        } else {
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(getContext(), alpha, R.color.transparent, R.color.first_title_bg));
        }
        if (alpha >= 0.8f) {
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(getContext(),
                    alpha, R.color.transparent, R.color.first_title_bg));
        } else {
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(getContext(), alpha, R.color.transparent, R.color.first_title_bg));
        }
    }

    /**
     * 设置数据
     */
    private void setDataChange(String json) {
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(json, "pic"));
        // An empty JSON array arrives as the literal "[]". Skipping it leaves the list empty, and
        // setSilder then adds no slides.
        if (!FastJsonUtils.getStr(json, "pic").equals("[]")) {
            List<SilderImageEntity> silderImageEntitys = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "pic"),
                    SilderImageEntity.class);
            silderLists.addAll(silderImageEntitys);
        }
        setSilder();
        //分类
        cateEntities.clear();
        if (!FastJsonUtils.getStr(json, "city").equals("[]")) {
            List<FirstCityCateEntity> cateEntitie = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "city"),
                    FirstCityCateEntity.class);
            cateEntities.addAll(cateEntitie);
        }
        // Two rows laid out horizontally, so categories fill the grid column by column.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        // A new adapter is built on every response instead of reusing the old one. The click
        // listener below must therefore be attached again each time.
        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);
        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();
        indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The id field is compared against two category names. Those two open their own
                // screens, and any other category opens HighLifeActivity with its id and name.
                if (cateEntities.get(pos).getId().equals("新鲜事")) {
                    Intent intent = new Intent(context, FeedActivity.class);
                    startActivity(intent);
                } else if (cateEntities.get(pos).getId().equals("二手市场")) {
                    Intent intent = new Intent(context, SecondhandMarketActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, HighLifeActivity.class);
                    intent.putExtra("id", cateEntities.get(pos).getId());
                    intent.putExtra("name", cateEntities.get(pos).getName());
                    startActivity(intent);
                }
            }
        });
        //头条
        topOneEntity.clear();
        if (!FastJsonUtils.getStr(json, "topone").equals("[]")) {
            List<TopOneEntity> topOneEntitys = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "topone"),
                    TopOneEntity.class);
            topOneEntity.addAll(topOneEntitys);
        }
        setTopOne();
        firstClassEntity.clear();
        Imagelist.clear();
        // This branch assumes "class" holds at least six entries, because the indices 0 to 5 below
        // are read without a size check.
        if (!FastJsonUtils.getStr(json, "class").equals("[]")) {
            List<FirstClassEntity> firstClassEntitys = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "class"),
                    FirstClassEntity.class);
            firstClassEntity.addAll(firstClassEntitys);
            System.out.println("FirstClassEntity" + firstClassEntity);
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(0).getCateImage(), imagea1);//地址转换成bitmap格式
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(1).getCateImage(), imagea2);//地址转换成bitmap格式
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(2).getCateImage(), imagea3);//地址转换成bitmap格式
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(3).getCateImage(), imagea4);//地址转换成bitmap格式
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(4).getCateImage(), imagea5);//地址转换成bitmap格式
            ImageLoader.getInstance().displayImage(firstClassEntitys.get(5).getCateImage(), imagea6);//地址转换成bitmap格式
            id = firstClassEntity.get(0).getId();
            id1 = firstClassEntity.get(1).getId();
            id2 = firstClassEntity.get(2).getId();
            id3 = firstClassEntity.get(3).getId();
            id4 = firstClassEntity.get(4).getId();
            id5 = firstClassEntity.get(5).getId();
            //通告
            horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(json, "slide"), HorseRaceLampEntity.class);
            mdata = new ArrayList<>();
            for (int i = 0; i < horseRaceLampEntities.size(); i++) {
                mdata.add(horseRaceLampEntities.get(i).getTitle());
            }
            views.clear();
            // Steps by two, so each strip page shows two titles. With titles [A, B, C] the pages
            // are (A, B) and (C, A), because a missing second title falls back to the first entry.
            for (int i = 0; i < mdata.size(); i += 2) {
                //定义中间滚动大布局
                LinearLayout view2 = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                //找到布局中对应的控件并且赋值
                TextView tv1 = (TextView) view2.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view2.findViewById(R.id.tv2);
                //tv1设置监听接口
                final int position = i;
                view2.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE", "详情"));
                    }
                });
                //tv2设置监听接口
                view2.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the text fallback below: on an odd last page the second line
                        // shows entry 0's title, so a click on it opens entry 0's URL.
                        if (mdata.size() > position + 1) {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl()).putExtra("WEB_TITLE", "详情"));
                        } else {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE", "详情"));
                        }
                    }
                });
                //顶部至少有一条数据，所以不用进行非空判定
                tv1.setText(mdata.get(i).toString());
                //判定第二条数据是否存在，因为无法确定所传数据一定是双数条
                if (mdata.size() > (i + 1)) {
                    tv2.setText(mdata.get(i + 1).toString());
                } else {
                    tv2.setText(mdata.get(0).toString());
                }
                views.add(view2);
            }
            // Replaces the strip's pages with the freshly built ones; the flipping itself is
            // started and stopped in onStart and onStop.
            marqueeView.setViews(views);
            // The seckill block is read only when "seckill" is present and non-empty.
            String seckills = FastJsonUtils.getStr(json, "seckill");
            if (seckills != null && !seckills.equals("[]")) {
                // "seckill" is a JSON object, not an array. Its start label, end timestamp and
                // goods list are read from it as nested keys.
                String secs = FastJsonUtils.getStr(seckills, "seckill_start");
                String ends = FastJsonUtils.getStr(seckills, "end");
                seckillbean = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(seckills, "seckill_goods_list"),
                        SeckillBean.class);
                // This list is built but not read afterwards; the gallery below is fed from
                // seckillbean through Imagelist.
                List<SeckillBean> seckillBeen = new ArrayList<>();
                seckillBeen.addAll(seckillbean);
                starttime.setText(secs + "秒杀会场");
                // An end value of "0" starts the countdown at zero, so it shows as finished and
                // onEnd is called.
                if (ends.equals("0")) {
                    mCvCountdownView.start(0);
                } else {
                    // Both times are formatted to whole seconds and parsed back with the same
                    // pattern, so diff is a whole number of seconds in milliseconds. An end 120
                    // seconds from now gives diff 120000.
                    String sysTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                    // ends is a Unix timestamp in seconds, which formatData multiplies by 1000
                    // before formatting.
                    String endTime = formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(ends));
                    //设置格式
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = sdf.parse(sysTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        d2 = sdf.parse(endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    //毫秒ms
                    long diff = d2.getTime() - d1.getTime();
                    // The "only" tag is what onEnd logs when this countdown finishes.
                    mCvCountdownView.setTag("only");
                    mCvCountdownView.start(diff);
                }
            }
            // The flash-sale block is hidden when the goods list is empty. Otherwise Imagelist,
            // cleared before the "class" check, receives the new goods and a new gallery adapter.
            if (seckillbean.size() <= 0) {
                visiable.setVisibility(View.GONE);
            } else {
                visiable.setVisibility(View.VISIBLE);
                Imagelist.addAll(seckillbean);
                mAdapter = new GalleryAdapter(context, Imagelist);
                recyView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Any tapped item opens the same flash-sale screen for the current city;
                        // the tapped position is not passed on.
                        Intent intent = new Intent(context, SecondKillActivity.class);
                        intent.putExtra("a", "1");
                        intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                        startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    protected void initView(View view) {
        // getRefreshableView returns the inner ListView that the pull-to-refresh wrapper manages.
        // Headers and scroll listeners are attached to that inner list.
        pullrecycleview = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        listView = pullrecycleview.getRefreshableView();
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        // head_layout must already exist here, which is why onCreateView calls initHead before
        // initView.
        listView.addHeaderView(head_layout);
    }

    @Override
    protected void setListener() {

    }


    @Override
    protected void initInfo(View view) {
        cateEntities = new ArrayList<>();
        topOneEntity = new ArrayList<>();
        firstClassEntity = new ArrayList<>();
        indexButtomListViewEntities = new ArrayList<>();
        mdata = new ArrayList<>();
        views = new ArrayList<>();
        Imagelist = new ArrayList<>();
        silderLists = new ArrayList<SilderImageEntity>();
        postData = new PostData();
    }

    @Override
    protected void initLis(View view) {
        // Scroll-to-load is off and both pull callbacks below are empty, so pulling the list does
        // not fetch new data.
        pullrecycleview.setScrollLoadEnabled(false);
        pullrecycleview.setOnRefreshListener(this);
        pullrecycleview.setHasMoreData(true);
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Receives index API results and hands the JSON payload to setDataChange. Because the same
     * instance is reused for every request, it is created once in initInfo.
     */
    private class PostData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            // getObj carries the whole payload as a JSON string; setDataChange reads each section
            // from it by key.
            setDataChange(entity.getObj());
            Log.e("=====11====", entity.getObj());
        }

        @Override
        public void onResponeseFail(Throwable e, String msg) {
            super.onResponeseFail(e, msg);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (s != null) {
                s.size();
            }
        }
    }

    /**
     * 当倒计时结束时回调
     */
    @Override
    public void onEnd(CountdownView cv) {
        if (cv.getTag() != null) {
            Object tag = cv.getTag();
            Log.i("only", "tag = " + tag.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Fragment销毁时，注销广播
        getActivity().unregisterReceiver(MyBroadCastReceiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.newyou:
                intent.setClass(context, SecondKillActivity.class);
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;
            case R.id.newindex_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                // The banner opens the market screen with "is" only. The six tiles below add
                // "issix" and the id read from the matching "class" entry.
                intent.putExtra("is", true);
                break;
            case R.id.newimagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea2:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id1);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea3:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("id", id2);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                break;
            case R.id.newimagea4:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id3);
                break;
            case R.id.newimagea5:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id4);
                break;
            case R.id.newimagea6:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id5);
                intent.putExtra("issix", true);
                break;
            case R.id.search_rela:
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
            case R.id.index_fragment_head_lifta:
                intent.setClass(context, SelectCityActivity.class);
                break;
            case R.id.window_head_right_image_twoa:
                // A one-element array lets the anonymous callback store a value in a variable it
                // must capture as final.
                final String    [] phone={""};
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {
                    @Override
                    public void onFail(Throwable t, String strMsg) {
                        super.onFail(t, strMsg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The request finishes asynchronously, so the fragment may have been
                        // detached by then. Starting an activity from a detached fragment throws
                        // an exception.
                        if (!isAdded()) {
                            return;
                        }
                        phone[0] = result;
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + phone[0]);
                        dial.setData(data);
                        startActivity(dial);
                    }

                });
                // Returns instead of breaking, so the empty shared intent is not started while the
                // phone request is still pending.
                return;
        }
        startActivity(intent);
    }

    /**
     * Formats a timestamp given in seconds with the supplied pattern in the default time zone. A
     * zero timestamp returns "", and an input of 90 becomes 90000 milliseconds before formatting.
     */
    public static String formatData(String dataFormat, long timeStamp) {
        if (timeStamp == 0) {
            return "";
        }
        timeStamp = timeStamp * 1000;
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp));
        return result;
    }

    private void setTopOne() {
        // With no banner entry an empty URI is passed to the loader instead of leaving the
        // previous image on the view.
        if (topOneEntity.size() == 0) {
            ImageLoader.getInstance().displayImage("", index_special_img);//地址转换成bitmap格式
        } else {
            ImageLoader.getInstance().displayImage(topOneEntity.get(0).getPic(), index_special_img);//地址转换成bitmap格式
        }
    }

    private void setSilder() {
        // Old slides are removed first, so a reload never stacks new slides on top of the old
        // ones.
        index_slider_img.removeAllSliders();
        /**
         * 初始化图片轮播
         */
        if (silderLists != null) {
            if (silderLists.size() > 0) {
                for (int i = 0; i < silderLists.size(); i++) {
                    SilderImageEntity silderImageEntity = silderLists.get(i);
                    DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                    defaultSliderView.image(silderImageEntity.getPic()).bundle(new Bundle()).setOnSliderClickListener(this);
                    // Each slide's bundle stores its index in silderLists, which onSliderClick
                    // uses to find the tapped entry.
                    defaultSliderView.getBundle().putInt("position", i);
                    index_slider_img.addSlider(defaultSliderView);
                }
                // The indicator is only set when at least one slide was added.
                index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            }
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the index stored by setSilder. It is valid only while silderLists has not been
        // shortened since the slides were built.
        int p = slider.getBundle().getInt("position");
        SilderImageEntity silderImageEntity = silderLists.get(p);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", silderImageEntity.getNews_url());
        intent.putExtra("otype", "");// 非原文章类型
        intent.putExtra("pic", "");// 非原文章类型图片
        intent.putExtra("id", "");
        // zh_discount must be a decimal integer string, because Integer.parseInt throws on
        // anything else.
        intent.putExtra("discount", Integer.parseInt(silderLists.get(p).getZh_discount()));
        startActivity(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Flipping runs only while the fragment is started; onStop halts it to match.
        marqueeView.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView.stopFlipping();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the saved city name each time the screen returns, so a choice made on the city
        // picker shows up without a reload.
        city.setText(PreferredApplication.UserPF.readCityName());
    }

    public BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // Updates the label on every broadcast. The data is reloaded only when the stored flag
            // says the city changed, using the same shared handler postData.
            city.setText(PreferredApplication.UserPF.readCityName());
            if (PreferredApplication.UserPF.readIsCity()) {
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
            }
        }
    };


    /**
     * 版本更新
     */
    private void UpdateVersion() {
        int versions = SystemUtil.getVersionCode(getContext());
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        int version = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        if (version > versions) {
            final Dialog dlg = new Dialog(getContext());
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is shown before its content view is set; the buttons are looked up
            // through its window afterwards.
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            dlg.setCancelable(false);
            final Button update_dialog_confirm = (Button) window.findViewById(R.id.update_dialog_confirm);
            final Button update_dialog_cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
            update_dialog_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    // Confirm opens the stored URL with ACTION_VIEW, leaving the choice of
                    // handling app to the system.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    dlg.dismiss();
                    startActivity(intent);
                }
            });
            // An update flag of "1" hides the cancel button, so confirm is the only way to leave
            // the dialog.
            if (isupdate.equals("1")) {
                update_dialog_cancel.setVisibility(View.GONE);
            } else {
                update_dialog_cancel.setVisibility(View.VISIBLE);
                update_dialog_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update = false;
                        // "0" just closes the dialog. Any other value except "1" passes the
                        // context to ExitBy2Click.exitBy2Click_update instead.
                        if (isupdate.equals("0")) {
                            dlg.dismiss();
                        } else {
                            ExitBy2Click exitBy2Click = new ExitBy2Click();
                            exitBy2Click.exitBy2Click_update(getContext());
                        }
                    }
                });
            }

        }
    }
}

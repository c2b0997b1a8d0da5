/*
 * Builds the home screen: a pull-to-refresh list whose header holds a banner slider, a poster, six
 * category tiles, a city grid, a two-line marquee and a flash-sale strip with a countdown. One
 * index request, answered by the inner PostData handler, fills every header part and the first
 * page of the bottom goods list. Pull-down refresh and the city-change broadcast repeat that
 * request from page 0, while load-more appends later pages to the same list. Header views are
 * inflated first so the list can take them as a header, and onClick routes the taps on header and
 * title bar to other screens.
 */
package com.obveria.jmyx.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widgt.dialog.RunManProgressDialog;
import com.androidkun.PullToRefreshRecyclerView;
import com.androidkun.callback.PullToRefreshListener;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.obveria.jmyx.adapter.NewGalleryAdapter;
import com.obveria.jmyx.adapter.NewHomeAdapter;
import com.obveria.jmyx.adapter.NewIndexRecycleviewAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.jmyx.entity.allbean;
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
 * One instance per process is handed out by getInstance; views, lists and the paging counter live
 * in fields, so each new view creation rebinds them.
 */
public class NewHomeFragment extends BaseFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener, BaseSliderView.OnSliderClickListener, PullToRefreshListener {
    private View view;
    private ImageLoader loader;
    //轮播图和头部
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private RecyclerView recyView;
    private ImageView index_special_img;
    private SliderLayout index_slider_img;
    private NewIndexRecycleviewAdapter indexRecycleviewAdapter;
    //城市部分
    private TextView city;
    private LinearLayout select_city;
    private List<allbean.CityBean> cateEntities;
    private Boolean update = true;
    private ImageView message;
    /**
     * Page index sent with list requests: 0 for a full reload, incremented by each load-more.
     */
    private int page = 0;
    private RecyclerView recyclerView;
    private List<allbean.PicBean> silderLists;
    private List<allbean.ToponeBean> topOneEntity;
    private List<allbean.GoodsListBean> indexButtomListViewEntities;
    private List<allbean.ClassBean> firstClassEntity;
    private NewHomeAdapter homeAdapter;
    /**
     * Single response handler reused by every full index request, so refresh, the city broadcast
     * and the first load all go through the same binding code.
     */
    private PostData postData;
    private List<allbean.GoodsListBean> indexButtom;
    private RunManProgressDialog progressDialog;
    private List<allbean.ShopBean> firstShopEntity;
    private Context context;//上下文
    private CountdownView mCvCountdownView;
    private List<allbean.ShopBean> s;
    //跑马灯
    private MarqueeView marqueeView1;
    /**
     * Marquee pages, each showing two titles; rebuilt from scratch on every index response.
     */
    private List<View> views1 = new ArrayList<>();
    /**
     * Titles taken from the slide entries, in response order; replaced by a new list on each
     * response, and the marquee click handlers read this field when clicked.
     */
    private List<String> mdata = new ArrayList<>();
    private List<allbean.SlideBean> horseRaceLampEntities;
    private TextView starttime;
    private ImageView imageView;
    private LinearLayout head_layout;
    private LinearLayout visiable;
    private RelativeLayout search_rel;
    //图片
    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;
    private List<allbean.SeckillBean.SeckillGoodsListBean> seckillbean;
    /**
     * Adapter data for the flash-sale strip; cleared at the start of each index response so old
     * items never stack up.
     */
    private List<allbean.SeckillBean.SeckillGoodsListBean> Imagelist = new ArrayList<allbean.SeckillBean.SeckillGoodsListBean>();
    private NewGalleryAdapter mAdapter;
    //点击图片跳转的id
    private String id, id1, id2, id3, id4, id5;
    /**
     * Lazily created shared instance returned by getInstance.
     */
    private static NewHomeFragment firstFragment;
    private LinearLayout window_head_layout;
    private ImageView button;
    private int headViewHeight;
    private int height;
    //列表累计滑动距离
    private int mDistanceY = 0;

    /**
     * Creates the instance on first call under the class lock, rechecking inside the lock so two
     * threads racing past the first null check still create only one.
     */
    public static NewHomeFragment getInstance() {
        if (firstFragment == null) {
            synchronized (NewHomeFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new NewHomeFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root.
        view = inflater.inflate(R.layout.fragment_home, null);

        context = getActivity();
        // Must run before initView, which adds head_layout as the list header, and before initLis,
        // which sets a layout manager on the header's recyView.
        initHead(inflater);//添加头布局
        //初始化控件
        initView(view);
        //初始化数据
        initInfo(view);
        //初始化监听
        initLis(view);
        // Checks the stored version data before the index request is sent, so an update dialog can
        // appear on the first screen.
        AddVersion();
        // Assigned before the index request fires; PostData uses the loader to draw the category
        // tiles and poster.
        loader = ImageLoader.getInstance();

        //置顶
        button = (ImageView) view.findViewById(R.id.top_btn);
        // Scrolls the list back to its first row.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setListViewPos(0);
            }
        });
        //在创建Activity时，将输入法隐藏
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // First full load; postData and the empty lists exist by now because initInfo ran above.
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
        //秒杀时间
        mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
        mCvCountdownView.setOnCountdownEndListener(this);
        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layout);
        //listview滑动渐变过渡色
        pullToRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is signed, so scrolling back up lowers the running total again.
                mDistanceY += dy;
                int toolbarHeight = window_head_layout.getHeight();
                // Within the title bar's height the bar fades in; for example a 100 px bar with 50
                // px scrolled gives scale 0.5 and alpha 127 (255 × 0.5 = 127.5, truncated), and
                // past the height the bar takes the solid title colour and the back-to-top button
                // appears.
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = (255 * scale);
                    window_head_layout.setBackgroundColor(Color.argb((int) alpha, 250, 180, 10));
                    button.setVisibility(View.INVISIBLE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    window_head_layout.setBackgroundColor(getResources().getColor(R.color.first_title_bg));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Listens for the app-wide city-change action; the receiver is registered on the activity
        // context and released in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION");
        context.registerReceiver(MyBroadCastReceiver, filter);
        return view;
    }

    //创建dialog
    private void createProgressDialog() {
        // The dialog is created once and reused by every later show and dismiss.
        if (progressDialog != null) {
            return;
        }
        progressDialog = new RunManProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
    }

    //显示dialog
    public void showProgressDialog(int resId) {
        // Shows the dialog only if it is not already visible, so repeated calls do not stack
        // dialogs.
        createProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //消失dialog
    public void dismissProgressDialog() {
        // Safe to call before any dialog exists: it simply returns.
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }

    //置顶下标
    private void setListViewPos(int pos) {
        // On API level 8 and above the list scrolls smoothly to the given position.
        if (Build.VERSION.SDK_INT >= 8) {
            pullToRefreshRecyclerView.smoothScrollToPosition(pos);
        } else {
            pullToRefreshRecyclerView.setTop(0);
        }
    }

    /**
     * Pairs the registerReceiver call in onCreateView; both use the same context field.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        context.unregisterReceiver(MyBroadCastReceiver);
    }

    private void handleTitleBarColorEvaluate() {
        float fraction;
        if (height > 0) {
            float gradientPecent = 60;
            fraction = 1f - height * 1f / gradientPecent;
            if (fraction < 0f) {
                fraction = 0f;
            }
            Log.e("zhizhizhi--->", fraction + "");
            window_head_layout.setAlpha(fraction);
            button.setVisibility(View.INVISIBLE);
        } else {
            float fractionAll = Math.abs(height) * 1f;
            fraction = fractionAll / headViewHeight;
            if (fraction <= 0f) {
                fraction = 0;
            }
            if (fraction > 1) {
                fraction = 1f;
            }
            Log.e("hhhhhhhhhhhhhhhhhhhhhh", fraction + "1");
            Log.e("hhhhhhhhhhhhhhhhhhhhhh", fractionAll + "2");
            Log.e("hhhhhhhhhhhhhhhhhhhhhh", headViewHeight + "3");
            Log.e("hhhhhhhhhhhhhhhhhhhhhh", height + "4");
            if (fraction >= 1) {
                Log.e("pppppppppppppp--->", fraction + "");
                window_head_layout.setBackgroundColor(0xff6fd002);
                window_head_layout.setBackgroundColor(getResources().getColor(R.color.first_title_bg));
            } else {
                button.setVisibility(View.VISIBLE);
                int currentColor = ChenColorUtils.getNewColorByStartEndColor(context, fraction, R.color.transparent, R.color.first_title_bg);
                window_head_layout.setBackgroundColor(currentColor);
            }
        }
    }

    //添加头布局
    private void initHead(LayoutInflater inflater) {
        // Header is inflated from its own layout so it can be handed to the pull-to-refresh list
        // as a header view.
        head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
        //轮播图
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.index_slider_img);
        //秒杀区域
        visiable = (LinearLayout) head_layout.findViewById(R.id.visiable);
        //海报
        index_special_img = (ImageView) head_layout.findViewById(R.id.index_special_img);
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pica));
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
        marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);
        //秒杀会场时间
        starttime = (TextView) head_layout.findViewById(R.id.starttime);
        //秒杀列表
        recyView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview);
        //进入秒杀
        imageView = (ImageView) head_layout.findViewById(R.id.you);
        imageView.setOnClickListener(this);
        // Wires the six category tiles after the other header views are found.
        newlayout();
    }

    /**
     * All six tiles share this fragment's onClick, which picks the stored category id by view id.
     */
    private void newlayout() {
        //添加项目图片
        imagea1 = (ImageView) head_layout.findViewById(R.id.imagea1);
        imagea2 = (ImageView) head_layout.findViewById(R.id.imagea2);
        imagea3 = (ImageView) head_layout.findViewById(R.id.imagea3);
        imagea4 = (ImageView) head_layout.findViewById(R.id.imagea4);
        imagea5 = (ImageView) head_layout.findViewById(R.id.imagea5);
        imagea6 = (ImageView) head_layout.findViewById(R.id.imagea6);
        imagea1.setOnClickListener(this);
        imagea2.setOnClickListener(this);
        imagea3.setOnClickListener(this);
        imagea4.setOnClickListener(this);
        imagea5.setOnClickListener(this);
        imagea6.setOnClickListener(this);
    }

    /**
     * Finds the title-bar and list views and attaches the header built by initHead.
     */
    @Override
    protected void initView(View view) {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pullrecycleview);
        city = (TextView) view.findViewById(R.id.window_head_left_text);

        pullToRefreshRecyclerView.addHeaderView(head_layout);
        select_city = (LinearLayout) view.findViewById(R.id.index_fragment_head_lift);
        search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_two);
    }

    /**
     * On the city-change broadcast the title shows the new name; when the stored city flag is set,
     * the index is reloaded from page 0 with the progress dialog, which PostData dismisses in
     * onFinish.
     */
    private BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            city.setText(PreferredApplication.UserPF.readCityName());
            if (PreferredApplication.UserPF.readIsCity()) {
                showProgressDialog(R.string.please_wait);
                //重新获取数据
                page = 0;
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
            }
        }
    };

    /**
     * Refreshes the title from the user preferences each time the fragment resumes, since another
     * screen may have changed the city.
     */
    @Override
    public void onResume() {
        super.onResume();
        city.setText(PreferredApplication.UserPF.readCityName());
    }

    /**
     * Pull-down refresh restarts paging at 0 and reruns the full index request.
     */
    @Override
    public void onRefresh() {
        page = 0;
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
    }

    @Override
    public void onLoadMore() {
        // The next page is requested after a 1000 ms delay.
        pullToRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The load-more indicator is closed before the request is sent, not when its
                // response arrives.
                pullToRefreshRecyclerView.setLoadMoreComplete();
                // First load-more after a full load asks for page 1, the next for page 2, and so
                // on.
                page++;
                AppAction.getInstance().getlist(context, PreferredApplication.UserPF.readCity_id(), page, new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int code, BaseJsonEntity response) {
                        String obj = response.getObj();
                        // Parses the goodsList array of the reply and appends it to the list the
                        // current homeAdapter is bound to, then notifies that adapter.
                        indexButtom = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(obj, "goodsList"), allbean.GoodsListBean.class);
                        indexButtomListViewEntities.addAll(indexButtom);
                        homeAdapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1000);
    }

    /**
     * Creates the handler and the empty lists that later binding code clears and refills, and
     * shows the city stored under the chosen-city key.
     */
    @Override
    protected void initInfo(View view) {
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        postData = new PostData();
        city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
        silderLists = new ArrayList<>();
        cateEntities = new ArrayList<>();
        topOneEntity = new ArrayList<>();
        firstShopEntity = new ArrayList<>();
        firstClassEntity = new ArrayList<>();
        indexButtomListViewEntities = new ArrayList<>();
    }

    //初始化监听
    @Override
    protected void initLis(View view) {
        // The flash-sale strip scrolls sideways while the main list scrolls vertically with both
        // pull-to-refresh and load-more turned on.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshRecyclerView.setLayoutManager(manager);
        pullToRefreshRecyclerView.setLoadingMoreEnabled(true);
        pullToRefreshRecyclerView.setPullRefreshEnabled(true);
        pullToRefreshRecyclerView.displayLastRefreshTime(true);
        pullToRefreshRecyclerView.setPullToRefreshListener(this);
        select_city.setOnClickListener(this);
        index_special_img.setOnClickListener(this);
        message.setOnClickListener(this);
        search_rel.setOnClickListener(this);
    }

    @Override
    protected void setListener() {
    }

    /**
     * Marquee scrolls only while the fragment is started and is stopped again in onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        marqueeView1.startFlipping();
    }

    @Override
    public void onStop() {
        super.onStop();
        marqueeView1.stopFlipping();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //绑定数据
    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity response) {
            // Formatted timestamp used only for the log line below.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s1 = simpleDateFormat.format(System.currentTimeMillis());
            Log.e("onlytime", s1);
            Log.e("=====jmyxlog====", response.getObj());
            // The whole reply is also parsed into one allbean object; the goods list and
            // flash-sale times are read from the raw JSON instead.
            allbean myob = FastJsonUtils.parseObject(response.getObj(), allbean.class);
            // Every full load refills the bottom list with its first page and binds a new adapter,
            // so pages appended by onLoadMore are dropped on refresh or city change.
            indexButtomListViewEntities.clear();
            indexButtomListViewEntities.addAll(FastJsonUtils.getObjectsList(FastJsonUtils.getStr(response.getObj(), "goodsList"), allbean.GoodsListBean.class));
            homeAdapter = new NewHomeAdapter(context, indexButtomListViewEntities);
            pullToRefreshRecyclerView.setAdapter(homeAdapter);
            homeAdapter.notifyDataSetChanged();

            // The first six class entries feed the six tiles; the response must carry at least
            // six, or get(5) throws IndexOutOfBoundsException.
            firstClassEntity.clear();
            firstClassEntity.addAll(myob.getClassX());
            //给添加的盒子布置图片
            loader.displayImage(myob.getClassX().get(0).getCateImage(), imagea1);
            loader.displayImage(myob.getClassX().get(1).getCateImage(), imagea2);
            loader.displayImage(myob.getClassX().get(2).getCateImage(), imagea3);
            loader.displayImage(myob.getClassX().get(3).getCateImage(), imagea4);
            loader.displayImage(myob.getClassX().get(4).getCateImage(), imagea5);
            loader.displayImage(myob.getClassX().get(5).getCateImage(), imagea6);
            //得到id
            id = firstClassEntity.get(0).getId();
            id1 = firstClassEntity.get(1).getId();
            id2 = firstClassEntity.get(2).getId();
            id3 = firstClassEntity.get(3).getId();
            id4 = firstClassEntity.get(4).getId();
            id5 = firstClassEntity.get(5).getId();

            // Slider content is replaced wholesale; setSilder removes old slides before adding the
            // new ones.
            silderLists.clear();
            silderLists.addAll(myob.getPic());
            setSilder();

            cateEntities.clear();
            cateEntities.addAll(myob.getCity());
            // Two spans with horizontal orientation lay the city entries out as two rows that
            // scroll sideways.
            recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
            indexRecycleviewAdapter = new NewIndexRecycleviewAdapter(context, cateEntities);
            recyclerView.setAdapter(indexRecycleviewAdapter);
            indexRecycleviewAdapter.notifyDataSetChanged();
            indexRecycleviewAdapter.setItemClickListener(new NewIndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
                @Override
                public void onItemClick(View view, int postion) {
                    // Two fixed labels in the entry id open their own screens; any other id opens
                    // the category screen with the entry's id and name.
                    if (cateEntities.get(postion).getId().equals("新鲜事")) {
                        Intent intent = new Intent(context, FeedActivity.class);
                        startActivity(intent);
                    } else if (cateEntities.get(postion).getId().equals("二手市场")) {
                        Intent intent = new Intent(context, SecondhandMarketActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, HighLifeActivity.class);
                        intent.putExtra("id", cateEntities.get(postion).getId());
                        intent.putExtra("name", cateEntities.get(postion).getName());
                        startActivity(intent);
                    }
                }
            });

            horseRaceLampEntities = myob.getSlide();
            // A fresh list is assigned rather than cleared, so click handlers from the last
            // response see the new titles.
            mdata = new ArrayList<>();
            for (int i = 0; i < horseRaceLampEntities.size(); i++) {
                mdata.add(horseRaceLampEntities.get(i).getTitle());
            }
            // Each page takes titles i and i+1; with three titles A, B, C the pages are A/B and
            // C/A, the odd last title paired with the first.
            views1.clear();
            //每个滚动项显示两条标题
            for (int i = 0; i < mdata.size(); i += 2) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
                TextView textView = (TextView) linearLayout.findViewById(R.id.tv1);
                TextView textView01 = (TextView) linearLayout.findViewById(R.id.tv2);
                // Copy of the loop index captured by both click handlers; it always points at the
                // first title on the page.
                final int position = i;
                linearLayout.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE", "详情"));
                    }
                });
                linearLayout.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same wrap rule as the text: with no title after position the second row
                        // opens the first slide's URL.
                        if (mdata.size() > position + 1) {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl()).putExtra("WEB_TITLE", "详情"));
                        } else {
                            startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE", "详情"));
                        }
                    }
                });
                textView.setText(mdata.get(i).toString());
                // Second row falls back to the first title when the list has an odd count.
                if (mdata.size() > (i + 1)) {
                    textView01.setText(mdata.get(i + 1).toString());
                } else {
                    textView01.setText(mdata.get(0).toString());
                }
                views1.add(linearLayout);
            }
            //设置循环滚动的View
            marqueeView1.setViews(views1);
            // Poster uses only the first top-one entry; setTopOne handles the empty case.
            topOneEntity.clear();
            topOneEntity.addAll(myob.getTopone());
            setTopOne();

            // Cleared before the seckill checks, so a hidden strip keeps no items from the last
            // response.
            Imagelist.clear();
            // 时分秒倒计时
            String str = FastJsonUtils.getStr(response.getObj(), "seckill");
            // Start label and end time come from the nested seckill object of the raw JSON.
            String seckill_start = FastJsonUtils.getStr(str, "seckill_start");
            String endtime = FastJsonUtils.getStr(str, "end");
            //秒杀
            seckillbean = myob.getSeckill().getSeckill_goods_list();
            //判断是否为空
            if (seckillbean.size() <= 0) {
                // No sale goods hides the whole strip.
                visiable.setVisibility(View.GONE);
            } else {
                //只在指定城市显示秒杀
                if (!PreferredApplication.UserPF.readCity_id().equals("5802")) {
                    // The strip shows only when the stored city id equals one fixed id; other
                    // cities hide it even with goods.
                    visiable.setVisibility(View.GONE);
                } else {
                    visiable.setVisibility(View.VISIBLE);
                    Imagelist.addAll(seckillbean);
                    mAdapter = new NewGalleryAdapter(context, Imagelist);
                    recyView.setAdapter(mAdapter);
                    // Any item tap opens the sale screen with the same extras as the arrow button
                    // in onClick.
                    mAdapter.setItemClickListener(new NewGalleryAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            //点击进入秒杀
                            Intent intent = new Intent(context, SecondKillActivity.class);
                            intent.putExtra("a", "1");
                            intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                            startActivity(intent);
                        }
                    });
                }
            }

            // The start label and countdown are set even when the strip is hidden.
            starttime.setText(seckill_start + "秒杀会场");
            // An end value of "0" starts the countdown at zero.
            if (endtime.equals("0")) {
                mCvCountdownView.start(0);
            } else {
                Date date = new Date();
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String s = simpleDateFormat2.format(date);
                // End time is in seconds; it is formatted to text and parsed back with the pattern
                // also used for the current time, so both sides are cut to whole seconds.
                String stop = formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(endtime));
                Date d1 = null;
                Date d2 = null;
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    d1 = df.parse(s);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    d2 = df.parse(stop);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Milliseconds left: an end 120 s after now gives 120000.
                long diff = d2.getTime() - d1.getTime();
                // Tag lets onEnd tell this countdown from a zero start.
                mCvCountdownView.setTag("only");
                mCvCountdownView.start(diff);
            }
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            super.onResponeseFail(error, content);
        }

        /**
         * Runs at the end of the request to close what the caller opened: the dialog, the refresh
         * spinner and the "slow" broadcast.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog();
            // Broadcasts the "slow" action so other receivers learn the index load has finished.
            Intent i = new Intent("slow");
            context.sendBroadcast(i);
            // Closes the pull-down header started by onRefresh.
            pullToRefreshRecyclerView.setRefreshComplete();
            if (s != null) {
                s.size();
            }
        }

    }

    //转换时间格式的方法
    public static String formatData(String dataFormat, long timeStamp) {
        // Zero returns an empty string instead of a formatted time.
        if (timeStamp == 0) {
            return "";
        }
        // Input is in seconds; for example 90 becomes 90000 ms before formatting in the device
        // time zone.
        timeStamp = timeStamp * 1000;
        String date = new SimpleDateFormat(dataFormat).format(new Date(timeStamp));
        return date;
    }

    /**
     * When no top-one entry arrives the loader is still called, with an empty URI, for the poster
     * view; otherwise the first entry's picture is shown.
     */
    private void setTopOne() {
        if (topOneEntity.size() == 0) {
            loader.displayImage("", index_special_img);
        } else {
            loader.displayImage(topOneEntity.get(0).getPic(), index_special_img);
        }
    }

    /**
     * Rebuilds the slider from silderLists; an empty list leaves it without slides and without a
     * new indicator.
     */
    private void setSilder() {
        index_slider_img.removeAllSliders();
        if (silderLists != null && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {
                allbean.PicBean dataBean = silderLists.get(i);
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView.image(dataBean.getPic()).bundle(new Bundle()).setOnSliderClickListener(this);
                // The slide's index is kept in its bundle so onSliderClick can find the matching
                // entry.
                sliderView.getBundle().putInt("position", i);
                index_slider_img.addSlider(sliderView);
            }
            index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    //点击进入详情
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Looks up the entry by the index stored in setSilder; silderLists must not have changed
        // size since then.
        int position = slider.getBundle().getInt("position");
        allbean.PicBean dataBean = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", dataBean.getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        // The discount text must parse as an int, or this throws NumberFormatException.
        intent.putExtra("discount", Integer.parseInt(silderLists.get(position).getZh_discount()));
        startActivity(intent);
    }

    //点击跳转
    @Override
    public void onClick(View v) {
        // One intent is filled by the matching case and started once at the end; the phone case
        // returns early instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.window_head_right_image_two:
                // One-element array so the callback below can write the number it fetched.
                final String[] tel = {""};
                // Fetches the market phone number by the "shop_telmarket" key and opens the dialer
                // with it.
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply can arrive after the fragment is detached; starting an
                        // activity then would fail, so it bails out.
                        if (!isAdded()) {
                            return;
                        }
                        tel[0] = result;
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        dial.setData(Uri.parse("tel:" + tel[0]));
                        startActivity(dial);
                    }

                    @Override
                    public void onFail(Throwable error, String content) {
                        super.onFail(error, content);
                    }
                });
                // The dialer is started in the callback, so the shared startActivity below must
                // not run here.
                return;
            case R.id.index_special_img:
                //进入高生活页面
                intent.setClass(context, HighLifeActivity.class);
                intent.putExtra("id", "0");
                intent.putExtra("name", "全部分类");
                break;
            case R.id.search_rel:
                //进入搜索页面
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
            case R.id.index_fragment_head_lift:
                //进入选择城市页面
                intent.setClass(context, SelectCityActivity.class);
                break;
            case R.id.you:
                intent.setClass(context, SecondKillActivity.class);
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;
            // Each of the six tiles opens the market screen with the same two flags and its own id
            // from the last response.
            case R.id.imagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea2:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id1);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea3:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("id", id2);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                break;
            case R.id.imagea4:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id3);
                break;
            case R.id.imagea5:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("issix", true);
                intent.putExtra("id", id4);
                break;
            case R.id.imagea6:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                intent.putExtra("id", id5);
                intent.putExtra("issix", true);
                break;
            default:
                break;
        }
        // Starts whatever intent the matching case filled in.
        startActivity(intent);
    }

    /**
     * Logs the countdown's tag once it ends; a countdown started from the "0" end time has no tag
     * set by this class.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());
        }
    }

    //更新版本
    private void AddVersion() {
        //获取当前版本号
        int versionCode = SystemUtil.getVersionCode(context);
        //获取新版本的参数
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        // Update mode: "1" hides cancel, "0" lets cancel close the dialog, any other value makes
        // cancel call the exit helper.
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        // Stored version string must be numeric, or parseInt throws.
        int version = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        dismissProgressDialog();
        // The dialog appears only when the stored version is higher than the installed version
        // code.
        if (version > versionCode) {
            final Dialog dlg = new Dialog(context);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();// 必须先用这个去创建Window，其次才能拿到
            Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            // Not cancelable, so the back key cannot close it; only the buttons act.
            dlg.setCancelable(false);

            Button btn_confirm = (Button) window.findViewById(R.id.update_dialog_confirm);
            Button btn_cancel = (Button) window.findViewById(R.id.update_dialog_cancel);

            // Confirm opens the stored update URL with ACTION_VIEW and leaves the dialog open.
            btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            if (isupdate.equals("1")) {
                btn_cancel.setVisibility(View.GONE);
            } else {
                btn_cancel.setVisibility(View.VISIBLE);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update = false;
                        // Reached only for values other than "1", since "1" never shows this
                        // button.
                        if (isupdate.equals("0")) {
                            dlg.dismiss();
                        } else {
                            new ExitBy2Click().exitBy2Click_update(context);
                        }
                    }
                });
            }
        }
    }
}

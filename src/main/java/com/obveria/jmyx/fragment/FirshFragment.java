/*
 * Home screen fragment: a pull-to-refresh list with a separately inflated header, filled from one
 * index request per city. The header holds an image slider, a category grid, a two-row horizontal
 * recycler, six fixed image slots, a two-line headline marquee and a flash-sale block with a
 * countdown. onCreateView must build the header in initHead before initView adds it to the list,
 * and initInfo must create postData before the first getIndexData call. Each successful response
 * goes through PostData to setDataChange, which clears and rebuilds every section. A
 * "BROADCAST_ACTION" broadcast refreshes the city label and may refetch, and scrolling recolours
 * the title bar from the slider's position.
 */
package com.obveria.jmyx.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.widgt.dialog.RunManProgressDialog;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderLayout.PresetIndicators;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.activity.FeedActivity;
import com.obveria.jmyx.activity.FinancialActivity;
import com.obveria.jmyx.activity.HighLifeActivity;
import com.obveria.jmyx.activity.HightLifeDetailsActivity;
import com.obveria.jmyx.activity.IndexSearchShopActivity;
import com.obveria.jmyx.activity.PreferredMarketActivity;
import com.obveria.jmyx.activity.RunErrandsActivity;
import com.obveria.jmyx.activity.SecondKillActivity;
import com.obveria.jmyx.activity.SecondhandMarketActivity;
import com.obveria.jmyx.activity.SelectCityActivity;
import com.obveria.jmyx.activity.WebViewActivity;
import com.obveria.jmyx.adapter.GalleryAdapter;
import com.obveria.jmyx.adapter.IndexCateAdapter;
import com.obveria.jmyx.adapter.IndexGridViewAdapter;
import com.obveria.jmyx.adapter.IndexRecycleviewAdapter;
import com.obveria.jmyx.adapter.IndexShopAdapter;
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
import com.obveria.jmyx.utils.CountDownTimerView;
import com.obveria.jmyx.utils.ExitBy2Click;
import com.obveria.jmyx.utils.MarqueeView;
import com.obveria.jmyx.utils.TaobaoHeadline;
import com.obveria.jmyx.utils.countdowntime.CountdownView;
import com.obveria.jmyx.widget.MyGridview;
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
 * @ClassName: FirshFragment
 * @Description: 首页===列表数据采用加载
 */
public class FirshFragment extends BaseFragment implements OnClickListener, CountdownView.OnCountdownEndListener,
        OnSliderClickListener, OnRefreshListener<ListView> {


    /**
     * Set to false by both buttons of the update dialog in updataae.
     */
    private Boolean update = true;
    /**
     * Page number sent with every index request; only ever set to 1 here and in
     * onPullDownToRefresh, since pull-up loading does nothing.
     */
    private int page = 1;
    /**
     * Holder for the instance handed out by getInstance.
     */
    private static FirshFragment firstFragment;
    private Context context;
    private PullToRefreshListView first_list_refresh_listview;
    private ListView listView;

    private IndexShopAdapter shopAdapter;
    private IndexCateAdapter indexCateAdapter;
    private List<FirstCityCateEntity> cateEntities;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;
    private ImageView index_special_img;

    private TaobaoHeadline taobaoHeadline;
    private List<TopOneEntity> topOneEntity;

    //头部分
    private LinearLayout head_layout;
    private TextView city;
    private View view;
    private RelativeLayout select_city, search_rel;
    private ImageView message;
    private TextView tv_expressnews;
    private SliderLayout index_slider_img;
    private GridView index_type_gridview;
    private ImageView special_item_3, special_item_4, special_item_5;
    private List<SilderImageEntity> silderLists;
    private List<FirstShopEntity> firstShopEntity;
    private IndexGridViewAdapter indexGridViewAdapter;
    private List<FirstClassEntity> firstClassEntity;
    private MyGridview mygridview;
    private List<IndexButtomListViewEntity> indexButtom;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private LinearLayout window_head_layout;
    /**
     * Window Y of the slider's top edge, refreshed on each scroll event; it drops to zero or below
     * once the slider reaches the top of the window.
     */
    private int height;
    CountdownView mCvCountdownView;
    private ImageView button;
    /**
     * Current slider height, used as the scroll distance over which the title bar fades in.
     */
    private int headViewHeight;
    private ViewGroup.LayoutParams index_viewparams;
    private View index_view;
    private RunManProgressDialog progressDialog;
    private TextView starttime;
    private List<FirstShopEntity> s;

    private List<String> mDatas;
    private RecyclerView recyclerView;
    private ImageView iv_expressnews, imageView;
    private GalleryAdapter mAdapter;
    private List<FirstClassEntity> mlist = new ArrayList<FirstClassEntity>();
    private GridView gv_sel;
    private MarqueeView marqueeView1;
    private TextView c;
    List<SeckillBean> seckillbean;
    private CountDownTimerView timerView;
    /**
     * Backs the flash-sale GalleryAdapter; cleared on each response and refilled only when the
     * flash-sale block is shown.
     */
    List<SeckillBean> Imagelist = new ArrayList<SeckillBean>();
    /**
     * One inflated item_view per pair of headline titles, handed to marqueeView1.
     */
    List<View> views1 = new ArrayList<>();
    List<String> mdata = new ArrayList<>();
    private RecyclerView recyView;
    private List<HorseRaceLampEntity> horseRaceLampEntities;
    private LinearLayout visiable;
    private int overallXScroll = 0;

    /**
     * Creates the fragment lazily on the first call and returns that same object on later calls;
     * the second null check inside the lock stops two threads that both saw null from each
     * creating one.
     */
    public static FirshFragment getInstance() {
        if (firstFragment == null) {
            synchronized (FirshFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new FirshFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_first, null);
        // The host activity; used as the context for adapters, intents, image loading and receiver
        // registration throughout.
        context = getActivity();
        // initHead has to run before initView, because initView attaches head_layout to the list
        // as its header.
        initHead(inflater);
        initView(view);
        initInfo(view);
        initLis(view);
        // May show the blocking update dialog before any data is loaded.
        updataae();
        button = (ImageView) view.findViewById(R.id.top_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls the list back to its first row, the header.
                setListViewPos(0);
            }
        });
        // Keeps the soft keyboard hidden when the screen opens.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // First index fetch for the saved city; PostData handles the reply and calls setDataChange
        // on success.
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
        mCvCountdownView = (CountdownView) view.findViewById(R.id.cv_countdownView);
        // onEnd is called when this countdown finishes.
        mCvCountdownView.setOnCountdownEndListener(this);
        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layout);

        // Every scroll event re-measures the slider and recolours the title bar, so the colour
        // follows the header as it moves.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // location[1] is the slider's Y in the window; it becomes negative as the slider
                // scrolls above the window top.
                int[] location = new int[2];
                index_slider_img.getLocationInWindow(location);
                height = location[1];
                headViewHeight = index_slider_img.getHeight();
                handleTitleBarColorEvaluate();
                System.out.println("scroll" + firstVisibleItem + visibleItemCount + totalItemCount);
            }
        });
        IntentFilter myIntentFilter1 = new IntentFilter();
        myIntentFilter1.addAction("BROADCAST_ACTION");
        // Registered on the activity context; onDestroy unregisters the same receiver from that
        // context.
        context.registerReceiver(MyBroadCastReceiver, myIntentFilter1);

        return view;

    }

    /**
     * Smooth scroll on API level 8 and above, otherwise an immediate jump to the row.
     */
    private void setListViewPos(int pos) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            listView.smoothScrollToPosition(pos);
        } else {
            listView.setSelection(pos);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView.
        context.unregisterReceiver(MyBroadCastReceiver);
    }

    /**
     * Turns the slider's scroll offset into a fraction of its height. Example: headViewHeight 400
     * and height -100 give 0.25, so the top button is hidden and the bar gets the colour
     * ChenColorUtils computes at 0.25 between transparent and first_title_bg. height -500 gives
     * 1.25, clamped to 1, which shows the top button. The last if/else sets that same interpolated
     * colour in both branches, so it replaces the solid colour from the first branch.
     */
    private void handleTitleBarColorEvaluate() {

        float distanceY = 0;
        // 轮播图仍在标题栏下方时不改变标题栏
        if (height > 0) {
            return;
        }

        // Float division: a headViewHeight of 0 gives Infinity, which clamps to 1, or NaN when
        // height is also 0, which takes the else branch.
        distanceY = Math.abs(height) * 1.0f / headViewHeight;
        if (distanceY < 0) {
            window_head_layout.setAlpha(1.0f);
            distanceY = 0;
        }
        if (distanceY > 1) {
            distanceY = 1.0f;
            window_head_layout.setAlpha(1.0f);
        }
        if (distanceY >= 1) {
            // Solid title colour for a fully scrolled header; the call below then sets the
            // background again.
            window_head_layout.setBackgroundColor(0xff6fd002);
            button.setVisibility(View.VISIBLE);


        } else {
            button.setVisibility(View.GONE);
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, distanceY, R.color.transparent, R.color.first_title_bg));
        }

        if (distanceY >= 0.8f) {
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, distanceY, R.color.transparent, R.color.first_title_bg));
        } else {
            window_head_layout.setBackgroundColor(ChenColorUtils.getNewColorByStartEndColor(context, distanceY, R.color.transparent, R.color.first_title_bg));
        }


    }

    private void setGridView() {
    }


    /**
     * Looks up the six fixed image slots in the header and routes their clicks to onClick. Each
     * slot opens PreferredMarketActivity with one of id to id5.
     */
    private void newlayout() {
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

    //加载头部
    private void initHead(LayoutInflater inflater) {
        // Inflated without a parent, so it stays detached until initView adds it as the list
        // header.
        head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index_head, null);
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.index_slider_img);
        index_type_gridview = (GridView) head_layout.findViewById(R.id.index_type_gridview);


        visiable = (LinearLayout) head_layout.findViewById(R.id.visiable);
        // A transparent selector removes the pressed highlight from category cells.
        index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        special_item_3 = (ImageView) head_layout.findViewById(R.id.special_item_3);
        special_item_4 = (ImageView) head_layout.findViewById(R.id.special_item_4);
        special_item_5 = (ImageView) head_layout.findViewById(R.id.special_item_5);
        // Local placeholder images. index_special_img is replaced by setTopOne once data arrives.
        special_item_3.setImageDrawable(getResources().getDrawable(R.mipmap.right1));
        special_item_4.setImageDrawable(getResources().getDrawable(R.mipmap.right2));
        special_item_5.setImageDrawable(getResources().getDrawable(R.mipmap.right3));
        index_special_img = (ImageView) head_layout.findViewById(R.id.index_special_img);
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pic));


        // Its layout manager and adapter are set in setDataChange, not here.
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
        marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);
        starttime = (TextView) head_layout.findViewById(R.id.starttime);
        imageView = (ImageView) head_layout.findViewById(R.id.you);


        imageView.setOnClickListener(this);


        // Needs head_layout, so it must run after the inflation above.
        newlayout();


    }

    @Override
    protected void initView(View view) {
        first_list_refresh_listview = (PullToRefreshListView) view.findViewById(R.id.homefragment_listview);

        // The ListView inside the pull-to-refresh wrapper; header, divider and adapter are all set
        // on this inner list.
        listView = first_list_refresh_listview.getRefreshableView();
        city = (TextView) view.findViewById(R.id.window_head_left_text);
        listView.setDivider(getResources().getDrawable(R.drawable.default_line));
        // Added before any adapter is set; older ListView versions accept headers only before
        // setAdapter, which first happens in setDataChange.
        listView.addHeaderView(head_layout);


        //头部分
        select_city = (RelativeLayout) view.findViewById(R.id.index_fragment_head_lift);
        search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_two);

        iv_expressnews = (ImageView) head_layout.findViewById(R.id.iv_expressnews);
        gv_sel = (GridView) head_layout.findViewById(R.id.gv_sel);
        recyView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview);
        // Horizontal layout for the flash-sale gallery; GalleryAdapter is attached later in
        // setDataChange.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);

    }

    /**
     * 网络请求此信息
     */
    private PostData postData;
    /**
     * The six fixed header image slots, bound in newlayout and filled by setDataChange.
     */
    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;
    /**
     * Category ids for the six slots; set in setDataChange only from a "class" list with at least
     * six entries, and passed as the "id" extra by the imagea clicks.
     */
    private String id, id1, id2, id3, id4, id5;

    @Override
    protected void initInfo(View view) {
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        // One handler instance serves every index request, including pull-down and broadcast
        // refetches.
        postData = new PostData();
        // onResume later overwrites this label with UserPF.readCityName.
        city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
        // Created once here; setDataChange clears and refills these lists on each response.
        silderLists = new ArrayList<>();
        cateEntities = new ArrayList<>();
        topOneEntity = new ArrayList<>();
        firstShopEntity = new ArrayList<>();
        firstClassEntity = new ArrayList<>();
        indexButtomListViewEntities = new ArrayList<>();
    }

    @Override
    protected void initLis(View view) {
        // Turns off loading on reaching the list end, so only pull-down triggers a fetch.
        first_list_refresh_listview.setScrollLoadEnabled(false);
        first_list_refresh_listview.setOnRefreshListener(this);
        // PostData.onFinish switches this off after a request under its condition.
        first_list_refresh_listview.setHasMoreData(true);

        select_city.setOnClickListener(this);
        special_item_3.setOnClickListener(this);
        special_item_4.setOnClickListener(this);
        special_item_5.setOnClickListener(this);
        index_special_img.setOnClickListener(this);
        message.setOnClickListener(this);
        search_rel.setOnClickListener(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The headline marquee flips only between onStart and onStop.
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

    @Override
    protected void setListener() {
    }

    /**
     * Logs the tag when the countdown ends; setDataChange sets the tag "only" only when it starts
     * a countdown from a real end time.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());
        }
    }

    /**
     * Handle your click event here.
     *
     * @param v The {@link View} that was clicked.
     * @see OnClickListener#onClick(View)
     */
    @Override
    public void onClick(View v) {
        // Each matched case only sets the target and extras, and the single startActivity at the
        // end launches it. The phone case returns early because it starts its own intent later,
        // from a network callback.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.index_fragment_head_lift:
                intent.setClass(context, SelectCityActivity.class);
                break;

            case R.id.special_item_3:
                intent.setClass(context, FinancialActivity.class);
                break;
            case R.id.special_item_4:
                intent.setClass(context, SecondhandMarketActivity.class);
                break;
            case R.id.special_item_5:
                intent.setClass(context, RunErrandsActivity.class);
                break;
            case R.id.index_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                break;
            case R.id.window_head_right_image_two:
                // A one-element array lets the anonymous callback assign the URL. The dial intent
                // is started from the callback once s1[0] holds the number.
                final String[] s1 = {""};
                // Asks for the URL stored under the key "shop_telmarket" and uses it as the phone
                // number. ACTION_DIAL opens the dialer with the number filled in, without placing
                // the call.
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {

                    @Override
                    public void onSuccess(String url) {
                        // The reply is asynchronous. If the fragment is no longer attached,
                        // startActivity would throw, so the result is dropped.
                        if (!isAdded()) {
                            return;
                        }
                        s1[0] = url;
                        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                        Uri datatel = Uri.parse("tel:" + s1[0]);
                        dialIntent.setData(datatel);
                        startActivity(dialIntent);
                    }

                    @Override
                    public void onFail(Throwable arg0, String arg1) {
                        super.onFail(arg0, arg1);
                    }

                });
                // Skips the shared startActivity below, which would otherwise launch the empty
                // intent.
                return;
            case R.id.search_rel:

                intent.setClass(context, IndexSearchShopActivity.class);
                break;


            //秒杀点击事件
            case R.id.you:

                intent.setClass(context, SecondKillActivity.class);
                // The same extras the flash-sale gallery items send in setDataChange.
                intent.putExtra("a", "1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;

            case R.id.imagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                // Holds null until a response has filled the six slot ids.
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
        }
        startActivity(intent);
    }


    /**
     * Pull-down restarts from page 1 and refetches the whole screen for the saved city.
     */
    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        page = 1;
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

    }

    /**
     * Receives every index request made by this fragment. A success is parsed by setDataChange.
     * onFinish ends the dialog and refresh state.
     */
    private class PostData extends HttpResponseHandler {

        @Override
        public void onResponeseSucess(int what, BaseJsonEntity baseJson) {
            // getObj is the response JSON as a string; setDataChange reads each section from it by
            // key.
            setDataChange(baseJson.getObj());
            Log.e("=====11====", baseJson.getObj());
            System.out.println("baseJson.getObj()" + baseJson.getObj());
        }

        @Override
        public void onResponeseFail(Throwable error, String errorinfo) {
            super.onResponeseFail(error, errorinfo);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closes the dialog that the city broadcast may have opened; no-op when none was
            // created.
            dismissProgressDialog();
            // Sends a broadcast with action "slow" after each request handled here.
            Intent intent = new Intent("slow");
            context.sendBroadcast(intent);
            // Both completion calls run, so the refresh indicator stops whichever gesture started
            // the request.
            first_list_refresh_listview.onPullDownRefreshComplete();
            first_list_refresh_listview.onPullUpRefreshComplete();
            // Once load-more is switched off here, only initLis sets it back to true.
            if (s == null || s.size() == 0) {
                first_list_refresh_listview.setHasMoreData(false);
            }
        }

    }


    /**
     * Rebuilds every header section and the list from one response, in order: "pic" to the slider,
     * "city" to the category grid and horizontal recycler, "topone" to the banner, "class" to
     * gv_sel and the six slots, "slide" to the marquee, "goodsList" to the main list, and
     * "seckill" to the countdown and gallery. Sections compared with "[]" are left empty when that
     * literal comes back. "slide" and "goodsList" are parsed without that check.
     */
    private void setDataChange(String str) {
        // Cleared first, so an empty "pic" section removes all slides in setSilder.
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(str, "pic"));
        if (!FastJsonUtils.getStr(str, "pic").equals("[]")) {
            List<SilderImageEntity> list = FastJsonUtils.getObjectsList(
                    FastJsonUtils.getStr(str, "pic"), SilderImageEntity.class);
            silderLists.addAll(list);
        }
        setSilder();

        cateEntities.clear();
        if (!FastJsonUtils.getStr(str, "city").equals("[]")) {
            List<FirstCityCateEntity> list = FastJsonUtils.getObjectsList(
                    FastJsonUtils.getStr(str, "city"), FirstCityCateEntity.class);

            cateEntities.addAll(list);
        }


        // New adapters are built on every response, so click listeners and state from the last
        // response are replaced.
        indexCateAdapter = new IndexCateAdapter(context, cateEntities);
        index_type_gridview.setAdapter(indexCateAdapter);

        // Two rows that scroll sideways, filled from the same category list as the grid above.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);

        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();
        indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The category id is compared with the literal strings "新鲜事" and "二手市场". Any other
                // id opens HighLifeActivity with its id and name.
                if (cateEntities.get(position).getId().equals("新鲜事")) {
                    Intent intent = new Intent(context, FeedActivity.class);
                    startActivity(intent);
                } else if (cateEntities.get(position).getId().equals("二手市场")) {
                    Intent intent = new Intent(context, SecondhandMarketActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent();

                    intent.setClass(context, HighLifeActivity.class);
                    intent.putExtra("id", cateEntities.get(position).getId());
                    intent.putExtra("name", cateEntities.get(position).getName());
                    startActivity(intent);
                }

            }
        });


        topOneEntity.clear();
        // Only the first "topone" entry is used, by setTopOne.
        if (!FastJsonUtils.getStr(str, "topone").equals("[]")) {
            List<TopOneEntity> list = FastJsonUtils.getObjectsList(
                    FastJsonUtils.getStr(str, "topone"), TopOneEntity.class);
            topOneEntity.addAll(list);
        }
        setTopOne();

        firstClassEntity.clear();

        // Emptied here; refilled only on the branch that shows the flash-sale block.
        Imagelist.clear();

        if (!FastJsonUtils.getStr(str, "class").equals("[]")) {
            List<FirstClassEntity> list = FastJsonUtils.getObjectsList(
                    FastJsonUtils.getStr(str, "class"), FirstClassEntity.class);

            firstClassEntity.addAll(list);
            System.out.println("FirstClassEntity" + firstClassEntity);
            indexGridViewAdapter = new IndexGridViewAdapter(context, firstClassEntity);
            gv_sel.setAdapter(indexGridViewAdapter);
            indexGridViewAdapter.notifyDataSetChanged();

            // The six fixed image slots and their ids are filled only when there are at least six
            // entries: indexes 0 to 5 fill them. Extra entries appear only in gv_sel.
            if (list.size() >= 6) {
                ImageLoader.getInstance().displayImage(list.get(0).getCateImage(), imagea1);
                ImageLoader.getInstance().displayImage(list.get(1).getCateImage(), imagea2);
                ImageLoader.getInstance().displayImage(list.get(2).getCateImage(), imagea3);
                ImageLoader.getInstance().displayImage(list.get(3).getCateImage(), imagea4);
                ImageLoader.getInstance().displayImage(list.get(4).getCateImage(), imagea5);
                ImageLoader.getInstance().displayImage(list.get(5).getCateImage(), imagea6);
                // These ids are read by the imagea1 to imagea6 click cases. They stay null until the
                // first response with at least six "class" entries.
                id = firstClassEntity.get(0).getId();
                id1 = firstClassEntity.get(1).getId();
                id2 = firstClassEntity.get(2).getId();
                id3 = firstClassEntity.get(3).getId();
                id4 = firstClassEntity.get(4).getId();
                id5 = firstClassEntity.get(5).getId();
            }

            // Tapping a category cell also saves its id through UserPF.save_id before opening
            // PreferredMarketActivity.
            gv_sel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long l) {


                    String id = firstClassEntity.get(position).getId();
                    PreferredApplication.UserPF.save_id(id);

                    startActivity(new Intent(getActivity(), PreferredMarketActivity.class).putExtra("is", true).putExtra("issix", true).putExtra("id", id));

                }
            });

        }
        // Adapter was built above, so this only refreshes the grid that was just bound.
        indexCateAdapter.notifyDataSetChanged();

        // Parsed without the "[]" check that other sections use.
        horseRaceLampEntities = FastJsonUtils.getObjectsList(
                FastJsonUtils.getStr(str, "slide"), HorseRaceLampEntity.class);

        mdata = new ArrayList<>();
        for (int i = 0; i < horseRaceLampEntities.size(); i++) {
            mdata.add(horseRaceLampEntities.get(i).getTitle());

        }


        views1.clear();
        // Two titles per marquee page. Example: five titles give pages for i = 0, 2 and 4. The
        // last page shows title 4 and, with no title 5, title 0 again, and its second row opens
        // entry 0's URL.
        for (int i = 0; i < mdata.size(); i = i + 2) {//每个条目显示两条数据
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);//自定义的一个样式；
            TextView tv1 = (TextView) inflate.findViewById(R.id.tv1);//获取到View里的控件，给控件加载数据；
            TextView tv2 = (TextView) inflate.findViewById(R.id.tv2);
            // A final copy of the loop index, so each page's listeners keep its own pair of
            // entries.
            final int finalI = i;
            inflate.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(finalI).getUrl()).putExtra("WEB_TITLE", "详情"));
                }
            });
            inflate.findViewById(R.id.rl2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same fallback as the label below: with an odd count, the last page's second
                    // row links to entry 0.
                    if (mdata.size() > finalI + 1) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(finalI + 1).getUrl()).putExtra("WEB_TITLE", "详情"));
                    } else {
                        startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE", "详情"));
                    }

                }
            });
            tv1.setText(mdata.get(i).toString());
            if (mdata.size() > i + 1) {
                tv2.setText(mdata.get(i + 1).toString());
            } else {
                tv2.setText(mdata.get(0).toString());
            }
            views1.add(inflate);
        }

        // The marquee gets fresh page views on every response.
        marqueeView1.setViews(views1);

        indexButtomListViewEntities.clear();

        indexButtom = FastJsonUtils.getObjectsList(
                FastJsonUtils.getStr(str, "goodsList"), IndexButtomListViewEntity.class);

        // The main list is replaced, not appended; page is not advanced anywhere.
        indexButtomListViewEntities.addAll(indexButtom);

        shopAdapter = new IndexShopAdapter(context, indexButtomListViewEntities);
        // Re-set on each response; the header added in initView stays attached across adapter
        // changes.
        listView.setAdapter(shopAdapter);

        shopAdapter.notifyDataSetChanged();
        System.out.println("indexButtomListViewEntities" + indexButtomListViewEntities);


        // The seckill block is parsed only when "seckill" is present and non-empty. Otherwise
        // seckillbean keeps whatever the previous response set.
        String seckill = FastJsonUtils.getStr(str, "seckill");
        // When "seckill" is missing or "[]", seckillbean keeps the previous response's list, which
        // then drives the visibility check below.
        if (seckill != null && !seckill.equals("[]")) {
            String no1 = FastJsonUtils.getStr(seckill, "seckill_start");
            String seckill_end = FastJsonUtils.getStr(seckill, "end");
            seckillbean = FastJsonUtils.getObjectsList(
                    FastJsonUtils.getStr(seckill, "seckill_goods_list"), SeckillBean.class);
            List<SeckillBean> list = new ArrayList<SeckillBean>();

            list.addAll(seckillbean);

            starttime.setText(no1 + "秒杀会场");
            // An end value of "0" starts the countdown at zero.
            if (seckill_end.equals("0")) {
                mCvCountdownView.start(0);
            } else {
                Date date = new Date();
                String formatend = "yyyy-MM-dd HH:mm:ss";
                // Converts the end time from seconds to text and back, and formats and parses the
                // current time the same way, so both are cut to whole seconds. Example: an end
                // 3600 s after now gives diff 3,600,000 ms. Long.parseLong throws
                // NumberFormatException on non-numeric text.
                String endTime = formatData(formatend, Long.parseLong(seckill_end));
                SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currentTime = sdformat.format(date);
                Date date1 = null;
                try {
                    date1 = sdformat.parse(currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Date date2 = null;
                try {
                    date2 = sdformat.parse(endTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long diff = date2.getTime() - date1.getTime();

                mCvCountdownView.setTag("only");
                // Restarts the countdown on each response that carries a non-zero end time.
                mCvCountdownView.start(diff);
            }
        }

        // The gallery is shown only when the flash-sale list is non-empty and the saved city id
        // equals "5802"; in every other case it is hidden.
        if (seckillbean == null || seckillbean.size() <= 0) {
            visiable.setVisibility(View.GONE);
        } else {
            if (!PreferredApplication.UserPF.readCity_id().equals("5802")) {
                visiable.setVisibility(View.GONE);
            } else {
                visiable.setVisibility(View.VISIBLE);
                Imagelist.addAll(seckillbean);
                // A new GalleryAdapter over Imagelist is built on each response that shows the
                // block.
                mAdapter = new GalleryAdapter(context, Imagelist);
                recyView.setAdapter(mAdapter);
                mAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Intent intent = new Intent(context, SecondKillActivity.class);
                        intent.putExtra("a", "1");
                        intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                        startActivity(intent);

                    }
                });
            }
        }

    }

    //秒级时间戳格式化为日期字符串
    public static String formatData(String dataFormat, long timeStamp) {
        // A timestamp of 0 returns "" at once. Other values are multiplied by 1000 to
        // milliseconds, so 60 becomes 60000 ms, and then formatted with the given pattern in the
        // default time zone.
        if (timeStamp == 0) {
            return "";
        }
        timeStamp = timeStamp * 1000;
        String result = "";
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp));
        return result;
    }

    /**
     * Shows the first "topone" picture in the banner; with none, ImageLoader is given an empty URL
     * instead.
     */
    private void setTopOne() {
        if (topOneEntity.size() != 0) {
            ImageLoader.getInstance().displayImage(
                    topOneEntity.get(0).getPic(),
                    index_special_img);
        } else {
            ImageLoader.getInstance().displayImage(
                    "",
                    index_special_img);
        }
    }

    //设置滚动广告
    private void setSilder() {
        // Removes the old slides first, so repeated responses do not stack them.
        index_slider_img.removeAllSliders();
        if (null != silderLists && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {
                SilderImageEntity shuffingEntity = silderLists
                        .get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(
                        context);
                defaultSliderView
                        .image(shuffingEntity.getPic()).bundle(new Bundle())
                        .setOnSliderClickListener(this);
                // Stores the index so onSliderClick can find the matching entry in silderLists.
                defaultSliderView.getBundle().putInt("position", i);

                index_slider_img.addSlider(defaultSliderView);
            }
            // Indicator position is set only when at least one slide was added.
            index_slider_img
                    .setPresetIndicator(PresetIndicators.Center_Bottom);
        }

    }

    /**
     * Maps the clicked slide back to its entry through the stored position and opens its news URL.
     * Integer.parseInt of the discount throws NumberFormatException when that value is not a whole
     * number.
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        int position = slider.getBundle().getInt("position");
        SilderImageEntity e = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", e.getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        intent.putExtra("discount", Integer.parseInt(silderLists.get(position).getZh_discount()));
        startActivity(intent);


    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume, so a city chosen in SelectCityActivity shows on return.
        city.setText(PreferredApplication.UserPF.readCityName());


    }


    /**
     * The dialog is built once, on first use, and reused afterward.
     */
    private void createProgressDialog() {
        if (progressDialog != null) {
            return;
        }
        progressDialog = new RunManProgressDialog(context);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
    }

    /**
     * Shows the dialog only when it is not already showing, so repeated broadcasts do not stack
     * it.
     */
    public void showProgressDialog(int resId) {
        createProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before any dialog exists; PostData.onFinish calls it after each request.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }
        progressDialog.dismiss();
    }


    /**
     * Runs on each "BROADCAST_ACTION" broadcast: it updates the city label and, when
     * UserPF.readIsCity is true, shows the progress dialog and reloads with the current page.
     * PostData.onFinish closes that dialog.
     */
    public BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            city.setText(PreferredApplication.UserPF.readCityName());
            boolean isCity = PreferredApplication.UserPF
                    .readIsCity();
            if (isCity) {
                showProgressDialog(R.string.please_wait);
                // Here context is the receiver's parameter, which hides the fragment field of the
                // same name.
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);
            }
        }
    };

    /**
     * Compares the stored version number with the installed version code and shows the update
     * dialog only when the stored one is higher. Integer.parseInt throws NumberFormatException if
     * the stored value is not a number.
     */
    private void updataae() {


        int anInt = SystemUtil.getVersionCode(context);

        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        String s = BaseApplication.BASE_SHAREPREFERENCE.readVersion();
        int version = Integer.parseInt(s);
        if (version > anInt) {

            final Dialog dlg = new Dialog(context);

            // Must come before the dialog's content is set; window features cannot be requested
            // after that.
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
            Window window = dlg.getWindow();


            window.setContentView(R.layout.activity_update_dialog);
            // Back and outside taps cannot close the dialog, so it closes only through the cancel
            // handling below.
            dlg.setCancelable(false);
            Button conversion = (Button) window.findViewById(R.id.update_dialog_confirm);
            Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
            // Opens the update URL with ACTION_VIEW; the dialog itself stays open.
            conversion.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });


            // "1" hides cancel entirely. With "0", cancel dismisses the dialog. Any other value
            // makes cancel call ExitBy2Click.exitBy2Click_update.
            if (isupdate.equals("1")) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update = false;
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

/*
 * Builds the app's home screen: a pull-to-refresh list whose header holds a banner slider, a city
 * category grid, six category tiles, a special banner, recommended merchants, a two-line marquee
 * and a flash-sale strip with a countdown. onCreateView wires the views and then requests the
 * index data for the stored city id through AppAction, passing the shared PostData handler. That
 * handler's success path gives the JSON to setDataChange, which rebuilds every header section and
 * resets the bottom list. Pull-to-refresh and a city-change broadcast repeat that load from page
 * 0, while load-more appends later pages of goods to the list the current HomeAdapter shows. It
 * also shows an advert dialog and, when the stored server version is newer than the installed one,
 * an update dialog.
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
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.obveria.jmyx.activity.TongChengActivity;
import com.obveria.jmyx.activity.VipContinueAcitvity;
import com.obveria.jmyx.activity.WebViewActivity;
import com.obveria.jmyx.adapter.GalleryAdapter;
import com.obveria.jmyx.adapter.HomeAdapter;
import com.obveria.jmyx.adapter.IndexRecycleviewAdapter;
import com.obveria.jmyx.adapter.TuijianAdapter;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseFragment;
import com.obveria.jmyx.entity.FirstCityCateEntity;
import com.obveria.jmyx.entity.FirstClassEntity;
import com.obveria.jmyx.entity.FirstShopEntity;
import com.obveria.jmyx.entity.GuangGaoModel;
import com.obveria.jmyx.entity.HorseRaceLampEntity;
import com.obveria.jmyx.entity.IndexButtomListViewEntity;
import com.obveria.jmyx.entity.SeckillBean;
import com.obveria.jmyx.entity.SilderImageEntity;
import com.obveria.jmyx.entity.TopOneEntity;
import com.obveria.jmyx.entity.TuiBean;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener,
        BaseSliderView.OnSliderClickListener, PullToRefreshListener {
    /**
     * Root view inflated in onCreateView and returned to the host.
     */
    private View view;
    /**
     * The hosting Activity, captured in onCreateView; network calls, dialogs, adapters and
     * registering and unregistering the receiver all use it, so it must be set before any of those
     * run.
     */
    private Context context;
    // 搜索
    private RelativeLayout search_rel;
    // 店铺
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;

    /**
     * Header layout inflated on its own in initHead and attached to the pull list in initView, so
     * it scrolls with the list; most header widgets are looked up inside it rather than inside
     * view.
     */
    private LinearLayout head_layout;
    // 切换城市
    private LinearLayout select_city;
    // 城市名称
    private TextView city;
    /**
     * Title bar whose background alpha follows the scroll distance in the listener set up in
     * onCreateView.
     */
    private LinearLayout window_head_layout;

    /**
     * Process-wide single instance handed out by getInstance.
     */
    private static HomeFragment firstFragment;

    /**
     * Double-checked creation: the unsynchronized test skips the lock once the instance exists,
     * and the second test inside the lock keeps two racing callers from each building one, so
     * every caller gets the same fragment.
     */
    public static HomeFragment getInstance() {
        if (firstFragment == null) {
            synchronized (HomeFragment.class) {
                if (firstFragment == null) {
                    firstFragment = new HomeFragment();
                }
            }
        }
        return firstFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's own layout params are not applied until
        // the fragment manager attaches it.
        view = inflater.inflate(R.layout.fragment_home, null);
        context = getActivity();
        // Order matters: initHead must run before initView, which adds head_layout as the list
        // header, and initInfo must create postData before the getIndexData call below uses it.
        initHead(inflater);
        initView(view);
        initInfo(view);
        initLis(view);
        initGuanggap();
        // Runs before any progress dialog exists, so its dismissProgressDialog call returns at the
        // null check.
        AddVersion();
        // The advert callback started just above reads loader when its response arrives, so loader
        // has to be set by then.
        loader = ImageLoader.getInstance();
        button = (ImageView) view.findViewById(R.id.top_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first row, which is the header.
                setListViewPos(0);
            }
        });
        // Keeps the soft keyboard hidden when the page first appears.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // First load uses page 0; the result arrives in PostData.onResponeseSucess.
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);

        window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layout);

        // 跟随滑动渐变
        pullToRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // mDistanceY is the running sum of every dy the list has reported, so it tracks
                // how far the content has scrolled from the top as long as no scroll is missed.
                super.onScrolled(recyclerView, dx, dy);
                mDistanceY += dy;// 加上每次的dy
                int height = window_head_layout.getHeight();// 指定一个高度
                // Inside the title bar's own height the bar fades in. Example: height 200 and
                // mDistanceY 100 give scale 0.5 and alpha 127.5, cast to 127, so the colour is
                // argb(127, 250, 180, 10) and the back-to-top button stays hidden.
                if (mDistanceY <= height) {// mDistanceY表示Y轴的改变量，如果小于高度
                    float scale = (float) mDistanceY / height;// 算出滚动的距离除以指定的高度，得到透明度的值.
                    float alpha = (255 * scale);//透明度
                    window_head_layout.setBackgroundColor(Color.argb((int) alpha, 250, 180, 10));
                    button.setVisibility(View.INVISIBLE);
                } else {
                    // Past that height the bar takes its full resource colour and the back-to-top
                    // button appears.
                    button.setVisibility(View.VISIBLE);
                    window_head_layout.setBackgroundColor(getResources().getColor(R.color.first_title_bg));
                }
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION");
        // Paired with unregisterReceiver in onDestroy on the same context; a broadcast with action
        // BROADCAST_ACTION triggers a city reload.
        context.registerReceiver(MyBroadCastReceiver, filter);
        return view;
    }

    /**
     * Fetches adverts for the current city; on success it keeps only the first entry and shows it
     * in a title-less dialog whose image and text both open the detail page.
     */
    private void initGuanggap() {
        guangGaoModels = new ArrayList<GuangGaoModel>();
        AppAction.getInstance().getGuangGao(context, PreferredApplication.UserPF.readCity_id(), new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity jsonObj) {
                String obj = jsonObj.getObj();
                // Replaces the list built above, so guangGaoModels always holds the latest
                // response.
                guangGaoModels = FastJsonUtils.getObjectsList(obj, GuangGaoModel.class);
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // An empty list shows nothing and returns before the dialog's content view is set.
                if (guangGaoModels.size() != 0) {
                    dialog.show();
                } else {
                    return;
                }
                Window window = dialog.getWindow();
                // The content view is set after show() through the dialog's window, so the layout
                // replaces whatever the dialog displayed by default.
                window.setContentView(R.layout.guanggao_manage_dialog);
                ImageView iv = (ImageView) window.findViewById(R.id.guanggao_dialog_iv);
                TextView tv = (TextView) window.findViewById(R.id.guanggao_dialog_tv);
                loader.displayImage(guangGaoModels.get(0).getTop_pic_url(), iv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // The "guanggao" extra marks the detail page as opened from an advert; the
                        // text and the image carry out the same steps.
                        intent.putExtra("url", guangGaoModels.get(0).getUrl());
                        intent.putExtra("guanggao", "广告");
                        intent.setClass(context, HightLifeDetailsActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("url", guangGaoModels.get(0).getUrl());
                        intent.putExtra("guanggao", "广告");
                        intent.setClass(context, HightLifeDetailsActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * 加载数据 dialog
     */
    private void createProgressDialog() {
        // Built only once; later calls reuse the same dialog, which the user can cancel.
        if (progressDialog == null) {
            progressDialog = new RunManProgressDialog(context);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
        } else {
            return;
        }
    }

    /**
     * Creates the dialog on first use and shows it only when it is not already showing, so
     * overlapping loads show a single dialog.
     */
    public void showProgressDialog(int messageId) {
        createProgressDialog();
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Safe to call before any dialog has been created, since the null case returns at once.
     */
    public void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        } else {
            progressDialog.dismiss();
        }
    }


    private void setListViewPos(int pos) {
        // API 8 and above scrolls smoothly; older levels fall back to moving the view's top edge
        // to 0.
        if (Build.VERSION.SDK_INT >= 8) {
            pullToRefreshRecyclerView.smoothScrollToPosition(pos);
        } else {
            pullToRefreshRecyclerView.setTop(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registerReceiver call in onCreateView; the same context object is used
        // for both.
        context.unregisterReceiver(MyBroadCastReceiver);
    }

    /**
     * Maps the header offsets in height and headViewHeight to title bar alpha or colour and to the
     * visibility of the back-to-top button.
     */
    private void handleTitleBarColorEvaluate() {

        float fraction = 0;
        if (height > 0) {
            //let title bar to Be transparent
            float valueFraction = 1.0f - height * 1.0f / 60;
            fraction = (valueFraction < 0 ? 0 : valueFraction);

            Log.e("zhizhizhi--->", fraction + "");

            window_head_layout.setAlpha(fraction);
            button.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise the fraction is the share of the header scrolled away, clamped to 0..1.
            // Example: height -150 with headViewHeight 300 gives 0.5, and the colour is blended
            // halfway between transparent and first_title_bg.
            float fractionValue = Math.abs(height) * 1.0f / headViewHeight;
            fraction = fractionValue > 0 ? fractionValue : 0;
            if (fraction > 1) {
                fraction = 1;
            }
            if (fraction >= 1) {

                Log.e("pppppppppppppp--->", fraction + "");
                //header view will scroll out of the screen
                //you should Change the color of the view behind your header view
                window_head_layout.setBackgroundColor(0xff6fd002);
                window_head_layout.setBackgroundColor(getResources().getColor(R.color.first_title_bg));
            } else {
                button.setVisibility(View.VISIBLE);
                int newColor = ChenColorUtils.getNewColorByStartEndColor(context, fraction,
                        R.color.transparent, R.color.first_title_bg);
                window_head_layout.setBackgroundColor(newColor);
            }
        }

    }


    private ImageView chihewanle;
    private ImageView imagea1, imagea2, imagea3, imagea4, imagea5, imagea6;

    /**
     * Looks up the six category tiles, the "eat, drink and play" entry image and the
     * recommendation grid inside head_layout; the tiles share this fragment's onClick, which tells
     * them apart by view id.
     */
    private void newlayout() {
        imagea1 = (ImageView) head_layout.findViewById(R.id.imagea1);
        imagea2 = (ImageView) head_layout.findViewById(R.id.imagea2);
        imagea3 = (ImageView) head_layout.findViewById(R.id.imagea3);

        imagea4 = (ImageView) head_layout.findViewById(R.id.imagea4);
        imagea5 = (ImageView) head_layout.findViewById(R.id.imagea5);
        imagea6 = (ImageView) head_layout.findViewById(R.id.imagea6);

        chihewanle = (ImageView) head_layout.findViewById(R.id.chihewanle);

        shanghutuijian = (RecyclerView) head_layout.findViewById(R.id.shangjiatuijian);
        imagea1.setOnClickListener(this);
        imagea2.setOnClickListener(this);
        imagea3.setOnClickListener(this);
        imagea4.setOnClickListener(this);
        imagea5.setOnClickListener(this);
        imagea6.setOnClickListener(this);
        chihewanle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HighLifeActivity.class);
                // Id "0" with the name "全部分类" (all categories) opens the category page unfiltered.
                intent.putExtra("id",  "0");
                intent.putExtra("name", "全部分类");
                startActivity(intent);
            }
        });

    }


    /**
     * City shortcut entries from the "city" key; the five-column grid adapter reads them, and its
     * click handler indexes into this same list.
     */
    private List<FirstCityCateEntity> cateEntities;
    private TextView starttime;
    private CountdownView mCvCountdownView;
    private SliderLayout index_slider_img;
    private List<TopOneEntity> topOneEntity;
    private ImageView index_special_img, imageView;
    private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
    private RecyclerView recyclerView, recyView;
    private IndexRecycleviewAdapter indexRecycleviewAdapter;
    private ImageLoader loader;
    private GalleryAdapter mAdapter;
    private LinearLayout visiable;
    private MarqueeView marqueeView1;
    private RecyclerView shanghutuijian;
    private ImageView message;
    private GridLayoutManager gridLayoutManager;
    private RunManProgressDialog progressDialog;
    /**
     * 轮播图片的实体
     **/
    private List<SilderImageEntity> silderLists;
    //分类数据
    private List<FirstClassEntity> firstClassEntity;
    private List<FirstShopEntity> firstShopEntity;
    /**
     * Read only by the null check in PostData.onFinish.
     */
    private List<FirstShopEntity> s;

    private TuijianAdapter tuijianAdapter;
    private HomeAdapter homeAdapter;
    /**
     * Single handler shared by every index load (first load, refresh and city change), created in
     * initInfo.
     */
    private PostData postData;
    /**
     * Set to false by either button in the update dialog.
     */
    private Boolean update = true;
    /**
     * Zero-based page of the bottom goods list: refreshes reset it to 0 and load-more increments
     * it before requesting the next page.
     */
    private int page = 0;
    /**
     * headViewHeight and height are the inputs of handleTitleBarColorEvaluate.
     */
    private int headViewHeight;
    private int height;
    private ImageView button;
    private List<TuiBean> tuiBeen;
    private List<IndexButtomListViewEntity> indexButtom;
    private List<GuangGaoModel> guangGaoModels;

    /**
     * 秒杀bean
     */
    private List<SeckillBean> seckillbean;
    /**
     * 传到秒杀布局的集合
     */
    private List<SeckillBean> Imagelist = new ArrayList<>();

    /**
     * The inflater parameter is not used here; the header is inflated from the Activity and has no
     * parent until initView adds it to the list.
     */
    private void initHead(LayoutInflater inflater) {
        head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.home_fragment, null);
        index_slider_img = (SliderLayout) head_layout.findViewById(R.id.index_slider_img);
        mCvCountdownView = (CountdownView) head_layout.findViewById(R.id.cv_countdownView);
        // The countdown reports its end to onEnd in this fragment.
        mCvCountdownView.setOnCountdownEndListener(this);
        visiable = (LinearLayout) head_layout.findViewById(R.id.visiable);
        index_special_img = (ImageView) head_layout.findViewById(R.id.index_special_img);
        // Shows a local banner image first, which setTopOne replaces when the index data has a
        // "topone" entry.
        index_special_img.setImageDrawable(getResources().getDrawable(R.mipmap.binner_pica));
        recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
        marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);
        starttime = (TextView) head_layout.findViewById(R.id.starttime);
        imageView = (ImageView) head_layout.findViewById(R.id.you);
        // The arrow next to the flash-sale countdown opens the flash-sale page through onClick.
        imageView.setOnClickListener(this);
        recyView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview);
        newlayout();
    }


    @Override
    protected void initView(View view) {
        // initHead must have run already, because head_layout is added as the header here.
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pullrecycleview);
        city = (TextView) view.findViewById(R.id.window_head_left_text);

        pullToRefreshRecyclerView.addHeaderView(head_layout);
        select_city = (LinearLayout) view.findViewById(R.id.index_fragment_head_lift);
        // 搜索
        search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
        message = (ImageView) view.findViewById(R.id.window_head_right_image_two);
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initInfo(View view) {
        // The right-hand title image turns into a phone icon; onClick looks up a number and opens
        // the dialer for it.
        message.setImageResource(R.mipmap.tell);
        message.setVisibility(View.VISIBLE);
        // All the lists that setDataChange clears and refills are created here, before the first
        // load can answer.
        postData = new PostData();
        // The label starts from the shared preference's chosen city; onResume, which runs later,
        // overwrites it with UserPF's city name.
        city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity()); //设置现在定位的城市
        silderLists = new ArrayList<>();
        cateEntities = new ArrayList<>();
        topOneEntity = new ArrayList<>();
        firstShopEntity = new ArrayList<>();
        firstClassEntity = new ArrayList<>();
        tuiBeen = new ArrayList<>();
        indexButtomListViewEntities = new ArrayList<>();

    }

    @Override
    protected void initLis(View view) {
        // The flash-sale strip scrolls sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyView.setLayoutManager(linearLayoutManager);


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pullToRefreshRecyclerView.setLayoutManager(mLayoutManager);

        // Both pull-down refresh and load-more at the bottom report to this fragment's onRefresh
        // and onLoadMore.
        pullToRefreshRecyclerView.setLoadingMoreEnabled(true);
        pullToRefreshRecyclerView.setPullRefreshEnabled(true);
        pullToRefreshRecyclerView.displayLastRefreshTime(true);
        pullToRefreshRecyclerView.setPullToRefreshListener(this);

        select_city.setOnClickListener(this);

        index_special_img.setOnClickListener(this);
        message.setOnClickListener(this);
        
        search_rel.setOnClickListener(this);
        // Recommended merchants are laid out three per row.
        gridLayoutManager = new GridLayoutManager(context, 3);
        shanghutuijian.setLayoutManager(gridLayoutManager);

    }


    @Override
    public void onStart() {
        super.onStart();
        // The marquee flips only while the fragment is started; onStop halts it.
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

    /**
     * Logs only when the finished countdown has a tag; setDataChange tags timed countdowns "only",
     * and a countdown started with end 0 keeps whatever tag an earlier load set.
     */
    @Override
    public void onEnd(CountdownView cv) {
        Object tag = cv.getTag();
        if (tag != null) {
            Log.i("only", "tag = " + tag.toString());


        }
    }

    /**
     * Category ids for the six tiles, taken in order from entries 0 to 5 of the "class" data by
     * setDataChange and read by onClick.
     */
    private String id, id1, id2, id3, id4, id5;

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imagea1:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                // Each tile passes its own id; until the first load fills these fields the id
                // extra is null.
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

            case R.id.index_fragment_head_lift:
                intent.setClass(context, SelectCityActivity.class);
                break;

            case R.id.window_head_right_image_two:
                // A one-element array lets the anonymous callback store the result, since a
                // captured local must be effectively final.
                final String[] tel = {""};
                BaseAction.getInstance().getRequestUrl(context, "shop_telmarket", new OnGetRequestUrl() {
                    @Override
                    public void onSuccess(String result) {
                        // Returns early when the fragment is no longer attached, because
                        // startActivity on a detached fragment throws IllegalStateException.
                        if (!isAdded()) {
                            return;
                        }
                        tel[0] = result;
                        Intent dial = new Intent(Intent.ACTION_DIAL);
                        Uri uri = Uri.parse("tel:" + tel[0]);
                        dial.setData(uri);
                        startActivity(dial);
                    }

                    @Override
                    public void onFail(Throwable error, String resule) {
                        super.onFail(error, resule);
                    }
                });
                // Returns so that the shared startActivity below does not run with an empty
                // intent; the dialer is started inside the callback.
                return;

            case R.id.index_special_img:
                intent.setClass(context, PreferredMarketActivity.class);
                intent.putExtra("is", true);
                // The special banner opens the market page with a fixed id string instead of one
                // from the data.
                intent.putExtra("id", "zhangsantadaye");
                intent.putExtra("issix", true);
                break;

            //秒杀倒计时跳转
            case R.id.you:
                intent.setClass(context, SecondKillActivity.class);
                // Flash-sale page for the current city id, the same extras that tapping a gallery
                // item sends.
                intent.putExtra("a","1");
                intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
                break;

            case R.id.search_rel:
                intent.setClass(context, IndexSearchShopActivity.class);
                break;
        }
        startActivity(intent);
    }

    /**
     * Rebuilds every section from one index response: each JSON key ("pic", "city", "topone",
     * "class", "goodsone", "chihe", "slide", "seckill") is read with FastJsonUtils, and most
     * sections are skipped when their raw string is exactly "[]".
     */
    private void setDataChange(String jsonObj) {
        // The bottom list is emptied and given a fresh HomeAdapter on every load, so a refresh
        // drops pages that load-more had added; onLoadMore appends to this same list and notifies
        // this adapter.
        indexButtomListViewEntities.clear();
        homeAdapter = new HomeAdapter(context, indexButtomListViewEntities);
        pullToRefreshRecyclerView.setAdapter(homeAdapter);
        homeAdapter.notifyDataSetChanged();
        silderLists.clear();
        System.out.println(FastJsonUtils.getStr(jsonObj,"pic"));
        if (!FastJsonUtils.getStr(jsonObj,"pic").equals("[]")){
            List<SilderImageEntity> silderImageEntityList = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "pic"), SilderImageEntity.class);
            //轮播
            silderLists.addAll(silderImageEntityList);
            // Sliders are rebuilt only when new banner data exists; on "[]" the old sliders stay
            // even though silderLists has been cleared.
            setSilder();
        }
        cateEntities.clear();
        if (!FastJsonUtils.getStr(jsonObj,"city").equals("[]")){
            List<FirstCityCateEntity> firstCityCateEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "city"), FirstCityCateEntity.class);
            cateEntities.addAll(firstCityCateEntities);
        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        indexRecycleviewAdapter = new IndexRecycleviewAdapter(context, cateEntities);
        recyclerView.setAdapter(indexRecycleviewAdapter);
        indexRecycleviewAdapter.notifyDataSetChanged();
        indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

                // Dispatch order matters: the first two entries are matched by id and the next two
                // by name, and anything else opens the category page with that entry's id and
                // name.
                if (cateEntities.get(postion).getId().equals("新鲜事")) {
                    Intent intent = new Intent(context, FeedActivity.class);
                    startActivity(intent);
                } else if (cateEntities.get(postion).getId().equals("二手市场")) {
                    Intent intent = new Intent(context, SecondhandMarketActivity.class);
                    startActivity(intent);
                } else if (cateEntities.get(postion).getName().equals("开通会员")) {
                    Intent intent = new Intent(context, VipContinueAcitvity.class);
                    startActivity(intent);
                } else if (cateEntities.get(postion).getName().equals("砍价")) {
                    Intent intent = new Intent(context, TongChengActivity.class);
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

        topOneEntity.clear();
        if (!FastJsonUtils.getStr(jsonObj, "topone").equals("[]")){
            List<TopOneEntity> topOneEntityList = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "topone"), TopOneEntity.class);
            topOneEntity.addAll(topOneEntityList);
            setTopOne();
        }



        firstClassEntity.clear();
            //分类数据
        if (!FastJsonUtils.getStr(jsonObj, "class").equals("[]")){
            List<FirstClassEntity> firstClassEntityList = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "class"), FirstClassEntity.class);
            firstClassEntity.addAll(firstClassEntityList);
            loader.displayImage(firstClassEntityList.get(0).getCateImage(), imagea1);
            loader.displayImage(firstClassEntityList.get(1).getCateImage(), imagea2);
            loader.displayImage(firstClassEntityList.get(2).getCateImage(), imagea3);
            loader.displayImage(firstClassEntityList.get(3).getCateImage(), imagea4);
            loader.displayImage(firstClassEntityList.get(4).getCateImage(), imagea5);
            loader.displayImage(firstClassEntityList.get(5).getCateImage(), imagea6);
            id=firstClassEntity.get(0).getId();
            id1=firstClassEntity.get(1).getId();
            id2=firstClassEntity.get(2).getId();
            id3=firstClassEntity.get(3).getId();
            id4=firstClassEntity.get(4).getId();
            id5=firstClassEntity.get(5).getId();
        }


        tuiBeen.clear();
        if (!FastJsonUtils.getStr(jsonObj, "goodsone").equals("[]")){
            List<TuiBean> tuiBeanList = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "goodsone"), TuiBean.class);
            tuiBeen.addAll(tuiBeanList);
        }
        //    推荐
        tuijianAdapter = new TuijianAdapter(context, tuiBeen);
        shanghutuijian.setAdapter(tuijianAdapter);
        if (!FastJsonUtils.getStr(jsonObj, "chihe").equals("[]")){
            String chihe = FastJsonUtils.getStr(jsonObj, "chihe");
            // The "chihe" value is an object whose "img" field gives the image for the
            // eat-and-play entry.
            String img = FastJsonUtils.getStr(chihe, "img");
            loader.displayImage(img, chihewanle);
        }

        //走马灯
        horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(jsonObj, "slide"), HorseRaceLampEntity.class);
        mdata = new ArrayList<String>();
        for (int i = 0; i < horseRaceLampEntities.size(); i++) {
            mdata.add(horseRaceLampEntities.get(i).getTitle());
        }
        // Cleared before the rows are rebuilt so that rows from an earlier load do not pile up in
        // the marquee.
        views1.clear();
        for (int i = 0; i < mdata.size(); i = i + 2) {
            // The loop index is copied into a final so each row's click handlers keep their own
            // start position.
            final int position = i;
            final LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
            TextView textview1 = (TextView) layout.findViewById(R.id.tv1);
            TextView textview2 = (TextView) layout.findViewById(R.id.tv2);
            View rl1 = layout.findViewById(R.id.rl);
            View rl2 = layout.findViewById(R.id.rl2);
            rl1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), WebViewActivity.class)
                            .putExtra("URL", horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE", "详情"));
                }
            });
            rl2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mdata.size() > position + 1) {
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("URL", horseRaceLampEntities.get(position + 1).getUrl()).putExtra("WEB_TITLE", "详情"));

                    } else {
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("URL", horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE", "详情"));
                    }
                }
            });
            textview1.setText(mdata.get(i).toString());
            if (mdata.size() > i + 1) {
                textview2.setText(mdata.get(i+1).toString());
            } else {
                textview2.setText(mdata.get(0).toString());
            }
            views1.add(layout);
        }
        marqueeView1.setViews(views1);

        Imagelist.clear();
        String seckill = FastJsonUtils.getStr(jsonObj, "seckill");
        // The flash-sale strip shows only when there are goods and the stored city id equals
        // "5802"; otherwise it is hidden.
        if (seckill != null && !seckill.equals("[]")) {
            String seckill_start = FastJsonUtils.getStr(seckill, "seckill_start");
            String end = FastJsonUtils.getStr(seckill, "end");
            String seckill_goods_list = FastJsonUtils.getStr(seckill, "seckill_goods_list");
            seckillbean = FastJsonUtils.getObjectsList(seckill_goods_list, SeckillBean.class);
            if (seckillbean.size()>0) {
                if (PreferredApplication.UserPF.readCity_id().equals("5802")){
                    visiable.setVisibility(View.VISIBLE);
                    Imagelist.addAll(seckillbean);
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
                }else {
                    visiable.setVisibility(View.GONE);
                }
            }else{
                visiable.setVisibility(View.GONE);
            }

            starttime.setText(seckill_start + "秒杀会场");
            // An end of "0" starts the countdown at zero. Any other value is read as Unix seconds,
            // and both now and the end time go through the same date pattern, which keeps whole
            // seconds only. Example: now 10:00:00 and end 10:30:00 give 1,800,000 ms.
            if (end.equals("0")) {
                mCvCountdownView.start(0);
            } else {
                Date date2 = new Date();
                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String currenttime = simpleDateFormat1.format(date2);  //当前时间
                String endtime = formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(end));  //结束时间
                DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date begin = null;
                java.util.Date after = null;
                try {
                    begin = df.parse(currenttime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                try {
                    after = df.parse(endtime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long between = (after.getTime() - begin.getTime());//得到两者的毫秒数
                // The tag lets onEnd tell a countdown started with a real end time from an
                // untagged one.
                mCvCountdownView.setTag("only");
                mCvCountdownView.start(between);
            }
        }
    }
    /**
     * Turns a Unix time in seconds into text: it multiplies by 1000 to get the milliseconds Date
     * expects, and a timestamp of 0 returns an empty string instead.
     */
    public static String formatData(String dateFormat, long timeStamp) {
        if (timeStamp==0){
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(new Date(timeStamp*1000L));
    }
    /**
     * Shows the first "topone" entry's picture on the special banner, or passes an empty URI when
     * the list is empty.
     */
    private void setTopOne() {
        if (topOneEntity.size() != 0) {
            loader.displayImage(topOneEntity.get(0).getPic(), index_special_img);
        } else {
            loader.displayImage("", index_special_img);
        }

    }


    /**
     * Clears and refills the slider; each slide's bundle stores its index into silderLists, and
     * onSliderClick uses that index to find the entry again.
     */
    private void setSilder() {
        index_slider_img.removeAllSliders();
        if (silderLists != null && silderLists.size() > 0) {
            for (int i = 0; i < silderLists.size(); i++) {
                SilderImageEntity model = silderLists.get(i);
                DefaultSliderView sliderView = new DefaultSliderView(context);
                sliderView.image(model.getPic()).bundle(new Bundle()).setOnSliderClickListener(this);
                sliderView.getBundle().putInt("position", i);
                index_slider_img.addSlider(sliderView);
            }
            index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }

    //轮播点击位置
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // The position comes from the bundle set in setSilder, so it stays valid only while
        // silderLists has not changed since the slides were built.
        int position = slider.getBundle().getInt("position");
        SilderImageEntity model = silderLists.get(position);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class);
        intent.putExtra("name", "详情");
        intent.putExtra("url", silderLists.get(position).getNews_url());
        intent.putExtra("otype", "");
        intent.putExtra("pic", "");
        intent.putExtra("id", "");
        // Sends the entry's news URL and discount, with empty otype, pic and id extras.
        intent.putExtra("discount",silderLists.get(position).getZh_discount());
        startActivity(intent);


    }

    @Override
    public void onResume() {
        super.onResume();

        //设置城市
        city.setText(PreferredApplication.UserPF.readCityName());
    }

    /**
     * Reacts to BROADCAST_ACTION: it always refreshes the city label, and only when UserPF reports
     * a city reloads the page from 0 behind a progress dialog and fetches adverts again.
     */
    private BroadcastReceiver MyBroadCastReceiver = new BroadcastReceiver() {
        //定义BroadcastReceiver
        @Override
        public void onReceive(Context context, Intent intent) {
            city.setText(PreferredApplication.UserPF.readCityName());
            if (PreferredApplication.UserPF.readIsCity()) {
                showProgressDialog(R.string.please_wait);
                page = 0;
                AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);//加载首页数据
                initGuanggap();
            }
        }
    };

    /**
     * Handler for index loads: success rebuilds the page through setDataChange, and onFinish
     * handles cleanup for both outcomes.
     */
    private class PostData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity jsonObj) {
            Log.e("onlytime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
            setDataChange(jsonObj.getObj());
            Log.e("=====jmyxlog====", jsonObj.getObj());
        }

        @Override
        public void onResponeseFail(Throwable error, String resule) {
            super.onResponeseFail(error, resule);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Closes the progress dialog, sends a "slow" broadcast and ends the pull-refresh
            // animation, so the list never stays stuck in the refreshing state.
            dismissProgressDialog();
            Intent intent = new Intent("slow");
            context.sendBroadcast(intent);
            pullToRefreshRecyclerView.setRefreshComplete();
            if (s != null) {
                s.size();
            }

        }
    }


    @Override
    public void onRefresh() {
        page = 0;
        AppAction.getInstance().getIndexData(context, PreferredApplication.UserPF.readCity_id(), page, postData);//加载首页数据
    }

    @Override
    public void onLoadMore() {
        // Waits one second, closes the load-more indicator, and only then moves to the next page
        // and requests it.
        pullToRefreshRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                pullToRefreshRecyclerView.setLoadMoreComplete();
                page++;
                HttpResponseHandler handler = new HttpResponseHandler() {
                    @Override
                    public void onResponeseSucess(int statusCode, BaseJsonEntity jsonObj) {
                        String obj = jsonObj.getObj();
                        // The "goodsList" entries are appended to the list behind the current
                        // HomeAdapter, and then that adapter is notified.
                        indexButtom = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(obj, "goodsList"), IndexButtomListViewEntity.class);
                        indexButtomListViewEntities.addAll(indexButtom);
                        homeAdapter.notifyDataSetChanged();
                    }
                };
                AppAction.getInstance().getlist(context, PreferredApplication.UserPF.readCity_id(), page, handler);
            }
        }, 1000);
    }

    /**
     * Shows an update dialog when the server version stored in shared preferences is greater than
     * the installed version code; the stored value must parse as an int.
     */
    private void AddVersion() {
        final int versionCode = SystemUtil.getVersionCode(context);
        final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
        final String isupdate = BaseApplication.BASE_SHAREPREFERENCE.readUPDATE();
        // 服务器版本
        int newversion = Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion());
        //App更新
        dismissProgressDialog();
        if (newversion > versionCode) {
            final Dialog dlg = new Dialog(context);
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dlg.show();
            Window window = dlg.getWindow();
            window.setContentView(R.layout.activity_update_dialog);
            // The dialog cannot be cancelled with back or an outside tap; only its buttons act.
            dlg.setCancelable(false);
            Button update_confirm = (Button) window.findViewById(R.id.update_dialog_confirm);
            Button update_cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
            // Confirm opens the stored download URL with ACTION_VIEW and leaves the dialog in
            // place.
            update_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    update = false;
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                }
            });
            // A flag of "1" hides the cancel button, so only confirm remains; "0" lets cancel
            // close the dialog; any other value makes cancel call exitBy2Click_update.
            if (isupdate.equals("1")) {
                update_cancel.setVisibility(View.GONE);
            } else {
                update_cancel.setVisibility(View.VISIBLE);
                update_cancel.setOnClickListener(new View.OnClickListener() {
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

    /**
     * 走马灯
     */
    private List<String> mdata = new ArrayList<>();
    /**
     * Running scroll offset of the list, summed from each dy in the scroll listener.
     */
    private int mDistanceY = 0;
    /**
     * Marquee rows rebuilt in setDataChange, each holding two titles.
     */
    private List<View> views1 = new ArrayList();
    /**
     * Marquee entries from the "slide" key; the row click handlers look up URLs in this list by
     * the index each row captured.
     */
    private List<HorseRaceLampEntity> horseRaceLampEntities;
}

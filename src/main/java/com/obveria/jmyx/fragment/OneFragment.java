/*
 * Builds the home screen: a pull-to-refresh list whose header holds a banner slider, a category
 * grid, six image shortcuts, a scrolling headline marquee, a featured image and a flash-sale strip
 * with a countdown. onCreateView wires the views in order, then requests index data for the stored
 * city id. The PostData handler hands the response's obj string to setDataChange, which parses
 * each JSON section and rebuilds the header widgets and the goods-list adapter. Scrolling
 * recolours the title bar from the slider's on-screen position. Taps open other activities, and a
 * "BROADCAST_ACTION" broadcast reloads data after a city change.
 */
package com.obveria.jmyx.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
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
import com.obveria.jmyx.adapter.AShopAdapter;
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
import com.obveria.jmyx.utils.countdowntime.CountdownView.OnCountdownEndListener;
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

@SuppressLint("NewApi")
public class OneFragment extends BaseFragment implements
		OnClickListener, OnCountdownEndListener, OnSliderClickListener,
		com.pullrefresh.ui.PullToRefreshBase.OnRefreshListener<ListView> {

	private ListView listView;
	private View view; // 主布局
	private Context context; // 上下文
	private PullToRefreshListView first_list_refresh_listview;// 下拉刷新
	private AShopAdapter shopAdapter;
	private PostData postData; // 数据请求对象
	private SliderLayout index_slider_img;
	private ImageView index_special_img;
	private LinearLayout head_layout;// 头布局
	private LinearLayout window_head_layout;// 头布局
	private List<SilderImageEntity> silderLists;
	private List<FirstCityCateEntity> cateEntities;
	/**
	 * Together with id, these hold the ids of the first six class entries from the last response
	 * and feed the imagea1 to imagea6 click cases; they stay null until a response with a
	 * non-empty class section arrives.
	 */
	private String id1;
	private String id2;
	private String id3;
	private String id4;
	private String id5;
	private RecyclerView recyclerView;
	private IndexRecycleviewAdapter indexRecycleviewAdapter;
	private GridView index_type_gridview;
	private ArrayList<IndexButtomListViewEntity> indexButtomListViewEntities;
	private List<FirstShopEntity> firstShopEntity;
	private List<FirstClassEntity> firstClassEntity;
	private List<TopOneEntity> topOneEntity;
	private List<IndexButtomListViewEntity> indexButtom;
	private List<FirstShopEntity> s;
	/**
	 * Set to false when either update-dialog button is pressed.
	 */
	private Boolean update = true;
	/**
	 * Single shared instance handed out by getInstance.
	 */
	private static OneFragment firstFragment;
	private String id;
	private RelativeLayout search_rel;
	private RelativeLayout select_city;
	private TextView city;
	private TextView starttime;
	private ImageLoader loader;
	private ImageView imageView;
	private LinearLayout visiable;
	private ImageView message;
	private ImageView iv_expressnews;
	CountdownView mCvCountdownView;

	/**
	 * Page number sent with every index request; pull-down resets it to 1.
	 */
	private int page = 1;
	/**
	 * Backing list of the flash-sale gallery; cleared on each data change and refilled only when
	 * the strip is shown.
	 */
	List<SeckillBean> Imagelist = new ArrayList<>();

	private RecyclerView recyView;
	private GalleryAdapter mAdapter;
	/**
	 * Last parsed flash-sale goods. It is assigned only when a response carries a seckill section,
	 * so it keeps the earlier value otherwise, and it decides whether the strip is visible.
	 */
	List<SeckillBean> seckillbean;
	/**
	 * Lazily creates the shared instance; the second null check inside the class lock means two
	 * first calls racing each other still create only one fragment.
	 */
	public static OneFragment getInstance() {
		
		if (firstFragment == null) {
			synchronized (OneFragment.class) {
				if (firstFragment == null) {
					firstFragment = new OneFragment();
				}
			}
		}
		return firstFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the returned view becomes the fragment's root.
		view = inflater.inflate(R.layout.fragment_first, null);
		context = getActivity();
		// Order matters: initHead must run first because initView adds head_layout as a list
		// header and looks up views inside it, and initInfo creates postData before the request
		// below uses it.
		initHead(inflater);
		initView(view);
		initInfo(view);
		initLis(view);
		// Runs after context is set at the line above, since the update dialog is built on it.
		updataae();
		// Assigned before the request goes out, because setDataChange uses loader for the shortcut
		// images.
		loader = ImageLoader.getInstance();
		button = (ImageView) view.findViewById(R.id.top_btn);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Position 0 is the header, so this returns the list to the top.
				setListViewPos(0);
			}
		});
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// First load for the stored city id; the result arrives in postData.
		AppAction.getInstance().getIndexData(context,
				PreferredApplication.UserPF.readCity_id(), page, postData);
		mCvCountdownView= (CountdownView) view.findViewById(R.id.cv_countdownView);
		// Countdown completion is reported to onEnd.
		mCvCountdownView.setOnCountdownEndListener(this);
		window_head_layout = (LinearLayout) view.findViewById(R.id.window_head_layout);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			/**
			 * 滚动状态改变时
			 */
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			/**
			 * 滚动时一直回调
			 */
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// getLocationInWindow writes the slider's top y in window coordinates; it turns
				// negative once the header scrolls above the window top, which
				// handleTitleBarColorEvaluate uses to choose its branch.
				int[] location = new int[2];
				index_slider_img.getLocationInWindow(location);
				height = location[1];
				headViewHeight = index_slider_img.getHeight();
				handleTitleBarColorEvaluate();
				System.out.println("scroll" + firstVisibleItem + visibleItemCount + totalItemCount);
			}
		});

		IntentFilter myIntentFilter = new IntentFilter();

		// 添加一条action过滤规则
		myIntentFilter.addAction("BROADCAST_ACTION");

		// Registered on the activity context; onDestroy unregisters from the same context field.
		context.registerReceiver(MyBroadCastReceiver, myIntentFilter);

		return view;
	}

	private int height;
	private int headViewHeight;
	private MarqueeView marqueeView1;
	private List<HorseRaceLampEntity> horseRaceLampEntities;
	private ImageView button;
	private ImageView imagea1;
	private ImageView imagea2;
	private ImageView imagea3;
	private ImageView imagea4;
	private ImageView imagea5;
	private ImageView imagea6;

	/**
	 * Smooth scroll from API level 8 upward, an instant jump below it.
	 */
	private void setListViewPos(int i){
		if (Build.VERSION.SDK_INT >= 8) {
			listView.smoothScrollToPosition(i);
		}else {
			listView.setSelection(i);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		context.unregisterReceiver(MyBroadCastReceiver);
	}

	/**
	 * Turns the slider offset (height) into a colour fraction. While the slider top is still below
	 * the window top, the fraction is 1 - height/60: height 30 gives 0.5, and height 120 gives -1,
	 * which Math.max passes on as 0. Once the slider has moved up, the fraction is
	 * |height|/headViewHeight, clamped to 1: height -150 with headViewHeight 300 gives 0.5.
	 */
	private void
	handleTitleBarColorEvaluate() {
		float translationY;
		if (height>0){
			translationY = 1 - (height * 1f / 60f);
			if (translationY < 0) {
				translationY = -1;
			}
			// The back-to-top button stays hidden while the slider is still below the window top.
			button.setVisibility(View.GONE);
			window_head_layout
					.setBackgroundColor(ChenColorUtils
							.getNewColorByStartEndColor(context,
									Math.max(translationY, 0f),
									R.color.transparent,
									R.color.first_title_bg));
		}else {
			translationY = Math.abs(height) * 1f
					/ headViewHeight;
			if (translationY < 0) {
				window_head_layout.setAlpha(1);
				translationY = 0;
			}

			if (translationY > 1) {
				window_head_layout.setAlpha(1);
				translationY = 1;
			}

			// At fraction 1 the slider has scrolled fully away, so the back-to-top button is
			// shown; below that it stays hidden.
			if (translationY >= 1) {
                window_head_layout.setBackgroundColor(0xFF6FD002);
				button.setVisibility(View.VISIBLE);
			} else {
				button.setVisibility(View.GONE);

				window_head_layout
						.setBackgroundColor(ChenColorUtils
								.getNewColorByStartEndColor(context,
										(float) translationY,
										R.color.transparent,
										R.color.first_title_bg));
			}
			if (translationY >= 0.8f) {
                window_head_layout
						.setBackgroundColor(ChenColorUtils
								.getNewColorByStartEndColor(context,
										(float) translationY,
										R.color.transparent,
										R.color.first_title_bg));
			} else {
                window_head_layout
						.setBackgroundColor(ChenColorUtils
								.getNewColorByStartEndColor(context,
										(float) translationY,
										R.color.transparent,
										R.color.first_title_bg));
			}


		}
	}

	/**
	 * Finds the six image shortcuts in the header and routes their taps to onClick, which matches
	 * them by view id.
	 */
	private void newlayout(){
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
	 * 初始化头部
	 */
	private void initHead(LayoutInflater inflater) {
		// Inflated without a parent so it can be attached as a list header in initView.
		head_layout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.a_fragment, null);
		index_slider_img = (SliderLayout) head_layout
				.findViewById(R.id.index_slider_img);
		index_type_gridview = (GridView) head_layout
				.findViewById(R.id.index_type_gridview);
		visiable = (LinearLayout) head_layout
				.findViewById(R.id.visiable);
		// A transparent selector removes the grid's press highlight.
		index_type_gridview.setSelector(new ColorDrawable(0));
		index_special_img = (ImageView) head_layout
				.findViewById(R.id.index_special_img);
		// Default banner shown until setTopOne loads the server image.
		index_special_img.setImageDrawable(getResources().getDrawable(
				R.mipmap.binner_pica));
		recyclerView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview_horizontal);
		marqueeView1 = (MarqueeView) head_layout.findViewById(R.id.upview1);
		starttime = (TextView) head_layout.findViewById(R.id.starttime);
		imageView = (ImageView) head_layout.findViewById(R.id.you);
		imageView.setOnClickListener(this);
		newlayout();
	}

	/**
	 * 初始化View
	 */
	@Override
	protected void initView(View view) {
		first_list_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.homefragment_listview);
		// The refresh widget wraps the real ListView; headers, adapter and scrolling all go to
		// this inner list.
		listView = first_list_refresh_listview.getRefreshableView();
		city = (TextView) view.findViewById(R.id.window_head_left_text);
		listView.setDivider(getResources().getDrawable(R.drawable.default_line));
		// Added before any adapter is set (that happens in setDataChange), since older Android
		// versions require headers to be added before setAdapter.
		listView.addHeaderView(head_layout);
		select_city = (RelativeLayout) view
				.findViewById(R.id.index_fragment_head_lift);

		search_rel = (RelativeLayout) view.findViewById(R.id.search_rel);
		message = (ImageView) view.findViewById(R.id.window_head_right_image_two);
		iv_expressnews = (ImageView) head_layout.findViewById(R.id.iv_expressnews);


		recyView = (RecyclerView) head_layout.findViewById(R.id.id_recyclerview);
		// Horizontal row for the flash-sale gallery; its adapter is set in setDataChange.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		/*设置RecyclerView管理器*/
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyView.setLayoutManager(linearLayoutManager);
	}

	/**
	 * 初始化一些信息
	 */
	@Override
	protected void initInfo(View view) {
		message.setImageResource(R.mipmap.tell);
		message.setVisibility(View.VISIBLE);
		// Must exist before onCreateView issues the first request with it.
		postData = new PostData();
		// Shows the chosen city at once; onResume later replaces it with the stored city name.
		city.setText(BaseApplication.BASE_SHAREPREFERENCE.readChooseCity());
		silderLists = new ArrayList<SilderImageEntity>();
		cateEntities = new ArrayList<FirstCityCateEntity>();
		topOneEntity = new ArrayList<TopOneEntity>();
		firstShopEntity = new ArrayList<FirstShopEntity>();
		firstClassEntity = new ArrayList<FirstClassEntity>();
		indexButtomListViewEntities = new ArrayList<IndexButtomListViewEntity>();
	}

	/**
	 * 初始化监听器
	 */
	@Override
	protected void initLis(View view) {
		// Scroll loading is off, so only pull-down triggers reloads; onPullUpToRefresh does
		// nothing.
		first_list_refresh_listview.setScrollLoadEnabled(false);
		first_list_refresh_listview.setOnRefreshListener(this);
		first_list_refresh_listview.setHasMoreData(true);
		select_city.setOnClickListener(this);
		index_special_img.setOnClickListener(this);
		message.setOnClickListener(this);
		search_rel.setOnClickListener(this);

	}

	@Override
	public void onStart() {
		// The marquee flips only while the fragment is started; onStop halts it.
		super.onStart();
		//开启
		marqueeView1.startFlipping();

	}

	@Override
	public void onStop() {
		super.onStop();
		//结束
		marqueeView1.stopFlipping();

	}

	/**
	 * 当View 不可见
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

	//定时完成回调
	@Override
	public void onEnd(CountdownView cv) {

		// 获取自定义标识
		Object object = cv.getTag();
		if (object != null) {
			Log.i("only", "tag = " + object.toString());
		}

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {

			// All six shortcuts open the market screen with the "is" and "issix" flags and the
			// class id captured from the last response.
			case R.id.imagea1:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);
				intent.putExtra("id", id);
				intent.putExtra("issix",true);
				break;
			case R.id.imagea2:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);
				intent.putExtra("id", id1);
				intent.putExtra("issix",true);
				break;
			case R.id.imagea3:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("id", id2);
				intent.putExtra("is", true);
				intent.putExtra("issix",true);
				break;
			case R.id.imagea4:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);
				intent.putExtra("issix",true);
				intent.putExtra("id", id3);

				break;
			case R.id.imagea5:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);
				intent.putExtra("issix",true);
				intent.putExtra("id", id4);
				break;
			case R.id.imagea6:
				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);
				intent.putExtra("id", id5);
				intent.putExtra("issix",true);
				break;

			case R.id.index_fragment_head_lift: // 选择城市
				intent.setClass(context, SelectCityActivity.class);
				break;
			// The featured image opens the market screen with only the "is" flag and no id.
			case R.id.index_special_img: // 优惠专场

				intent.setClass(context, PreferredMarketActivity.class);
				intent.putExtra("is", true);

				break;
			case R.id.search_rel:
				intent.setClass(context, IndexSearchShopActivity.class);
				break;

			case R.id.window_head_right_image_two:
				// A one-element array lets the anonymous callback store the result in a variable
				// it captures.
				final String[] tel = {""};
				BaseAction.getInstance().getRequestUrl(context, "shop_telmarket",new OnGetRequestUrl(){
					@Override
					public void onSuccess(String str) {
						tel[0] = str;
						// ACTION_DIAL opens the dial pad with the number filled in; it does not
						// place the call.
						context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel[0]))); // 直接跳转拨号键盘页面
					}
					@Override
					public void onFail(Throwable error, String e) {
						super.onFail(error, e);
					}
				});
				return;

			// Passes the same "a" and city_id extras that the gallery item click uses.
			case R.id.you:
				intent.setClass(context, SecondKillActivity.class);
				intent.putExtra("a","1");
				intent.putExtra("city_id",PreferredApplication.UserPF.readCity_id());
				break;

		}
		startActivity(intent);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down reloads page 1 for the current city; PostData.onFinish ends the refresh
		// animation.
		page =1;
		AppAction.getInstance().getIndexData(context,
				PreferredApplication.UserPF.readCity_id(), page, postData);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	protected void setListener() {

	}

	/**
	 * Response handler shared by every index request, whether from the first load, a pull-down or
	 * a city broadcast.
	 */
	private class PostData extends HttpResponseHandler<BaseJsonEntity> {

		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			long time = System.currentTimeMillis();
			String interval = sdf.format(time);
			Log.e("vvvvvvvvvv",interval+"");
			// Only the obj payload is parsed; the rest of the entity is ignored.
			setDataChange(entity.getObj());
			Log.e("=====11====",entity.getObj());
		}

		@Override
		public void onResponeseFail(Throwable error, String content) {
			super.onResponeseFail(error, content);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			// Both pull states are marked complete, so the spinner stops whichever way the refresh
			// began.
			first_list_refresh_listview.onPullDownRefreshComplete();
			first_list_refresh_listview.onPullUpRefreshComplete();
			if (s == null || s.size() == 0) {
				first_list_refresh_listview.setHasMoreData(false);
			}
		}

	}


	List<String> mdata = new ArrayList<>();
	/**
	 * Rebuilds the whole header and the list from one response string in a fixed order: slider,
	 * city categories, top image, class shortcuts, marquee, goods list, flash sale. Most sections
	 * are skipped when their text is exactly "[]"; for example "pic":"[]" leaves silderLists
	 * empty, and setSilder then only clears the old sliders.
	 */
	private void setDataChange(String result) {
		silderLists.clear();
		System.out.println(FastJsonUtils.getStr(result, "pic"));
		if(!FastJsonUtils.getStr(result, "pic").equals("[]")){
			List<SilderImageEntity> s = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result, "pic"), SilderImageEntity.class);
			silderLists.addAll(s);
		}
		setSilder();
		cateEntities.clear();
		if(!FastJsonUtils.getStr(result,"city").equals("[]")){
			List<FirstCityCateEntity> d = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result, "city"), FirstCityCateEntity.class);
			cateEntities.addAll(d);
		}
		// A new two-row horizontal staggered layout and a new adapter are created on every
		// response, replacing the previous ones.
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL));
		indexRecycleviewAdapter = new IndexRecycleviewAdapter(context,cateEntities);
		recyclerView.setAdapter(indexRecycleviewAdapter);
		indexRecycleviewAdapter.notifyDataSetChanged();
		indexRecycleviewAdapter.setItemClickListener(new IndexRecycleviewAdapter.MyRecycleViewItemClickListener() {
			@Override
			public void onItemClick(View view, int pos) {
				// Entries whose id equals one of two fixed labels open the feed or the second-hand
				// market screen; any other entry opens HighLifeActivity with its id and name.
				if (cateEntities.get(pos).getId().equals("新鲜事")){
					Intent intent = new Intent(context,FeedActivity.class);
					startActivity(intent);
				}else if(cateEntities.get(pos).getId().equals("二手市场")){
					Intent intent = new Intent(context,SecondhandMarketActivity.class);
					startActivity(intent);
				}else {
					Intent intent = new Intent();
					intent.setClass(context, HighLifeActivity.class);
					intent.putExtra("id", cateEntities.get(pos).getId());
					intent.putExtra("name", cateEntities.get(pos).getName());
					startActivity(intent);
				}
			}
		});

		topOneEntity.clear();
		if(!FastJsonUtils.getStr(result,"topone").equals("[]")) {
			List<TopOneEntity> d = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result, "topone"), TopOneEntity.class);
			topOneEntity.addAll(d);
		}
		setTopOne();

		firstClassEntity.clear();
		Imagelist.clear();
		// When present, this section must hold at least six entries, since indices 0 to 5 are read
		// without a size check; fewer would throw IndexOutOfBoundsException.
		if(!FastJsonUtils.getStr(result, "class").equals("[]")) {
				List<FirstClassEntity> d = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result, "class"), FirstClassEntity.class);
				firstClassEntity.addAll(d);
				System.out.println("FirstClassEntity" + firstClassEntity);


			loader.displayImage(d.get(0).getCateImage(),imagea1, ImageLoaderUtil.getNoBgPoints());
			loader.displayImage(d.get(1).getCateImage(),imagea2, ImageLoaderUtil.getNoBgPoints());
			loader.displayImage(d.get(2).getCateImage(),imagea3, ImageLoaderUtil.getNoBgPoints());
			loader.displayImage(d.get(3).getCateImage(),imagea4, ImageLoaderUtil.getNoBgPoints());
			loader.displayImage(d.get(4).getCateImage(),imagea5, ImageLoaderUtil.getNoBgPoints());
			loader.displayImage(d.get(5).getCateImage(),imagea6, ImageLoaderUtil.getNoBgPoints());

			id = firstClassEntity.get(0).getId();
			id1 = firstClassEntity.get(1).getId();
			id2 = firstClassEntity.get(2).getId();
			id3 = firstClassEntity.get(3).getId();
			id4 = firstClassEntity.get(4).getId();
			id5 = firstClassEntity.get(5).getId();
		}
		// The slide section is parsed without the "[]" check used above.
		horseRaceLampEntities = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result, "slide"), HorseRaceLampEntity.class);
		mdata = new ArrayList<>();
		for(int i=0; i<horseRaceLampEntities.size();i++) {
			mdata.add(horseRaceLampEntities.get(i).getTitle());
		}

		// Cleared first so marquee pages from earlier responses don't pile up.
		views1.clear();
		// Each marquee page shows two titles, so i steps by 2; with an odd count, the last page's
		// second slot wraps to title 0. For example, 5 titles give pages (0,1), (2,3) and (4,0),
		// and the rl2 click wraps the same way.
		for (int i = 0; i < mdata.size(); i = i + 2) {
			final int position = i;
			// 设置滚动的单个布局
			LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_view, null);
			// 初始化布局的控件
			TextView tv1 = (TextView) moreView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) moreView.findViewById(R.id.tv2);
			View rl = moreView.findViewById(R.id.rl);
			View rl2 = moreView.findViewById(R.id.rl2);
			rl.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("URL",horseRaceLampEntities.get(position).getUrl()).putExtra("WEB_TITLE","详情"));
				}
			});
			rl2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mdata.size()>position+1){
						startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("URL",horseRaceLampEntities.get(position+1).getUrl()).putExtra("WEB_TITLE","详情"));
					}else {
						startActivity(new Intent(getActivity(),WebViewActivity.class).putExtra("URL",horseRaceLampEntities.get(0).getUrl()).putExtra("WEB_TITLE","详情"));
					}

				}
			});
			// 进行数据的绑定
			tv1.setText(mdata.get(i).toString());
			if (mdata.size()>i+1) {
				tv2.setText(mdata.get(i + 1).toString());
			}else{
				tv2.setText(mdata.get(0).toString());
			}
			// 添加到循环滚动数组里面去
			views1.add(moreView);
		}

		marqueeView1.setViews(views1);

		indexButtomListViewEntities.clear();
		// The goods list replaces the adapter on every response; nothing is appended by page.
		indexButtom = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(result,"goodsList"),IndexButtomListViewEntity.class);
		indexButtomListViewEntities.addAll(indexButtom);
		shopAdapter = new AShopAdapter(context, indexButtomListViewEntities);
		listView.setAdapter(shopAdapter);
		shopAdapter.notifyDataSetChanged();
		System.out.println("indexButtomListViewEntities" + indexButtomListViewEntities);

		// The seckill block depends on the "seckill" section being present and non-empty.
		String seckill = FastJsonUtils.getStr(result, "seckill");
		// end is a timestamp in seconds, with "0" meaning a countdown of zero. Otherwise the
		// current time and the end time are both formatted to whole seconds and parsed back, so
		// the difference d is in milliseconds with no sub-second part. For example, an end 90
		// seconds ahead gives d = 90000. Long.parseLong throws on a non-numeric end.
		if (seckill != null && !seckill.equals("[]")) {
			String seckill_start = FastJsonUtils.getStr(seckill, "seckill_start");
			String end = FastJsonUtils.getStr(seckill, "end");
			 seckillbean = FastJsonUtils.getObjectsList(FastJsonUtils.getStr(seckill, "seckill_goods_list"), SeckillBean.class);
			List<SeckillBean> seckillBean = new ArrayList<SeckillBean>();
			seckillBean.addAll(seckillbean);
			starttime.setText(seckill_start+"秒杀会场");

			if (end.equals("0")){
				mCvCountdownView.start(0);
			}else {
				Date date = new Date();
				SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String d1 = sf.format(date);
				String d2= formatData("yyyy-MM-dd HH:mm:ss", Long.parseLong(end));
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date1 = null;
				try {
					date1 = sdf.parse(d1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date date2 = null;
				try {
					date2 = sdf.parse(d2);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				//获取时间毫秒
				long d = date2.getTime() - date1.getTime();

				mCvCountdownView.setTag("only");
				mCvCountdownView.start(d);
			}
		}

		// The strip is shown only when flash-sale goods exist and the stored city id equals the
		// fixed value "5802"; in every other case it is hidden and Imagelist stays empty.
		if (seckillbean == null || seckillbean.size() <= 0){
			visiable.setVisibility(View.GONE);
		}else {
			if (!PreferredApplication.UserPF.readCity_id().equals("5802")){
				visiable.setVisibility(View.GONE);
			}else{
				visiable.setVisibility(View.VISIBLE);

			Imagelist.addAll(seckillbean);
			mAdapter = new GalleryAdapter(context, Imagelist);

			recyView.setAdapter(mAdapter);
			mAdapter.setItemClickListener(new GalleryAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(int position) {
					Intent intent = new Intent(context,SecondKillActivity.class);
					intent.putExtra("a", "1");
					intent.putExtra("city_id", PreferredApplication.UserPF.readCity_id());
					startActivity(intent);
				}
			});
			}
		}
	}
	/**
	 * 将秒级时间戳按指定格式转换为字符串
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
	/**
	 * Page views handed to the marquee; rebuilt in setDataChange.
	 */
	List<View> views1 = new ArrayList<View>();

	/**
	 * 设置顶部数据
	 */
	private void setTopOne() {

		// Only the first top entry's picture is used. With no entries, the loader is given an
		// empty URI for the same view.
		if (topOneEntity.size() != 0) {
			ImageLoader.getInstance().displayImage(topOneEntity.get(0).getPic(),
					index_special_img);
		} else {
			ImageLoader.getInstance().displayImage("",
					index_special_img);
		}

	}

	/**
	 * 设置轮播图
	 */
	private void setSilder() {
		// Old sliders are removed first so a refresh doesn't duplicate them; the indicator is set
		// only when at least one slider is added.
		index_slider_img.removeAllSliders();
		if (silderLists != null && silderLists.size() > 0) {
			for (int i = 0; i < silderLists.size(); i++) {
				SilderImageEntity silderImageEntity = silderLists.get(i);
				DefaultSliderView sliderView = new DefaultSliderView(context);
				sliderView.image(silderImageEntity.getPic()).bundle(new Bundle()).setOnSliderClickListener(this);
				// The index stored under "position" is how onSliderClick finds the matching
				// entity.
				sliderView.getBundle().putInt("position", i);
				index_slider_img.addSlider(sliderView);
			}
			index_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// Looks the entity up by the stored index. Integer.parseInt throws NumberFormatException
		// if zh_discount is not numeric.
		int pos = slider.getBundle().getInt("position");
		SilderImageEntity silderImageEntity = silderLists.get(pos);
		Intent intent = new Intent(context,
				HightLifeDetailsActivity.class);
		intent.putExtra("name", "详情");
		intent.putExtra("url", silderImageEntity.getNews_url());
		intent.putExtra("otype", "");
		intent.putExtra("pic", "");
		intent.putExtra("id", "");
		int discount = Integer.parseInt(silderLists.get(pos).getZh_discount());
		intent.putExtra("discount", discount);
		startActivity(intent);

	}

	@Override
	public void onResume() {
		super.onResume();

		// Refreshes the label when returning, for example from SelectCityActivity.
		city.setText(PreferredApplication.UserPF.readCityName());

	}

	//接受切换城市的广播
	public BroadcastReceiver MyBroadCastReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The context parameter here hides the fragment's context field.
			city.setText(PreferredApplication.UserPF.readCityName());

			// Data is reloaded only when the stored city flag is set; the city label is updated
			// either way.
			if (PreferredApplication.UserPF.readIsCity()) {
					AppAction.getInstance().getIndexData(context,
							PreferredApplication.UserPF.readCity_id(), page, postData);
			}

		}
	};

	/**
	 * 版本更新
	 */
	private void updataae() {
		// Shows an update dialog when the stored server version, parsed as an int, exceeds the
		// installed version code; parseInt throws if the stored value is not numeric.
		final int versionCode = SystemUtil
				.getVersionCode(context); // 获取本地客户端版本号
		final String url = BaseApplication.BASE_SHAREPREFERENCE.readUrl();
		final String isupdate = BaseApplication.BASE_SHAREPREFERENCE
					.readUPDATE();

		// 服务器端版本号高于本地时提示更新
		if (Integer.parseInt(BaseApplication.BASE_SHAREPREFERENCE.readVersion()) > versionCode) {
			final Dialog dlg = new Dialog(context);
			// The title feature is requested before the dialog is shown, since Android requires
			// window features to be set before content is added.
			dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dlg.show();
			Window window = dlg.getWindow();
			window.setContentView(R.layout.activity_update_dialog);
			// Not cancelable, so back and outside taps can't close the dialog; only the buttons
			// act.
			dlg.setCancelable(false);

			Button btn1 = (Button) window.findViewById(R.id.update_dialog_confirm);
			Button btn2 = (Button) window.findViewById(R.id.update_dialog_cancel);
			btn1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					update = false;
					// Opens the stored download URL in a viewer and leaves the dialog open.
					Uri uri = Uri.parse(url);
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(it);
				}

			});
			// isupdate为1时强制更新，不显示取消按钮

			if (isupdate.equals("1")) {
				// A forced update hides the cancel button, leaving no way to close the dialog.
				btn2.setVisibility(View.GONE);
			} else {
				btn2.setVisibility(View.VISIBLE);
				btn2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						update = false;
						//点取消，isupdate为0，则只关闭对话框
						if (isupdate.equals("0")) {
							dlg.dismiss();
						} else {
							//其它情况退出程序
							new ExitBy2Click().exitBy2Click_update(context);
						}
					}
				});
			}
		}
	}
}

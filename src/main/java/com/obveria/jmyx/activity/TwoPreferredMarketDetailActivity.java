/*
 * Shows one product's detail page in a WebView and lets the user buy it, add it to the local cart,
 * favorite it or share it. onCreate reads the product data from Intent extras, loads the page at
 * the given url with the user id appended, and exposes a JavaScript bridge so the page can open
 * other screens and report which section it shows. The three header labels and the page keep their
 * underline markers in step through sendInfoToJs and the xiangqing callback, with payType making
 * xiangqing skip one call after a header tap. The extra "a" chooses between a flash-sale purchase
 * through the server and adding to the cart database, whose entry count is shown on buynumber.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseShareActivity;
import com.obveria.jmyx.entity.MDBean;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.CartNewActivity;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

public class TwoPreferredMarketDetailActivity extends BaseShareActivity implements View.OnClickListener {
	private Button buynumber;
	private Context context = this;
	private TextView zong;

	private WebSettings webSettings;

	private LinearLayout item_preferred_market_detail_cat;

	private Button item_preferred_market_detail_add_cat;

	/**
	 * Favorite state as a string: "0" shows the shoucang icon and makes the next tap send action
	 * "1"; any other value, including the "-11" used when the extra is missing, shows shoucanga
	 * and makes the next tap send "2".
	 */
	private String type;
	private String otype;
	private String id;
	private MDBean mdBean;
	// 收藏
	private ImageView marker_deteil_collent;
	private LinearLayout item_preferred_market_detail_collet;

	// WebView网页视图
	public static final String WEB_TITLE = "商品详情";
	public String WEB_URL;

	// 头部
	private TextView shangpin_gang;

	private TextView pingjia_gang;

	private TextView xiangqing_gang;

	// 头部标签切换来源（"2"为点击头部触发，默认为"1"）
	private String payType = "1";

	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private static final String CHANNEL_W = "2";
	private ImageView collection;
	private String url;
    /**
     * Value of the "a" extra: "1" turns the bottom button into a flash-sale purchase and hides the
     * cart entry, and any other value keeps the add-to-cart flow. It is used without a null check,
     * so the extra must be supplied.
     */
    private String buyMode;

	private String zh_pic;
	private String zh_name;
	private String yunfei;
	private String gaozhiyuan;
	/**
	 * Rows from the cart database, reloaded after each add so buynumber shows the number of
	 * entries rather than a summed quantity.
	 */
	private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();
	private String zhprice;
	private String yuanzhprice;
	private ImageView share;
	private TextView window_head_name_zuo;
	private TextView window_head_name_zhong;
	private TextView window_head_name_you;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preferred_market_detail);
		zong = (TextView) findViewById(R.id.zong);
		AppManager.getAppManager().addActivity(this);
		buyMode = getIntent().getStringExtra("a");
		initView();
		initInfo();

		// Counts the rows currently in the cart database; onClick repeats this after adding so the
		// badge stays current.
		mListData = PreferredApplication.shopCartDb.queryAll();
		buynumber=(Button) findViewById(R.id.buynumber);
		buynumber.setText(mListData.size()+"");
	}

	private void initView() {
		shangpin_gang = (TextView) findViewById(R.id.shangpin_gang);
		pingjia_gang = (TextView) findViewById(R.id.pingjia_gang);
		xiangqing_gang = (TextView) findViewById(R.id.xiangqing_gang);
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		item_preferred_market_detail_cat = (LinearLayout) findViewById(R.id.item_preferred_market_detail_cat);
		item_preferred_market_detail_add_cat = (Button) findViewById(R.id.item_preferred_market_detail_add_cat);
		marker_deteil_collent=(ImageView) findViewById(R.id.marker_deteil_collenta);
		share=(ImageView) findViewById(R.id.window_head_right_image_one);
		window_head_name_zuo=(TextView) findViewById(R.id.window_head_name_zuo);
		window_head_name_zhong=(TextView) findViewById(R.id.window_head_name_zhong);
		window_head_name_you=(TextView) findViewById(R.id.window_head_name_you);
	}

	private void initInfo() {
		window_head_name_zuo.setOnClickListener(this);
		window_head_name_zhong.setOnClickListener(this);
		window_head_name_you.setOnClickListener(this);
		marker_deteil_collent.setOnClickListener(this);

		gaozhiyuan=getIntent().getStringExtra("gaozhiyuan");

		id = getIntent().getStringExtra("id");
		url=getIntent().getStringExtra("url");
		yunfei=getIntent().getStringExtra("yunfei");
		otype = getIntent().getStringExtra("otype");
		zhprice=getIntent().getStringExtra("zhprice");
		yuanzhprice=getIntent().getStringExtra("yuanzhprice");
		zh_pic=getIntent().getStringExtra("zh_pic");
		zh_name=getIntent().getStringExtra("zh_name");
		// When the stored member flag is "0" the total shows yuanzhprice, otherwise zhprice; the
		// cart entry built in onClick always uses zhprice.
		if(PreferredApplication.UserPF.readmember().equals("0")){
			zong.setText("总计¥"+yuanzhprice);
		}else{
			zong.setText("总计¥"+zhprice);
		}

		// Freight and the free-freight threshold are stored in preferences; Double.parseDouble
		// throws if either extra is missing or not numeric.
		PreferredApplication.UserPF.save_yunfei(Double.parseDouble(yunfei));
		PreferredApplication.UserPF.save_free_yunfei(Double.parseDouble(gaozhiyuan));

		bindExit();
		// The user id is appended as the last path segment, so a url ending in /item/5 with user
		// id 42 loads /item/5/42.
		activity_webview.loadUrl(url+"/"+PreferredApplication.UserPF.readUserId());
		webSettings = activity_webview.getSettings();

		activity_webview.setWebViewClient(new WebClient());

		activity_webview_progress.setVisibility(View.GONE);// 隐藏进度条

		// 设置 允许 JS 执行相关命令
		webSettings.setJavaScriptEnabled(true);

		// Three separate instances of the same bridge are registered under three names so the page
		// can call any of them; each instance has its own main-thread Handler.
		activity_webview.addJavascriptInterface(new androidinterface(), "searchlist");
		activity_webview.addJavascriptInterface(new androidinterface(), "android");
		activity_webview.addJavascriptInterface(new androidinterface(), "android_interface");
		// 设置点击事件
		item_preferred_market_detail_cat.setOnClickListener(this);
		item_preferred_market_detail_add_cat.setOnClickListener(this);

		type = otype;
		share.setBackgroundResource(R.mipmap.fenxiang);
		share.setVisibility(View.VISIBLE);
		// Sharing uses the plain url extra, without the user id added for loading, and the app
		// logo as the image.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UMImage urlImage = new UMImage(context, R.mipmap.logo);
				beginShare(url, "示例商城", urlImage);
			}
		});

		// A missing otype becomes "-11" so the equals checks below and in onClick never see null;
		// it is then treated like any value other than "0".
		if (type == null) {
			type = "-11";
		}
		if (type.equals("0")) {
			marker_deteil_collent.setBackgroundResource(R.mipmap.shoucang);
		} else {
			marker_deteil_collent.setBackgroundResource(R.mipmap.shoucanga);
		}
		if(buyMode.equals("1")) {
			item_preferred_market_detail_add_cat.setText("立即抢购");
			item_preferred_market_detail_cat.setVisibility(View.GONE);
		} else {

			item_preferred_market_detail_add_cat.setText("加入购物车");
			item_preferred_market_detail_cat.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Methods called from page JavaScript. WebView invokes them off the UI thread, so any view
	 * change is posted through handler to the main looper.
	 */
	class androidinterface {

		private  Handler handler = new Handler(Looper.getMainLooper());

		/**
		 * Opens the membership screen; the string passed by the page is ignored.
		 */
		@JavascriptInterface
		public void chengweihuiyuan(String aa) {
			startActivity(new Intent(TwoPreferredMarketDetailActivity.this, VipContinueAcitvity.class));

		}
		@JavascriptInterface
		public void zhifucard(String zh_pic, String zh_name, String zh_price, String newid) {
		}

		/**
		 * Opens all reviews in WebViewActivity, using the string passed by the page as the URL.
		 */
		@JavascriptInterface
		public void seckill_goods(String aa) {
			Intent pignLun = new Intent();
			pignLun.setClass(TwoPreferredMarketDetailActivity.this, WebViewActivity.class);
			pignLun.putExtra("WEB_TITLE", "全部评价");
			pignLun.putExtra("URL", aa);
			startActivity(pignLun);

		}

		/**
		 * The page reports its visible section: "0" shows the product marker, "1" the review
		 * marker and "2" the detail marker, and other values change nothing. After a header tap
		 * has set payType to "2", the next call only resets it to "1" and leaves the markers as
		 * the tap set them.
		 */
		@JavascriptInterface
		public void xiangqing(String aa){
			handler.post(new Runnable() {
				@Override
				public void run() {


					if(payType.equals("1")) {
						if (aa.equals("0")) {

							shangpin_gang.setVisibility(View.VISIBLE);
							pingjia_gang.setVisibility(View.INVISIBLE);
							xiangqing_gang.setVisibility(View.INVISIBLE);
						} else if (aa.equals("1")) {
							shangpin_gang.setVisibility(View.INVISIBLE);
							xiangqing_gang.setVisibility(View.INVISIBLE);
							pingjia_gang.setVisibility(View.VISIBLE);
						} else if(aa.equals("2")){
							xiangqing_gang.setVisibility(View.VISIBLE);
							shangpin_gang.setVisibility(View.INVISIBLE);
							pingjia_gang.setVisibility(View.INVISIBLE);
						}
					} else {

						payType = "1";
					}
				}
			});

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.item_preferred_market_detail_add_cat://购物车
			// Flash-sale mode: for a logged-in user, getsekill is sent with id parsed as an int,
			// and the returned MDBean supplies freight, quantity, price and title to
			// SubmitOrderSActivity along with id and the mode. A logged-out user is sent to
			// LoginActivity instead.
			if(buyMode.equals("1")) {
				if (PreferredApplication.UserPF.readIsLogin()) {
					AppAction.getInstance().getsekill(context, Integer.parseInt(id), new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
							System.out.println("dddddddddddddddddddddddddddddd" + statusCode);
							System.out.println("dddddddddddddddddddddddddd" + entity.getObj());
							mdBean = FastJsonUtils.parseObject(entity.getObj(), MDBean.class);
							Intent intent = new Intent(context, SubmitOrderSActivity.class);
							intent.putExtra("freight", mdBean.getFreight());
							intent.putExtra("num", mdBean.getNum());
							intent.putExtra("price", mdBean.getPrice());
							intent.putExtra("title", mdBean.getTitle());
							intent.putExtra("id", id);
							intent.putExtra("a", buyMode);
							startActivity(intent);
						}

						@Override
						public void onResponeseFail(BaseJsonEntity entity) {
							super.onResponeseFail(entity);
							ToastUtil.Show(context, entity.getMessage());
						}

					});

				} else {
					startActivity(new Intent(context, LoginActivity.class));
					ToastUtil.Show(context, "请登录后操作");
				}
			} else {
				if (PreferredApplication.UserPF.readIsLogin()) {

					// Builds a cart entry with num and count of 1 from the Intent extras;
					// parseDouble throws if zhprice, yunfei or gaozhiyuan is not numeric. After
					// plusNum the list is reloaded so the badge reflects the change.
					PreferredRightListEntity entity = new PreferredRightListEntity();
					entity.setNum(1);
					entity.setId(id);
					entity.setCount(1);
					entity.setZh_price(Double.parseDouble(zhprice));
					entity.setYunfei(Double.parseDouble(yunfei));
					entity.setUrl(url);
					entity.setZh_pic(zh_pic);
					entity.setGaozhiyuan(Double.parseDouble(gaozhiyuan));
					entity.setZh_name(zh_name);

					PreferredApplication.shopCartDb.plusNum(entity);
					Intent intent = new Intent(this, TabMainActivity.class).putExtra("tab_index", "2");
					ToastUtil.Show(context, "加入购物车成功");

					mListData = PreferredApplication.shopCartDb.queryAll();
					buynumber.setText(mListData.size()+"");

				} else {

					startActivity(new Intent(context, LoginActivity.class));

					ToastUtil.Show(context, "请登录后操作");
				}
			}
			break;
		case R.id.item_preferred_market_detail_cat:
			startActivity(new Intent(context, CartNewActivity.class));
			break;
		case R.id.marker_deteil_collenta:
			if (PreferredApplication.UserPF.readIsLogin()) {
				// Toggles the favorite on the server: action "1" when type is "0", otherwise "2",
				// with id passed twice. Only a successful response flips type and the icon, so
				// after a failure both stay as they were and the next tap repeats the same action.
				if (type.equals("0")) {

					AppAction.getInstance().getShopCollection(context, "1", 1, id, id, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
							ToastUtils.show(context, entity.getMessage());

							marker_deteil_collent.setBackgroundResource(R.mipmap.shoucanga);
							type = "1";
						}

						@Override
						public void onResponeseFail(BaseJsonEntity entity) {
							super.onResponeseFail(entity);
							Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});
				} else {

					AppAction.getInstance().getShopCollection(context, "2", 1, id, id, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {

							ToastUtils.show(context, entity.getMessage());
							marker_deteil_collent.setBackgroundResource(R.mipmap.shoucang);
							type = "0";

						}

						@Override
						public void onResponeseFail(BaseJsonEntity entity) {
							super.onResponeseFail(entity);
							Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}
					});

				}
			} else {

				startActivity(new Intent(context, LoginActivity.class));
			}


			break;
		case R.id.window_head_name_you:
			// Each header tap sets payType to "2" before telling the page which section to show,
			// so the page's next xiangqing call does not override these markers. These markers use
			// GONE while xiangqing uses INVISIBLE.
			payType = "2";

			sendInfoToJs("ccc");
			shangpin_gang.setVisibility(View.GONE);
			pingjia_gang.setVisibility(View.GONE);
			xiangqing_gang.setVisibility(View.VISIBLE);
			break;
		case R.id.window_head_name_zhong:
			payType = "2";

			sendInfoToJs("bbb");
			shangpin_gang.setVisibility(View.GONE);
			pingjia_gang.setVisibility(View.VISIBLE);
			xiangqing_gang.setVisibility(View.GONE);
			break;
		case R.id.window_head_name_zuo:
			payType = "2";

			sendInfoToJs("aaa");
			shangpin_gang.setVisibility(View.VISIBLE);
			pingjia_gang.setVisibility(View.GONE);
			xiangqing_gang.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	/**
	 * Calls the page's global aaa function with the string inside single quotes, so "bbb" runs
	 * aaa('bbb'); callers pass only the fixed tokens aaa, bbb and ccc.
	 */
	public void sendInfoToJs(String tittle){

		activity_webview.loadUrl("javascript:aaa('"+tittle+"')");

	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history and falls through to the default handling
		// only when there is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
			activity_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// WebView网页加载
	public class WebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity_webview_progress.setVisibility(View.GONE);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Cancelling stops loading any page whose certificate fails validation instead of
			// showing it.
			handler.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// JavaScript is off while the screen is stopped and is turned back on in onResume;
		// webSettings is set in initInfo, which onCreate runs before either callback.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

}

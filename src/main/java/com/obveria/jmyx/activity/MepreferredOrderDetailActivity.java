/*
 * Shows one order's details in a WebView, with two tabs that switch the page between the "left"
 * and "right" URLs passed in the intent. The numeric "type" extra sets the status text and which
 * action rows are visible, and the same value decides what a tap on the status row does: open
 * payment for 0, or send a confirm request for 3. Page JavaScript can call financial through the
 * "android" bridge, which after a confirm dialog empties the shop cart database and refills it
 * from the page's JSON in clearCat. JavaScript is turned off in onStop and back on in onResume, so
 * webSettings must be set in initInfo before either runs.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BasePingActivity;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * 
 * @describe 消费订单详情
 */
public class MepreferredOrderDetailActivity extends BasePingActivity implements View.OnClickListener {

	/**
	 * Header title, passed to setHeadName in initInfo.
	 */
	public static final String WEB_TITLE = "订单详情";

	private Context context = this;

	private WebSettings webSettings;

	private WebView me_preferred_order_web;
	private LinearLayout me_preferred_order_1, me_preferred_order_2;
	private RelativeLayout me_preferred_order_3, me_preferred_order_4, pingjia;
	private TextView me_preferred_order_text;
	private View me_preferred_order_View1, me_preferred_order_View2;


	/**
	 * URL shown by the second tab; loaded only when me_preferred_order_2 is tapped.
	 */
	private String right;
	/**
	 * URL shown by the first tab; loaded on create and again whenever me_preferred_order_1 is
	 * tapped.
	 */
	private String left;
	private String id;
	/**
	 * Holds the element clearCat is copying, so after a run it points at the last parsed item.
	 */
	private PreferredRightListEntity list;
	private String type;
	/**
	 * Not read here; only forwarded to TwoTranslateActivity for a pending-payment order.
	 */
	private String aa;
	private LinearLayout islife;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_preferred_order_detail);
		aa = getIntent().getStringExtra("aa");

		// initView must come first, because initInfo and initLis use the views it looks up.
		initView();
		initInfo();
		initLis();
	}

	private void initView() {

		me_preferred_order_web = (WebView) findViewById(R.id.me_preferred_order_web);

		me_preferred_order_1 = (LinearLayout) findViewById(R.id.me_preferred_order_1);
		me_preferred_order_2 = (LinearLayout) findViewById(R.id.me_preferred_order_2);

		me_preferred_order_3 = (RelativeLayout) findViewById(R.id.me_preferred_order_3);
		me_preferred_order_4 = (RelativeLayout) findViewById(R.id.me_preferred_order_4);

		pingjia = (RelativeLayout) findViewById(R.id.pingjia);

		me_preferred_order_text = (TextView) findViewById(R.id.me_preferred_order_text);

		me_preferred_order_View1 = findViewById(R.id.me_preferred_order_View1);
		me_preferred_order_View2 = findViewById(R.id.me_preferred_order_View2);
		islife = (LinearLayout) findViewById(R.id.islife);

	}

	private void initInfo() {
		bindExit();
		setHeadName(WEB_TITLE);
		webSettings = me_preferred_order_web.getSettings();
		// WebClient keeps link navigation inside this WebView.
		me_preferred_order_web.setWebViewClient(new WebClient());
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		left = getIntent().getStringExtra("left");
		right = getIntent().getStringExtra("right");
		id = getIntent().getStringExtra("id");
		me_preferred_order_web.loadUrl(left);
		me_preferred_order_web.addJavascriptInterface(new androidinterface(), "android");
		type = getIntent().getStringExtra("type");
		System.out.println("typetypetype" + type);
		// type must be a numeric string, or Integer.valueOf throws; 5 and other values fall to
		// default and leave the layout as inflated. Only 6 and 7 hide row 3, and only 7 shows the
		// review row.
		switch (Integer.valueOf(type)) {
		case 0:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("待支付");
			pingjia.setVisibility(View.GONE);
			break;
		case 1:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("已支付");
			pingjia.setVisibility(View.GONE);
			break;
		case 2:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("进行中");
			pingjia.setVisibility(View.GONE);
			break;
		case 3:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("待确认");
			pingjia.setVisibility(View.GONE);
			break;
		case 4:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("退款中");
			pingjia.setVisibility(View.GONE);
			break;
		case 6:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("已取消");
			me_preferred_order_3.setVisibility(View.GONE);
			pingjia.setVisibility(View.GONE);
			break;
		case 7:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("已完成");
			me_preferred_order_3.setVisibility(View.GONE);
			pingjia.setVisibility(View.VISIBLE);
			break;
		case 8:
			me_preferred_order_4.setVisibility(View.VISIBLE);
			me_preferred_order_text.setText("商家未确认");
			pingjia.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void initLis() {
		me_preferred_order_1.setOnClickListener(this);
		me_preferred_order_2.setOnClickListener(this);
		me_preferred_order_3.setOnClickListener(this);
		me_preferred_order_4.setOnClickListener(this);
		pingjia.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// First tab: shows islife and the first underline, hides the second, and reloads left.
		case R.id.me_preferred_order_1:
			islife.setVisibility(View.VISIBLE);
			me_preferred_order_View1.setVisibility(View.VISIBLE);
			me_preferred_order_View2.setVisibility(View.GONE);
			me_preferred_order_web.loadUrl(left);
			break;
		case R.id.me_preferred_order_2:
			islife.setVisibility(View.GONE);
			me_preferred_order_View1.setVisibility(View.GONE);
			me_preferred_order_View2.setVisibility(View.VISIBLE);
			me_preferred_order_web.loadUrl(right);
			break;
		case R.id.me_preferred_order_3:
			// Fetches the value stored under the "shop_tely" key and hands it to callPhone; on
			// failure only the base handler runs.
			BaseAction.getInstance().getRequestUrl(context, "shop_tely", new OnGetRequestUrl() {

				@Override
				public void onSuccess(String url) {
					SystemUtil.callPhone(context, url);
					
				}
				@Override
				public void onFail(Throwable error, String content) {
					super.onFail(error, content);
				}
			});
			
			break;
		case R.id.me_preferred_order_4:
			// Reads type again, with the same parse rule as initInfo; only 0 and 3 do anything
			// here.
			switch (Integer.valueOf(type)) {
			case 0:// 待支付
				Intent intent = new Intent(context, TwoTranslateActivity.class);
				// Reads "id" from the intent again; it is the same value as the id field.
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.putExtra("aa", aa);
				intent.putExtra("zh_orders", getIntent().getStringExtra("zh_orders"));
				intent.putExtra("zh_moneys", getIntent().getStringExtra("zh_moneys"));
				intent.putExtra("s", "1");
				startActivity(intent);
				break;
			case 3:// 待确认
				// On success the server message is shown and the detail screen closes; on failure
				// the message is shown and the screen stays open.
				AppAction.getInstance().getMeMarketOrder(context, id, new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int rspCode, BaseJsonEntity BaseJsonEntity) {
						ToastUtil.Show(context, BaseJsonEntity.getMessage());
						finish();
					}

					@Override
					public void onResponeseFail(BaseJsonEntity BaseJsonEntity) {
						super.onResponeseFail(BaseJsonEntity);
						ToastUtil.Show(context, BaseJsonEntity.getMessage());
					}
				});
				break;
			default:
				break;
			}
			break;
		case R.id.pingjia:
			// Opens the review screen for this order, passing the same order id.
			Intent intent1 = new Intent(getApplication(), PingLieActivity.class);
			intent1.putExtra("id", id);
			startActivity(intent1);
			break;
		default:
			break;
		}

	}

	/**
	 * Decodes the URL-encoded text into a JSON array, saves the first item's yunfei and gaozhiyuan
	 * to preferences, then adds each item to the cart as a new entity with num 1 and id taken from
	 * g_id. For example, a two-item array makes two plusNum calls, then the main screen opens on
	 * tab index "2". Only UnsupportedEncodingException is caught, so the array must be non-empty
	 * or get(0) throws.
	 */
	public void clearCat(String text) {
		List<PreferredRightListEntity> array = null;
		try {
			array = JSON.parseArray(URLDecoder.decode(text, "UTF-8"), PreferredRightListEntity.class);
			PreferredApplication.UserPF.save_yunfei(array.get(0).getYunfei());
			PreferredApplication.UserPF.save_free_yunfei(array.get(0).getGaozhiyuan());

			for (int i = 0, len = array.size(); i < len; i++) {
				list = array.get(i);
				PreferredRightListEntity entity = new PreferredRightListEntity();
				entity.setNum(1);
				entity.setId(list.getG_id());
				entity.setCount(list.getCount());
				entity.setZh_price(list.getZh_price());
				entity.setYunfei(list.getYunfei());
				entity.setUrl(list.getUrl());
				entity.setZh_pic(list.getZh_pic());
				entity.setGaozhiyuan(list.getGaozhiyuan());
				entity.setZh_name(list.getZh_name());
				PreferredApplication.shopCartDb.plusNum(entity);
			}

			Intent intent = new Intent();
			intent.setClass(context, TabMainActivity.class);
			intent.putExtra("tab_index", "2");
			startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView history first, and only leaves the screen when there is
		// no page to go back to.
		if (keyCode == KeyEvent.KEYCODE_BACK && me_preferred_order_web.canGoBack()) {
			me_preferred_order_web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * 不调用系统默认浏览器方法
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// tel: links open the dialer, and http and https load in this view; returning true for
			// every URL means any other scheme goes nowhere.
			if (url.startsWith("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				startActivity(intent);
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
			}
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// A page with a certificate error is not loaded.
			handler.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Turned off while the screen is not visible; onResume turns it back on.
		webSettings.setJavaScriptEnabled(false);
	}


	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

	/**
	 * Exposed to page script as "android" in initInfo; financial is the only method the page can
	 * call.
	 */
	class androidinterface {
		@JavascriptInterface
		public void financial(final String text) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示").setMessage("确认添加购物车吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The cart is emptied before clearCat adds items, so it ends up
							// holding only this order's goods; Cancel leaves the cart unchanged.
							PreferredApplication.shopCartDb.deleteAll();
							clearCat(text);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.create().show();

		}
	}

}

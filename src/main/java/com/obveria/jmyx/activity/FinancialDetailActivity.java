/*
 * Shows a financial product's web page with two bottom tabs, one for calling and one for buying.
 * onCreate loads the page from the "url" extra with the stored user id appended as the u_id value,
 * and keeps the "id" and "price" extras for the buy tab. onResume decides which listener both tabs
 * get. A logged-in user reaches onClick, which either dials a number fetched under the key
 * "shop_telmoney" or opens FinancialPurchaseActivity. Otherwise TostClickLis sends the user to
 * LoginActivity.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

/**
 * 理财详情
 */
public class FinancialDetailActivity extends BaseActivity implements View.OnClickListener {
	public static final String WEB_TITLE = "理财产品详情";
	private Context context = this;
	private static final int REQUEST_CODE_PAYMENT = 1;//支付请求码

	//组件
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;

	// 底部TAB
	private RelativeLayout financial_tel;
	private RelativeLayout financial_bay;
	//参数
	private TostClickLis tostLis = new TostClickLis();
	private WebSettings webSettings;
	/**
	 * Both id and price are read from the launching intent and passed unchanged to
	 * FinancialPurchaseActivity, which shows price as the minimum amount hint.
	 */
	private String id;//理财产品ID
	private String price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_financial_detail);
		initView();
		initInfo();
	}

	private void initView() {
		// 公用界面
		activity_webview = (WebView) findViewById(R.id.financial_web);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
		// 底部TAB
		financial_tel = (RelativeLayout) findViewById(R.id.financial_tel);
		financial_bay = (RelativeLayout) findViewById(R.id.financial_bay);
	}

	/**
	 * 初始化信息
	 */
	private void initInfo() {
		bindExit();

		// 加载URL
		activity_webview.loadUrl(getIntent().getStringExtra("url") + "?u_id="
				+ PreferredApplication.UserPF.readUserId());
		setHeadName(WEB_TITLE);
		// Kept in a field so onStop and onResume can switch JavaScript off and on again for the
		// life of the screen.
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		//id
		id = getIntent().getStringExtra("id");
		//price
		price = getIntent().getStringExtra("price");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.financial_tel:
				//电话
				BaseAction.getInstance().getRequestUrl(context, "shop_telmoney", new OnGetRequestUrl() {
					@Override
					public void onSuccess(String str) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						Uri data = Uri.parse("tel:" + str);
						intent.setData(data);
						startActivity(intent);
					}
				});
				break;
			case R.id.financial_bay:
				//立即购买
				Intent intent = new Intent(context, FinancialPurchaseActivity.class);
				intent.putExtra("id",id);
				intent.putExtra("price",price);
				startActivity(intent);
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key is consumed only while the page has history; on the first page it falls through
		// to the superclass handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {// 点击回退键
			activity_webview.goBack();// 返回webView的上一个页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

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
			// 证书无效时不继续加载
			handler.cancel();
		}
	}

	public class TostClickLis implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with onResume, which turns JavaScript back on, so scripts are switched off once
		// the screen is stopped.
		webSettings.setJavaScriptEnabled(false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
		// Checked on every resume, not once, so after a successful login in LoginActivity the tabs
		// switch from tostLis to the real actions on return.
		if (PreferredApplication.UserPF.readIsLogin()) {
			financial_tel.setOnClickListener(this);
			financial_bay.setOnClickListener(this);
		} else {
			financial_tel.setOnClickListener(tostLis);
			financial_bay.setOnClickListener(tostLis);
		}
	}
}

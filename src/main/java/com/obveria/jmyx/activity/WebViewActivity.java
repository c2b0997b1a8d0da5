/*
 * Generic web screen that loads the URL extra directly if present. Otherwise it resolves the
 * WEB_URL extra through postUrl and loads the address that comes back. It takes its title from
 * WEB_TITLE and exposes a script bridge that opens further screens. Loading and progress helpers
 * come from BaseWebActivity.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.base.BaseWebActivity;
import com.obveria.network.action.OnGetRequestUrl;

public class WebViewActivity extends BaseWebActivity {

	public static final String WEB_TITLE = "WEB_TITLE";
	public static final String WEB_URL = "WEB_URL";
	/**
	 * When both extras are set, URL wins. WEB_URL is never loaded as is; it is only passed to
	 * postUrl.
	 */
	public static final String URL = "URL";
	private WebView activity_webview;
	private Context context=this;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		
		initView();
		initInfo();
	}

	private void initView() {
		goback();
		activity_webview = (WebView) findViewById(R.id.activity_webview);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is reported as handled by the return below, so only back does anything,
		// through onkeyD.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			onkeyD();
		}
		return true;
	}
	private void initInfo() {
		url=this.getIntent().getStringExtra(URL);
		if (url!=null) {
			loadUrl(url);
		}else {
			url=this.getIntent().getStringExtra(WEB_URL);
			// The address is loaded only once postUrl reports success. On failure the message is
			// toasted and nothing is loaded.
			postUrl(url, new OnGetRequestUrl() {
				@Override
				public void onSuccess(String requestUrl) {
					loadUrl(requestUrl);
				}
				@Override
				public void onFail(Throwable arg0, String arg1) {
					Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
					super.onFail(arg0, arg1);
				}
			});
		}
		setHeadName(this.getIntent().getStringExtra(WEB_TITLE));
		// Separate bridge instances are registered under two names, so a page may call either
		// android.seckill_goods or android_interface.seckill_goods.
		activity_webview.addJavascriptInterface(  
				new  androidinterface(),  
				"android");
		activity_webview.addJavascriptInterface(  
				new  androidinterface(),  
				"android_interface");
	}

	class androidinterface {
		@JavascriptInterface  
		public void seckill_goods(String url){
			Intent intent = new Intent();
			intent.setClass(WebViewActivity.this, WebViewActivity.class);
			intent.putExtra(WebViewActivity.WEB_TITLE, "全部评价");
			// Passing the link under URL makes the new screen load it directly, skipping postUrl,
			// and its title is fixed.
			intent.putExtra(WebViewActivity.URL, url);
			startActivity(intent);
		}
		@JavascriptInterface
		public void chengweihuiyuan(String arg){
			Intent i=new Intent(WebViewActivity.this, VipContinueAcitvity.class);
			startActivity(i);
		}
	}

	@Override
	protected void OnLoadFinish() {
		goneProgress();
	}
}

/*
 * Loads the payment success page for the logged-in user in a WebView, passing the user id and
 * session key as path segments, and exposes a JavaScript bridge to the page. The back arrow closes
 * both this screen and the recharge screen, while the back key steps through the WebView history
 * first. JavaScript is switched off in onStop and back on in onResume.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;

/**
 * Shows the payment success page for the current user. The page calls searchlist.success to open
 * VipContinueAcitvity.
 */
public class PaySucccessActivity extends BaseActivity {
	private WebView activity_webview;
	private ProgressBar activity_webview_progress;
	private WebSettings webSettings;
	private Context context;
	private ImageView left;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paysuccess);
		left = (ImageView) findViewById(R.id.left);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// Also closes the recharge screen through its static reference. That reference must
				// be set.
				BalanceRechargeActivity.addMoneyActivity.finish();
			}
		});
		context = this;
		initView();
		initInfo();
	}

	private void initView() {
		activity_webview = (WebView) findViewById(R.id.moneyweb);
		activity_webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
	}

	/**
	 * 网页加载
	 */
	private void initInfo() {
		webSettings = activity_webview.getSettings();
		activity_webview.setWebViewClient(new WebClient());
		// Hidden here and again when a page finishes; nothing in this class shows it.
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		// Registered under the name "searchlist"; only methods marked @JavascriptInterface can be
		// called from the page.
		activity_webview.addJavascriptInterface(new androidinterface(),
				"searchlist");
		activity_webview.loadUrl("https://www.shop.example/action/Ac_user_member/Success/"
				+ PreferredApplication.UserPF.readUserId() + "/"
				+ PreferredApplication.UserPF.readSessionKey());
	}

	/**
	 * 重写返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back through the WebView history first and only leaves the screen
		// when there is no history.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && activity_webview.canGoBack()) {
			activity_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showMsg(String result) {
		String msg = result;
		// A null or empty result shows a dialog with an empty message.
		if (msg == null || msg.length() == 0) {
			msg = "";
		}
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setMessage(msg);
		b.setTitle("提示");
		b.setPositiveButton("OK", null);
		b.create().show();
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
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
								   SslError error) {
			// Any SSL error cancels the load instead of continuing.
			handler.cancel();
		}
	}

	class androidinterface {
		@JavascriptInterface
		public void success(String success) {
			// The page's string is passed on as the extra "huiyuan", and this screen finishes so
			// that going back from the next screen skips it.
			Intent intent = new Intent(context,VipContinueAcitvity.class);
			intent.putExtra("huiyuan",success);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Switched back on in onResume, so the page runs scripts only while the screen is active.
		webSettings.setJavaScriptEnabled(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}
	private void close() {

	}
}

/*
 * Shows a product page in a WebView, with back, share and collect buttons. The page URL and item
 * id are fixed fields. type holds the collect state: "0" means not collected, and it picks both
 * the icon and which request the collect button sends. After each successful response, type flips
 * and the icon changes with it. JavaScript stays on while the screen is visible, is turned off in
 * onStop and back on in onResume. A "tiao" object is exposed to the page's script.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseShareActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class SpActivity extends BaseShareActivity implements View.OnClickListener {
	private WebView web;
	private WebSettings webSettings;
	private ImageView left, share;
	private ImageView collect;
	private View xian, xianleft, xianright;
	private Context context = this;

	/**
	 * The same URL is loaded into the WebView and passed to the share dialog.
	 */
	String url = "https://www.market.example/action/ac_Market/shopDesc/3687";
	private String id = "4613";
	private String otype = "0";
	private String type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spdetail);
		Init();
	}

	private void Init() {
		left = (ImageView) findViewById(R.id.left);
		share = (ImageView) findViewById(R.id.share);
		collect = (ImageView) findViewById(R.id.collect);
		xian = findViewById(R.id.xian);
		xianleft = findViewById(R.id.xianl);
		xianright = findViewById(R.id.xianr);
		web = (WebView) findViewById(R.id.web);

		left.setOnClickListener(this);
		share.setOnClickListener(this);
		collect.setOnClickListener(this);
		web.loadUrl(url);

		webSettings = web.getSettings();
		web.setWebViewClient(new WebClient());
		webSettings.setJavaScriptEnabled(true);
		web.addJavascriptInterface(new androidinterface(), "tiao");

		// type starts from otype. A null is mapped to "-11", which is not "0", so the page then
		// shows the collected icon, and a tap sends request type "2".
		type = otype;
		if (type == null) {
			type = "-11";
		}
		if (type.equals("0")) {
			collect.setBackgroundResource(R.mipmap.collect);
		} else {
			collect.setBackgroundResource(R.mipmap.collecta);
		}
	}

	public class WebClient extends WebViewClient {

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Any certificate error cancels the load instead of going on.
			handler.cancel();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {

			super.onPageFinished(view, url);
		}
	}

	class androidinterface {
		@JavascriptInterface
		public void zhifucard(String orderNo, String paymentType,
				String type1, String card) {
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.share:
			UMImage image = new UMImage(context, R.mipmap.logo);
			beginShare(url, "示例商城", image);
			break;
		case R.id.collect:
			// Collecting needs a logged-in user; otherwise the login screen opens instead.
			if (PreferredApplication.UserPF.readIsLogin()) {
				if (type.equals("0")) {
					// Not yet collected, so request type "1" is sent with the item id in both id
					// arguments.
					AppAction.getInstance().getShopCollection(context, "1", 1,
							id, id, new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int state,
										BaseJsonEntity entity) {
									ToastUtils.show(context,
											entity.getMessage());
									collect.setBackgroundResource(R.mipmap.collecta);
									// type and the icon change only on success, so a failed
									// request leaves the state as it was.
									type = "1";
								}

								@Override
								public void onResponeseFail(
										BaseJsonEntity entity) {
									super.onResponeseFail(entity);
									Toast.makeText(context,
											entity.getMessage(),
											Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onFinish() {
									super.onFinish();
								}

							});

				} else {
					// Any type other than "0" counts as collected, so request type "2" is sent,
					// and success resets type to "0".
					AppAction.getInstance().getShopCollection(context, "2", 1,
							id, id, new HttpResponseHandler() {

								@Override
								public void onResponeseSucess(int state,
										BaseJsonEntity entity) {
									ToastUtils.show(context,
											entity.getMessage());
									collect.setBackgroundResource(R.mipmap.collect);
									type = "0";
								}

								@Override
								public void onResponeseFail(
										BaseJsonEntity entity) {
									super.onResponeseFail(entity);
									Toast.makeText(context,
											entity.getMessage(),
											Toast.LENGTH_SHORT).show();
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
		}

	}

	protected void onStop() {
		super.onStop();
		// webSettings is set in Init during onCreate, so it is non-null here and in onResume.
		webSettings.setJavaScriptEnabled(false);
	}

	protected void onResume() {
		super.onResume();
		webSettings.setJavaScriptEnabled(true);
	}

}

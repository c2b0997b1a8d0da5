/*
 * Hosts the bargaining ("砍价") web page in a WebView. The page is loaded from BaseAction.SERVER
 * with the stored user id, and JavaScript is enabled. One androidinterface class is exposed to the
 * page under two names. Its methods share, navigate, dial a number, open the bargain payment
 * screen, or open KanJiaWebAcitivity with a server URL built from the page's arguments. JavaScript
 * alerts appear as native dialogs and console messages go to logcat. Sharing goes through Umeng
 * ShareAction, and onActivityResult forwards results to UMShareAPI so share flows can finish.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.utils.SystemUtil;

public class TongChengActivity extends BaseActivity {
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;
    /**
     * Held so the anonymous and inner classes can build dialogs, images and calls against this
     * activity.
     */
    private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tong_cheng);
		context=this;
		initView();
		initInfo();
	}
	private void initView() {
		activity_webview=(WebView) findViewById(R.id.tongcheng_web);
		activity_webview_progress=(ProgressBar) findViewById(R.id.webview_progress);
	}
	private void initInfo() {
		bindExit();
		setHeadName("砍价");
		
		webSettings = activity_webview.getSettings(); 
		// setMixedContentMode exists only on API 21 and above, so older devices skip it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		} 
		activity_webview.setWebViewClient(new WebClient());
		activity_webview_progress.setVisibility(View.GONE);
		webSettings.setJavaScriptEnabled(true);
		// 启用应用缓存
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);

		// The application cache is capped at 1024 * 1024 * 50 = 52,428,800 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		// Mode 0 is Context.MODE_PRIVATE. getDir creates the "cache" directory if it does not
		// exist yet.
		String appCachePath = getApplicationContext().getDir("cache", 0)
				.getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		
		activity_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		activity_webview.setWebChromeClient(new WebChromeClient() {
			
			// Shows the page's alert text in a native dialog. result.cancel() is called
			// immediately, so the page's alert() returns without waiting for the tap, and
			// returning true stops the WebView from showing its own alert.
			public boolean onJsAlert(WebView view, String url, String message,
					final android.webkit.JsResult result) {
				AlertDialog alert = new AlertDialog.Builder(context)
						.setMessage(message)
						.setNeutralButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								}).show();
				result.cancel();
				return true;
			};
			
			public boolean onJsConfirm(WebView view, String url,
					String message, JsResult result) {

				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				android.util.Log.d("slg", consoleMessage.message() + " -- From line "
						+ consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());
				return true;
			}
			
		});
        // The same bridge class is registered under two names, so the page can call these methods
        // as either android_interface or kanjia.
        activity_webview.addJavascriptInterface(new androidinterface(), "android_interface");
        activity_webview.addJavascriptInterface(new androidinterface(), "kanjia");
        android.util.Log.d("zcyzcy", "https://www.shop.example/action/Ac_kanjia/kanjia_list?u_id="+PreferredApplication.UserPF.readUserId());
        // The stored user id is appended to the query as-is, without encoding.
        activity_webview.loadUrl(BaseAction.SERVER + "/action/Ac_kanjia/kanjia_list?u_id="+PreferredApplication.UserPF.readUserId());
	}
    class androidinterface {
        @JavascriptInterface
        public void help(final String url,final String title,final String miaoshu,final String pic) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                   UMImage image = new UMImage(context, pic);
                  beginShare(url,title,image,miaoshu);
                }
            });

        }

        @JavascriptInterface
        public void fanhui(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity_webview.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void tel(String phone) {
        	SystemUtil.callPhone(context, phone);
        }

        @JavascriptInterface
        public void kanjiapay(String kjnum) {  //砍价支付
            Intent intent=new Intent();
            intent.setClass(TongChengActivity.this,KanJiaPayActivity.class);
            intent.putExtra("kanjia_num",kjnum);
            startActivity(intent);
        }
        
        @JavascriptInterface
        public void create(String id,String user){   //商品详情
            Intent intent=new Intent();
            intent.setClass(TongChengActivity.this,KanJiaWebAcitivity.class);
            intent.putExtra("kanjia_url",BaseAction.SERVER + "/action/Ac_kanjia/create_kanjia?id="+id+"&u_id="+user);
            startActivity(intent);
        }
        
        @JavascriptInterface
        public void mine(String ordernub){  //我的记录
            Intent intent=new Intent();
            intent.setClass(TongChengActivity.this,KanJiaWebAcitivity.class);
            intent.putExtra("kanjia_url",BaseAction.SERVER + "/action/Ac_kanjia/kanjia_status?order_id="+ordernub);
            startActivity(intent);
        }
    }
	/**
	 * Hides the progress bar when a page finishes loading.
	 */
	public class WebClient extends WebViewClient {

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity_webview_progress.setVisibility(View.GONE);
		}

		public WebClient() {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			handler.cancel();
		}

	}
	/**
	 * Opens a share board for four platforms, carrying the text, image, title and target URL.
	 * Results go to umShareListener.
	 */
	private void beginShare(String url,String title,UMImage image,String miaoshu) {
		new ShareAction(this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).
				withText(miaoshu).withMedia(image)
				.withTitle(title).
				withTargetUrl(url).setCallback(umShareListener)
				.open();;
	}
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
            new ShareAction(TongChengActivity.this).setPlatform(share_media).setCallback(umShareListener)
                    .withText("分享")
                    .share();

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * umeng回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };
}

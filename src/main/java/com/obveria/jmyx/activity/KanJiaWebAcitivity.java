/*
 * Shows the bargain web page in a WebView loaded from the "kanjia_url" extra. It enables
 * JavaScript, app cache and wide viewports and turns zoom off. It shows script alerts as native
 * dialogs and registers one bridge class under two names. Through the bridge, page script can open
 * an Umeng share board, load another URL, start a phone call or open KanJiaPayActivity with a
 * price. The Back key walks back through the WebView history before leaving, and pages with SSL
 * errors are cancelled.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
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
import com.obveria.network.utils.SystemUtil;

public class KanJiaWebAcitivity extends BaseActivity {
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private Context context;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kan_jia_web_acitivity);
        context = this;
        initView();
        initInfo();
    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.tongcheng_web);
        activity_webview_progress = (ProgressBar) findViewById(R.id.webview_progress);
    }

    private void initInfo() {
        bindExit(activity_webview);
        setHeadName("砍价");
        webSettings = activity_webview.getSettings();
        // setMixedContentMode exists only from API 21. Compatibility mode lets an HTTPS page load
        // some of its HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        activity_webview.setWebViewClient(new KanJiaWebAcitivity.WebClient());
        // The progress bar is hidden here and again in onPageFinished; nothing in this class makes
        // it visible.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);// 加载网页中的图片
        // 50 * 1024 * 1024 = 52,428,800 bytes.
        webSettings.setAppCacheMaxSize(50 * 1024 * 1024);// 50M
        // 設置 Application Caches 緩存目錄
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setSupportZoom(false); // " 支持縮放"关闭。
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 設定支.持使用javascript 進行開啟新的視窗，預中為false。
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        activity_webview.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        activity_webview.setWebChromeClient(new WebChromeClient() {
            // Shows the message in a native dialog but calls result.cancel() at once, so the
            // page's script continues without waiting for the user to press the button. Returning
            // true tells the WebView the alert has been handled, so it shows no dialog of its own.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                new AlertDialog.Builder(context).setMessage(message)
                        .setNeutralButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                result.cancel();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to logcat under the "slg" tag; returning true marks
                // the message as handled.
                android.util.Log.d("slg", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                return true;
            }
        });
        // The same bridge class is registered under two names, so page script can call it as
        // android_interface or as kanjia.
        activity_webview.addJavascriptInterface(new KanJiaWebAcitivity.androidinterface(), "android_interface");
        activity_webview.addJavascriptInterface(new KanJiaWebAcitivity.androidinterface(), "kanjia");
        // Only logs a URL built from the user id; the page actually loaded comes from the
        // "kanjia_url" extra on the next line.
        android.util.Log.d("zcyzcy", "https://www.shop.example/action/Ac_kanjia/kanjia_list?u_id="+PreferredApplication.UserPF.readUserId());
        activity_webview.loadUrl(getIntent().getStringExtra("kanjia_url"));
    }

    /**
     * Opens the Umeng share board limited to four platforms, with the given text, thumbnail, title
     * and target URL; the outcome goes to umShareListener.
     */
    private void beginShare(String url, String name, UMImage umImage, String text) {
        new ShareAction(this)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(text)
                .withMedia(umImage)
                .withTitle(name)
                .withTargetUrl(url)
                .setCallback(umShareListener).open();
    }

    /**
     * The share callbacks only log; cancel and error are ignored.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
        }
    };
    /**
     * 分享面板的监听，会有平台选项
     */
    private ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
            new ShareAction(KanJiaWebAcitivity.this).setPlatform(media)
                    .setCallback(umShareListener)
                    .withText("分享")
                    .share();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to Umeng so a platform app that returns here can complete its share
        // flow.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        Log.d("result", "onActivityResult");
    }

    /**
     * js调用安卓交互类
     */
    class androidinterface {
        @JavascriptInterface
        public void help(final String url, final String name, final String str, final String img) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UMImage umImage = new UMImage(context, img);//缩略图
                    beginShare(url, name, umImage, str);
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
        public void kanjiapay(String goods_price){
            Intent intent = new Intent();
            intent.setClass(KanJiaWebAcitivity.this,KanJiaPayActivity.class);
            intent.putExtra("kanjia_num",goods_price);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int KeyCode, KeyEvent event) {
        // Back goes to the previous page first and only falls through to the default handling,
        // which closes the screen, when there is no WebView history left.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && activity_webview.canGoBack()) {
            activity_webview.goBack();//返回上个页面
            return true;
        }
        return super.onKeyDown(KeyCode, event);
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
            // refuse pages whose certificate cannot be verified
            handler.cancel();
        }
    }
}

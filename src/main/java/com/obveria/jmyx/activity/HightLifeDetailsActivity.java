/*
 * Displays a shop's detail page in a WebView, loading the URL passed in the intent and titling the
 * header with the passed name. The header has a share button and a favourite toggle whose state is
 * read from the "otype" extra and flipped only after the server accepts a change. The page can
 * call back through one JavaScript bridge class registered under two names, to open ordering, QR
 * payment, phone calls and comments. The payment and call bridges run only when isPageHost matches
 * a URL to the host of the launch URL. JavaScript is switched off in onStop and back on in
 * onResume.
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
import android.util.Log;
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
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseShareActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.SystemUtil;

public class HightLifeDetailsActivity extends BaseShareActivity implements View.OnClickListener {

    private Context context = this;

    private WebView hight_life_details_web;

    private ProgressBar activity_webview_progress;

    private WebSettings webSettings;

    private ImageView collection, share;

    /**
     * True when "otype" was "0". It decides which action code the favourite click sends and which
     * icon is shown.
     */
    private boolean is;

    /**
     * Written by onPageStarted on the UI thread and read by tell, which runs on the WebView's
     * JavaScript bridge thread; volatile makes the latest value visible there.
     */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hight_life_details);
        AppManager.getAppManager().addActivity(this);
        initView();
        initDate();
        initLis();
    }

    private void initView() {
        hight_life_details_web = (WebView) findViewById(R.id.hight_life_details_web);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);

        collection = (ImageView) findViewById(R.id.window_head_right_image_two);
        collection.setVisibility(View.VISIBLE);
        share = (ImageView) findViewById(R.id.window_head_right_image_one);
        collection.setOnClickListener(this);
    }

    private void initDate() {

        webSettings = hight_life_details_web.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Cache limit of 1024 × 1024 × 50 = 52,428,800 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
        // The app cache lives in an app-private directory named "cache".
        String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        webSettings.setAppCachePath(appCachePath);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        hight_life_details_web.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        hight_life_details_web.setWebViewClient(new WebClient());
        hight_life_details_web.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // The alert is shown natively. result.cancel() returns control to the script at
                // once, without waiting for the button, and returning true stops the WebView's own
                // dialog.
                AlertDialog.Builder b = new AlertDialog.Builder(context);
                b.setMessage(message);

                b.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                b.show();
                result.cancel();
                return true;
            }

            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Page console output goes to the debug log; returning true marks the message as
                // handled.
                Log.d("slg", consoleMessage.message() + " -- From line "
                        + consoleMessage.lineNumber() + " of "
                        + consoleMessage.sourceId());
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the header only when the intent carries a "guanggao"
                // extra; otherwise the header keeps the passed name.
                if (getIntent().getStringExtra("guanggao") != null) {
                    setHeadName(title);
                }
            }
        });
        bindExit(hight_life_details_web);
        setHeadName(getIntent().getStringExtra("name"));
        getIntent().getStringExtra("name");
        Log.d("HightLifeDetailsActivit", getIntent().getStringExtra("url"));
        hight_life_details_web.loadUrl(getIntent().getStringExtra("url"));
        // Two separate instances of the same bridge class are exposed under different script
        // names, so each of its methods can be reached through either name.
        hight_life_details_web.addJavascriptInterface(new androidinterface(), "android_single_point");
        hight_life_details_web.addJavascriptInterface(new androidinterface(), "scavenging_pay");

        share.setImageResource(R.mipmap.fenxiang);
        share.setVisibility(View.VISIBLE);

        // A missing or different "otype" shows the selected icon and sets is to false.
        if (getIntent().getStringExtra("otype") != null && getIntent().getStringExtra("otype").equals("0")) {
            collection.setImageResource(R.mipmap.favorite);
            is = true;
        } else {
            collection.setImageResource(R.mipmap.favorite_sel);
            is = false;
        }
    }

    private void initLis() {
        share.setOnClickListener(this);
        collection.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.window_head_right_image_one: {
                UMImage image = new UMImage(context, R.mipmap.logo);
                // The launch URL is shared with the app logo as its image.
                beginShare(getIntent().getStringExtra("url"), "示例商城", image);
            }
            break;
            case R.id.window_head_right_image_two: {
                if (PreferredApplication.UserPF.readIsLogin()) {
                    if (is) {
                        // The server is sent action "1" with the item id in both id parameters. is
                        // and the icon change only inside the success callback, so a failed call
                        // leaves them as they were.
                        AppAction.getInstance().getCollection(context, "1", getIntent().getStringExtra("id"), getIntent().getStringExtra("id"), 1, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                is = false;
                                collection.setImageResource(R.mipmap.favorite_sel);

                            }
                        });
                    } else {
                        // Action "2" is the opposite toggle, and it also flips state only on
                        // success.
                        AppAction.getInstance().getCollection(context, "2", getIntent().getStringExtra("id"), getIntent().getStringExtra("id"), 1, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int code, BaseJsonEntity entity) {
                                is = true;

                                collection.setImageResource(R.mipmap.favorite);

                            }
                        });
                    }
                } else {
                    ToastUtils.show(context, "请登录后收藏");
                }
            }
            break;
            default:
                break;
        }
    }

    public class WebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            goneProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不加载页面
            handler.cancel();
        }
    }

    public void goneProgress() {
        activity_webview_progress.setVisibility(View.GONE);
    }

    /**
     * Returns true only when the target uses https, or uses http while the launch URL is also
     * http, and both hosts match ignoring case. For example, an http target from an https launch
     * URL is rejected even on the same host. A null launch URL, target or host gives false.
     */
    private boolean isPageHost(String target) {
        String base = getIntent().getStringExtra("url");
        if (base == null || target == null) {
            return false;
        }
        Uri baseUri = Uri.parse(base);
        Uri targetUri = Uri.parse(target);
        String scheme = targetUri.getScheme();
        if (scheme == null || !(scheme.equalsIgnoreCase("https")
                || (scheme.equalsIgnoreCase("http") && "http".equalsIgnoreCase(baseUri.getScheme())))) {
            return false;
        }
        String host = baseUri.getHost();
        return host != null && host.equalsIgnoreCase(targetUri.getHost());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Turning scripts off while stopped keeps the page from running in the background;
        // onResume turns them back on, and it also runs after onCreate.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    class androidinterface {
        @JavascriptInterface
        public void peisong(String shopid, String peisong) {
            if (getIntent().getStringExtra("discount") != null) {
                Intent intent = new Intent(context, HightLifeOrderActivity.class);
                intent.putExtra("shopid", shopid);
                intent.putExtra("peisong", peisong);
                intent.putExtra("discount", getIntent().getStringExtra("discount"));
                startActivity(intent);

            } else {
                Toast.makeText(context, "请到首页点单", 0).show();
            }

        }

        @JavascriptInterface
        public void scavenging_pay(String scanPayUrl) {
            // The target must be on the launch page's host before the user id and session key are
            // appended. The result is scanPayUrl followed by "/userId/sessionKey".
            if (!isPageHost(scanPayUrl)) {
                return;
            }
            Intent intent = new Intent(context, QrcodeWebActivity.class);
            intent.putExtra("url", scanPayUrl + "/" + PreferredApplication.UserPF.readUserId() + "/" + PreferredApplication.UserPF.readSessionKey());
            startActivity(intent);
        }

        @JavascriptInterface
        public void tell(String phone) {
            // This checks the page currently loaded, not the phone argument, because the number
            // itself has no host.
            if (!isPageHost(pageUrl)) {
                return;
            }
            SystemUtil.callPhone(context, phone);
        }

        @JavascriptInterface
        public void AllComment(String shopid) {
            // The argument is passed on directly as the URL to load.
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WEB_TITLE", "全部评价");
            intent.putExtra("URL", shopid);
            startActivity(intent);
        }
    }

    // 点击返回上一页面而不是退出浏览器
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go to the default handling. Back steps through the WebView history,
        // closes the screen when there is none, and returns true so the key is consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (hight_life_details_web.canGoBack()) {
            hight_life_details_web.goBack();
        } else {
            finish();
        }
        return true;
    }
}

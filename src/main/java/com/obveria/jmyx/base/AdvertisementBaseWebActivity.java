package com.obveria.jmyx.base;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.obveria.jmyx.R;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

/**
 * The web page screen of an ad: as BaseWebActivity, but leaving it opens the main tabs.
 */
public abstract class AdvertisementBaseWebActivity extends AdvertisementBaseActivity {
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        activity_webview.getSettings().setJavaScriptEnabled(true);
        activity_webview.getSettings().setDomStorageEnabled(true);
        activity_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                OnLoadFinish();
            }

            // 证书错误时拒绝加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
    }

    /** The header back button steps back through the page history, then opens the main tabs. */
    protected void goback() {
        bindExit(activity_webview);
    }

    /** The back key does the same as the header back button. */
    protected void onkeyD() {
        if (activity_webview.canGoBack()) {
            activity_webview.goBack();
        } else {
            startActivity(new Intent(this, TabMainActivity.class));
            finish();
        }
    }

    protected void loadUrl(String url) {
        activity_webview.loadUrl(url);
    }

    /** Resolves an endpoint key to its URL. */
    protected void postUrl(String key, OnGetRequestUrl onGetRequestUrl) {
        BaseAction.getInstance().getRequestUrl(this, key, onGetRequestUrl);
    }

    protected void goneProgress() {
        activity_webview_progress.setVisibility(View.GONE);
    }

    protected abstract void OnLoadFinish();
}

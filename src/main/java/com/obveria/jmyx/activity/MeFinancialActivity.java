/*
 * Web screen for the user's financial page. The page address is looked up asynchronously under the
 * key "myMoneyList", and the user id and session key are appended as path segments before loading.
 * JavaScript is on with a bridge named "android", and the back key walks the page history before
 * closing. JavaScript is turned off in onStop and back on in onResume.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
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
import android.widget.ProgressBar;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

public class MeFinancialActivity extends BaseActivity{
    public static final String WEB_TITLE = "我的理财";
    private Context context = this;
    private static final int REQUEST_CODE_PAYMENT = 1;

    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial);
        initView();
        initInfo();
    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.financial_web);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
    }

    private void initInfo() {
        bindExit(activity_webview);
        // Loading happens only inside the callback, e.g. a returned ".../list" with user 42 and
        // key abc loads ".../list/42/abc".
        BaseAction.getInstance().getRequestUrl(context, "myMoneyList", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String url) {
                activity_webview.loadUrl(url+"/"+PreferredApplication.UserPF.readUserId()+"/"+ PreferredApplication.UserPF.readSessionKey());
            }
        });
        setHeadName(WEB_TITLE);
        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);//设置webview支持javascript脚本
        // Pages can call window.android.financial with three strings; the handler body is empty,
        // so such calls have no effect.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history, or finishes the activity when there is no history.
        // Any other key goes to the default handling.
        if (activity_webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {//点击返回按钮的时候判断有没有上一页
            activity_webview.goBack();
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Hides the progress bar when a page finishes and cancels any load that hits an SSL error,
     * leaving that page unloaded.
     */
    public class WebClient extends WebViewClient{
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
            handler.cancel();// 证书无效时不加载页面
        }
    }

    class androidinterface {//安卓与js交互的接口
        @JavascriptInterface
        public void financial(String jsondata1, String jsondata2, String jsondata3) {

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript stays off while the screen is not visible; onResume also runs right after
        // onCreate, so it is on again whenever the page is shown.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }
}

/*
 * Shows the financial products web page, whose base URL is fetched under the key "yz_MarketMoney"
 * and loaded with the user id appended as a query parameter. The host of that base URL is stored
 * in trustedHost, and every page start records currentPageUrl. The "android" JavaScript bridge
 * acts only when the two hosts match, and then opens FinancialDetailActivity. JavaScript is
 * switched off in onStop and back on in onResume, SSL errors cancel the load, and back input steps
 * through the web history before finishing.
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
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;

public class FinancialActivity extends BaseActivity {
    private Context context = this;
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private static final int REQUEST_CODE_PAYMENT = 1;

    private WebSettings webSettings;

    /**
     * Both fields are volatile because they are written by WebView callbacks and read from the
     * JavaScript bridge, whose methods run on a background thread.
     */
    private volatile String trustedHost;
    private volatile String currentPageUrl;

    public static final String WEB_TITLE = "理财产品";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial);
        initView();
        initInfo();
    }

    private ImageView back;

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.financial_web);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        back = (ImageView) findViewById(R.id.window_head_left_image);
        back.setImageResource(R.drawable.head_return_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity_webview.canGoBack()) {
                    activity_webview.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    private void initInfo() {
        // The fetch is asynchronous, so the page loads only once the URL arrives; until then
        // trustedHost is null and bridge calls return immediately.
        BaseAction.getInstance().getRequestUrl(context, "yz_MarketMoney", new OnGetRequestUrl() {
            @Override
            public void onSuccess(String baseUrl) {
                trustedHost = Uri.parse(baseUrl).getHost();
                activity_webview.loadUrl(baseUrl + "?u_id=" + PreferredApplication.UserPF.readUserId());
            }
        });
        setHeadName(WEB_TITLE);

        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        activity_webview.addJavascriptInterface(new androidinterface(), "android");
        activity_webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Consumes only the back key press while there is history to return to; the key
                // release and all other keys are passed on.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {//只处理按下的事件
                    if (i == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {//表示按返回键
                        activity_webview.goBack();//点击返回上一页面
                        return true;
                    }
                }
                return false;
            }
        });
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Re-enabled in onResume, so scripts stay off while the activity is stopped.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * Null in either field gives false; otherwise true only when the host of the current page
     * equals the base URL's host.
     */
    private boolean isTrustedPage() {
        String host = trustedHost;
        String page = currentPageUrl;
        return host != null && page != null && host.equals(Uri.parse(page).getHost());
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
            // Recorded at page start, so the bridge check reflects the page now loading.
            currentPageUrl = url;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Any certificate error cancels the request instead of continuing.
            handler.cancel();
        }
    }


    class androidinterface {
        @JavascriptInterface
        public void financial(String uid, String product_id, String ifen) {
            if (!isTrustedPage()) {
                return;
            }
            Intent in = new Intent(context, FinancialDetailActivity.class);
            // The first argument is stored under the "url" key, not as a user id.
            in.putExtra("url", uid);
            in.putExtra("id", product_id);
            in.putExtra("price", ifen);
            startActivity(in);

        }


    }


}

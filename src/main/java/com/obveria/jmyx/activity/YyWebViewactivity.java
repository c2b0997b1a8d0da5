/*
 * Shows a web page for the signed-in user inside a WebView and connects it to native code.
 * onCreate inflates the layout, initView looks up the WebView and progress bar, and initInfo loads
 * the page with the user id as a u_id query parameter. initInfo also installs WebClient, turns on
 * JavaScript and exposes androidinterface to page scripts as android. JavaScript is switched off
 * in onStop and back on in onResume, both through the webSettings field that initInfo fills. A
 * payment screen started by ping reports back to onActivityResult, which turns cancel and fail
 * results into an alert.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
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
import android.widget.ProgressBar;

import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;

public class YyWebViewactivity extends BaseActivity {
    private Context context = this;
    public static final String URL = "URL";
    public static final String WEB_TITLE = "摇一摇";
    /**
     * initInfo appends ?u_id= and the user id to this value, so it must not already carry a query
     * string.
     */
    public static final String WEB_URL = "https://www.shop-host.example/phone_web/yy_yao/y_yao";

    /**
     * Ties the result seen in onActivityResult to the payment screen that ping starts.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    private String url, amount, saleprice;
    private WebView activity_webview;

    private WebSettings webSettings;
    private ProgressBar activity_webview_progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initInfo();
    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
    }

    private void initInfo() {
        bindExit();
        // The stored id is appended as it is; with id 42 the request goes to WEB_URL?u_id=42.
        activity_webview.loadUrl(WEB_URL +"?u_id="+PreferredApplication.UserPF.readUserId());
        setHeadName(WEB_TITLE);

        webSettings = activity_webview.getSettings();

        // WebClient cancels loads on certificate errors and hides the progress bar when each page
        // finishes.
        activity_webview.setWebViewClient(new WebClient());

        activity_webview_progress.setVisibility(View.GONE);

        webSettings.setJavaScriptEnabled(true);
        // Page scripts reach this object as window.android, and only methods marked
        // @JavascriptInterface can be called from them.
        activity_webview.addJavascriptInterface(new androidinterface(), "android");
    }

    //返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the WebView can step back, the back key is consumed there; otherwise the default
        // back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
            activity_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Starts the in-app activity named packageName + .wxapi.WXPayEntryActivity with the charge
     * string as an extra. A null charge shows an error alert instead of starting anything.
     */
    private void ping(String charge) {
        if (charge == null) {
            showMsg("请求出错");
        } else {
            Intent intent = new Intent();
            String packageName = getPackageName();
            ComponentName componentName = new ComponentName(packageName, packageName
                    + ".wxapi.WXPayEntryActivity");

            intent.setComponent(componentName);
            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
        }
    }

    /**
     * Shows a one-button alert. A null or empty message becomes an empty string, so setMessage is
     * never given null.
     */
    public void showMsg(String msg) {
        if (msg == null || msg.length() == 0) {
            msg = "";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * Only results with REQUEST_CODE_PAYMENT and RESULT_OK are read. A pay_result of cancel or
     * fail shows the matching string resource, and any other value, including success, shows
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付页面返回处理
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");

                String cancelpartmsg = getResources().getString(R.string.pay_cancel);
                String failpartmsg = getResources().getString(R.string.pay_fail);

                if ("cancel".equals(result)) {
                    showMsg(cancelpartmsg);
                } else if ("fail".equals(result)) {
                    showMsg(failpartmsg);
                }
            }
        }
    }

    /**
     * stop的时候关闭js
     */
    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume, so scripts are off while the screen is not visible.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so JavaScript is on whenever the screen is
        // visible.
        webSettings.setJavaScriptEnabled(true);
    }

    /**
     * js交互
     */
    class androidinterface {

        /**
         * Called from page scripts as android.zhifucard(...). WebView runs such calls on a
         * background thread, and only saleprice is kept, in the activity field.
         */
        @JavascriptInterface
        public void zhifucard(String url, String order, String amount, String saleprice) {
            YyWebViewactivity.this.saleprice=saleprice;

        }
    }

    /**
     * 初始化webclient类，用于设置Webview属性
     */
    public class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Hides the progress bar once a page load finishes.
            activity_webview_progress.setVisibility(View.GONE);
        }

        // 证书错误时拒绝加载
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // cancel() ends the request, so nothing from a host whose certificate fails is shown.
            handler.cancel();
        }
    }
}

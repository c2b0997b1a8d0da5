/*
 * Opens the address from the "url" extra in a WebView and lets that page start a payment through
 * the searchlist bridge's gocheck method. gocheck runs only when the current page's host matches
 * BaseAction.SERVER's host and the user is logged in; it then sends the order values, the user id
 * and the session key through AppAction.getmaidan. On success the page's pay_type picks the path:
 * "1" hands paymessage to MyALipayUtils, "2" builds a PayReq from paymessage and sends it through
 * api, and anything else goes straight to HightLifeSubmitResult. onActivityResult turns payment
 * results under REQUEST_CODE_PAYMENT into that screen or a message dialog.
 */
package com.obveria.jmyx.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.utils.MyALipayUtils;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class QrcodeWebActivity extends BaseActivity {
    /**
     * onActivityResult acts only on results that carry this request code together with RESULT_OK.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    private WebView webq;
    private Context context = this;
    private WebSettings webSettings;
    private TextView webtitle;
    public final static String WEB_TITLE = "在线买单";
    /** The page shown: the scanned or passed address, then each page the view starts. */
    private volatile String url;
    /**
     * Created and registered in onCreate before any page loads; gocheck uses it to send the PayReq
     * when pay_type is "2".
     */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcodeweb);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");

        // With no "url" extra this is null, and gocheck returns early until onPageStarted records
        // a real address.
        url = getIntent().getStringExtra("url");
        webq = (WebView) findViewById(R.id.webq);
        // 获取WebView控件的属性
        webSettings = webq.getSettings();
        // 配置WebView的属性为可以读写javascript
        webSettings.setJavaScriptEnabled(true);
        // 添加js交互接口类，并起别名 searchlist
        webq.addJavascriptInterface(new androidinterface(), "searchlist");
        bindExit();
        setHeadName("在线买单");
        webq.loadUrl(url);
        // Every navigation stays in this WebView, and onPageStarted records each address so
        // gocheck checks the page most recently started.
        webq.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写父类方法，让新打开的网页在当前的WebView中显示
                view.loadUrl(url);
                // Returning true tells the WebView that this method handled the navigation, which
                // it did by loading the address itself.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Qualified with the class name because the parameter url shadows the field.
                QrcodeWebActivity.this.url = url;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history; at the first page the activity finishes and the
            // key also goes to the default handling.
            if (webq.canGoBack()) {
                webq.goBack();// 返回前一个页面
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    // js通信接口
    class androidinterface {
        /**
         * Called from page script on a WebView thread. storeid, yh_price, original_price, fan_lixi
         * and fl_price go to getmaidan as given; pay_type also decides how the response is used.
         */
        @JavascriptInterface
        public void gocheck(String ajname, final String storeid,
                            final String yh_price, final String pay_type,
                            final String original_price, final String fan_lixi,
                            final String fl_price) {
            // Only a page of the app's own server may pay with the user's session.
            if (url == null || !Uri.parse(BaseAction.SERVER).getHost().equals(Uri.parse(url).getHost())) {
                // Only hosts are compared, so scheme and port do not matter; a null url or a
                // different host returns here without any message.
                return;
            }
            boolean isLogin = PreferredApplication.UserPF.readIsLogin();
            // Without a login the user only gets a toast, and no request is sent.
            if (!isLogin) {
                Toast.makeText(context, "请登录后重试", Toast.LENGTH_SHORT).show();
            } else {
                String userId = PreferredApplication.UserPF.readUserId();
                String sessionKey = PreferredApplication.UserPF.readSessionKey();
                AppAction.getInstance().getmaidan(context, userId, storeid,
                        yh_price, pay_type, original_price, fan_lixi, fl_price,
                        sessionKey, new HttpResponseHandler() {

                            @Override
                            public void onResponeseSucess(int successCode,
                                                          BaseJsonEntity baseJson) {
                                // obj is the response's obj string; the payment data is read from
                                // its paymessage field.
                                String obj = baseJson.getObj();
                                Log.d("zcyzcy", obj);
                                // pay_type is the value the page passed in, not one taken from the
                                // response.
                                if (pay_type.equals("1")) {
                                    String paymes = FastJsonUtils.getStr(obj,
                                            "paymessage");
                                    new MyALipayUtils.ALiPayBuilder().build()
                                            .toALiPay(QrcodeWebActivity.this,
                                                    paymes);
                                } else if (pay_type.equals("2")) {
                                    // Here paymessage is itself JSON; its appid, noncestr,
                                    // package, partnerid, prepayid, sign and timestamp fields fill
                                    // the PayReq that api sends.
                                    String paymes = FastJsonUtils.getStr(obj,
                                            "paymessage");
                                    String appid = FastJsonUtils.getStr(paymes,
                                            "appid");
                                    String noncestr = FastJsonUtils.getStr(
                                            paymes, "noncestr");
                                    String packageq = FastJsonUtils.getStr(
                                            paymes, "package");
                                    String partnerid = FastJsonUtils.getStr(
                                            paymes, "partnerid");
                                    String prepayid = FastJsonUtils.getStr(
                                            paymes, "prepayid");
                                    String sign = FastJsonUtils.getStr(paymes,
                                            "sign");
                                    String timestamp = FastJsonUtils.getStr(
                                            paymes, "timestamp");
                                    PayReq req = new PayReq();
                                    req.appId = appid;
                                    req.partnerId = partnerid;
                                    req.prepayId = prepayid;
                                    req.packageValue = packageq;
                                    req.nonceStr = noncestr;
                                    req.timeStamp = timestamp;
                                    req.sign = sign;
                                    api.sendReq(req);
                                } else {
                                    // Any other pay_type needs no payment step on the device: the
                                    // result screen opens with "is" set to true and this activity
                                    // finishes.
                                    Intent intent = new Intent(context,
                                            HightLifeSubmitResult.class);
                                    intent.putExtra("is", true);
                                    startActivity(intent);
                                    finish();
                                }

                            }

                            @Override
                            public void onResponeseFail(Throwable error,
                                                        String content) {
                                // A transport failure shows its content in a toast; the
                                // BaseJsonEntity failure below only logs.
                                super.onResponeseFail(error, content);
                                Toast.makeText(context, content,
                                        Toast.LENGTH_SHORT).show();
                                Log.d("zcyzcy", content);
                            }

                            @Override
                            public void onResponeseFail(BaseJsonEntity baseJson) {
                                super.onResponeseFail(baseJson);
                                Log.d("zcyzcy", "baseJson:" + baseJson);
                            }
                        });
            }
        }

    }

    public class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

    }

    public void showMsg(String msg) {
        // A null or empty message both become an empty dialog body; the OK button has no listener
        // and only dismisses.
        if (msg == null || msg.length() == 0) {
            msg = "";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(QrcodeWebActivity.this);
        builder.setMessage(msg);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付返回结果回调
        if (requestCode == REQUEST_CODE_PAYMENT && resultCode == RESULT_OK) {
            // Reads data.getExtras() directly, so a RESULT_OK result here must carry extras with
            // pay_result.
            String status = data.getExtras().getString("pay_result");
            // After finish() the method goes on, but with status "success" neither "cancel" nor
            // "fail" matches, so no dialog appears.
            if ("success".equals(status)) {
                Intent intent = new Intent(context, HightLifeSubmitResult.class);
                intent.putExtra("is", true);
                startActivity(intent);
                finish();
            }
            String error_msg = data.getExtras().getString(
                    "error_msg");
            String extra_msg = data.getExtras().getString(
                    "extra_msg");
            String result1 = getResources().getString(R.string.pay_cancel);
            String result2 = getResources().getString(R.string.pay_fail);

            // For example, status "cancel" shows the pay_cancel string and "fail" shows the
            // pay_fail string; any other status shows nothing.
            if ("cancel".equals(status)) {
                showMsg(result1);
            } else if ("fail".equals(status)) {
                showMsg(result2);
            }

        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

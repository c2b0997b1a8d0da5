/*
 * Shows one booking's detail page in a WebView, with one or two action controls below it whose
 * label and behaviour depend on the order type passed in the launch Intent. initInfo reads the url
 * and the order fields from the extras once, loads the page and sets up the controls. onClick
 * later reuses those same fields to open a follow-up screen, send a request or offer to dial the
 * shop. The type extra is parsed as an integer in both places, so one value always picks both the
 * label and the action. The back key steps through the WebView history before it leaves the
 * screen, and JavaScript is switched off while the activity is stopped.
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
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class MeHightLifeDetailActivity extends BaseActivity implements View.OnClickListener {
    private WebView me_hight_life_detail;
    private WebSettings webSettings;
    public static final String WEB_TITLE = "预订详情";
    private String URL;
    private Context context = this;
    /**
     * Order fields copied from the launch Intent extras in initInfo and read again in onClick.
     * comment holds the price that MeHightlifeActivity puts under that key, and onClick forwards
     * it as zh_moneys. com_2 holds the "com" extra.
     */
    private String type, comment, zh_orders, id, shopid,com_2,shoptel;
    /**
     * translate is shown only for type 0, hight_life_text1 carries the action for each type, and
     * islife is the container hidden for type 4.
     */
    private TextView translate;
    private TextView hight_life_text1;
    private RelativeLayout me_preferred_order_3;
    private RelativeLayout me_preferred_order_4;
    private RelativeLayout islife;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hight_life_detail);
        // The order matters: initInfo and initLis both use the views that initView looks up.
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        me_hight_life_detail = (WebView) findViewById(R.id.me_hight_life_detail);
        me_preferred_order_3 = (RelativeLayout) findViewById(R.id.me_preferred_order_3);
        me_preferred_order_4 = (RelativeLayout) findViewById(R.id.me_preferred_order_4);
        translate = (TextView) findViewById(R.id.translate);
        hight_life_text1 = (TextView) findViewById(R.id.hight_life_text1);
        islife = (RelativeLayout) findViewById(R.id.islife);
    }

    private void initInfo() {
        bindExit();
        setHeadName(WEB_TITLE);
        // The settings are kept in a field so that onStop and onResume can toggle JavaScript on
        // the same object.
        webSettings = me_hight_life_detail.getSettings();
        me_hight_life_detail.setWebViewClient(new WebClient());
        webSettings.setJavaScriptEnabled(true);
        // Exposes an androidinterface instance to page scripts under the name android. Only its
        // methods marked @JavascriptInterface can be called from the page.
        me_hight_life_detail.addJavascriptInterface(new androidinterface(), "android");
        // The page load starts before the other extras are read, because those extras drive only
        // the native controls, not the page.
        URL= getIntent().getStringExtra("url");
        me_hight_life_detail.loadUrl(URL);
        zh_orders=getIntent().getStringExtra("zh_orders");
        id=getIntent().getStringExtra("id");
        comment=getIntent().getStringExtra("comment");
        type=getIntent().getStringExtra("type");
        shopid=getIntent().getStringExtra("zh_shopid");
        com_2=getIntent().getStringExtra("com");
        shoptel=getIntent().getStringExtra("shoptel");
        // Integer.valueOf parses the type extra, so for example "3" selects case 3. A value
        // outside 0 to 5 matches no case and leaves the layout defaults in place.
        switch (Integer.valueOf(type)) {
            case 0:
                translate.setVisibility(View.VISIBLE);
                hight_life_text1.setText("取消预订");
                break;
            case 1:
                translate.setVisibility(View.GONE);
                hight_life_text1.setText("取消预定");
                break;
            case 2:
                translate.setVisibility(View.GONE);
                hight_life_text1.setText("取消预定");
                break;
            case 3:
                translate.setVisibility(View.GONE);
                // "0" shows the review label and any other value shows the finished label. onClick
                // repeats this same check before it acts.
                if(com_2.equals("0")){
                    hight_life_text1.setText("去评价");
                }else{
                    hight_life_text1.setText("已完成");
                }
                break;
            case 4:
                // Type 4 hides the whole islife container instead of changing a label. onClick has
                // an empty branch for this type.
                islife.setVisibility(View.GONE);
                break;
            case 5:
                translate.setVisibility(View.GONE);
                hight_life_text1.setText("退款完成");
                break;
        }
    }

    private void initLis() {
        translate.setOnClickListener(this);
        hight_life_text1.setOnClickListener(this);
    }

    /**
     * The page start and finish callbacks only defer to the base class. SSL errors are handled by
     * cancelling the load.
     */
    public class WebClient extends WebViewClient {
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler,
                                       SslError error) {
            // cancel() aborts the load for every certificate error instead of proceeding with it.
            handler.cancel();
        }
    }


    @Override
    public void onClick(View v) {
        // initLis registers only translate and hight_life_text1, so these are the only ids that
        // reach this switch.
        switch (v.getId()) {
            case R.id.translate:
                // Sends the price under zh_moneys and a fixed s value of "2". This button is
                // visible only when type is 0.
                Intent intents = new Intent(context,TwoTranslateActivity.class);
                intents.putExtra("id",id);
                intents.putExtra("zh_orders",zh_orders);
                intents.putExtra("zh_moneys",comment);
                intents.putExtra("s","2");
                startActivity(intents);
                break;
            case R.id.hight_life_text1:
                // Uses the same type value that chose the label in initInfo, so each label stays
                // paired with its action. Type 4 has an empty branch and type 5 has no branch, so
                // a tap does nothing for either.
                switch (Integer.valueOf(type)) {
                    case 0:
                        // Sends the order id. On success it shows the server message as a toast
                        // and closes this screen, and the list screen's onResume then reloads page
                        // 1.
                        AppAction.getInstance().getMyOrder(context, id, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                                ToastUtil.Show(context,entity.getMessage());
                                finish();
                            }
                        });
                        break;
                    case 1:
                        // Types 1 and 2 build the same dialog with a different message. The
                        // positive button opens the dialer with shoptel, and the negative button
                        // only dismisses the dialog.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setMessage("已支付，请联系商家取消")
                                .setPositiveButton("呼叫",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                // ACTION_DIAL opens the dialer with the number
                                                // filled in, and the user still places the call.
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:" + shoptel));
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton("取消", null);
                        builder.create().show();
                        break;
                    case 2:
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
                        builder1.setMessage("商家已确认，请联系商家取消")
                                .setPositiveButton("呼叫",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                                intent.setData(Uri.parse("tel:" + shoptel));
                                                startActivity(intent);
                                            }
                                        })
                                .setNegativeButton("取消", null);
                        builder1.create().show();
                        break;
                    case 3:
                        // Only when com_2 is "0" does this open MeHightLifeCommentActivity,
                        // passing shopid, id and the order number as orderid. finish() then
                        // removes this detail page, so the back key from the new screen skips it.
                        if(com_2.equals("0")) {
                            Intent in = new Intent(context, MeHightLifeCommentActivity.class);
                            in.putExtra("shopid", shopid);
                            in.putExtra("id", id);
                            in.putExtra("orderid", zh_orders);
                            startActivity(in);
                            finish();
                        }
                        break;
                    case 4:
                        break;
                }
                break;
        }
    }

    /**
     * Bridge object bound to the page under the name android in initInfo.
     */
    class androidinterface {
        public androidinterface() {
        }

        @JavascriptInterface
        public void financial(String url, String strJsonData, String string) {

        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // With history the WebView goes back and the key is consumed. Otherwise the key
                // is passed on to super.
                if (me_hight_life_detail.canGoBack()) {
                    me_hight_life_detail.goBack();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // JavaScript stays disabled while the screen is stopped. onResume turns it back on, and
        // because onResume also runs after onCreate, the first start is covered too.
        webSettings.setJavaScriptEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webSettings.setJavaScriptEnabled(true);
    }
}

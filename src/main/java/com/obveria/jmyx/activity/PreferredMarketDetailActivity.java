/*
 * Shows one product's detail page in a WebView for the PreferredRightListEntity passed as the
 * "info" extra, with native controls for adding it to the cart, toggling a collection flag on the
 * server, sharing, and switching between three header tabs. onCreate binds the tab views, initView
 * binds the rest and fills the cart badge, and initInfo reads the entity, loads the page and wires
 * the listeners; only then is the total price set from the entity. Tabs stay in step both ways:
 * native clicks call the page's aaa function, and the page reports its tab through the xiangqing
 * bridge method.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.umeng.socialize.media.UMImage;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.AppManager;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseShareActivity;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.CartNewActivity;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.util.ArrayList;
import java.util.List;

public class PreferredMarketDetailActivity extends BaseShareActivity implements
        View.OnClickListener {
    public final static String WEB_TITLE = "商品详情";
    public String WEB_URL;
    private WebView activity_webview;
    private ProgressBar activity_webview_progress;
    private WebSettings webSettings;
    private LinearLayout item_preferred_market_detail_cat;
    private LinearLayout item_preferred_market_detail_collet;
    private Button item_preferred_market_detail_add_cat;
    private ImageView marker_deteil_collent;
    private ImageView share;
    private String type;
    /**
     * Holds the activity itself so the anonymous listeners and response handlers below can pass it
     * where a Context is needed.
     */
    private Context context = this;
    private Button buynumber;
    /**
     * The entity from the "info" extra, set in initInfo; the prices, id, url and shipping values
     * used by onCreate, the share listener and the cart and collection clicks all come from it.
     */
    private PreferredRightListEntity list;
    private TextView window_head_name_zuo;
    private TextView window_head_name_zhong;
    private TextView window_head_name_you;
    private TextView shangpin_gang;
    private TextView pingjia_gang;
    private TextView xiangqing_gang;
    private ImageView collection;
    /**
     * Refilled from shopCartDb.queryAll() after each add to cart; only its size is used, for the
     * badge.
     */
    private List<PreferredRightListEntity> mListData = new ArrayList<PreferredRightListEntity>();
    private static final String CHANNEL_W = "2";
    /**
     * Tab sync flag: "1" by default and set to "2" by each native tab click; the next xiangqing
     * call from the page then skips its highlight update and sets it back to "1", so that report
     * does not redo what the click just did.
     */
    private String payType = "1";
    private TextView zong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_preferred_market_detail);
        shangpin_gang = (TextView) findViewById(R.id.shangpin_gang);// 商品
        pingjia_gang = (TextView) findViewById(R.id.pingjia_gang);// 评价
        xiangqing_gang = (TextView) findViewById(R.id.xiangqing_gang);// 详情
        window_head_name_zuo = (TextView) findViewById(R.id.window_head_name_zuo);// 选项卡左
        window_head_name_zhong = (TextView) findViewById(R.id.window_head_name_zhong);// 选项卡中
        window_head_name_you = (TextView) findViewById(R.id.window_head_name_you);// 选项卡右
        zong = (TextView) findViewById(R.id.zong);
        // initView must run first: initInfo uses activity_webview, share and
        // marker_deteil_collent, which only initView binds, as well as the header tab views bound
        // just above.
        initView();
        initInfo();
        // Runs after initInfo because list is only set there. A stored member value of "0" shows
        // getThPrice and any other value shows getZh_price; e.g. "0" with a thPrice of 99 shows
        // "总计¥99".
        String tempPriceSession = PreferredApplication.UserPF.readmember();
        if (tempPriceSession.equals("0")) {
            zong.setText("总计¥" + list.getThPrice());
        } else {
            zong.setText("总计¥" + list.getZh_price());
        }

    }

    private void initView() {
        activity_webview = (WebView) findViewById(R.id.activity_webview);
        activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
        item_preferred_market_detail_cat = (LinearLayout) findViewById(R.id.item_preferred_market_detail_cat);
        item_preferred_market_detail_collet = (LinearLayout) findViewById(R.id.item_preferred_market_detail_collet);
        item_preferred_market_detail_add_cat = (Button) findViewById(R.id.item_preferred_market_detail_add_cat);
        marker_deteil_collent = (ImageView) findViewById(R.id.marker_deteil_collenta);
        share = (ImageView) findViewById(R.id.window_head_right_image_one);
        buynumber = (Button) findViewById(R.id.buynumber);
        // The badge shows how many entries queryAll returns, turned into text by string
        // concatenation.
        buynumber.setText(PreferredApplication.shopCartDb.queryAll().size()
                + "");
    }

    private void initInfo() {
        window_head_name_zuo.setOnClickListener(this);
        window_head_name_zhong.setOnClickListener(this);
        window_head_name_you.setOnClickListener(this);

        // The cast requires the caller to have put a PreferredRightListEntity under "info";
        // everything after this line reads from it.
        list = (PreferredRightListEntity) getIntent().getSerializableExtra(
                "info");
        // Stores the entity's yunfei and gaozhiyuan in UserPF through save_yunfei and
        // save_free_yunfei before the page is loaded.
        PreferredApplication.UserPF.save_yunfei(list.getYunfei());
        PreferredApplication.UserPF.save_free_yunfei(list.getGaozhiyuan());
        bindExit();
        String userId = PreferredApplication.UserPF.readUserId();
        // The page address is the entity's url, a slash and the stored user id; e.g. url
        // "/goods/5" and user id "42" give "/goods/5/42".
        activity_webview.loadUrl(list.getUrl() + "/" + userId);
        webSettings = activity_webview.getSettings();
        activity_webview.setWebViewClient(new WebClient());
        // Hidden here and again in onPageFinished; nothing in this class sets it visible.
        activity_webview_progress.setVisibility(View.GONE);
        webSettings.setJavaScriptEnabled(true);
        // One bridge class is registered under three names, each with its own instance, so page
        // script can reach xiangqing and the other bridge methods as android, searchlist or
        // android_interface.
        activity_webview.addJavascriptInterface(new androidinterface(),
                "android");
        activity_webview.addJavascriptInterface(new androidinterface(),
                "searchlist");
        activity_webview.addJavascriptInterface(new androidinterface(),
                "android_interface");
        marker_deteil_collent.setOnClickListener(this);
        item_preferred_market_detail_cat.setOnClickListener(this);
        item_preferred_market_detail_collet.setOnClickListener(this);
        item_preferred_market_detail_add_cat.setOnClickListener(this);

        type = list.getOtype();
        share.setBackgroundResource(R.mipmap.fenxiang);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the app logo, a fixed title and the product url as the description
                // through beginShare from BaseShareActivity.
                UMImage urlImage = new UMImage(context, R.mipmap.logo);
                String title = "中盛优选";
                String description = list.getUrl();
                beginShare(description, title, urlImage);
            }
        });

        // A missing otype becomes "-11" so the equals checks here and in onClick never run on
        // null; any value other than "0", this one included, selects the shoucanga icon.
        if (type == null) {
            type = "-11";
        }
        if (type.equals("0")) {
            marker_deteil_collent
                    .setBackgroundResource(R.mipmap.shoucang);
        } else {
            marker_deteil_collent
                    .setBackgroundResource(R.mipmap.shoucanga);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_preferred_market_detail_add_cat:
                // Builds a fresh entity with num 1 and copies only the listed fields from list;
                // fields not copied keep their defaults when plusNum receives it.
                PreferredRightListEntity mEntity = new PreferredRightListEntity();
                mEntity.setNum(1);
                mEntity.setId(list.getId());
                mEntity.setCount(list.getCount());
                mEntity.setZh_price(list.getZh_price());
                mEntity.setYunfei(list.getYunfei());
                mEntity.setUrl(list.getUrl());
                mEntity.setZh_pic(list.getZh_pic());
                mEntity.setGaozhiyuan(list.getGaozhiyuan());
                mEntity.setZh_name(list.getZh_name());
                PreferredApplication.shopCartDb.plusNum(mEntity);
                Intent mintent = new Intent(this, TabMainActivity.class);
                mintent.putExtra("tab_index", "2");
                ToastUtil.Show(context, "加入购物车成功");
                // Reloads the cart after plusNum so the badge matches what the database now holds.
                mListData = PreferredApplication.shopCartDb.queryAll();
                buynumber.setText(mListData.size() + "");
                break;
            case R.id.marker_deteil_collenta:
                // Only a logged-in user can toggle; otherwise LoginActivity opens and both type
                // and the icon stay as they were.
                if (PreferredApplication.UserPF.readIsLogin()) {
                    // When type is "0" the request is sent with "1", and success switches to the
                    // shoucanga icon with type "1"; the else branch sends "2" and on success
                    // switches back to shoucang with type "0". A failure toasts the server message
                    // and leaves both unchanged.
                    if (type.equals("0")) {
                        AppAction.getInstance().getShopCollection(context, "1",
                                1, list.getId(), list.getId(),
                                new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(
                                            int successCode, BaseJsonEntity baseJson) {
                                        ToastUtils.show(context,
                                                baseJson.getMessage());
                                        marker_deteil_collent
                                                .setBackgroundResource(R.mipmap.shoucanga);
                                        type = "1";
                                    }

                                    @Override
                                    public void onResponeseFail(
                                            BaseJsonEntity baseJson) {
                                        super.onResponeseFail(baseJson);
                                        // A duration of 0 is the value of Toast.LENGTH_SHORT.
                                        Toast.makeText(context,
                                                baseJson.getMessage(), 0).show();
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                    }
                                });
                    } else {
                        AppAction.getInstance().getShopCollection(context, "2",
                                1, list.getId(), list.getId(),
                                new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(
                                            int successCode, BaseJsonEntity baseJson) {
                                        ToastUtils.show(context,
                                                baseJson.getMessage());
                                        marker_deteil_collent
                                                .setBackgroundResource(R.mipmap.shoucang);
                                        type = "0";
                                    }

                                    @Override
                                    public void onResponeseFail(
                                            BaseJsonEntity baseJson) {
                                        super.onResponeseFail(baseJson);
                                        Toast.makeText(context,
                                                baseJson.getMessage(), 0).show();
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
            // 跳转到购物车界面
            case R.id.item_preferred_market_detail_cat:
                startActivity(new Intent(context, CartNewActivity.class));
                break;
            // Each tab click sets payType to "2", passes "aaa", "bbb" or "ccc" to the page and
            // shows only its own underline; these branches hide the others with GONE, while
            // xiangqing uses INVISIBLE, which keeps their space.
            case R.id.window_head_name_zuo:
                payType = "2";
                // sendInfoToJs runs the script by loading a javascript: URL with the argument
                // placed as is inside single quotes, so the argument must not contain a quote;
                // only fixed strings like these are passed.
                sendInfoToJs("aaa");
                shangpin_gang.setVisibility(View.VISIBLE);
                pingjia_gang.setVisibility(View.GONE);
                xiangqing_gang.setVisibility(View.GONE);
                break;
            case R.id.window_head_name_zhong:
                payType = "2";
                sendInfoToJs("bbb");
                shangpin_gang.setVisibility(View.GONE);
                pingjia_gang.setVisibility(View.VISIBLE);
                xiangqing_gang.setVisibility(View.GONE);
                break;
            case R.id.window_head_name_you:
                payType = "2";
                sendInfoToJs("ccc");
                shangpin_gang.setVisibility(View.GONE);
                pingjia_gang.setVisibility(View.GONE);
                xiangqing_gang.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    // js通信接口
    public void sendInfoToJs(String result) {
        // 调用js中的函数：aaa(result)
        activity_webview.loadUrl("javascript:aaa('" + result + "')");
    }

    /**
     * Hides the progress bar when a page finishes; onPageStarted only defers to the default.
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            activity_webview_progress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // 证书有误时不继续加载
            handler.cancel();
        }

    }

    /**
     * Back first steps through the WebView's history; only when there is none does the key reach
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 改写物理按键——返回的逻辑
        if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
            activity_webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Page script calls bridge methods on a WebView thread, not the main thread, so xiangqing
     * posts its view changes through a main-looper Handler; the two methods that start activities
     * call startActivity directly.
     */
    class androidinterface {
        private Handler handler = new Handler(Looper.getMainLooper());

        public androidinterface() {
        }

        @JavascriptInterface
        public void xiangqing(final String number) {
            // Example: after a tap on the middle tab payType is "2", so a following xiangqing("1")
            // changes nothing and resets payType to "1"; a later xiangqing("2") then shows only
            // xiangqing_gang. Numbers other than "0", "1" and "2" leave the tabs as they are.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (payType.equals("1")) {
                        if (number.equals("0")) {// 商品
                            shangpin_gang.setVisibility(View.VISIBLE);
                            pingjia_gang.setVisibility(View.INVISIBLE);
                            xiangqing_gang.setVisibility(View.INVISIBLE);
                        } else if (number.equals("1")) {
                            shangpin_gang.setVisibility(View.INVISIBLE);
                            xiangqing_gang.setVisibility(View.INVISIBLE);
                            pingjia_gang.setVisibility(View.VISIBLE);
                        } else if (number.equals("2")) {
                            xiangqing_gang.setVisibility(View.VISIBLE);
                            shangpin_gang.setVisibility(View.INVISIBLE);
                            pingjia_gang.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        payType = "1";
                    }

                }
            });
        }

        @JavascriptInterface
        public void zhifucard(final String payname, final String payphone,
                              final String yunfei, final String free_yunfei) {
        }

        @JavascriptInterface
        public void chengweihuiyuan(final String res) {
            // Opens VipContinueAcitvity whatever res holds.
            startActivity(new Intent(PreferredMarketDetailActivity.this,
                    VipContinueAcitvity.class));

        }

        @JavascriptInterface
        public void seckill_goods(final String res) {
            // Opens WebViewActivity with res as the "URL" extra and a fixed title under
            // "WEB_TITLE".
            Intent intent = new Intent();
            intent.setClass(PreferredMarketDetailActivity.this,
                    WebViewActivity.class);
            intent.putExtra("WEB_TITLE", "全部评价");
            intent.putExtra("URL", res);
            startActivity(intent);

        }

    }

}

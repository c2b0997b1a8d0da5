/*
 * Robolectric tests for flash sale checkout, bargain payment, VIP purchase, balance recharge and
 * the points shop, run against the stub server. Before each test user 1 is signed in with a fixed
 * session key and the points are copied to preferences. Web pages are driven as their scripts
 * would be: page fetches the html the web view loaded, find pulls the ids from it, and bridge
 * calls the Java object the view exposes. Results are checked against the server's lists through
 * order and against the user record, whose seeded balance is 88.50.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.ConvertEntity;
import com.obveria.jmyx.entity.MDBean;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.stubserver.AccountApi;
import com.obveria.stubserver.MarketApi;
import com.obveria.stubserver.PromoApi;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Flash sale, VIP, bargain and points-mall jobs against the replacement server. */
public class PromoJobsTest extends ServerTestBase {

    /**
     * Intent extra key under which the charge for the payment screen travels.
     */
    private static final String CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";
    private JSONObject user;

    /**
     * Signs in without the login screen. The key "k1" is set both on the server's record and in
     * preferences, so requests carry a key the server accepts.
     */
    @Before
    public void signIn() {
        user = server.area(AccountApi.class).byId("1");
        user.put("session_key", "k1");
        PreferredApplication.UserPF.saveUserId("1");
        PreferredApplication.UserPF.saveSessionKey("k1");
        PreferredApplication.UserPF.saveIsLogin(true);
        // The points screens read the points from preferences, so the seeded value is copied
        // there.
        PreferredApplication.UserPF.saveUserPayPoint(user.getString("zh_inargel"));
    }

    @Test
    public void flashSaleCheckoutByBalanceIsStoredAndTheBalanceDrops() throws Exception {
        // Checkout reads the chosen delivery address from preferences.
        PreferredApplication.UserPF.saveAddressId("1");
        PreferredApplication.UserPF.saveAddressSel("绥化市北林区中兴大街3号楼2单元501");
        PreferredApplication.UserPF.saveAddressName("小林");
        PreferredApplication.UserPF.saveAddressPhone("13800000001");
        // Loads flash-sale item 701 through the app's own action and builds the checkout intent as
        // the item screen would.
        Answer item = call(a -> AppAction.getInstance().getsekill(context, 701, a));
        MDBean md = FastJsonUtils.parseObject(item.success.getObj(), MDBean.class);
        Intent checkout = new Intent(context, SubmitOrderSActivity.class).putExtra("freight", md.getFreight())
                .putExtra("num", md.getNum()).putExtra("price", md.getPrice()).putExtra("title", md.getTitle())
                .putExtra("id", "701").putExtra("a", "1");
        SubmitOrderSActivity submit = Robolectric.buildActivity(SubmitOrderSActivity.class, checkout).setup().get();
        // Price plus freight makes the 24.90 total.
        assertEquals("24.90元", ((TextView) submit.findViewById(R.id.total_money)).getText().toString());
        submit.findViewById(R.id.time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Picking a time posts work to the main looper; idling applies it before paying.
        shadowOf(Looper.getMainLooper()).idle();
        submit.findViewById(R.id.yue_rad).performClick();
        submit.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> submit.isFinishing());

        assertEquals(HightLifeSubmitResult.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        com.alibaba.fastjson.JSONArray orders = server.area(MarketApi.class).orders();
        JSONObject order = orders.getJSONObject(orders.size() - 1);
        assertEquals("701", order.getJSONArray("goods").getJSONObject(0).getString("zh_goodid"));
        assertEquals("1", order.getString("zh_order_type"));
        // 88.50 - 24.90 = 63.60 after paying from the balance.
        assertEquals("63.60", user.getString("zh_money"));
        // Stock is one lower after the single item bought.
        assertEquals("19", order("seckill_goods", "id", "701").getString("stock"));
    }

    @Test
    public void bargainIsPaidWithThePagesOrderNumberAndStaysUnpaid() throws Exception {
        TongChengActivity list = Robolectric.setupActivity(TongChengActivity.class);
        WebView listWeb = list.findViewById(R.id.tongcheng_web);
        // Reads the two ids from the list page's create call and makes that call through the
        // bridge, as a tap on the page would.
        Matcher create = find(page(listWeb), "kanjia\\.create\\('(\\d+)','(\\d+)'\\)");
        bridge(listWeb, "kanjia", "create", create.group(1), create.group(2));

        KanJiaWebAcitivity bargain = Robolectric.buildActivity(KanJiaWebAcitivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        WebView web = bargain.findViewById(R.id.tongcheng_web);
        // The bargain page carries the new order number in its pay call, and the order is already
        // stored at 179.00.
        String orderNo = find(page(web), "kanjia\\.kanjiapay\\('(\\d+)'\\)").group(1);
        assertEquals("179.00", order("kanjia_orders", "order_id", orderNo).getString("price"));
        bridge(web, "kanjia", "kanjiapay", orderNo);

        KanJiaPayActivity pay = Robolectric.buildActivity(KanJiaPayActivity.class,
                shadowOf(bargain).getNextStartedActivity()).setup().get();
        // Pressing pay with no method chosen gives a toast and no payment.
        pay.findViewById(R.id.two_translate).performClick();
        waitFor(() -> "请选择支付方式".equals(ShadowToast.getTextOfLatestToast()));
        pay.findViewById(R.id.alipay_rb).performClick();
        pay.findViewById(R.id.two_translate).performClick();
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = order("kanjia_orders", "order_id", orderNo);
        // Alipay is recorded as pay_type 1, while status stays 0 because the payment is cancelled.
        assertEquals("1", order.getString("pay_type"));
        assertEquals("0", order.getString("status"));
    }

    @Test
    public void vipByAlipayStaysUnpaidThroughTheStandIn() throws Exception {
        VipContinueAcitvity vip = Robolectric.setupActivity(VipContinueAcitvity.class);
        WebView web = vip.findViewById(R.id.moneyweb);
        // Takes the plan code and fee from the first plan on the VIP page; the assertion below
        // shows that plan is month.
        Matcher plan = find(page(web), "value='(\\w+)' data-fee='([\\d.]+)'");
        // The last argument is 1 here and 3 in the balance test; with 3 the server charges the
        // balance, with 1 the balance stays at 88.50 and the payment stays unpaid.
        bridge(web, "searchlist", "gorecharge", "1", plan.group(2), plan.group(1), "M42", "1");
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject payment = order("payments", "order_no", "M42");
        assertEquals("member:month", payment.getString("what"));
        assertEquals("0", payment.getString("status"));
        assertEquals("0", user.getString("member"));
        assertEquals("88.50", user.getString("zh_money"));
    }

    @Test
    public void vipByBalancePaysAndIsRefusedWhenTheBalanceIsShort() throws Exception {
        VipContinueAcitvity vip = Robolectric.setupActivity(VipContinueAcitvity.class);
        WebView web = vip.findViewById(R.id.moneyweb);
        // A year costs 298.00, more than the 88.50 balance. The refusal shows up in the
        // HttpResponseHandler log rather than as a toast, so the test waits on the log.
        bridge(web, "searchlist", "gorecharge", "1", "298.00", "year", "M1", "3");
        waitFor(() -> ShadowLog.getLogsForTag("HttpResponseHandler").stream().anyMatch(l -> "余额不足，请先充值".equals(l.msg)));
        assertEquals("0", user.getString("member"));
        assertEquals("88.50", user.getString("zh_money"));

        // The fee argument is 0.01, yet the balance drops by 30.00, from 88.50 to 58.50, so the
        // server prices the month plan itself.
        bridge(web, "searchlist", "gorecharge", "1", "0.01", "month", "M2", "3");
        waitFor(() -> "1".equals(user.getString("member")));
        assertEquals("58.50", user.getString("zh_money"));
        // Membership ends one month after today.
        assertEquals(java.time.LocalDate.now().plusMonths(1).toString(), user.getString("member_end_time"));
    }

    @Test
    public void vipPageOpensTheRechargeScreenWhichHandsAnUnpaidChargeToThePayScreen() throws Exception {
        VipContinueAcitvity vip = Robolectric.setupActivity(VipContinueAcitvity.class);
        // The page's pass call opens the recharge screen.
        bridge(vip.findViewById(R.id.moneyweb), "searchlist", "pass", "");
        BalanceRechargeActivity recharge = Robolectric.buildActivity(BalanceRechargeActivity.class,
                shadowOf(vip).getNextStartedActivity()).setup().get();
        ((EditText) recharge.findViewById(R.id.balancce_recharge_edit)).setText("50");
        recharge.findViewById(R.id.arrive_wx).performClick();
        recharge.findViewById(R.id.submit).performClick();
        // One-element array so the lambda can keep the intent. Peeking first avoids taking a
        // missing intent, and an intent without a charge is consumed so the next poll can look at
        // the following one.
        Intent[] started = new Intent[1];
        waitFor(() -> shadowOf(recharge).peekNextStartedActivityForResult() != null
                && (started[0] = shadowOf(recharge).getNextStartedActivityForResult().intent).hasExtra(CHARGE));
        Intent charge = started[0];
        assertEquals("com.obveria.jmyx.wxapi.WXPayEntryActivity", charge.getComponent().getClassName());
        JSONObject payment = order("payments", "what", "recharge");
        // The charge carries the order number of the stored recharge payment.
        assertTrue(charge.getStringExtra(CHARGE).contains(payment.getString("order_no")));
        assertEquals("50.00", payment.getString("amount"));
        assertEquals("0", payment.getString("status"));
        // The balance is unchanged because the charge is only handed over, never paid.
        assertEquals("88.50", user.getString("zh_money"));
    }

    @Test
    public void giftExchangeSpendsPointsShowsInTheRecordsAndIsRefusedBeyondThem() throws Exception {
        IntegralShopActivity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        GridView gifts = shop.findViewById(R.id.jifen_noscrollgridview);
        // idled always returns true; it only advances the main looper 200 ms before each count
        // check.
        waitFor(() -> idled() && gifts.getAdapter().getCount() == 3);
        assertEquals("200积分", ((TextView) shop.findViewById(R.id.my_scroll_text)).getText().toString());
        gifts.performItemClick(null, 0, 0);

        IntegralDetailActivity detail = Robolectric.buildActivity(IntegralDetailActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        detail.findViewById(R.id.gift_detail_btn).performClick();
        Intent toConvert = shadowOf(detail).getNextStartedActivity();
        // Two gifts at 100 points each use up all 200 points.
        exchange(toConvert, true);
        waitFor(() -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.getString("zh_inargel"));

        // A fresh form from the same intent asks for one more gift at 0 points; the server refuses
        // it, and only the first exchange is stored.
        exchange(toConvert, false);
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", user.getString("zh_inargel"));
        assertEquals(1, server.area(PromoApi.class).list("exchanges").size());

        shop.findViewById(R.id.my_scroll_right).performClick();
        ExchangeRecordActivity records = Robolectric.buildActivity(ExchangeRecordActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        ListView rows = ((com.pullrefresh.ui.PullToRefreshListView) records.findViewById(R.id.convert_list_refresh_listview)).getRefreshableView();
        // Exactly one data row besides the list's headers and footers.
        waitFor(() -> idled() && rows.getAdapter().getCount() == rows.getHeaderViewsCount() + rows.getFooterViewsCount() + 1);
        // The first data row sits just after the headers.
        ConvertEntity record = (ConvertEntity) rows.getItemAtPosition(rows.getHeaderViewsCount());
        assertEquals("环保购物袋", record.getNamet());
        assertEquals("2", record.getMun());
    }

    @Test
    public void pointsTurnIntoBalanceFromTheGiftScreensHeader() throws Exception {
        // 100 points to 1 yuan, so 200 points can buy 2 yuan.
        PreferredApplication.UserPF.savePointPProportion("100");
        PreferredApplication.UserPF.savePointMProportion("1");
        IntegralShopActivity shop = Robolectric.setupActivity(IntegralShopActivity.class);
        shop.findViewById(R.id.right).performClick();
        IntegralShopManyActivity many = Robolectric.buildActivity(IntegralShopManyActivity.class,
                shadowOf(shop).getNextStartedActivity()).setup().get();
        assertEquals("可兑换2元", ((TextView) many.findViewById(R.id.integral_text1)).getText().toString());
        ((EditText) many.findViewById(R.id.intrgral_many_edit)).setText("1");
        many.findViewById(R.id.integral_button).performClick();
        waitFor(() -> many.isFinishing());
        // Exchanging 1 yuan costs 100 points: 200 becomes 100, and the balance goes from 88.50 to
        // 89.50.
        assertEquals("100", user.getString("zh_inargel"));
        assertEquals("89.50", user.getString("zh_money"));
    }

    /** Fills the exchange form; two of the 100-point gift, or one. */
    private void exchange(Intent intent, boolean two) {
        IntegeralConvertActivity convert = Robolectric.buildActivity(IntegeralConvertActivity.class, intent).setup().get();
        if (two) {
            // One press of plus raises the quantity to two.
            convert.findViewById(R.id.convert_plus).performClick();
        }
        ((EditText) convert.findViewById(R.id.name_edit)).setText("林");
        ((EditText) convert.findViewById(R.id.phone_edit)).setText("13800000001");
        ((EditText) convert.findViewById(R.id.address_edit)).setText("绥化市北林区 1 号");
        convert.findViewById(R.id.convert_btn).performClick();
    }

    private boolean idled() {
        // Runs 200 ms of main looper time so delayed loads happen between checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return true;
    }

    /**
     * Unlike MineTestBase.find, this fails the test when no record matches instead of returning
     * null.
     */
    private JSONObject order(String list, String field, String value) {
        for (JSONObject o : server.area(PromoApi.class).list(list)) {
            if (value.equals(o.getString(field))) {
                return o;
            }
        }
        throw new AssertionError(value + " not in " + list);
    }

    /** The page the web view was sent to, fetched as the web view would. */
    private static String page(WebView web) throws Exception {
        // Downloads the last loaded url over the network and decodes it as UTF-8.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Matcher find(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // Only the first match is used; the regex itself is the failure message.
        assertTrue(regex, m.find());
        return m;
    }

    /** Calls the page's bridge object as the page's script does. */
    private static void bridge(WebView web, String name, String method, String... args) throws Exception {
        // Invokes the first public method with a matching name. Every argument is a String, so the
        // count and types must match that method or invoke throws.
        Object js = shadowOf(web).getJavascriptInterface(name);
        for (Method m : js.getClass().getMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(js, (Object[]) args);
                return;
            }
        }
        // No method of that name is exposed.
        throw new AssertionError(method);
    }
}

/*
 * Tests the city picker, local-shop lists, shop search, favourites, table booking and bill payment
 * against the server. Helpers build each next screen from the intent the previous one started,
 * count and read list rows past header views, and open a shop's detail page with the extras it
 * expects. Payment and booking enter through the JavaScript objects the detail and bill web views
 * register, called directly. Tests that change the static device location in LocationClient
 * restore it in a finally block, so later tests see the original fix.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.stubserver.ShopApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The city and local-shop jobs, from their first screen against the replacement server. */
public class ShopJobsTest extends ServerTestBase {

    /**
     * The base signIn is extended to also save the member flag and balance locally, since the
     * booking and bill screens read them from preferences.
     */
    @Override
    protected JSONObject signIn(String id) {
        JSONObject user = super.signIn(id);
        PreferredApplication.UserPF.savemember(user.getString("member"));
        PreferredApplication.UserPF.saveBalance(user.getString("zh_money"));
        return user;
    }

    /**
     * Removes the next started intent from from, checks it targets type, and builds and sets up
     * that screen; a missing intent fails with a NullPointerException.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static int rows(ListView list) {
        // Pull-to-refresh lists carry header and footer views, so the data row count is getCount
        // less both.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String rowText(ListView list, int row, int id) {
        ListAdapter adapter = list.getAdapter();
        // Adapter positions include the header views, so row 0 of the data is at position
        // getHeaderViewsCount.
        View view = adapter.getView(row + list.getHeaderViewsCount(), null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The detail page loads the shop page path under the server's base URL and takes its title
     * from the server's shop record; discount and otype are passed as strings.
     */
    private HightLifeDetailsActivity shopPage(String id, String discount) {
        JSONObject shop = server.area(ShopApi.class).shop(id);
        Intent intent = new Intent(context, HightLifeDetailsActivity.class)
                .putExtra("url", server.base + "/action/ac_play/shopCdEsc/" + id)
                .putExtra("name", shop.getString("zh_name")).putExtra("id", id).putExtra("otype", "0")
                .putExtra("discount", discount);
        return Robolectric.buildActivity(HightLifeDetailsActivity.class, intent).setup().get();
    }

    private static Object bridge(Activity screen, int webView, String name) {
        // Returns the object the web view registered for JavaScript under name, so a test can call
        // what the page's script would call.
        return shadowOf((WebView) screen.findViewById(webView)).getJavascriptInterface(name);
    }

    /** Location is allowed and the cart holds one goods. */
    private void locatedWithOneGoodsInTheCart() {
        // Coarse location is granted so the city screen can locate the device; the cart row for
        // goods 7 lets a test see whether the cart is emptied.
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        PreferredRightListEntity item = new PreferredRightListEntity();
        item.setId("7");
        item.setNum(1);
        PreferredApplication.shopCartDb.plusNum(item);
    }

    @Test
    public void choosingACityStoresItAndEmptiesTheCart() throws Exception {
        locatedWithOneGoodsInTheCart();
        SelectCityActivity screen = Robolectric.setupActivity(SelectCityActivity.class);
        TextView located = screen.findViewById(R.id.select_city_name);
        // The label shows the located city once the location callback has run.
        waitFor(() -> located.getText().toString().equals("北京市"));
        ListView cities = screen.findViewById(R.id.select_city_List);
        assertEquals(3, cities.getCount());

        // Tapping row 1 stores city 5801 named 哈尔滨市, clears the cart, sends BROADCAST_ACTION and
        // closes the picker.
        cities.performItemClick(null, 1, 1);
        assertEquals("5801", PreferredApplication.UserPF.readCity_id());
        assertEquals("哈尔滨市", PreferredApplication.UserPF.readCityName());
        assertTrue(PreferredApplication.shopCartDb.queryAll().isEmpty());
        assertEquals("BROADCAST_ACTION", shadowOf((Application) context).getBroadcastIntents().get(0).getAction());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aLocatedCityThatIsNotOpenIsNotStored() throws Exception {
        locatedWithOneGoodsInTheCart();
        BDLocation device = LocationClient.getDeviceLocation();
        // A Shanghai fix gives a city missing from the list of opened cities, so the label says it
        // is not open.
        LocationClient.setDeviceLocation(new BDLocation(31.23, 121.47, "上海市黄浦区南京东路", "上海市"));
        try {
            SelectCityActivity screen = Robolectric.setupActivity(SelectCityActivity.class);
            TextView located = screen.findViewById(R.id.select_city_name);
            waitFor(() -> located.getText().toString().equals("当前定位城市未开通"));
            // Tapping that label leaves the stored city at 5802, keeps the cart row and keeps the
            // picker open.
            tap(located);
            assertEquals("5802", PreferredApplication.UserPF.readCity_id());
            assertEquals(1, PreferredApplication.shopCartDb.queryAll().size());
            assertFalse(screen.isFinishing());
        } finally {
            // The original device location is put back even when an assertion fails, since it is
            // static state.
            LocationClient.setDeviceLocation(device);
        }
    }

    @Test
    public void cityListShowsWhileLocationIsAskedForAndAfterItIsAllowed() throws Exception {
        SelectCityActivity screen = Robolectric.setupActivity(SelectCityActivity.class);
        ListView cities = screen.findViewById(R.id.select_city_List);
        // The list loads while location permission is still being asked for, not only after it is
        // granted.
        waitFor(() -> cities.getCount() == 3);
        shadowOf((Application) context).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // The permission answer is delivered by calling the screen's handler directly with a
        // grant.
        screen.onRequestPermissionsResult(123, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
                new int[] { PackageManager.PERMISSION_GRANTED });
        // The list keeps its three rows after the grant and does not load a second copy.
        assertEquals(3, ((ListView) screen.findViewById(R.id.select_city_List)).getCount());
        cities.performItemClick(null, 2, 2);
        assertEquals("北京市", PreferredApplication.UserPF.readCityName());
    }

    @Test
    public void filtersNarrowTheShopList() throws Exception {
        // without a position fix only the filters ask for the list
        BDLocation device = LocationClient.getDeviceLocation();
        LocationClient.setDeviceLocation(null);
        try {
            PreferredApplication.UserPF.saveCity_id("5802");
            Intent intent = new Intent(context, HighLifeActivity.class).putExtra("id", "1").putExtra("name", "美食");
            HighLifeActivity screen = Robolectric.buildActivity(HighLifeActivity.class, intent).setup().get();
            ViewGroup tabs = screen.findViewById(R.id.higith_life_expand);
            // The first filter tab opens a popup window whose content's first child holds the area
            // list and the sub-area list.
            tabs.getChildAt(0).performClick();
            ViewGroup menu = (ViewGroup) ((ViewGroup) shadowOf((Application) context).getLatestPopupWindow().getContentView()).getChildAt(0);
            ListView areas = (ListView) menu.getChildAt(0);
            // Area rows arrive from the server, so the test waits for all three before tapping.
            waitFor(() -> areas.getCount() == 3);
            // Picking area 1 and then its first sub-area makes the screen ask for the narrowed
            // list, which holds one shop.
            areas.performItemClick(null, 1, 1);
            ((ListView) menu.getChildAt(1)).performItemClick(null, 0, 0);

            ListView shops = ((PullToRefreshListView) screen.findViewById(R.id.higith_life_slider_Plistview)).getRefreshableView();
            waitFor(() -> rows(shops) == 1);
            assertEquals("老北林火锅", rowText(shops, 0, R.id.shop_name));
            // The row shows the shop's review count with the 评价 suffix.
            assertEquals("2评价", rowText(shops, 0, R.id.item_first_shop_num));
        } finally {
            LocationClient.setDeviceLocation(device);
        }
    }

    @Test
    public void searchListsMatchesAndKeepsTheLastFiveKeywords() throws Exception {
        PreferredApplication.UserPF.saveCity_id("5802");
        IndexSearchShopActivity search = Robolectric.setupActivity(IndexSearchShopActivity.class);
        EditText keyword = search.findViewById(R.id.search_shop_search_edittext);
        keyword.setText("KTV");
        // A match opens the result screen; its list reads from the server.
        search.findViewById(R.id.search_btn).performClick();
        SearchListActivity results = next(search, SearchListActivity.class);
        ListView shops = ((PullToRefreshListView) results.findViewById(R.id.index_list_refresh_listviewb)).getRefreshableView();
        waitFor(() -> rows(shops) == 1);
        assertEquals("星光KTV", rowText(shops, 0, R.id.shop_name));
        // The position includes the header views while the id argument is 0; the started detail
        // gets shop id 3.
        shops.performItemClick(null, shops.getHeaderViewsCount(), 0);
        assertEquals("3", shadowOf(results).getNextStartedActivity().getStringExtra("id"));

        // A keyword with no match still opens the result screen, which then shows the no-match
        // toast.
        keyword.setText("火星餐厅");
        search.findViewById(R.id.search_btn).performClick();
        next(search, SearchListActivity.class);
        waitFor(() -> "抱歉！未搜索到此商家".equals(ShadowToast.getTextOfLatestToast()));

        // Four more searches make six keywords in all: KTV, 火星餐厅 and these four.
        for (String more : new String[] { "烧烤", "火锅", "美发", "涮肉" }) {
            keyword.setText(more);
            search.findViewById(R.id.search_btn).performClick();
        }
        // A new search screen reads the saved history: five of the six remain, and the first is
        // 火星餐厅, so the oldest keyword, KTV, is dropped and the list runs oldest first.
        ListView history = Robolectric.setupActivity(IndexSearchShopActivity.class).findViewById(R.id.search_hostory_listview);
        assertEquals(5, history.getCount());
        assertEquals("火星餐厅", history.getAdapter().getItem(0));
    }

    @Test
    public void shopFavouriteIsStoredAndRemoved() throws Exception {
        ShopApi shops = server.area(ShopApi.class);
        HightLifeDetailsActivity page = shopPage("1", "8.5");
        ImageView heart = page.findViewById(R.id.window_head_right_image_two);
        // Without a signed-in user the heart only shows a login toast.
        heart.performClick();
        assertEquals("请登录后收藏", ShadowToast.getTextOfLatestToast());

        signIn("1");
        heart.performClick();
        // The server call is asynchronous, so the test waits until the heart's drawable changes to
        // the selected resource.
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.favorite_sel);
        // The server holds the favourite for user 1 and shop 1 after the first tap and drops it
        // after the second.
        assertEquals("1", shops.favourite("1", "1").getString("zh_shop_id"));
        heart.performClick();
        waitFor(() -> shadowOf(heart.getDrawable()).getCreatedFromResId() == R.mipmap.favorite);
        assertNull(shops.favourite("1", "1"));
    }

    @Test
    public void bookingIsStoredWithItsDishesAndPaidFromTheBalance() throws Exception {
        JSONObject user = signIn("1");
        // The single_point bridge's peisong call with 1 and 5 starts the order screen for shop 1.
        HightLifeDetailsActivity page = shopPage("1", "8.5");
        ((HightLifeDetailsActivity.androidinterface) bridge(page, R.id.hight_life_details_web, "android_single_point"))
                .peisong("1", "5");
        HightLifeOrderActivity order = next(page, HightLifeOrderActivity.class);
        ListView dishes = order.findViewById(R.id.hight_commodity_list);
        // The dish list comes from the server and holds two dishes.
        waitFor(() -> dishes.getCount() == 2);
        View row = dishes.getAdapter().getView(0, null, dishes);
        // Two taps on the first dish's add button order two of goods 101.
        row.findViewById(R.id.item_pregerr_right_add).performClick();
        row.findViewById(R.id.item_pregerr_right_add).performClick();
        order.findViewById(R.id.sure_btn).performClick();

        HightLifeSubmitActivity submit = next(order, HightLifeSubmitActivity.class);
        // The two dishes make a total of 56.00 yuan on the submit screen.
        assertEquals("56.00元", ((TextView) submit.findViewById(R.id.total_money)).getText().toString());
        // Choosing a time opens a dialog; confirming it and idling the looper lets the chosen time
        // reach the screen before the order is sent.
        submit.findViewById(R.id.time).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) submit.findViewById(R.id.people_num_text)).setText("2");
        ((EditText) submit.findViewById(R.id.name_edit)).setText("小林");
        ((EditText) submit.findViewById(R.id.tel_edit)).setText("13800000001");
        submit.findViewById(R.id.outSell_radiobtn).performClick();
        // Paying from the balance is chosen; yue_rad selects it.
        submit.findViewById(R.id.yue_rad).performClick();
        String balance = PreferredApplication.UserPF.readBalance();
        // The stored balance is set to 58.00 with the outSell option chosen, and the screen
        // refuses with the low-balance toast; the saved balance is then put back.
        PreferredApplication.UserPF.saveBalance("58.00");
        submit.findViewById(R.id.sure_btn).performClick();
        assertEquals("您的余额不足，请使用其它支付方式！", ShadowToast.getTextOfLatestToast());
        PreferredApplication.UserPF.saveBalance(balance);
        // The booking option is chosen instead, and the balance payment goes through.
        submit.findViewById(R.id.booking_radiobtn).performClick();
        submit.findViewById(R.id.sure_btn).performClick();

        waitFor(submit::isFinishing);
        assertEquals(HightLifeSubmitResult.class.getName(), shadowOf(submit).getNextStartedActivity().getComponent().getClassName());
        JSONArray bookings = server.area(ShopApi.class).list("bookings");
        JSONObject booking = bookings.getJSONObject(bookings.size() - 1);
        // The server stores the booking with total 56.00, order type 1 and two of goods 101.
        assertEquals("56.00", booking.getString("allprice"));
        assertEquals("1", booking.getString("zh_order_type"));
        JSONArray goods = booking.getJSONArray("goods");
        assertEquals("101", goods.getJSONObject(0).getString("zh_goodid"));
        assertEquals(2, goods.getJSONObject(0).getIntValue("goodsMun"));
        // user is read after the order, so the balance it shows is the one the server set after
        // paying.
        assertEquals("32.50", user.getString("zh_money"));
    }

    @Test
    public void billIsPaidFromTheBalanceWhenItCoversAndLeftUnpaidByAlipay() throws Exception {
        JSONObject member = signIn("2");
        HightLifeDetailsActivity page = shopPage("1", "8.5");
        HightLifeDetailsActivity.androidinterface shopBridge =
                (HightLifeDetailsActivity.androidinterface) bridge(page, R.id.hight_life_details_web, "scavenging_pay");
        // A pay link outside the server's base URL starts nothing.
        shopBridge.scavenging_pay("http://other.example/action/ac_play/maidan/1");
        assertNull(shadowOf(page).getNextStartedActivity());
        shopBridge.scavenging_pay(server.base + "/action/ac_play/maidan/1");
        QrcodeWebActivity bill = next(page, QrcodeWebActivity.class);
        // The bill page's URL gets the user id and session key, 2 and key2, appended to the link.
        assertEquals(server.base + "/action/ac_play/maidan/1/2/key2", shadowOf((WebView) bill.findViewById(R.id.webq)).getLastLoadedUrl());
        QrcodeWebActivity.androidinterface billBridge = (QrcodeWebActivity.androidinterface) bridge(bill, R.id.webq, "searchlist");
        // A bill page loaded from another host; the balance checks below, 320.00 after it and
        // 235.00 after one 85 payment, show that its gocheck took no money.
        QrcodeWebActivity elsewhere = Robolectric.buildActivity(QrcodeWebActivity.class,
                new Intent().putExtra("url", "http://other.example/action/ac_play/maidan/1")).setup().get();
        ((QrcodeWebActivity.androidinterface) bridge(elsewhere, R.id.webq, "searchlist")).gocheck("老北林火锅", "1", "85", "3", "100", "15", "1");

        // The fourth argument picks the payment in these calls: 3 pays from the balance and fails
        // here for an amount of 850, and 1 goes to Alipay, where the payment is cancelled.
        billBridge.gocheck("老北林火锅", "1", "850", "3", "1000", "150", "1");
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        billBridge.gocheck("老北林火锅", "1", "85", "1", "100", "15", "1");
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled Alipay try still leaves a bill with order type 0 as the last entry, and
        // the balance stays at 320.00.
        JSONArray bills = server.area(ShopApi.class).list("bills");
        int first = bills.size() - 1;
        assertEquals("0", bills.getJSONObject(first).getString("zh_order_type"));
        assertEquals("320.00", member.getString("zh_money"));

        // Paying 85 from the balance closes the page and starts the result screen; the balance
        // drops from 320.00 to 235.00 and the next bill records 85.00 with order type 1.
        billBridge.gocheck("老北林火锅", "1", "85", "3", "100", "15", "1");
        waitFor(bill::isFinishing);
        assertEquals(HightLifeSubmitResult.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());
        assertEquals("235.00", member.getString("zh_money"));
        assertEquals("85.00", bills.getJSONObject(first + 1).getString("zongji"));
        assertEquals("1", bills.getJSONObject(first + 1).getString("zh_order_type"));
    }
}

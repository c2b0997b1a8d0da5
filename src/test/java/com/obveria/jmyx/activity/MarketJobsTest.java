/*
 * Walks the market screens on a Robolectric device against the test server: category browsing,
 * search, the goods page, the cart and order submission. The results are checked in the app's cart
 * database, its preferences and the server's order and account records. cart() seeds the cart
 * database with goods 101 x2 and 201 x1, a freight of 5 and a free-freight limit of 49, then opens
 * the cart screen. checkOutFirstRow() builds on it by ticking the first row, checking it out and
 * confirming the default delivery time. The money asserts follow from these seeds and the server
 * prices, and each test signs in as user 1 except the search test.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.entity.PreferredRightListEntity;
import com.obveria.jmyx.fragment.CartNewActivity;
import com.obveria.stubserver.AccountApi;
import com.obveria.stubserver.MarketApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Market and search, goods page, checkout, against the replacement server. */
public class MarketJobsTest extends MarketTestBase {

    @Test
    public void goodsAddedOnTheMarketScreenAreInTheCart() throws Exception {
        signIn("1");
        PreferredMarketActivity market = Robolectric.buildActivity(PreferredMarketActivity.class,
                new Intent().putExtra("is", false).putExtra("id", "my")).setup().get();
        ListView cates = market.findViewById(R.id.left_cate_list);
        // The categories load over the network, so the wait covers both the adapter not being set
        // yet and the five categories not having arrived.
        waitFor(() -> cates.getAdapter() != null && cates.getAdapter().getCount() == 5);
        ListView goods = ((PullToRefreshListView) market.findViewById(R.id.commodity_list)).getRefreshableView();
        waitFor(() -> items(goods) == 1);
        // Picking the second category replaces the goods list, which then holds three goods.
        row(cates, 1).performClick();
        waitFor(() -> items(goods) == 3);

        // Three adds and one minus leave the first goods at 2, and one add puts the third goods at
        // 1. The cart database then holds ids 101 x2 and 103 x1 in that order.
        row(goods, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        row(goods, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        row(goods, 0).findViewById(R.id.item_pregerr_right_add).performClick();
        row(goods, 2).findViewById(R.id.item_pregerr_right_add).performClick();
        row(goods, 0).findViewById(R.id.item_pregerr_right_jian).performClick();

        assertEquals("共36.6元", ((TextView) market.findViewById(R.id.referred_marker_pic)).getText().toString());
        // Runs the looper so the list is laid out at the configured 360 by 760 dp size before the
        // name and count views are checked for being on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View shown = goods.getChildAt(0);
        assertTrue(onScreen(shown.findViewById(R.id.item_pregerr_right_name)) && onScreen(shown.findViewById(R.id.item_preferr_right_num)));
        List<PreferredRightListEntity> cart = PreferredApplication.shopCartDb.queryAll();
        assertEquals(2, cart.size());
        assertEquals("101", cart.get(0).getId());
        assertEquals(2, cart.get(0).getNum());
        assertEquals("103", cart.get(1).getId());
        assertEquals(1, cart.get(1).getNum());
    }

    @Test
    public void searchOpensTheMatchingGoods() throws Exception {
        SearchPreferredMarketActivity search = Robolectric.setupActivity(SearchPreferredMarketActivity.class);
        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("苹果");
        search.findViewById(R.id.search_btn).performClick();
        SearchPreferredMarkListActivity found = Robolectric.buildActivity(SearchPreferredMarkListActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        ListView list = found.findViewById(R.id.commodity_list);
        waitFor(() -> items(list) == 1);
        assertEquals("红富士苹果 500g", ((PreferredRightListEntity) list.getItemAtPosition(0)).getZh_name());
    }

    @Test
    public void goodsPageFavouritesAndAddsToTheCart() throws Exception {
        signIn("1");
        PreferredMarketActivity market = Robolectric.buildActivity(PreferredMarketActivity.class,
                new Intent().putExtra("is", false).putExtra("id", "my")).setup().get();
        ListView goods = ((PullToRefreshListView) market.findViewById(R.id.commodity_list)).getRefreshableView();
        waitFor(() -> items(goods) == 1);
        // Passing the row view, position and id as an adapter click would, this opens the goods
        // page for goods 102.
        goods.performItemClick(row(goods, 0), 0, 0);
        PreferredMarketDetailActivity page = Robolectric.buildActivity(PreferredMarketDetailActivity.class,
                shadowOf(market).getNextStartedActivity()).setup().get();
        assertEquals("总计¥8.90", ((TextView) page.findViewById(R.id.zong)).getText().toString());
        assertEquals(server.base + "/goods/102/1",
                shadowOf((WebView) page.findViewById(R.id.activity_webview)).getLastLoadedUrl());

        View heart = page.findViewById(R.id.marker_deteil_collenta);
        heart.performClick();
        // The first heart tap takes the favourite away, so goods 102 starts out a favourite of
        // user 1 on the server, and the second tap puts it back.
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[]", favourites("1"));
        heart.performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[\"102\"]", favourites("1"));

        // Adding from the goods page writes goods 102 straight into the cart database and shows
        // count 1. Tapping that count opens the cart screen.
        page.findViewById(R.id.item_preferred_market_detail_add_cat).performClick();
        assertEquals("1", ((TextView) page.findViewById(R.id.buynumber)).getText().toString());
        assertEquals("102", PreferredApplication.shopCartDb.queryAll().get(0).getId());
        tap(page.findViewById(R.id.buynumber));
        assertEquals(CartNewActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    private String favourites(String uid) {
        return server.area(MarketApi.class).favourites(uid).toJSONString();
    }

    @Test
    public void goodsDeletedFromTheCartAreNotOrdered() throws Exception {
        signIn("1");
        CartNewActivity cart = cart();
        ListView rows = cart.findViewById(R.id.listview);
        // While in the mode the subtitle switches on, the bottom button removes the ticked row,
        // which leaves one row. After the second subtitle click the same button checks out, so
        // only goods 201 is ordered.
        cart.findViewById(R.id.subtitle).performClick();
        rows.performItemClick(row(rows, 0), 0, 0);
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        cart.findViewById(R.id.subtitle).performClick();
        assertEquals(1, items(rows));
        rows.performItemClick(row(rows, 0), 0, 0);
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        List<PreferredRightListEntity> ordered = (List<PreferredRightListEntity>) shadowOf(cart).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(1, ordered.size());
        assertEquals("201", ordered.get(0).getId());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // texts take their real widths, as in the start command
    public void touchedCartRowsAreTotalledAndThoseLeftAreOrderedAtThePickedTime() throws Exception {
        signIn("1");
        CartNewActivity cart = cart();
        ListView rows = cart.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Ticks both rows. 2 x 6.80 for goods 101 plus 201's price plus the freight of 5 gives
        // 22.40, and dropping 201 leaves 13.60 + 5 = 18.60, below the 49 limit.
        tap(rows.getChildAt(1));
        tap(rows.getChildAt(0));
        TextView total = cart.findViewById(R.id.tv_cart_total), freight = cart.findViewById(R.id.tv_cart_select_num);
        assertEquals("22.40元", total.getText().toString());
        Rect totalAt = new Rect(), freightAt = new Rect();
        // With native graphics the texts take real widths, so the total and freight labels must be
        // visible and not overlap at 360 dp.
        assertTrue(total.getGlobalVisibleRect(totalAt) && freight.getGlobalVisibleRect(freightAt) && !Rect.intersects(totalAt, freightAt));

        tap(rows.getChildAt(1).findViewById(R.id.item_cat_del));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("18.60元", total.getText().toString());
        tap(cart.findViewById(R.id.tv_cart_buy_or_del));
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        List<PreferredRightListEntity> ordered = (List<PreferredRightListEntity>) checkout.getSerializableExtra("data");
        assertEquals(1, ordered.size());
        assertEquals("101", ordered.get(0).getId());

        SubmitOrderActivity order = Robolectric.buildActivity(SubmitOrderActivity.class, checkout).setup().get();
        // Tapping the first child of the time group opens the delivery time picker dialog.
        tap(((ViewGroup) order.findViewById(R.id.time)).getChildAt(0));
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The picker must fit within the display height to keep its positive button reachable.
        assertTrue(picker.getWindow().getDecorView().getHeight() <= context.getResources().getDisplayMetrics().heightPixels);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // The picked time is shown as a four-digit year, two-digit month, day, hour and minute.
        assertTrue(((TextView) order.findViewById(R.id.time_sel)).getText().toString().matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCountRaisedOnATickedRowIsOrdered() throws Exception {
        signIn("1");
        CartNewActivity cart = cart();
        ListView rows = cart.findViewById(R.id.listview);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(rows.getChildAt(0));
        // Raising the ticked row from 2 to 3 gives 3 x 6.80 + 5 = 25.40, and the raised count is
        // the one sent to checkout.
        tap(rows.getChildAt(0).findViewById(R.id.tv_add));
        assertEquals("25.40元", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        tap(cart.findViewById(R.id.tv_cart_buy_or_del));
        List<PreferredRightListEntity> ordered = (List<PreferredRightListEntity>) shadowOf(cart).getNextStartedActivity().getSerializableExtra("data");
        assertEquals(3, ordered.get(0).getNum());
    }

    /** Opens the cart with goods 101 x2 and 201 x1 and checks out the first row. */
    private ActivityController<SubmitOrderActivity> checkOutFirstRow() throws Exception {
        // It relies on an empty cart database, since cart() adds to whatever counts are already
        // stored.
        CartNewActivity cart = cart();
        ListView rows = cart.findViewById(R.id.listview);
        rows.performItemClick(row(rows, 0), 0, 0);
        // 18.60 is 2 x 6.80 plus the freight of 5, the goods being under the free-freight limit of
        // 49.
        assertEquals("18.60元", ((TextView) cart.findViewById(R.id.tv_cart_total)).getText().toString());
        cart.findViewById(R.id.tv_cart_buy_or_del).performClick();
        ActivityController<SubmitOrderActivity> order = Robolectric.buildActivity(SubmitOrderActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup();
        // Confirming the default time leaves a delivery time set. The final idle runs what the
        // confirmation posted, so callers can go straight to payment.
        order.get().findViewById(R.id.time).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return order;
    }

    /** The cart screen with goods 101 x2 and 201 x1 at the server's prices. */
    private CartNewActivity cart() throws Exception {
        PreferredRightListEntity apple = new PreferredRightListEntity();
        apple.setId("101");
        apple.setNum(2);
        PreferredRightListEntity tomato = new PreferredRightListEntity();
        tomato.setId("201");
        tomato.setNum(1);
        // plusNum adds to the stored count, so these rows are only 2 and 1 when the database
        // starts without them.
        PreferredApplication.shopCartDb.plusNum(apple);
        PreferredApplication.shopCartDb.plusNum(tomato);
        PreferredApplication.UserPF.save_yunfei(5);
        PreferredApplication.UserPF.save_free_yunfei(49);
        CartNewActivity cart = Robolectric.setupActivity(CartNewActivity.class);
        ListView rows = cart.findViewById(R.id.listview);
        // The cart screen gets the prices from the server, so the wait covers both rows being
        // filled in.
        waitFor(() -> items(rows) == 2);
        return cart;
    }

    @Test
    public void checkoutPaysFromTheBalanceAndEmptiesTheOrderedRows() throws Exception {
        signIn("1");
        ActivityController<SubmitOrderActivity> controller = checkOutFirstRow();
        SubmitOrderActivity order = controller.get();
        order.findViewById(R.id.address).performClick();
        AddressListActivity addresses = Robolectric.buildActivity(AddressListActivity.class,
                shadowOf(order).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.address_list_re_listview)).getRefreshableView();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> items(list) == 1);
        list.performItemClick(row(list, 0), 0, 0);
        // Picking an address finishes the address list.
        assertTrue(addresses.isFinishing());
        // Pausing and resuming the order screen, as coming back from the address list would, is
        // followed by an order that carries address id 1.
        controller.pause().resume();

        order.findViewById(R.id.remark).performClick();
        // The remark screen is started for a result, so its own result intent is handed back to
        // the order screen.
        Intent remarkIntent = shadowOf(order).getNextStartedActivityForResult().intent;
        InputTextActivity remark = Robolectric.buildActivity(InputTextActivity.class, remarkIntent).setup().get();
        ((EditText) remark.findViewById(R.id.input_text_editext)).setText("放门口");
        remark.findViewById(R.id.right).performClick();
        shadowOf(order).receiveResult(remarkIntent, Activity.RESULT_OK, shadowOf(remark).getResultIntent());

        // The same array object is polled below, so the wait ends when the server appends the new
        // order to it.
        JSONArray orders = server.area(MarketApi.class).orders();
        int before = orders.size();
        order.findViewById(R.id.yue_rad).performClick();
        order.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> orders.size() == before + 1);
        JSONObject placed = orders.getJSONObject(before);
        assertEquals("[{\"zh_goodid\":\"101\",\"zh_name\":\"红富士苹果 500g\",\"zh_num\":2,\"zh_price\":\"6.80\"}]",
                placed.getString("goods"));
        assertEquals("1", placed.getString("zh_addressid"));
        assertEquals("放门口", placed.getString("zh_desc"));
        assertEquals("18.60", placed.getString("zh_moneys"));
        assertEquals("1", placed.getString("zh_order_type"));
        // The balance falls from 88.50 by the 18.60 total to 69.90. Only the ticked goods 101
        // leave the cart database, and 201 stays.
        assertEquals("69.90", server.area(AccountApi.class).byId("1").getString("zh_money"));
        waitFor(() -> order.isFinishing());
        List<PreferredRightListEntity> left = PreferredApplication.shopCartDb.queryAll();
        assertEquals(1, left.size());
        assertEquals("201", left.get(0).getId());
    }

    @Test
    public void orderWithoutAnAddressIsRefusedOnThePhone() throws Exception {
        signIn("1");
        SubmitOrderActivity order = checkOutFirstRow().get();
        // With no saved address, the cash-on-arrival choice is refused on the phone and the order
        // request never reaches the server.
        order.findViewById(R.id.arrive_rb).performClick();
        order.findViewById(R.id.sure_btn).performClick();
        assertEquals("请选择送货地址", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.contains("/api/yz_MarketOrder"));
    }

    @Test
    public void alipayOrderStaysUnpaidWhenThePaymentIsCancelled() throws Exception {
        signIn("1");
        // Saving an address id and text in preferences passes the address check without opening
        // the address list.
        PreferredApplication.UserPF.saveAddressId("1");
        PreferredApplication.UserPF.saveAddressSel("绥化市北林区中兴大街3号楼2单元501");
        SubmitOrderActivity order = checkOutFirstRow().get();
        order.findViewById(R.id.alipay_rb).performClick();
        order.findViewById(R.id.sure_btn).performClick();
        // Cancelling the payment leaves the placed order with order type 0 and pay type 1, and
        // leaves the balance at 88.50.
        waitFor(() -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray orders = server.area(MarketApi.class).orders();
        JSONObject placed = orders.getJSONObject(orders.size() - 1);
        assertEquals("0", placed.getString("zh_order_type"));
        assertEquals("1", placed.getString("pay_type"));
        assertEquals("88.50", server.area(AccountApi.class).byId("1").getString("zh_money"));
    }

    @Test
    public void balanceTooLowPlacesNoOrder() throws Exception {
        signIn("1");
        // A balance of 10.00 is below the 18.60 total, so paying from the balance fails. The
        // server keeps its order count and balance, and both cart rows stay.
        server.area(AccountApi.class).byId("1").put("zh_money", "10.00");
        PreferredApplication.UserPF.saveAddressId("1");
        PreferredApplication.UserPF.saveAddressSel("绥化市北林区中兴大街3号楼2单元501");
        int before = server.area(MarketApi.class).orders().size();
        SubmitOrderActivity order = checkOutFirstRow().get();
        order.findViewById(R.id.yue_rad).performClick();
        order.findViewById(R.id.sure_btn).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.area(MarketApi.class).orders().size());
        assertEquals("10.00", server.area(AccountApi.class).byId("1").getString("zh_money"));
        assertEquals(2, PreferredApplication.shopCartDb.queryAll().size());
    }
}

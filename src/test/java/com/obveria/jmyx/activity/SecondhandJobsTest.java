/*
 * Drives the second-hand market screens through its first pages and checks what the server stores
 * and returns. Helpers reused from FeedJobsTest open screens, follow started intents and read
 * lists. Local helpers tap list rows, hand child results back to their parent and pick areas in
 * the list screen's popup. Each test starts at the market grid, which must show four categories
 * first: browsing and calling a seller, posting a listing and filtering it, keyword search, and
 * deleting one's own listing by long press.
 */
package com.obveria.jmyx.activity;

import static com.obveria.jmyx.activity.FeedJobsTest.items;
import static com.obveria.jmyx.activity.FeedJobsTest.list;
import static com.obveria.jmyx.activity.FeedJobsTest.next;
import static com.obveria.jmyx.activity.FeedJobsTest.open;
import static com.obveria.jmyx.activity.FeedJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.widget.menu.ExpandView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.entity.SeconhandListEntity;
import com.obveria.stubserver.SecondhandApi;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** Second-hand market jobs from their first screens against the replacement server. */
public class SecondhandJobsTest extends ServerTestBase {

    /**
     * Moves the main looper on by 200 ms, enough for work posted by a tap or a click to run before
     * the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Taps item position of a list or grid, as the user does. */
    private static void tap(AdapterView<?> view, int position) {
        // A fresh row view is made with no recycled view so the listener receives a real child;
        // the position doubles as the row id.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        // The item listener may post work or start a screen, so the looper is run before the
        // caller looks for the result.
        idle();
    }

    /** Hands the result the child screen closed with back to the screen that asked for it. */
    private static void returnResult(Activity from, Activity child) {
        // The child must have called finish; otherwise no result was set and the parent would get
        // nothing.
        assertTrue(child.isFinishing());
        // The child's own intent identifies the request, so the parent's onActivityResult receives
        // the request code it started the child with.
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /**
     * Joins each row's zh_title with a trailing semicolon, so an empty list gives the empty string
     * and one row such as the fridge gives "九成新双门冰箱;".
     */
    private static String titles(ListView list) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < items(list).getCount(); i++) {
            shown.append(((SeconhandListEntity) items(list).getItem(i)).getZh_title()).append(';');
        }
        return shown.toString();
    }

    /**
     * Depth-first search that returns the first ExpandView in the tree, or null when none exists;
     * a view that is not a ViewGroup ends the loop at once.
     */
    private static ViewGroup expandView(View root) {
        if (root instanceof ExpandView) {
            return (ViewGroup) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            ViewGroup found = expandView(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks an area in the list screen's area tab: a district (father) and, if given, a street (son). */
    private static void pickArea(SecondhandMarketListActivity list, int district, int street) {
        ViewGroup tabs = list.findViewById(R.id.secondhand_expand);
        // The first tab is the area tab; clicking it adds its popup as a new window.
        tabs.getChildAt(0).performClick();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(list.getWindowManager())).getViews();
        // The most recently added window is the popup just opened; inside it, the ExpandView's
        // first child lists districts and its second lists streets.
        ViewGroup expand = expandView(windows.get(windows.size() - 1));
        tap((ListView) expand.getChildAt(0), district);
        // A negative street keeps the choice at the district level, with no street tapped.
        if (street >= 0) {
            tap((ListView) expand.getChildAt(1), street);
        }
    }

    /**
     * Opens the category at grid position and returns its list screen once the filter bar exists
     * and the list holds at least one row.
     */
    private SecondhandMarketListActivity category(SecondhandMarketActivity market, int position) throws Exception {
        GridView grid = market.findViewById(R.id.secondhand_market_gridView);
        tap(grid, position);
        SecondhandMarketListActivity list = next(market, SecondhandMarketListActivity.class);
        // The list is empty until the server's reply arrives, so asserting earlier would see no
        // rows.
        waitFor(() -> list.findViewById(R.id.secondhand_expand) != null && !items(list(list, R.id.secondhand_list_refresh_listview)).isEmpty());
        return list;
    }

    private SecondhandMarketActivity market() throws Exception {
        SecondhandMarketActivity market = open(SecondhandMarketActivity.class, null);
        GridView grid = market.findViewById(R.id.secondhand_market_gridView);
        // The grid fills only after the server's category reply, which holds four categories.
        waitFor(() -> grid.getAdapter().getCount() == 4);
        return market;
    }

    @Test
    public void browseACategoryAndCallTheSeller() throws Exception {
        SecondhandMarketActivity market = market();
        // The third category, position 2, holds one listing before anything is posted.
        SecondhandMarketListActivity list = category(market, 2);
        ListView rows = list(list, R.id.secondhand_list_refresh_listview);
        assertEquals("九成新双门冰箱;", titles(rows));

        tap(rows, 0);
        SecondhandDetailsActivity detail = next(list, SecondhandDetailsActivity.class);
        assertEquals("王先生", text(detail, R.id.secondhand_details_name));
        // The detail page's description is a web page from the server; it is read over HTTP to
        // check that it names the listing.
        String page = shadowOf((WebView) detail.findViewById(R.id.secondhand_details_web)).getLastLoadedUrl();
        try (InputStream in = new URL(page).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("九成新双门冰箱"));
        }
        // With CALL_PHONE granted, the positive button of the confirm dialog goes straight to a
        // call intent.
        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        detail.findViewById(R.id.secondhand_details_tel).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The call goes to the seller's number shown on the listing.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void postedListingShowsUnderItsCategoryAndArea() throws Exception {
        // Posting needs a signed-in user; signIn comes from ServerTestBase.
        signIn("1");
        SecondhandMarketActivity market = market();
        market.findViewById(R.id.window_head_right_textview).performClick();
        SendSecondhandMarkAcitivity send = next(market, SendSecondhandMarkAcitivity.class);
        // pickPhoto from FeedJobsTest attaches one picture, which the stored listing later shows
        // as a pics array of size one.
        FeedJobsTest.pickPhoto(send);

        send.findViewById(R.id.send_secondhandmark_class_re).performClick();
        SelectSendcondhandMarkActivity kinds = next(send, SelectSendcondhandMarkActivity.class);
        GridView kindGrid = kinds.findViewById(R.id.select_secondhand_market_gridView);
        waitFor(() -> kindGrid.getAdapter().getCount() == 4);
        // Grid position 2 is the kind that the stored listing records as typeid 3.
        tap(kindGrid, 2);
        returnResult(send, kinds);

        send.findViewById(R.id.send_secondhandmark_adress_re).performClick();
        SendSecondhanMarkRegionActivity districts = next(send, SendSecondhanMarkRegionActivity.class);
        ListView districtList = districts.findViewById(R.id.send_ceconhand_region);
        waitFor(() -> districtList.getAdapter().getCount() == 2);
        // District position 1 opens the street screen; picking its first street and returning both
        // results gives the address 安达市铁西街, stored as yz_jid 221.
        tap(districtList, 1);
        SendSecondhandMarkQURegionActivity streets = next(districts, SendSecondhandMarkQURegionActivity.class);
        tap((ListView) streets.findViewById(R.id.send_ceconhand_region), 0);
        // Results return innermost first: the street screen reports to the district screen, which
        // then reports to the send screen.
        returnResult(districts, streets);
        returnResult(send, districts);
        assertEquals("安达市铁西街", text(send, R.id.send_secondhandmark_adress));

        send.findViewById(R.id.send_secondhandmark_desc_re).performClick();
        SendSecondhandMarkDescribeActivity describe = next(send, SendSecondhandMarkDescribeActivity.class);
        ((EditText) describe.findViewById(R.id.send_add_text)).setText("只用过一季");
        // The right header button on the describe screen finishes it with the text as its result.
        describe.findViewById(R.id.window_head_right_textview).performClick();
        returnResult(send, describe);

        ((EditText) send.findViewById(R.id.send_secondhandmark_name)).setText("电暖气");
        ((EditText) send.findViewById(R.id.send_secondhandmark_pricee)).setText("80");
        ((EditText) send.findViewById(R.id.send_secondhandmark_ren)).setText("林女士");
        ((EditText) send.findViewById(R.id.send_secondhandmark_tel)).setText("13800000001");
        // Sending posts the listing; the screen finishes only on the server's success reply, after
        // which the toast shows.
        send.findViewById(R.id.window_head_right_textview).performClick();
        waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<JSONObject> stored = server.area(SecondhandApi.class).listings();
        // A new listing is appended, so the last stored entry is the one just posted.
        JSONObject posted = stored.get(stored.size() - 1);
        assertEquals("3", posted.getString("typeid"));
        assertEquals("221", posted.getString("yz_jid"));
        assertEquals("只用过一季", posted.getString("zh_desc"));
        assertEquals(1, posted.getJSONArray("pics").size());

        SecondhandMarketListActivity list = category(market, 2);
        ListView rows = list(list, R.id.secondhand_list_refresh_listview);
        // The new listing is listed before the older fridge in the same category.
        assertEquals("电暖气;九成新双门冰箱;", titles(rows));
        // District position 2 with street 0 leaves only the new listing; district 1 with street 1
        // matches neither; district 0 with no street shows both again.
        pickArea(list, 2, 0);
        waitFor(() -> titles(rows).equals("电暖气;"));
        pickArea(list, 1, 1);
        waitFor(() -> titles(rows).isEmpty());
        pickArea(list, 0, -1);
        waitFor(() -> titles(rows).equals("电暖气;九成新双门冰箱;"));
    }

    @Test
    public void searchFindsListingsByKeyword() throws Exception {
        SecondhandMarketActivity market = market();
        market.findViewById(R.id.search_rel).performClick();
        SearchTwoHandActivity search = next(market, SearchTwoHandActivity.class);
        // Searching with an empty box only shows a toast, and the search screen stays in front.
        search.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.search_shop_search_edittext)).setText("轿车");
        search.findViewById(R.id.search_btn).performClick();
        SearchTwoHandListActivity found = next(search, SearchTwoHandListActivity.class);
        ListView rows = list(found, R.id.secondhand_list_refresh_listview);
        // The result list fills from the server, so the test waits for rows before reading titles.
        waitFor(() -> !items(rows).isEmpty());
        assertEquals("家用轿车转让;", titles(rows));
    }

    @Test
    public void myListingIsDeletedByLongPress() throws Exception {
        signIn("1");
        // User 1 owns one listing, the car; open comes from FeedJobsTest with no extras.
        MeSecondhandMarketActivity mine = open(MeSecondhandMarketActivity.class, null);
        ListView rows = list(mine, R.id.me_secondhandMarket_list_re_listview);
        waitFor(() -> !items(rows).isEmpty());
        assertEquals("家用轿车转让;", titles(rows));

        // The long-click listener is called directly with a null view; the handler uses only the
        // position to pick the listing.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(rows).isEmpty());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // After the delete the server keeps one listing.
        assertEquals(1, server.area(SecondhandApi.class).listings().size());
    }
}

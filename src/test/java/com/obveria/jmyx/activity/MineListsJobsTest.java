/*
 * Tests that start at a list screen the user reaches first: market orders of type 0, favourite
 * shops, and the settings page. Each one drives the list through MineTestBase helpers and checks
 * the server's stored state or the intent that was started.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.stubserver.ShopApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** From their first screens: my market orders, favourite shops, settings. */
public class MineListsJobsTest extends MineTestBase {

    @Test
    public void receivedOrderIsConfirmed() throws Exception {
        signIn("1");
        // Type 0 lists three orders, and row 1 is order 2.
        MePreferredMarketOrderActivity orders = open(MePreferredMarketOrderActivity.class, "type", "0");
        ListView rows = list(orders, R.id.me_preferred_view_listview);
        waitFor(() -> rows(rows).size() == 3);
        rows.performItemClick(null, 1, 1);
        MepreferredOrderDetailActivity detail = next(orders, MepreferredOrderDetailActivity.class);
        // Before confirming, the detail screen shows the order as awaiting confirmation.
        assertEquals("待确认", ((TextView) detail.findViewById(R.id.me_preferred_order_text)).getText().toString());
        // This button confirms receipt; the server then sets the order type to "7".
        detail.findViewById(R.id.me_preferred_order_4).performClick();
        waitFor(detail::isFinishing);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals("7", find(mine().orders(), "2").getString("zh_order_type"));
    }

    @Test
    public void removedFavouriteShopLeavesTheList() throws Exception {
        signIn("2");
        MeShopCollectionActivity shops = open(MeShopCollectionActivity.class);
        ListView rows = list(shops, R.id.me_shop_collection_refresh_listview);
        waitFor(() -> rows(rows).size() == 1);
        // The long-click listener is called directly with position 0, and it asks for confirmation
        // in a dialog.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast comes before the list reloads, so the test waits for both.
        waitFor(() -> rows(rows).isEmpty());
        // The server no longer returns the favourite looked up with 2 and 2.
        assertNull(server.area(ShopApi.class).favourite("2", "2"));
    }

    @Test
    public void settingsShowTheVersionAndOpenTheAboutPage() throws Exception {
        // Runs signed out; the settings screen needs no user.
        MoreActivity more = open(MoreActivity.class);
        assertEquals("1.0", ((TextView) more.findViewById(R.id.more_edition_arrows)).getText().toString());
        more.findViewById(R.id.more_about_layout).performClick();
        Intent about = shadowOf(more).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about page is passed the plain key "myfirst_problem" as WEB_URL, not a full url.
        assertEquals("myfirst_problem", about.getStringExtra("WEB_URL"));
        more.findViewById(R.id.more_agree_layout).performClick();
        assertEquals(AgreeBackActivity.class.getName(), shadowOf(more).getNextStartedActivity().getComponent().getClassName());
    }
}

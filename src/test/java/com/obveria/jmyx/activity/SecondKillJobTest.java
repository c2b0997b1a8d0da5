/*
 * Follows a flash sale from its slot screen to checkout with a signed-in user. The test first
 * makes the server's session record for user 1 match the session stored in the app. It then waits
 * for the goods grid and checks the slot labels. Tapping the first goods opens the detail screen,
 * whose buy button must start the checkout screen with the goods id, unit price and freight.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.stubserver.AccountApi;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The flash sale's first screens: slots and goods, the detail's 立即抢购 to checkout (checkout itself: PromoJobsTest). */
public class SecondKillJobTest extends ServerTestBase {

    @Test
    public void flashSaleGoodsOpenTheDetailWhoseBuyButtonLeadsToCheckout() throws Exception {
        // The server's account record and the app's saved user id, session key and login flag are
        // set to the same values, so requests made during the flow carry a session the server
        // knows.
        server.area(AccountApi.class).byId("1").put("session_key", "k1");
        PreferredApplication.UserPF.saveUserId("1");
        PreferredApplication.UserPF.saveSessionKey("k1");
        PreferredApplication.UserPF.saveIsLogin(true);
        // The extra named a is passed exactly as the sale screen reads it; city_id picks the city
        // whose sale the server returns.
        Intent start = new Intent(context, SecondKillActivity.class).putExtra("a", "1").putExtra("city_id", "5802");
        SecondKillActivity sale = Robolectric.buildActivity(SecondKillActivity.class, start).setup().get();
        RecyclerView grid = sale.findViewById(R.id.recycle);
        // Each poll moves the main looper clock on by 100 ms so posted work and delayed callbacks
        // run; polling stops once the grid holds a view tagged with the Integer 0, the first goods
        // cell.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.findViewWithTag(0) != null;
        });
        assertEquals("抢购中", ((TextView) sale.findViewById(R.id.qiang1)).getText().toString());
        assertEquals("14:00", ((TextView) sale.findViewById(R.id.time2)).getText().toString());
        // The tap only records a started intent; the detail screen is built from that intent next.
        grid.findViewWithTag(0).performClick();

        // getNextStartedActivity removes the intent from the sale screen's queue, so it can be
        // read only once.
        TwoPreferredMarketDetailActivity detail = Robolectric.buildActivity(TwoPreferredMarketDetailActivity.class,
                shadowOf(sale).getNextStartedActivity()).setup().get();
        assertEquals("总计¥39.90", ((TextView) detail.findViewById(R.id.zong)).getText().toString());
        detail.findViewById(R.id.item_preferred_market_detail_add_cat).performClick();
        // peek leaves the intent queued, so the following get returns the same checkout intent.
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(detail).getNextStartedActivity();
        assertEquals(SubmitOrderSActivity.class.getName(), checkout.getComponent().getClassName());
        assertEquals("701", checkout.getStringExtra("id"));
        assertEquals("19.90", checkout.getStringExtra("price"));
        assertEquals("5.00", checkout.getStringExtra("freight"));
    }
}

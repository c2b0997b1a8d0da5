/*
 * Base for the signed-in user tests: signIn stores the user's record and balance, open and next
 * build activities from intents, and the list helpers read rows through a PullToRefreshListView.
 * Tests call signIn before opening screens, and use next only after a click has started an
 * activity. waitFor is overridden so list refreshes scheduled on the main looper can run while the
 * test polls.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.stubserver.MineApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Signs a seeded user in and drives the screens of my orders, bookings and wallet. */
public abstract class MineTestBase extends ServerTestBase {

    /**
     * Filled by signIn; tests change it and read the balance from it after the server acts.
     */
    protected JSONObject user;

    /** Lets the main looper's clock run too: the lists refresh 100 ms after they are asked to. */
    @Override
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        // Every poll first lets 10 ms pass on the main looper, so a refresh scheduled 100 ms ahead
        // runs after about ten polls.
        super.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return done.getAsBoolean();
        });
    }

    protected MineApi mine() {
        return server.area(MineApi.class);
    }

    /** The state the login screen leaves for this user. */
    @Override
    protected JSONObject signIn(String id) {
        user = super.signIn(id);
        // Screens that show or check the balance read it from preferences, so the seeded amount is
        // copied there.
        PreferredApplication.UserPF.saveBalance(user.getString("zh_money"));
        return user;
    }

    /**
     * Extras come as key/value pairs put as String extras; an odd count throws when extras[i + 1]
     * is read.
     */
    protected <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(context, type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T next(Activity from, Class<T> type) {
        // Taking the started intent removes it, so a second call for the same click finds the next
        // intent or null; null fails when its component is read.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks the adapter and skips null items, so only data rows are counted.
     */
    protected static List<Object> rows(ListView list) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) != null) {
                rows.add(list.getAdapter().getItem(i));
            }
        }
        return rows;
    }

    /**
     * The id names the pull-to-refresh wrapper; the rows live in its inner ListView.
     */
    protected static ListView list(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * Returns the first record whose "id" matches, or null when none does; a record without an
     * "id" throws here.
     */
    protected static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) {
            if (o.getString("id").equals(id)) {
                return o;
            }
        }
        return null;
    }
}

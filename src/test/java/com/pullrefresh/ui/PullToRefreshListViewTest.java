/*
 * Runs a PullToRefreshListView with scroll loading on through one long test: a forced pull-down
 * refresh, then scroll stops at the top and at the last of 40 rows. Two counters record the
 * pull-down and pull-up callbacks, and the test checks that pull-up fires only at the end, once
 * while loading, not after setHasMoreData(false), and again after a new pull-down refresh.
 */
package com.pullrefresh.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {
    /**
     * Fields rather than locals, because the anonymous listener increments them and captured
     * locals would have to be effectively final.
     */
    private int downs, ups;

    @Test
    public void asksForMoreAtTheEndUntilThereIsNoMore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView pull = new PullToRefreshListView(activity);
        pull.setScrollLoadEnabled(true);
        pull.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                downs++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ups++;
            }
        });
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            rows.add("row " + i);
        }
        ListView list = pull.getRefreshableView();
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        activity.setContentView(pull);

        // The 100 passed here is matched by the 100 ms of fake time advanced next, before the
        // pull-down count is checked.
        pull.doPullRefreshing(true, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, downs);
        pull.onPullDownRefreshComplete();

        scrollStops(pull, list, 0);
        assertEquals("not at the end yet", 0, ups);

        // Two stops at the last row give only one pull-up, since the second stop comes before
        // onPullUpRefreshComplete ends the first load.
        scrollStops(pull, list, rows.size() - 1);
        scrollStops(pull, list, rows.size() - 1);
        assertEquals("one request while loading", 1, ups);

        pull.onPullUpRefreshComplete();
        pull.setHasMoreData(false);
        scrollStops(pull, list, rows.size() - 1);
        assertEquals(1, ups);

        // A zero delay needs only an idle looper; once this refresh completes, reaching the end
        // triggers a second pull-up although setHasMoreData(false) was set earlier.
        pull.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onPullDownRefreshComplete();
        scrollStops(pull, list, rows.size() - 1);
        assertEquals("a refresh allows more again", 2, ups);
    }

    /**
     * Imitates scrolling to a row and letting go: select the row, let posted layout work run, then
     * report the idle scroll state straight to the view's own listener method.
     */
    private static void scrollStops(PullToRefreshListView pull, ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        pull.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}

/*
 * Runs delivery addresses through one full cycle for user 1, who starts with a single address. A
 * second address is added with a place picked on the map screen, the list is reloaded, and the new
 * address is edited. The first address is then deleted and the remaining one is chosen. Each step
 * is checked against the stub server's AddressApi records, and the final choice against the UserPF
 * values.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.stubserver.AddressApi;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Delivery addresses against the replacement server. */
public class AddressJobsTest extends MarketTestBase {

    @Test
    public void addressIsAddedChangedDeletedAndChosen() throws Exception {
        signIn("1");
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity addresses = controller.get();
        ListView list = ((PullToRefreshListView) addresses.findViewById(R.id.address_list_re_listview)).getRefreshableView();
        // Advances the main looper clock by 100 ms so work posted with a delay runs before waiting
        // for the rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> items(list) == 1);

        addresses.findViewById(R.id.window_head_right_image_one).performClick();
        ModifyAddressActivity add = Robolectric.buildActivity(ModifyAddressActivity.class,
                shadowOf(addresses).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.address_add_name)).setText("老王");
        ((EditText) add.findViewById(R.id.address_add_phone)).setText("13900000009");
        ((EditText) add.findViewById(R.id.address_add_address_1)).setText("1单元101");
        add.findViewById(R.id.address_add_map).performClick();
        Intent mapIntent = shadowOf(add).getNextStartedActivityForResult().intent;
        SaelectAddressActivity map = Robolectric.buildActivity(SaelectAddressActivity.class, mapIntent).setup().get();
        ListView places = map.findViewById(R.id.select_address_map_listView);
        // The map screen's place list fills asynchronously. Its first row is the device place,
        // which is what the added address is checked against below.
        waitFor(() -> places.getAdapter() != null && places.getCount() > 0);
        places.performItemClick(row(places, 0), 0, 0);
        // The map screen's result intent is handed to the add screen with result code 100.
        shadowOf(add).receiveResult(mapIntent, 100, shadowOf(map).getResultIntent());
        add.findViewById(R.id.right).performClick();
        // find(user, address) returns null until the server holds address 2 of user 1, so this
        // waits for the save request.
        waitFor(() -> server.area(AddressApi.class).find("1", "2") != null);
        JSONObject added = server.area(AddressApi.class).find("1", "2");
        assertEquals("老王", added.getString("zh_name"));
        assertEquals(GeoCoder.devicePlace().name, added.getString("zh_address"));
        assertEquals(String.valueOf(GeoCoder.devicePlace().location.latitude), added.getString("zh_lat"));

        // Pausing and resuming the list screen makes it load again, and the wait then sees the new
        // address as a second row.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        waitFor(() -> items(list) == 2);
        // A long press opens a dialog. Its negative button opens the edit screen for that row, and
        // its positive button deletes the row, as the steps below show.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 1), 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ModifyAddressActivity change = Robolectric.buildActivity(ModifyAddressActivity.class,
                shadowOf(addresses).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) change.findViewById(R.id.address_add_name)).setText("王师傅");
        change.findViewById(R.id.right).performClick();
        // added is the server's own record object, so the wait sees the edit land without a new
        // lookup.
        waitFor(() -> "王师傅".equals(added.getString("zh_name")));
        // Fields left alone on the edit screen keep their values.
        assertEquals("1单元101", added.getString("zh_addressdesc"));

        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> items(list) == 1);
        assertNull(server.area(AddressApi.class).find("1", "1"));

        // Tapping a row chooses it. The address id and the address text are saved, the text being
        // the place name followed by the detail typed in, and the list screen finishes.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("2", PreferredApplication.UserPF.readAddressId());
        assertEquals(GeoCoder.devicePlace().name + "1单元101", PreferredApplication.UserPF.readAddressSel());
        assertTrue(addresses.isFinishing());
    }
}

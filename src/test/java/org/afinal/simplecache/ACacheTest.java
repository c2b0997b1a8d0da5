/*
 * Round-trips a serializable list through ACache under one key, getting the cache again from the
 * application context for each call.
 */
package org.afinal.simplecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void keepsAValueUntilItIsRemoved() {
        Context context = RuntimeEnvironment.getApplication();
        // The key must read as null before the put and again after remove; in between, the stored
        // ArrayList comes back equal by content.
        assertNull(ACache.get(context).getAsObject("indexSearchKey"));

        ACache.get(context).put("indexSearchKey", new ArrayList<>(Arrays.asList("面包", "牛奶")));
        assertEquals(Arrays.asList("面包", "牛奶"), ACache.get(context).getAsObject("indexSearchKey"));

        ACache.get(context).remove("indexSearchKey");
        assertNull(ACache.get(context).getAsObject("indexSearchKey"));
    }
}

/*
 * Wraps one private SharedPreferences file, named by the subclass, in typed read and save helpers.
 */
package com.obveria.network.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Typed reads and saves on one SharedPreferences file. */
public class SharePreferenceUtil {

    private final SharedPreferences sp;

    public SharePreferenceUtil(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Reading a key with a different type than it was saved with throws ClassCastException.
     */
    protected String read(String key, String def) {
        return sp.getString(key, def);
    }

    protected boolean read(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    protected long read(String key, long def) {
        return sp.getLong(key, def);
    }

    protected int read(String key, int def) {
        return sp.getInt(key, def);
    }

    protected void save(String key, String value) {
        // apply writes to disk in the background but updates memory at once, so a read right after
        // sees the value.
        sp.edit().putString(key, value).apply();
    }

    protected void save(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    protected void save(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}

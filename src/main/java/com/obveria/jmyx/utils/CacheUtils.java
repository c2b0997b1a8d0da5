package com.obveria.jmyx.utils;

import android.content.Context;

/** Small text values kept between visits (the last contact name and phone). */
public class CacheUtils {
    private static final String NAME = "cache";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

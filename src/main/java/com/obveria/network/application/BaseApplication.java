/*
 * In onCreate, before any activity runs, stores the application and its preference store in
 * statics for code that has no Context.
 */
package com.obveria.network.application;

import android.app.Application;

public class BaseApplication extends Application {

    public static BaseApplication INSTANCE;
    public static BaseSharePreference BASE_SHAREPREFERENCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
        BASE_SHAREPREFERENCE = new BaseSharePreference(this);
    }
}

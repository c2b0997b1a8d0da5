/*
 * Sets up process-wide singletons at startup: the stored user state, the opened cart database, the
 * image loader and xUtils, and then push, but only if privacy consent is stored.
 */
package com.obveria.jmyx.app;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.jmyx.utils.ShopCartDb;
import com.obveria.network.application.BaseApplication;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

public class PreferredApplication extends BaseApplication {

    public static PreferredApplication INSTANCE;
    public static UserPF UserPF;
    public static ShopCartDb shopCartDb;

    @Override
    public void onCreate() {
        super.onCreate();
        // These static fields are filled before any activity starts, so screens can read them
        // directly.
        INSTANCE = this;
        UserPF = new UserPF(this);
        shopCartDb = new ShopCartDb(this);
        shopCartDb.open();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        x.Ext.init(this);
        // UserPF is built before this point because this check reads it.
        if (UserPF.readYinSi()) {
            initJPush(this);
        }
    }

    /** Push starts only once the user has accepted the privacy terms. */
    public static void initJPush(PreferredApplication application) {
        JPushInterface.init(application);
    }
}

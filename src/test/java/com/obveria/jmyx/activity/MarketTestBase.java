package com.obveria.jmyx.activity;

import android.view.View;
import android.widget.ListView;

import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.stubserver.AccountApi;

/** Signs a seeded user in on both sides and reads list rows as a user sees them. */
public abstract class MarketTestBase extends ServerTestBase {

    protected void signIn(String id) {
        server.area(AccountApi.class).byId(id).put("session_key", "key" + id);
        PreferredApplication.UserPF.saveUserId(id);
        PreferredApplication.UserPF.saveSessionKey("key" + id);
        PreferredApplication.UserPF.saveIsLogin(true);
    }

    /** Lays the list out and returns the row view of item i. */
    protected static View row(ListView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

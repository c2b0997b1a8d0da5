package com.obveria.network.action;

import android.util.Log;

/**
 * Answer of BaseAction.getRequestUrl: the URL of an endpoint key, or why there is none.
 */
public abstract class OnGetRequestUrl {

    public abstract void onSuccess(String requestUrl);

    public void onFail(Throwable error, String content) {
        Log.w("OnGetRequestUrl", content, error);
    }
}

/*
 * Resolves endpoint keys to URLs from the "api" object of the server's config answer, loading it
 * on first use and then caching it. While the config request is in flight, further callers are
 * queued, and onFinish answers all of them. A successful load also stores version, download link,
 * update flag and phone in the base preferences. A failed load leaves api null, so the next call
 * tries again.
 */
package com.obveria.network.action;

import android.content.Context;
import android.text.TextUtils;

import com.obveria.network.application.BaseApplication;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.entity.MainJson;
import com.obveria.network.utils.BaseHttpUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns endpoint keys into URLs through the server's config document, fetched once from SERVER +
 * "/config" and cached; once it is loaded, getRequestUrl answers at once.
 */
public class BaseAction {

    /** The server the app talks to; the system property jmyx.server overrides the app's own host. */
    public static String SERVER = System.getProperty("jmyx.server", "https://www.app-server.example");

    private static final BaseAction INSTANCE = new BaseAction();

    /**
     * api is the JSON text that maps keys to URLs. apiFrom is the config URL it came from, so
     * changing SERVER forces a reload.
     */
    private String api;
    private String apiFrom;
    private final List<Object[]> waiting = new ArrayList<Object[]>();

    public static BaseAction getInstance() {
        return INSTANCE;
    }

    public void getRequestUrl(Context context, String key, OnGetRequestUrl cb) {
        final String configUrl = SERVER + "/config";
        if (api != null && configUrl.equals(apiFrom)) {
            resolve(key, cb);
            return;
        }
        waiting.add(new Object[] { key, cb });
        // Only the first queued caller sends the request; later ones wait for its onFinish.
        if (waiting.size() > 1) {
            return;
        }
        BaseHttpUtil.post(configUrl, new HttpResponseHandler() {
            private Throwable error;
            private String content;

            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
                MainJson main = FastJsonUtils.parseObject(entity.getObj(), MainJson.class);
                BaseApplication.BASE_SHAREPREFERENCE.saveVersion(main.getAndroid_v());
                BaseApplication.BASE_SHAREPREFERENCE.saveUrl(main.getAndroid_download());
                BaseApplication.BASE_SHAREPREFERENCE.saveUPDATE(main.getIs_update());
                BaseApplication.BASE_SHAREPREFERENCE.savePhone(FastJsonUtils.getStr(entity.getObj(), "phone"));
                api = FastJsonUtils.getStr(entity.getObj(), "api");
                apiFrom = configUrl;
            }

            @Override
            public void onResponeseFail(Throwable error, String content) {
                // A non-200 code also arrives here, through onResponeseFail(entity), with a null
                // error and the server's message as content.
                this.error = error;
                this.content = content;
            }

            @Override
            public void onFinish() {
                // The queue is copied and cleared before any callback runs. A callback that calls
                // getRequestUrl again then starts a new round instead of changing the list being
                // walked.
                List<Object[]> callbacks = new ArrayList<Object[]>(waiting);
                waiting.clear();
                for (Object[] w : callbacks) {
                    if (api != null && configUrl.equals(apiFrom)) {
                        resolve((String) w[0], (OnGetRequestUrl) w[1]);
                    } else {
                        ((OnGetRequestUrl) w[1]).onFail(error, content);
                    }
                }
            }
        });
    }

    private void resolve(String key, OnGetRequestUrl cb) {
        String url = FastJsonUtils.getStr(api, key);
        // getStr gives null for a missing key or an unparsable api. For example, an absent key
        // "login" fails with the content 未知接口：login.
        if (TextUtils.isEmpty(url)) {
            cb.onFail(new IllegalArgumentException(key), "未知接口：" + key);
        } else {
            cb.onSuccess(url);
        }
    }
}

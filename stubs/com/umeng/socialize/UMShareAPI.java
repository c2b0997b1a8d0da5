// Stand-in for Umeng sign-in: completes with the user id set for the platform (the account signed in on the device).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static final Map<SHARE_MEDIA, String> USER_IDS = new EnumMap<>(SHARE_MEDIA.class);
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    /** The platform account on this device; without one the platform's name is used as its id. */
    public static void setUserId(SHARE_MEDIA platform, String uid) {
        USER_IDS.put(platform, uid);
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = USER_IDS.containsKey(platform) ? USER_IDS.get(platform) : platform.name().toLowerCase();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

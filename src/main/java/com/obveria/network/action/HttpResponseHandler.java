package com.obveria.network.action;

import android.util.Log;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * Callbacks of one request, all on the main thread. Code "200" reaches onResponeseSucess, any other
 * code onResponeseFail(entity), which hands the message on to onResponeseFail(Throwable, String);
 * transport and decoding errors reach onFailure and onResponeseFail(Throwable, String). Both finish
 * callbacks run after every answer.
 */
public abstract class HttpResponseHandler<T extends BaseJsonEntity> {

    public abstract void onResponeseSucess(int statusCode, BaseJsonEntity entity);

    public void onResponeseFail(BaseJsonEntity entity) {
        onResponeseFail(null, entity.getMessage());
    }

    public void onResponeseFail(Throwable error, String content) {
        Log.w("HttpResponseHandler", content, error);
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onResponesefinish() {
    }

    public void onFinish() {
    }
}

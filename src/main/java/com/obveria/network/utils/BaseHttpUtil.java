/*
 * Sends each POST on a new thread, turns the answer into a BaseJsonEntity and posts the outcome to
 * the main looper. Any exception becomes one network error. That covers connecting, a non-200 HTTP
 * status, and Base64 or JSON decoding. Otherwise the envelope's code picks the success or the
 * failure callback. The two finish callbacks run last in both cases.
 */
package com.obveria.network.utils;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obveria.network.action.Base64Prarams;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts on a background thread and answers on the main thread: the body is Base64 text of the JSON
 * envelope {code, message, obj}.
 */
public class BaseHttpUtil {

    public static void post(String url, HttpResponseHandler handler) {
        // With no parameters the body is an empty form.
        post(url, new Base64Prarams(), handler);
    }

    public static void post(final String url, final Base64Prarams params,
            final HttpResponseHandler handler) {
        new Thread() {
            @Override
            public void run() {
                int status = 0;
                BaseJsonEntity entity = null;
                Throwable error = null;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    // writeTo sets the content type and length and sends the body; a failure there
                    // is reported like any network error.
                    params.writeTo(conn);
                    status = conn.getResponseCode();
                    // A non-200 response is turned into an exception, so it takes the same error
                    // path.
                    if (status != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + status);
                    }
                    // The body is read as UTF-8, Base64-decoded and then parsed; getString on obj
                    // yields JSON text when the payload is an object or array.
                    JSONObject json = JSON.parseObject(Base64Util.decryptBASE64(read(conn.getInputStream())));
                    entity = new BaseJsonEntity();
                    entity.setCode(json.getString("code"));
                    entity.setMessage(json.getString("message"));
                    entity.setObj(json.getString("obj"));
                } catch (Throwable t) {
                    error = t;
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // entity is set as the last step of the try, so it is non-null whenever error is
                // null, which deliver relies on.
                deliver(handler, status, entity, error);
            }
        }.start();
    }

    private static void deliver(final HttpResponseHandler handler, final int status,
            final BaseJsonEntity entity, final Throwable error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    handler.onFailure(error, "网络异常，请稍后重试");
                    // Both failure callbacks get the same fixed message, and onFailure comes
                    // first.
                    handler.onResponeseFail(error, "网络异常，请稍后重试");
                } else if ("200".equals(entity.getCode())) {
                    handler.onResponeseSucess(status, entity);
                } else {
                    handler.onResponeseFail(entity);
                }
                // These run after every outcome, success or failure.
                handler.onResponesefinish();
                handler.onFinish();
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        try {
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
    }
}

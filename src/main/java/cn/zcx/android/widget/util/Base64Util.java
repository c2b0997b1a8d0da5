package cn.zcx.android.widget.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** UTF-8 text to Base64 text and back. */
public class Base64Util {

    public static String encryptBASE64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decryptBASE64(String base64) {
        if (base64 == null) {
            return null;
        }
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}

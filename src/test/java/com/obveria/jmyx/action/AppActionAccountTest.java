/*
 * Drives the AppAction account calls directly, each through call(), which hands a recording Answer
 * to the request and waits until a callback has marked it answered. The first test walks the login
 * chain: fetch a captcha, look up its text on the stub server, ask for an SMS code, send back the
 * code's MD5, then log in with the plain code. The other two tests cover failures: a wrong hash,
 * and a config without the user_info key.
 */
package com.obveria.jmyx.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obveria.jmyx.ServerTestBase;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.stubserver.AccountApi;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

/** The account calls as the login screens make them, against the replacement server. */
public class AppActionAccountTest extends ServerTestBase {

    private static final String PHONE = "13800000001";
    private final AppAction app = AppAction.getInstance();

    /**
     * BigInteger with signum 1 reads the 16 digest bytes as unsigned, and %032x restores leading
     * zeros, so a digest starting 0x0a still gives "0a…" and 32 lowercase hex digits. getBytes
     * uses the platform charset.
     */
    private static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes())));
    }

    @Test
    public void registeredUserLogsInWithTheCodeSentToThePhone() throws Exception {
        Answer captcha = call(a -> app.get_tuxing(context, a));
        // The captcha reply carries a key under captch_code; the server's captchas map turns that
        // key into the text a user would read off the picture.
        String text = server.area(AccountApi.class).captchas.get(
                FastJsonUtils.getStr(captcha.success.getObj(), "captch_code"));
        Answer sent = call(a -> app.sendTestCode(context, text, "3", PHONE, a));
        String code = FastJsonUtils.getStr(sent.success.getObj(), "code");
        String hash = md5(code);
        // The check step sends the MD5 of the code, so hash must come from the same code that
        // Login gets in plain form below.
        Answer checked = call(a -> app.send(context, PHONE, hash, a));
        assertEquals(200, checked.status);

        Answer login = call(a -> app.Login(context, PHONE, code, "0", "", "", a));
        assertEquals("1", FastJsonUtils.getStr(login.success.getObj(), "id"));
        assertEquals(server.area(AccountApi.class).byId("1").getString("session_key"),
                FastJsonUtils.getStr(login.success.getObj(), "session_key"));
    }

    @Test
    public void wrongCodeFailsWithTheServersMessage() throws Exception {
        // This answer is not checked; the call only makes the server hold a code for PHONE so the
        // wrong hash below has something to differ from.
        call(a -> app.sendCode(context, "2", PHONE, a));
        String hash = md5("not the code");
        Answer checked = call(a -> app.send(context, PHONE, hash, a));
        assertNull(checked.success);
        assertEquals("验证码不正确", checked.failure.getMessage());
        // content is set only in the two-argument failure callback, so the same text here shows
        // that callback ran with the server's message as well.
        assertEquals("验证码不正确", checked.content);
    }

    @Test
    public void keyMissingFromTheConfigFailsWithoutARequest() throws Exception {
        server.api.remove("user_info");
        Answer vip = call(a -> app.getvip(context, a));
        assertNotNull(vip.error);
        assertNull(vip.success);
        // requests lists the paths the server saw, so /config alone proves getvip stopped before
        // sending its own request.
        assertEquals(Arrays.asList("/config"), server.requests);
    }
}

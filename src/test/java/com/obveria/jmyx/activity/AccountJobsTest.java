/*
 * Walks the account screens as a user would: login, register, WeChat bind, forgotten password,
 * profile and avatar. The tests click views and type into EditTexts, then check the stub server's
 * AccountApi records and the saved UserPF values. Screens started plainly are followed with
 * next(). Screens started for a result are built from the pending request, and returnTo or
 * receiveResult hands their outcome back. Answers arrive from another thread, so any step that
 * depends on one goes through waitFor. Captchas and SMS codes are never guessed; the tests read
 * them from the server's captchas and codes maps.
 */
package com.obveria.jmyx.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.R;
import com.obveria.jmyx.ServerTestBase;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.app.UserPF;
import com.obveria.stubserver.AccountApi;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

/** The account jobs through their screens against the replacement server. */
public class AccountJobsTest extends ServerTestBase {

    /**
     * PHONE logs in as seeded user 1, as the first test asserts. NEW_PHONE has no code until one
     * is asked for, so binding or registering it creates a user.
     */
    private static final String PHONE = "13800000001";
    private static final String NEW_PHONE = "13900000009";

    private AccountApi account() {
        return server.area(AccountApi.class);
    }

    private UserPF pf() {
        return PreferredApplication.UserPF;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the screen the given one started last, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. The class check fails at once if the tap opened some other screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views exist and the
        // requests made on opening have been sent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the captcha, types it with the phone and asks for the SMS code. */
    private void askCode(Activity a, int phoneId, String phone, int captchaId, int buttonId) throws Exception {
        // A captchaId of 0 marks a screen without a captcha field. Waiting for exactly one captcha
        // makes the single value in the map the one this screen shows.
        if (captchaId != 0) {
            waitFor(() -> account().captchas.size() == 1);
            type(a, captchaId, account().captchas.values().iterator().next());
        }
        type(a, phoneId, phone);
        a.findViewById(buttonId).performClick();
        // The button turning disabled is the sign the code was sent. When the captcha is refused
        // it stays enabled, as wrongCaptchaShowsTheServersMessage checks, so this wait would time
        // out in that case.
        waitFor(() -> !a.findViewById(buttonId).isEnabled());
    }

    private LoginActivity agreedLogin() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Ticks the agreement; logInWaitsForTheAgreement shows that without it neither login nor
        // WeChat goes ahead.
        login.findViewById(R.id.login_yuedu_ll).performClick();
        return login;
    }

    /** Back on the login screen after a bind or register, which logs in with the saved phone and code. */
    private void returnTo(LoginActivity login, Activity from) throws Exception {
        waitFor(from::isFinishing);
        // The data intent is null, so the login screen acts on the result code alone.
        shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), null);
        waitFor(login::isFinishing);
    }

    @Test
    public void logInWithCaptchaAndSmsCode() throws Exception {
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.login_xiangguan).performClick();
        WebViewActivity terms = next(login, WebViewActivity.class);
        // The terms page is loaded from the stub server's base URL, not from a fixed host.
        assertEquals(server.base + "/doc/fuwu.html", shadowOf((WebView) terms.findViewById(R.id.activity_webview)).getLastLoadedUrl());
        askCode(login, R.id.login_user_phone_edittext, PHONE, R.id.login_yanzheng_edittext, R.id.forgetr_get_code_btn);
        // codes holds the SMS code the server last sent to each phone.
        type(login, R.id.forgetr_code_edittext, account().codes.get(PHONE));
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", pf().readUserId());
        // The saved session key must be the one the server now holds for user 1, so later calls
        // authenticate as that user.
        assertEquals(account().byId("1").getString("session_key"), pf().readSessionKey());
        assertEquals("小林", pf().readUserNickName());
        assertTrue(pf().readIsLogin());
    }

    @Test
    public void logInWaitsForTheAgreement() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_user_phone_edittext, PHONE);
        login.findViewById(R.id.login_wx_img).performClick();
        login.findViewById(R.id.login_login_btn).performClick();

        assertEquals("请阅读并确认相关协议", ShadowToast.getTextOfLatestToast());
        // The screen still fetches its captcha on opening. Waiting for that request means the list
        // has been filled before the check that neither yz_login nor xujiayanzhengm was requested.
        waitFor(() -> server.requests.contains("/api/captch_code"));
        assertTrue(!server.requests.contains("/api/yz_login") && !server.requests.contains("/api/xujiayanzhengm"));
    }

    @Test
    public void wrongSmsCodeIsRefused() throws Exception {
        LoginActivity login = agreedLogin();
        askCode(login, R.id.login_user_phone_edittext, PHONE, R.id.login_yanzheng_edittext, R.id.forgetr_get_code_btn);
        // Picks a six-digit value that differs from the real code whatever that code is: "111111"
        // if the code happens to be "000000", else "000000".
        type(login, R.id.forgetr_code_edittext, "000000".equals(account().codes.get(PHONE)) ? "111111" : "000000");
        login.findViewById(R.id.login_login_btn).performClick();
        waitFor(() -> "输入不正确".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(!login.isFinishing());
        // The session_key of user 1 is still null, so the server issued no session.
        assertNull(account().byId("1").getString("session_key"));
        assertTrue(!pf().readIsLogin());
    }

    @Test
    public void wrongCaptchaShowsTheServersMessage() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        waitFor(() -> account().captchas.size() == 1);
        type(register, R.id.register_user_phone_edittext, NEW_PHONE);
        // "x" can never match, so the server refuses the captcha and sends no SMS code.
        type(register, R.id.register_yanzheng_edittext, "x");
        register.findViewById(R.id.register_get_code_btn).performClick();
        waitFor(() -> "图形验证码不正确".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(account().codes.get(NEW_PHONE));
        assertTrue(register.findViewById(R.id.register_get_code_btn).isEnabled());
    }

    @Test
    public void weChatLogInBindsAPhoneFirst() throws Exception {
        // The WeChat id set here is the one later found under th."2" of the new user.
        UMShareAPI.setUserId(SHARE_MEDIA.WEIXIN, "wx-new");
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.login_wx_img).performClick();
        // The WeChat answer arrives asynchronously; for an unknown id the login screen opens the
        // bind screen for a result.
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);

        BindLoginActivity bind = Robolectric.buildActivity(BindLoginActivity.class,
                shadowOf(login).peekNextStartedActivityForResult().intent).setup().get();
        askCode(bind, R.id.bind_user_phone_edittext, NEW_PHONE, 0, R.id.bind_get_code_btn);
        // Appending a digit makes the code wrong. The toast appears at once and /api/yz_reg is
        // never requested, so the code is refused before any bind request is sent.
        type(bind, R.id.bind_code_edittext, account().codes.get(NEW_PHONE) + "1");
        bind.findViewById(R.id.bind_bind_btn).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.requests.contains("/api/yz_reg"));
        type(bind, R.id.bind_code_edittext, account().codes.get(NEW_PHONE));
        // The referral number typed here is stored as the new user's recommend.
        type(bind, R.id.bind_user_tuijian_edittext, "1");
        bind.findViewById(R.id.bind_bind_btn).performClick();
        returnTo(login, bind);

        JSONObject user = account().byId(pf().readUserId());
        assertEquals(NEW_PHONE, user.getString("zh_name"));
        assertEquals("wx-new", user.getJSONObject("th").getString("2"));
        assertEquals("1", user.getString("recommend"));
        assertEquals(user.getString("session_key"), pf().readSessionKey());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        LoginActivity login = agreedLogin();
        login.findViewById(R.id.right).performClick();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).peekNextStartedActivityForResult().intent).setup().get();
        // The login and register screens each fetch a captcha on opening, giving two. Clearing the
        // map and tapping the picture fetches one more, so askCode's wait for exactly one settles
        // on the register screen's current captcha.
        waitFor(() -> account().captchas.size() == 2);
        account().captchas.clear();
        register.findViewById(R.id.register_yanzheng_iv).performClick();
        askCode(register, R.id.register_user_phone_edittext, NEW_PHONE, R.id.register_yanzheng_edittext,
                R.id.register_get_code_btn);
        type(register, R.id.register_code_edittext, account().codes.get(NEW_PHONE));
        type(register, R.id.register_user_pwd_edittext, "secret1");
        type(register, R.id.register_invitation_edittext, "2");
        register.findViewById(R.id.register_register_btn).performClick();
        returnTo(login, register);

        JSONObject user = account().byId(pf().readUserId());
        assertEquals(NEW_PHONE, user.getString("zh_name"));
        // The password is stored on the server exactly as typed.
        assertEquals("secret1", user.getString("zh_pass"));
        assertEquals("2", user.getString("recommend"));
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        // The forgotten-password link works without ticking the agreement.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.login_forget_pwd_textview).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        askCode(forget, R.id.forget_user_phone_edittext, PHONE, 0, R.id.forgetr_get_code_btn);
        type(forget, R.id.forgetr_code_edittext, account().codes.get(PHONE));
        // After the code is checked, the next button leads on to the new-password screen.
        forget.findViewById(R.id.forget_next_btn).performClick();
        UpdatePwdActivity update = next(forget, UpdatePwdActivity.class);
        type(update, R.id.update_pwd_edittext1, "newpass");
        type(update, R.id.update_pwd_edittext2, "newpass");
        update.findViewById(R.id.update_btn).performClick();
        waitFor(update::isFinishing);

        assertEquals("newpass", account().byId("1").getString("zh_pass"));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // After a successful change, the update screen starts the login screen.
        next(update, LoginActivity.class);
    }

    @Test
    public void editProfileSeeVipShowQrCodeAndLogOut() throws Exception {
        // signIn seeds both sides for user 2: a session on the server and the login preferences on
        // the device.
        signIn("2");
        MyInfoActivityCode info = Robolectric.setupActivity(MyInfoActivityCode.class);
        // The expiry date appears only once the profile answer has been shown, so later steps run
        // on a loaded screen.
        waitFor(() -> text(info, R.id.info_tel_textviewa).equals("2030-12-31到期"));

        info.findViewById(R.id.my_info_name).performClick();
        MyInfoEditActivity edit = next(info, MyInfoEditActivity.class);
        type(edit, R.id.me_info_edit_name, "新昵称");
        edit.findViewById(R.id.window_head_right_textview).performClick();
        waitFor(edit::isFinishing);
        assertEquals("新昵称", account().byId("2").getString("zh_nickname"));
        assertEquals("新昵称", pf().readUserNickName());

        info.findViewById(R.id.my_info_code).performClick();
        QrcodeActivity qr = next(info, QrcodeActivity.class);
        assertTrue(((ImageView) qr.findViewById(R.id.qrcode_image)).getDrawable() instanceof BitmapDrawable);

        info.findViewById(R.id.my_info_out).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(info::isFinishing);
        assertTrue(!pf().readIsLogin());
        // After log-out the saved user id reads "0".
        assertEquals("0", pf().readUserId());
        next(info, LoginActivity.class);
    }

    @Test
    public void changeAvatarUploadsTheCroppedPicture() throws Exception {
        signIn("1");
        // Grants the camera and storage permissions so the picture chooser can go on to the picker
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
        MyInfoActivityCode info = Robolectric.setupActivity(MyInfoActivityCode.class);
        info.findViewById(R.id.info_pic_layout).performClick();
        // The second item of the chooser starts a picker for a result; a content URI is returned
        // as the chosen picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        // The crop request names its output file in the "output" extra. The test writes a JPEG
        // there, as a crop screen would, before returning RESULT_OK.
        File file = new File(((Uri) crop.getParcelableExtra("output")).getPath());
        Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> !account().pics.isEmpty());
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String url = account().byId("1").getString("zh_pic");
        assertEquals(url, pf().readUserImg());
        // pics is keyed by the path below server.base, so stripping the base from the saved URL
        // finds the uploaded bytes, which must equal the file written above.
        assertArrayEquals(Files.readAllBytes(file.toPath()), account().pics.get(url.substring(server.base.length())));
    }
}

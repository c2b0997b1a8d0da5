/*
 * Runs the login screen: phone-number login plus third-party sign-in through QQ, WeChat and Sina
 * via UMShareAPI. onCreate binds the views, prefills the phone and, if remembered, the password
 * from UserPF, and routes every clickable view to onClick. The login and third-party buttons work
 * only while isYinSi is true, and only the agreement text flips it. Every login path ends in
 * OnLogin, which either stores the returned account and finishes with RESULT_OK or opens
 * BindLoginActivity; a bind or register result refills the form and clicks login again.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.app.UserPF;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.LoginEntity;
import com.obveria.jmyx.utils.JPushUtil;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 登录页
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for BindLoginActivity; onActivityResult checks it to tell bind results apart
     * from third-party auth results.
     */
    private static final int RESULT_BIND = 3;
    /**
     * Request code for RegisterActivity; it shares the refill-and-relogin branch with RESULT_BIND
     * in onActivityResult.
     */
    private static final int RESUTL_REGISTER = 6;
    private Context context = this;
    private EditText login_user_phone_edittext, login_user_pwd_edittext, login_tuxing_et, invitation;
    private ImageView login_qq_img, login_wx_img, login_sina_img, login_tuxing_iv;
    private Button forgetr_get_code_btn;
    private CheckBox login_auto_login_checkbox;
    private LinearLayout login_login_btn;
    private TextView login_forget_pwd_textview, xiangguanTv, yinsiTv, yueduLl;
    private EditText forgetr_code_edittext;
    /**
     * One handler instance serves phone login and all three third-party logins, so every outcome
     * is processed the same way.
     */
    private OnLogin onLogin = new OnLogin();
    /**
     * Assigned in onCreate; the third-party clicks and onActivityResult dereference it, so they
     * rely on onCreate having run.
     */
    private UMShareAPI mShareAPI = null;
    /**
     * Holds the last platform the user tapped; the auth listener uses its own platform argument,
     * not this field.
     */
    SHARE_MEDIA platform = null;
    /**
     * Bound to the get-code button in initInfo; start() is called only after a code request
     * succeeds.
     */
    private CountDownButton downBtn = new CountDownButton();
    /**
     * Holds the code from the last successful SMS request, or the code read back after a bind or
     * register result.
     */
    private String okCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById returns null without it;
        // initInfo in turn needs the bound views and the countdown button.
        setContentView(R.layout.activity_login);
        mShareAPI = UMShareAPI.get(this);
        initView();
        initInfo();
        initLis();
    }

    /**
     * Looks up every view, closes two other screens if they are still open, and requests the first
     * captcha image.
     */
    private void initView() {
        login_user_phone_edittext = (EditText) findViewById(R.id.login_user_phone_edittext);
        login_user_pwd_edittext = (EditText) findViewById(R.id.login_user_pwd_edittext);

        login_forget_pwd_textview = (TextView) findViewById(R.id.login_forget_pwd_textview);

        invitation = (EditText) findViewById(R.id.login_invitation_edittext);

        login_login_btn = (LinearLayout) findViewById(R.id.login_login_btn);

        login_qq_img = (ImageView) findViewById(R.id.login_qq_img);
        login_wx_img = (ImageView) findViewById(R.id.login_wx_img);
        login_sina_img = (ImageView) findViewById(R.id.login_sina_img);
        forgetr_code_edittext = (EditText) findViewById(R.id.forgetr_code_edittext);
        forgetr_get_code_btn = (Button) findViewById(R.id.forgetr_get_code_btn);

        login_auto_login_checkbox = (CheckBox) findViewById(R.id.login_auto_login_checkbox);

        login_tuxing_et = (EditText) findViewById(R.id.login_yanzheng_edittext);
        login_tuxing_iv = (ImageView) findViewById(R.id.login_yanzheng_iv);

        // onClick switches on the view id, not on the field, so each text opens the page matching
        // its layout id whichever field holds it.
        yinsiTv = (TextView) findViewById(R.id.login_xiangguan);
        xiangguanTv = (TextView) findViewById(R.id.login_yinsi);
        checkBox = (CheckBox) findViewById(R.id.login_remember_cb);
        yueduLl = (TextView) findViewById(R.id.login_yuedu_ll);
        // These static references point at other live screens; finishing them here closes those
        // screens when the login screen appears.
        if (VipContinueAcitvity.instance != null) {
            VipContinueAcitvity.instance.finish();

        }
        if (BalanceRechargeActivity.addMoneyActivity != null) {
            BalanceRechargeActivity.addMoneyActivity.finish();

        }
        // Requested at startup so a captcha is shown before the user asks for an SMS code.
        getTuxing();

    }

    /**
     * Sets up the header, prefills the phone field, and restores the remember-password choice.
     */
    private void initInfo() {
        bindExit();
        setHeadName(R.string.login_text);
        setHeadTextClickR(R.string.register_text,this);
        String user = PreferredApplication.UserPF.readUserName();
        if (user != null && !user.equals("")) {
            login_user_phone_edittext.setText(user);
        }
        downBtn.init(context, forgetr_get_code_btn);

        // This one flag both ticks the checkbox and decides whether the stored password is put
        // back into the password field.
        boolean autoLogin = PreferredApplication.UserPF.readRememberPwd();
        login_auto_login_checkbox.setChecked(autoLogin);
        if (autoLogin) {
            String readPassWord = PreferredApplication.UserPF.readPassWord();
            if (readPassWord != null && !readPassWord.equals("")) {
                login_user_pwd_edittext.setText(readPassWord);
            }
        }
        String userName = PreferredApplication.UserPF.readUserName();
        if (!userName.equals("")) {
            login_user_phone_edittext.setText(userName);
        }
    }

    /**
     * Registers this activity for every tappable view; the agreement checkbox is not registered,
     * because its state is set from the yuedu text instead.
     */
    private void initLis() {
        login_forget_pwd_textview.setOnClickListener(this);
        login_login_btn.setOnClickListener(this);
        login_qq_img.setOnClickListener(this);
        login_wx_img.setOnClickListener(this);
        login_sina_img.setOnClickListener(this);
        forgetr_get_code_btn.setOnClickListener(this);
        login_tuxing_iv.setOnClickListener(this);
        yinsiTv.setOnClickListener(this);
        xiangguanTv.setOnClickListener(this);
        yueduLl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Read once before the switch; only the get-code branch uses these two values.
        String phone = login_user_phone_edittext.getText().toString().trim();
        String tuxing = login_tuxing_et.getText().toString().trim();
        switch (v.getId()) {
            case R.id.login_login_btn:
                // Phone login runs only after the agreement text has been tapped into the accepted
                // state.
                if (isYinSi) {


                    // The progress dialog appears only when the phone field passes validation; the
                    // response handlers dismiss it later.
                    if (ValidateUtil.isPhoneNum(login_user_phone_edittext)) {
                        PRogDialog.showProgressDialog(context, "请稍后......");
                        String pwd = null;
                        try {
                            // Hashes the verification-code field, not the password field; if MD5
                            // is unavailable, pwd stays null and null is sent.
                            pwd = MD5_32bit2(forgetr_code_edittext.getText().toString());
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }
                        String name = login_user_phone_edittext.getText().toString();
                        // Two steps: send posts the phone and hashed code, and only a 200 reply
                        // triggers Login with the raw code, type "0", an empty third-party id and
                        // the invitation text.
                        AppAction.getInstance().send(context, name, pwd, new HttpResponseHandler() {
                            @Override
                            public void onResponeseSucess(int statusCode,
                                                          BaseJsonEntity baseEntity) {
                                // A success reply with any other status ends here with no further
                                // message.
                                if (statusCode == 200) {
                                    AppAction.getInstance().Login(context,
                                            login_user_phone_edittext.getText().toString(),
                                            forgetr_code_edittext.getText().toString(),
                                            "0", "", invitation.getText().toString().trim(), onLogin);
                                }

                            }

                            @Override
                            public void onResponesefinish() {
                                super.onResponesefinish();
                                PRogDialog.ProgressDialogDismiss();
                            }

                            @Override
                            public void onResponeseFail(Throwable error, String content) {
                                super.onResponeseFail(error, content);
                                ToastUtil.Show(context, "输入不正确");
                            }
                        });


                    }
                } else {
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(context,"请阅读并确认相关协议",0).show();
                }
                break;

            case R.id.login_forget_pwd_textview:
                // 忘记密码
                intent = new Intent(context, ForgetPwdActivity.class);
                startActivity(intent);
                break;

            case R.id.login_qq_img:// qq登录
                if (isYinSi) {


                    platform = SHARE_MEDIA.QQ;
                    // Starts the platform's OAuth flow; the result arrives in umdelAuthListener,
                    // after onActivityResult relays it through the else branch.
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
                } else {
                    Toast.makeText(context,"请阅读并确认相关协议",0).show();
                }
                break;
            case R.id.login_wx_img:// 微信登录
                if (isYinSi) {
                    platform = SHARE_MEDIA.WEIXIN;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
                } else {
                    Toast.makeText(context,"请阅读并确认相关协议",0).show();
                }
                break;
            case R.id.login_sina_img:// 新浪登录
                if (isYinSi) {
                    platform = SHARE_MEDIA.SINA;
                    mShareAPI.doOauthVerify(LoginActivity.this, platform, umdelAuthListener);
                } else {
                    Toast.makeText(context,"请阅读并确认相关协议",0).show();
                }
                break;
            // Opens registration for a result, so a successful sign-up comes back to the
            // RESUTL_REGISTER branch and logs in automatically.
            case R.id.right:
                startActivityForResult(new Intent(context, RegisterActivity.class),
                        RESUTL_REGISTER);
                break;

            case R.id.forgetr_get_code_btn:
                // Both checks must pass: a valid phone and a non-empty captcha text. The request
                // then sends the captcha, "3" and the phone.
                if (ValidateUtil.isPhoneNum(login_user_phone_edittext) && ValidateUtil.inNotNull(
                        login_tuxing_et, "图形验证码")) {
                    PRogDialog.showProgressDialog(context, "获取中......");
                    AppAction.getInstance().sendTestCode(context, tuxing, "3", phone,
                            new HttpResponseHandler() {
                                @Override
                                public void onResponeseSucess(int statusCode,
                                                              BaseJsonEntity baseEntity) {
                                    // The countdown starts only on success, so the button stays
                                    // usable after a failed request.
                                    okCode = FastJsonUtils.getStr(baseEntity.getObj(), "code");
                                    downBtn.start();
                                }

                                @Override
                                public void onResponesefinish() {
                                    super.onResponesefinish();
                                    PRogDialog.ProgressDialogDismiss();
                                }

                                @Override
                                public void onResponeseFail(Throwable error, String content) {
                                    super.onResponeseFail(error, content);
                                    ToastUtil.Show(context, content);
                                }
                            });
                }
                break;
            // Tapping the captcha image fetches a fresh one.
            case R.id.login_yanzheng_iv:
                getTuxing();
                break;
            // The braces scope intent1, so the next case can declare its own variable of the same
            // name.
            case R.id.login_xiangguan: {
                Intent intent1 = new Intent(context, WebViewActivity.class);
                intent1.putExtra("WEB_TITLE", "服务条款");
                intent1.putExtra("URL", BaseAction.SERVER + "/doc/fuwu.html");
                startActivity(intent1);
            }

            break;
            case R.id.login_yinsi: {
                Intent intent1 = new Intent(context, WebViewActivity.class);
                intent1.putExtra("WEB_TITLE", "隐私政策");
                intent1.putExtra("URL", BaseAction.SERVER + "/yinsi.html");
                startActivity(intent1);
            }
            break;
            case R.id.login_yuedu_ll:
                // The only place isYinSi changes; the checkbox just mirrors the flag, and each tap
                // flips both of them.
                if (!isYinSi) {
                    isYinSi = true;
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                    isYinSi=false;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Maps each platform to a login type and an id key: QQ sends "1" with openid, Sina "3" with
     * uid, and WeChat "2" with openid. Each sends an empty phone, password and invitation.
     */
    private UMAuthListener umdelAuthListener = new UMAuthListener() {

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            Toast.makeText(getApplicationContext(), "delete Authorize fail",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {// 授权成功的回调
            // A null data map is ignored without any message.
            if (data != null) {
                if (platform.equals(SHARE_MEDIA.QQ)) {// qq授权成功的回调
                    String uid = data.get("openid").toString();// 获取用户的open_id
                    AppAction.getInstance().Login(context, "", "", "1", uid, "", onLogin);
                } else if (platform.equals(SHARE_MEDIA.SINA)) {// 新浪登录授权成功的回调
                    String uid = data.get("uid").toString();
                    AppAction.getInstance().Login(context, "", "", "3", uid, "", onLogin);

                } else if (platform.equals(SHARE_MEDIA.WEIXIN)) {// 微信登录授权成功的回调
                    String uid = data.get("openid").toString();
                    AppAction.getInstance().Login(context, "", "", "2", uid, "", onLogin);
                    Toast.makeText(context, uid, Toast.LENGTH_LONG);
                } else {
                    ToastUtil.Show(context, "信息获取失败，请重试");
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(getApplicationContext(), "delete Authorize cancel",
                    Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Starts false for every new instance, so the agreement must be accepted again each time the
     * screen is created.
     */
    private boolean isYinSi=false;

    private CheckBox checkBox;

    /**
     * Hashes the text's default-charset bytes with MD5 and writes each byte as two hex digits.
     * Byte -1 becomes 255 and gives "ff"; byte 10 gives "0" followed by "a", which is "0a". The
     * result is 32 characters long; null input returns null.
     */
    public static final String MD5_32bit2(String text) throws NoSuchAlgorithmException {
        if (text != null) {
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            byte[] bs = md.digest();
            for (byte b : bs) {
                int i = b;
                // Java bytes are signed, so adding 256 maps -128..-1 onto 128..255 before
                // formatting.
                if (i < 0) {
                    i += 256;
                }
                // Integer.toHexString drops leading zeros, so values below 16 get a "0" pad to
                // keep two digits per byte.
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } else {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bind or register result that is not RESULT_OK is ignored and the form is left as it
        // was.
        if (RESULT_BIND == requestCode || RESUTL_REGISTER == requestCode) {
            if (resultCode == RESULT_OK) {
                String phone = PreferredApplication.UserPF.readUserName();
                String code = PreferredApplication.UserPF.readCode();
                login_user_phone_edittext.setText(phone);
                forgetr_code_edittext.setText(code);
                okCode = code;
                // performClick runs the same onClick path, so the agreement check and phone
                // validation still apply to the refilled form.
                login_login_btn.performClick();
            }
        } else {
            Log.d("auth", "on activity re 2");
            // Every other request code goes to UMShareAPI; the third-party OAuth result reaches
            // umdelAuthListener only through this call.
            mShareAPI.onActivityResult(requestCode, resultCode, data);
            Log.d("auth", "on activity re 3");
        }

    }

    /**
     * Extra keys on the bind intent, carrying the server's th_id and reg_type.
     */
    public static final String OPEN_ID = "OPEN_ID";
    public static final String OTHER_TYPE = "OTHER_TYPE";

    // 内部类实现登录方法回掉

    private class OnLogin extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity baseEntity) {
            // 根据返回值处理
            ToastUtil.Show(context, "登录成功");

            // 存储用户名和密码
            UserPF pf = PreferredApplication.UserPF;
            // Saved here so the next initInfo knows whether to refill the password.
            pf.saveRememberPwd(login_auto_login_checkbox.isChecked());

            if (login_user_phone_edittext.getText().toString().equals(null)
                    && login_user_pwd_edittext.getText().toString().equals(null)) {
                pf.saveUserName("");
                pf.savePassWord("");
            } else {
                // The stored password comes from the password field, even though phone login sends
                // the code field.
                pf.saveUserName(login_user_phone_edittext.getText().toString().trim());
                pf.savePassWord(login_user_pwd_edittext.getText().toString().trim());
            }
            // Copies the parsed account fields into UserPF and marks the user as logged in, so
            // later screens read the session from preferences.
            LoginEntity loginEntity = FastJsonUtils.parseObject(baseEntity.getObj(),
                    LoginEntity.class);
            pf.saveUserNickName(loginEntity.getZh_nickname());
            pf.saveZhClass(loginEntity.getZh_class());
            pf.saveUserId(loginEntity.getId());
            pf.saveUserImg(loginEntity.getZh_pic());
            pf.saveIsLogin(true);
            pf.saveUserPayPoint(loginEntity.getZh_inargel());
            pf.saveBalance(loginEntity.getZh_money());
            pf.saveSessionKey(loginEntity.getSession_key());
            pf.savemember(loginEntity.getMember());
            pf.savemember_end_time(loginEntity.getMember_end_time());
            pf.saveTell(login_user_phone_edittext.getText().toString().trim());


            // RESULT_OK tells the caller the login succeeded. The push alias is "shop_" plus the
            // user id, for example id 42 gives "shop_42".
            setResult(RESULT_OK);
            JPushUtil.setAlias(context.getApplicationContext(),
                    "shop_" + loginEntity.getId(), true);
            // The keyboard is hidden before finish so it does not stay open over the previous
            // screen.
            SystemUtils.hideSoftInput(LoginActivity.this);
            finish();
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseEntity) {
            super.onResponeseFail(baseEntity);

            // A type of "1" means the third-party account must be bound first; reg_type and th_id
            // are forwarded and come back through RESULT_BIND.
            String bind = FastJsonUtils.getStr(baseEntity.getObj(), "type");

            if (bind != null && bind.equals("1")) {
                // 跳转到绑定页面
                String reg_type = FastJsonUtils.getStr(baseEntity.getObj(), "reg_type");
                String th_id = FastJsonUtils.getStr(baseEntity.getObj(), "th_id");
                Intent bindIntent = new Intent(context, BindLoginActivity.class);
                bindIntent.putExtra(OPEN_ID, th_id);
                bindIntent.putExtra(OTHER_TYPE, reg_type);
                startActivityForResult(bindIntent, RESULT_BIND);
            } else {
                // Every other failure shows the server's message.
                ToastUtil.Show(context, baseEntity.getMessage());
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            PRogDialog.ProgressDialogDismiss();
        }
    }

    /**
     * Requests a captcha key and loads the image from SERVER plus the authcode path plus
     * captch_code into login_tuxing_iv. A non-200 reply leaves the current image in place.
     */
    private void getTuxing() {
        AppAction.getInstance().get_tuxing(context, new HttpResponseHandler() {
            @Override
            public void onResponeseSucess(int statusCode, BaseJsonEntity baseEntity) {
                if (statusCode == 200) {
                    String str = FastJsonUtils.getStr(baseEntity.getObj(), "captch_code");
                    ImageLoader.getInstance().displayImage(
                            BaseAction.SERVER + "/action/Ac_user/authcode/" + str, login_tuxing_iv);
                }
            }
        });
    }
}

/*
 * Binds an external account, identified by the OPEN_ID and OTHER_TYPE intent extras, to a phone
 * number. Every click first requires an 11-character phone field, then acts by button. The code
 * button asks the server to send a code, stores the code the server returns, and starts a
 * countdown. The bind button compares the typed code with that stored code and, on a match, calls
 * getRegister. A successful register returns RESULT_OK, saves the phone and code to UserPF, and
 * closes the screen.
 */
package com.obveria.jmyx.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.Toast;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

public class BindLoginActivity extends BaseActivity implements View.OnClickListener
{

    private Context context = this;

    private EditText bind_user_phone_edittext;
    private EditText bind_user_pwd_edittext;
    private EditText bind_code_edittext;
    private Button bind_get_code_btn;
    private LinearLayout bind_bind_btn;
    /**
     * Read from the intent in initInfo and sent with both requests. Either value is null if the
     * caller did not supply it.
     */
    private String otherType, openId;

    /**
     * Holds the code returned by the last successful sendCode. It stays null until then, so
     * binding is refused until a code has been fetched.
     */
    private String okCode;
    /**
     * Attached to bind_get_code_btn in initInfo. It is started only after the server confirms the
     * code was sent.
     */
    private CountDownButton downBtn = new CountDownButton();
    //获取refereecode
    private EditText register_invitation_edittext,bind_user_tuijian_edittext;

    /**
     * Filled from bind_user_tuijian_edittext on every accepted click and passed to getRegister.
     */
    private String yaoqing="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind);
        initView();
        initInfo();
        initLis();

    }

    private void initView()
    {
        bind_user_phone_edittext = (EditText) findViewById(R.id.bind_user_phone_edittext);
        bind_user_pwd_edittext = (EditText) findViewById(R.id.bind_user_pwd_edittext);
        bind_code_edittext = (EditText) findViewById(R.id.bind_code_edittext);
        bind_get_code_btn = (Button) findViewById(R.id.bind_get_code_btn);
        bind_bind_btn = (LinearLayout) findViewById(R.id.bind_bind_btn);
        register_invitation_edittext= (EditText) findViewById(R.id.register_invitation_edittext);
        bind_user_tuijian_edittext= (EditText) findViewById(R.id.bind_user_tuijian_edittext);
    }
    private void initInfo()
    {
        bindExit();
        setHeadName("绑定登录");
        // Needs bind_get_code_btn, so initView must run first.
        downBtn.init(context, bind_get_code_btn);
        openId = getIntent().getStringExtra("OPEN_ID");
        otherType = getIntent().getStringExtra("OTHER_TYPE");

    }

    private void initLis()
    {
        bind_get_code_btn.setOnClickListener(this);
        bind_bind_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {

        // Length is checked on the untrimmed text, but the trimmed text is what gets sent. This
        // gate applies to both buttons.
        if (bind_user_phone_edittext.getText().toString().length()==11)
        {
            final String phone = bind_user_phone_edittext.getText().toString().trim();
            yaoqing=bind_user_tuijian_edittext.getText().toString().trim();
            switch (v.getId())
            {
                case R.id.bind_get_code_btn:
                    PRogDialog.showProgressDialog(context, "加载中...");
                    AppAction.getInstance().sendCode(context, otherType, phone, new HttpResponseHandler()
                    {
                        @Override
                        public void onResponeseSucess(int code, BaseJsonEntity baseResultEntity)
                        {
                            // Saving the returned code is what lets the bind step verify input
                            // locally. The countdown starts only on this success path.
                            okCode = FastJsonUtils.getStr(baseResultEntity.getObj(), "code");
                            downBtn.start();
                        }

                        @Override
                        public void onResponesefinish()
                        {
                            super.onResponesefinish();
                            PRogDialog.ProgressDialogDismiss();
                        }

                        @Override
                        public void onResponeseFail(Throwable arg0, String content)
                        {
                            super.onResponeseFail(arg0, content);
                            ToastUtil.Show(context, content);
                        }
                    });
                    break;

                case R.id.bind_bind_btn:
                    if (ValidateUtil.inNotNull(bind_code_edittext, "验证码"))
                    {
                        final String pwd = bind_code_edittext.getText().toString().trim();
                        // The typed text must exactly equal the stored code, comparing case and
                        // characters. A missing stored code or a mismatch stops here without a
                        // request.
                        if (okCode == null || !okCode.equals(pwd))
                        {
                            Toast.show(context, "验证码错误");
                            return;
                        }
                        PRogDialog.showProgressDialog(context, "注册中......");
                        // The second argument is sent as an empty string. The stored session key
                        // is sent together with the phone, the intent extras and the referral
                        // text.
                        AppAction.getInstance().getRegister(context, phone, "",
                                otherType, openId,yaoqing,PreferredApplication.UserPF.readSessionKey(),
                                new HttpResponseHandler() {
                                    @Override
                                    public void onResponeseSucess(int code,BaseJsonEntity baseResultEntity) {
                                        // Tells the calling activity that the bind succeeded. The
                                        // phone and the typed code are then stored in UserPF.
                                        setResult(Activity.RESULT_OK);
                                        PreferredApplication.UserPF.saveUserName(phone);
                                        PreferredApplication.UserPF.saveCode(pwd);
                                        ToastUtils.show(context, "注册成功");
                                        // The keyboard is hidden before finish() so it does not
                                        // stay open over the previous screen.
                                        SystemUtils.hideSoftInput(BindLoginActivity.this);
                                        finish();
                                    }

                                    @Override
                                    public void onResponeseFail(Throwable arg0, String content) {
                                        super.onResponeseFail(arg0, content);
                                        ToastUtil.Show(context, content);
                                    }

                                    @Override
                                    public void onResponesefinish() {
                                        super.onResponesefinish();
                                        PRogDialog.ProgressDialogDismiss();
                                    }
                                });
                    }
                    break;

            }
        } else
        {
            // Reached for any click, on either button, when the raw phone text is not exactly 11
            // characters.
            Toast.show(context, "请输入正确的手机号");
        }

    }
}

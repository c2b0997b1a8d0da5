/*
 * Starts a password reset by phone, and the entered number must pass the phone check before either
 * button does anything. The code button requests a code for that number, keeps the code from the
 * response in okCode and starts the countdown on the button. The next button compares the typed
 * code with okCode, then opens UpdatePwdActivity with the phone number and closes this screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	// 组件
	private EditText forget_user_phone_edittext;
	private EditText forgetr_code_edittext;
	private Button forgetr_get_code_btn;
	private LinearLayout forget_next_btn;
	// 参数
	private CountDownButton downBtn = new CountDownButton();
	/**
	 * Null until a code request succeeds; each later successful request replaces it.
	 */
	private String okCode;// 获取到的验证码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		forget_user_phone_edittext = (EditText) findViewById(R.id.forget_user_phone_edittext);
		forgetr_code_edittext = (EditText) findViewById(R.id.forgetr_code_edittext);
		forgetr_get_code_btn = (Button) findViewById(R.id.forgetr_get_code_btn);
		forget_next_btn = (LinearLayout) findViewById(R.id.forget_next_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName("忘记密码");
		// Binds the countdown to the code button; the countdown starts only after a successful
		// request.
		downBtn.init(context, forgetr_get_code_btn);
	}

	private void initLis() {
		forget_next_btn.setOnClickListener(this);
		forgetr_get_code_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (ValidateUtil.isPhoneNum(forget_user_phone_edittext)) {
			String phone = forget_user_phone_edittext.getText().toString().trim();
			switch (v.getId()) {
				case R.id.forgetr_get_code_btn:// 获取验证码
					PRogDialog.showProgressDialog(context, "获取中......");
					// The first argument "2" is passed as given, and the phone is the trimmed text
					// checked above.
					AppAction.getInstance().sendCode(context, "2", phone, new HttpResponseHandler() {

						@Override
						public void onResponeseSucess(int rspCode, BaseJsonEntity obj) {
							okCode = FastJsonUtils.getStr(obj.getObj(), "code");
							downBtn.start();
						}

						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							// The progress dialog is closed in the finish callback rather than in
							// the success or fail handlers.
							PRogDialog.ProgressDialogDismiss();
						}

						@Override
						public void onResponeseFail(Throwable error, String content) {
							super.onResponeseFail(error, content);
							ToastUtil.Show(context, content);
						}

					});
					break;
				case R.id.forget_next_btn:// 下一步
					// 验证码不为空和 验证码验证
					if (ValidateUtil.inNotNull(forgetr_code_edittext, "验证码")
							&& ValidateUtil.verify(forgetr_code_edittext, okCode, "验证码")) {
						Intent intent = new Intent(context, UpdatePwdActivity.class);
						intent.putExtra("phone", phone);
						startActivity(intent);
						// finish() removes this screen, so going back from the next screen skips
						// it.
						finish();
					}
					break;
			}
		}
	}
}

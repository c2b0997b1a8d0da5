/*
 * Runs the sign-up screen, in three steps. On creation it loads a graphic captcha image. The
 * get-code button checks the phone and captcha fields, then requests an SMS code and starts the
 * countdown button. The register button MD5-hashes the entered SMS code and verifies it with send.
 * Only a 200 reply from send triggers getRegister, and a successful registration saves the
 * credentials to UserPF and closes the screen with RESULT_OK.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.SystemUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.button.CountDownButton;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <b>功能描述：</b>注册 <br />
 */
public class RegisterActivity extends BaseActivity implements OnClickListener {
	/**
	 * The activity itself, used as the context for dialogs, toasts and every AppAction request.
	 */
	private Context			context	= RegisterActivity.this;
	private EditText		register_user_phone_edittext, register_user_pwd_edittext;
	private EditText		register_code_edittext, invitation;
	private Button			register_get_code_btn;
	private EditText		register_tuxing_et;
	private ImageView		register_tuxing_iv;

	private LinearLayout	register_register_btn;
	/**
	 * Bound to the get-code button in initInfo and started only after a code request succeeds.
	 */
	private CountDownButton	downBtn	= new CountDownButton();

	/**
	 * Read once in onCreate and passed as the last data argument of getRegister.
	 */
	String					ANDROID_ID;
	/**
	 * Holds the obj of a successful sendTestCode response.
	 */
	private String	okCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		ANDROID_ID = Settings.System.getString(getContentResolver(), Settings.System.ANDROID_ID);
		// initView must run first, because initInfo and initLis use the views it looks up;
		// getTuxing runs last since it draws into register_tuxing_iv.
		initView();
		initInfo();
		initLis();
		getTuxing();
	}

	private void initView() {
		register_user_phone_edittext = (EditText) findViewById(R.id.register_user_phone_edittext);
		register_user_pwd_edittext = (EditText) findViewById(R.id.register_user_pwd_edittext);
		register_code_edittext = (EditText) findViewById(R.id.register_code_edittext);
		register_get_code_btn = (Button) findViewById(R.id.register_get_code_btn);
		register_register_btn = (LinearLayout) findViewById(R.id.register_register_btn);
		invitation = (EditText) findViewById(R.id.register_invitation_edittext);
		register_tuxing_et = (EditText) findViewById(R.id.register_yanzheng_edittext);
		register_tuxing_iv = (ImageView) findViewById(R.id.register_yanzheng_iv);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.register_text_has_null);
		downBtn.init(context, register_get_code_btn);
	}

	private void initLis() {
		register_get_code_btn.setOnClickListener(this);
		register_register_btn.setOnClickListener(this);
		register_tuxing_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Read on every click before the switch, so these final copies reach the callbacks.
		// getRegister therefore uses the phone as typed at tap time, while the password and
		// invitation are read only when the send response arrives.
		final String phone = register_user_phone_edittext.getText().toString().trim();
		final String authcode = register_tuxing_et.getText().toString().trim();
		switch (v.getId()) {
			case R.id.register_get_code_btn:
				if (ValidateUtil.isPhoneNum(register_user_phone_edittext)) {
					// The request goes out only when the phone check and the captcha-field check
					// both return true.
					if (ValidateUtil.inNotNull(register_tuxing_et, "图形验证码")) {
						PRogDialog.showProgressDialog(context, "获取验证码中......");
						AppAction.getInstance().sendTestCode(context, authcode, "1", phone, new HttpResponseHandler() {
							@Override
							public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
								okCode = entity.getObj();
								downBtn.start();
							}
							@Override
							public void onResponesefinish() {
								super.onResponesefinish();
								// The dialog shown above is dismissed here, in the finish
								// callback, rather than in the success or failure handlers.
								PRogDialog.ProgressDialogDismiss();
							}
							@Override
							public void onResponeseFail(Throwable arg0, String arg1) {
								super.onResponeseFail(arg0, arg1);
								ToastUtil.Show(context, arg1);
							}
						});
					}
				}
				break;
			case R.id.register_yanzheng_iv:
				getTuxing();
				break;
			case R.id.register_register_btn:
				if (ValidateUtil.isPhoneNum(register_user_phone_edittext)) {
					PRogDialog.showProgressDialog(context, "注册中......");
					String code = null;
					try {
						// If MD5 is unavailable the exception is only printed, code stays null and
						// the request is still sent with it.
						code = MD5_32bit2(register_code_edittext.getText().toString());
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
					}
					String mobile = register_user_phone_edittext.getText().toString();
					// This is the first of two chained requests; mobile here is untrimmed, while
					// getRegister below gets the trimmed phone.
					AppAction.getInstance().send(context, mobile, code, new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
							// Any other status does nothing here beyond the dialog dismissal in
							// onResponesefinish.
							if (statusCode == 200) {
								AppAction
										.getInstance()
										.getRegister(context, phone, register_user_pwd_edittext.getText().toString().trim(), "0", "0",
												invitation.getText().toString().trim(), ANDROID_ID, new HttpResponseHandler() {
													@Override
													public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
														// On success the caller receives RESULT_OK, and the
														// phone, password and raw SMS code are stored in
														// UserPF before the keyboard is hidden and the
														// screen closes.
														setResult(RESULT_OK);
														PreferredApplication.UserPF.saveUserName(register_user_phone_edittext.getText()
																.toString().trim());
														PreferredApplication.UserPF.savePassWord(register_user_pwd_edittext.getText()
																.toString().trim());
														PreferredApplication.UserPF.saveCode(register_code_edittext.getText().toString().trim());
														ToastUtils.show(context, "注册成功");
														SystemUtils.hideSoftInput(RegisterActivity.this);
														finish();
													}
													@Override
													public void onResponeseFail(Throwable arg0, String arg1) {
														super.onResponeseFail(arg0, arg1);
														ToastUtil.Show(context, arg1);
													}
													@Override
													public void onResponesefinish() {
														super.onResponesefinish();
														PRogDialog.ProgressDialogDismiss();
													}
												});
							}
						}
						@Override
						public void onResponesefinish() {
							super.onResponesefinish();
							PRogDialog.ProgressDialogDismiss();
						}
						@Override
						public void onResponeseFail(Throwable arg0, String arg1) {
							super.onResponeseFail(arg0, arg1);
							// Shows a fixed message instead of the server's arg1.
							ToastUtil.Show(context, "输入不正确");
						}
					});
				}
				// Runs on every register tap, even when the phone check fails, and without waiting
				// for the responses, so a new captcha is always requested.
				getTuxing();
				break;
			default:
				break;
		}
	}

	/**
	 * Returns the MD5 digest as 32 lowercase hex characters, or null for null input; the bytes
	 * come from the platform default charset.
	 */
	public final static String MD5_32bit2(String strPlaintext) throws NoSuchAlgorithmException {
		if (strPlaintext != null) {
			StringBuilder strResult = new StringBuilder();
			MessageDigest messageDigest = null;
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(strPlaintext.getBytes());
			byte[] b = messageDigest.digest();
			for (int nByte : b) {
				// Java bytes are signed, so adding 256 maps -128..-1 to 128..255; for example -1
				// becomes 255, which prints as "ff".
				if (nByte < 0) nByte += 256;
				// Pads single hex digits so each byte takes two characters; for example 10 becomes
				// "0a", not "a".
				if (nByte < 16) {
					strResult.append("0");
				}
				strResult.append(Integer.toHexString(nByte));
			}
			return strResult.toString();
		} else {
			return null;
		}
	}

	/**
	 * Requests a captcha; on 200 it reads captch_code from obj and loads the image from SERVER +
	 * "/action/Ac_user/authcode/" + that code. No failure handler is overridden.
	 */
	private void getTuxing() {
		AppAction.getInstance().get_tuxing(context, new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
				if (statusCode == 200) {
					String authcode = FastJsonUtils.getStr(entity.getObj(), "captch_code");
					ImageLoader.getInstance().displayImage(BaseAction.SERVER + "/action/Ac_user/authcode/" + authcode, register_tuxing_iv);
				}
			}
		});
	}
}

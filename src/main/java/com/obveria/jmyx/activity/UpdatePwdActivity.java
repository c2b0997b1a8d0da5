/*
 * Lets a user set a new password for the phone number passed in the "phone" extra. The two entered
 * passwords are checked and compared, then sent with getFindPass. On success the login screen
 * opens and this screen closes. onCreate must bind the views in initView before initLis attaches
 * the click listener.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.utils.ValidateUtil;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class UpdatePwdActivity extends BaseActivity implements View.OnClickListener{
	private EditText update_pwd_edittext1,update_pwd_edittext2;
	private LinearLayout update_btn;
	private Context context=this;
	/**
	 * Read from the launching intent's "phone" extra; it is null if the caller did not supply one,
	 * and it is sent as is.
	 */
	private String phoneNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_pwd);
		initView();
		initInfo();
		initLis();
	}

	private void initView() {
		update_pwd_edittext1=(EditText) findViewById(R.id.update_pwd_edittext1);
		update_pwd_edittext2=(EditText) findViewById(R.id.update_pwd_edittext2);
		update_btn=(LinearLayout) findViewById(R.id.update_btn);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.update_pwd_title);
		phoneNum=this.getIntent().getStringExtra("phone");
	}
	
	private void initLis() {
		update_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.update_btn:
			// The && short-circuits, so the confirm field is checked only when the new-password
			// field passes.
			if (ValidateUtil.inNotNull(update_pwd_edittext1, "新密码")&&ValidateUtil.inNotNull(update_pwd_edittext2, "确认密码")) {
				String pwd1=update_pwd_edittext1.getText().toString();
				String pwd2=update_pwd_edittext2.getText().toString();
				// This is an exact comparison with no trimming, so "abc" and "abc " differ and
				// lead to the mismatch toast.
				if (pwd1.equals(pwd2)) {
					// The dialog stays up until onResponesefinish dismisses it, whether the
					// request succeeds or fails.
					PRogDialog.showProgressDialog(context, "提交中......");
					AppAction.getInstance().getFindPass(context, phoneNum, pwd1, pwd2, new HttpResponseHandler(){
						
						@Override
						public void onResponeseSucess(int statusCode,
								BaseJsonEntity baseEntity) {
							// The toast shows the server's obj text rather than a fixed message.
							ToastUtil.Show(context, baseEntity.getObj());
							Intent i=new Intent(context, LoginActivity.class);
							startActivity(i);
							// Finishing removes this screen, so pressing back on the login screen
							// does not return here.
							finish();
						}
						@Override
						public void onResponeseFail(Throwable arg0, String arg1) {
							ToastUtil.Show(context, arg1);
							super.onResponeseFail(arg0, arg1);
						}
						@Override
						public void onResponesefinish() {
							PRogDialog.ProgressDialogDismiss();
							super.onResponesefinish();
						}
					});
				}else {
					ToastUtil.Show(context, "两次输入的密码不一样");
				}
			}
			break;

		default:
			break;
		}
	}
}

/*
 * Collects a feedback message and submits it with AppAction.geFeedback, showing a progress dialog
 * while the request runs. A tap on the submit button trims the text and rejects empty input with a
 * toast before send is called; send checks again and also rejects null. On success the field is
 * cleared, the soft keyboard hidden and the screen closed; on failure the response text is shown
 * and the user can submit again.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

public class AgreeBackActivity extends BaseActivity implements View.OnClickListener{

	private EditText agree_edittext;
	private LinearLayout agree_btn;
	private ListView agree_listview;
	
	private Context context = this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_agree_back);
		
		initView();
		
		initInfo();
		
		initLis();
	}
	
	private void initView()
	{
		agree_edittext = (EditText) findViewById(R.id.agree_edittext);
		agree_btn = (LinearLayout) findViewById(R.id.agree_btn);
	}
	
	private void initInfo()
	{
		bindExit();// 退出
		setHeadName(R.string.agree_back);
	}
	
	private void initLis()
	{
		agree_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String contect = agree_edittext.getText().toString().trim();
		if(contect.equals("")){
			ToastUtil.Show(context, "请输入反馈内容");
		}else{
			send(contect);
		}
	}
	
	private void send(String contect)
	{
		if(contect==null||contect.equals("")){
			ToastUtil.Show(context, "请输入反馈内容");
		}else{
			PRogDialog.showProgressDialog(context, "提交中......");
			AppAction.getInstance().geFeedback(context, "0", contect, new HttpResponseHandler(){
				@Override
				public void onResponeseSucess(int code, BaseJsonEntity res) {
					ToastUtil.Show(context, res.getMessage());
					agree_edittext.setText("");
					SystemUtils.hideSoftInput(AgreeBackActivity.this);
					finish();
					
				}
				@Override
				public void onResponeseFail(Throwable error, String res) {
					ToastUtil.Show(context, res);
					super.onResponeseFail(error, res);
				};
				@Override
				public void onResponesefinish() {
					// Dismissing in the finish callback closes the dialog whatever the outcome.
					PRogDialog.ProgressDialogDismiss();
					super.onResponesefinish();
				}
			});
		}
	}
}

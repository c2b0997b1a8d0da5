/*
 * Lets the user edit a free-text description and hands it back to the caller. The text arrives in
 * the "desc" extra and is shown in an EditText whose length is capped at 255 by a TextWatcher,
 * which also refreshes an "n/255" counter. Tapping the header's submit text returns the current
 * text in the "desc" extra with RESULT_OK, hides the keyboard and finishes.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.util.SystemUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

public class SendSecondhandMarkDescribeActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;
	private TextView send,count_size_textview;
	private EditText send_add_text;
	/**
	 * Holds the text as it was before the latest edit, written by beforeTextChanged; it starts
	 * empty so the first afterTextChanged never reads null.
	 */
	private CharSequence temp = "";
	private int editStart;
	private int editEnd;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_send_secondhand_mark_describe);
		initView();
		initDate();
	}

	private void initView() {
		send = (TextView) findViewById(R.id.window_head_right_textview);
		send_add_text = (EditText) findViewById(R.id.send_add_text);
		count_size_textview = (TextView) findViewById(R.id.count_size_textview);
	}

	@SuppressWarnings("static-access")
	private void initDate() {
		bindExit();
		setHeadName("编辑描述");
		send.setVisibility(View.VISIBLE);
		send.setText("提交");
		send.setOnClickListener(this);
		// The watcher is attached before the preset text is loaded, so that setText also runs the
		// watcher and the counter shows the incoming length at once.
		send_add_text.addTextChangedListener(new InputLis());
		
		Intent intent=getIntent();
		String desc=intent.getStringExtra("desc");
		send_add_text.setText(desc);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_textview:
			Intent intent = new Intent();
			intent.putExtra("desc", send_add_text.getText().toString());
			setResult(RESULT_OK, intent);
			SystemUtils.hideSoftInput(this);
			finish();
			break;
		default:
			break;
		}
	}

	private class InputLis implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = send_add_text.getSelectionStart();
			editEnd = send_add_text.getSelectionEnd();
			// The limit is tested on the text before this edit, not the text after it.
			if (temp.length() > 255) {
				ToastUtil.Show(context, "你输入的字数已经超过了限制！");
				// Removes the single character just before the caret; with the caret at 257, the
				// range 256 to 257 is deleted.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// setText runs the watcher again and moves the caret, so the saved caret position
				// is put back afterwards.
				send_add_text.setText(s);
				send_add_text.setSelection(tempSelection);
			}
			count_size_textview.setText(send_add_text.getText().toString().length() + "/255");
		}
	}
}

/*
 * Lets the user edit a piece of text of at most 200 characters and returns it to the calling
 * screen as the "text" result extra. onCreate reads the "title" and starting "text" extras, binds
 * the views, fills the editor and counter, installs the save action, and only then attaches the
 * watcher, so filling in the starting text does not run the length check.
 */
package com.obveria.jmyx.activity;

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

public class InputTextActivity extends BaseActivity {
	private EditText input_text_editext;
	private TextView input_size_textview;
	/**
	 * Full text as last seen by onTextChanged; afterTextChanged uses its length to detect
	 * overflow.
	 */
	private CharSequence temp;// 监听前的文本
	/**
	 * Cursor range read at the start of each afterTextChanged, used to trim the overflow.
	 */
	private  int editStart;// 光标开始位置
	private  int editEnd;// 光标结束位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_text);
		bindExit();
		setHeadName(getIntent().getStringExtra("title"));
		initview();
		inititem();
		saveItem();
		editTextlis();
	}

	/**
	 * The counter is refreshed on every edit, and input past 200 characters is cut back as it is
	 * typed.
	 */
	private void editTextlis() {
		input_text_editext.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				editStart = input_text_editext.getSelectionStart();
				editEnd = input_text_editext.getSelectionEnd();
		         // With a collapsed cursor, the range editStart-1..editEnd removes the one
		         // character just before the cursor. For example, typing a 201st character at the
		         // end leaves the cursor at 201, so delete(200, 201) trims the text back to 200.
		         if (temp.length() > 200) {

			        	ToastUtil.Show(InputTextActivity.this, "你输入的字数已经超过了限制！");
			            s.delete(editStart-1, editEnd);
			            int tempSelection = editStart;
			            // Setting the text again runs this watcher once more on the trimmed text,
			            // so the saved start position is what restores the cursor.
			            input_text_editext.setText(s);
			            input_text_editext.setSelection(tempSelection);
			        }  
		         // Shows the current length against the cap, e.g. "35/200".
		         input_size_textview.setText(input_text_editext.getText().toString().length()+"/200");
			}
		});
		
	}

	/**
	 * Hides the keyboard, returns the current text with RESULT_OK, then closes the screen.
	 */
	private void saveItem() {
		setHeadTextClickR(R.string.save, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				SystemUtils.hideSoftInput(InputTextActivity.this);
				intent.putExtra("text", input_text_editext.getText().toString());
			     setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void inititem() {
		// The counter must be set here as well, because the watcher is not attached yet when this
		// text is set.
		input_text_editext.setText(getIntent().getStringExtra("text"));
		input_size_textview.setText(input_text_editext.getText().toString().length()+"/200");
		SystemUtils.showSoftInput(input_text_editext, this);
		
	}

	private void initview() {
		input_text_editext = (EditText) this.findViewById(R.id.input_text_editext);
		input_size_textview = (TextView) this.findViewById(R.id.input_size_textview);
		
	}
	
}

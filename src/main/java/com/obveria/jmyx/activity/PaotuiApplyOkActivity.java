package com.obveria.jmyx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

/**
 * Confirmation page after the runner application is sent. Its single button only closes the page.
 */
public class PaotuiApplyOkActivity extends BaseActivity {
	private Button sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_paotui_apply_ok);
		sure=(Button) findViewById(R.id.sure);
		bindExit();
		setHeadName("申请成功");
		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

}

/*
 * A redemption-success screen whose only button closes it; it keeps no state and returns no
 * result.
 */
package com.obveria.jmyx.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;

public class IntegralManyOkactivity extends BaseActivity {
	private Button sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integeal_many_ok);
		sure=(Button) findViewById(R.id.sure);
		bindExit();
		setHeadName("兑换成功");
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
	}

}

/*
 * Settings screen whose edition row shows the app version from SystemUtil.getVersion. About opens
 * WebViewActivity with a title and the key "myfirst_problem" as WEB_URL, agreement opens
 * AgreeBackActivity, and the clear row shows a success toast. All four rows get this listener, but
 * a tap on the edition row matches no case and does nothing.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.jmyx.R;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.network.utils.SystemUtil;

/**
 * 
 * @describe. 设置
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private Context context = this;

	private RelativeLayout more_about_layout, more_edition_layout, more_agree_layout, more_clera_layout;
	private TextView more_edition_arrows;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);

		initView();
		initInfo();
		initLis();
	}

	private void initView() {

		more_about_layout = (RelativeLayout) findViewById(R.id.more_about_layout);
		more_agree_layout = (RelativeLayout) findViewById(R.id.more_agree_layout);
		more_clera_layout = (RelativeLayout) findViewById(R.id.more_clera_layout);
		more_edition_layout = (RelativeLayout) findViewById(R.id.more_edition_layout);

		more_edition_arrows = (TextView) findViewById(R.id.more_edition_arrows);
	}

	private void initInfo() {
		bindExit();

		setHeadName(R.string.more_title);

		// Text comes from SystemUtil, using the application context.
		more_edition_arrows.setText(SystemUtil.getVersion(getApplicationContext()));
	}

	private void initLis() {
		more_about_layout.setOnClickListener(this);
		more_edition_layout.setOnClickListener(this);
		more_agree_layout.setOnClickListener(this);
		more_clera_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// One Intent is built for every tap; cases that start no activity do not use it.
		Intent intent = new Intent();
		
		switch (v.getId()) {
		case R.id.more_about_layout:
			intent.setClass(context, WebViewActivity.class);
			intent.putExtra("WEB_TITLE", getString(R.string.about_app));
			// Passes a key rather than a full URL; WebViewActivity decides how to turn it into a
			// page.
			intent.putExtra("WEB_URL", "myfirst_problem");
			startActivity(intent);
			break;

		case R.id.more_agree_layout:
			intent.setClass(context, AgreeBackActivity.class);
			startActivity(intent);
			break;

		case R.id.more_clera_layout:
				// Shows the toast only; this case calls no other code.
				ToastUtil.Show(context, "缓存清除成功");
			break;
		}

	}

}

/*
 * Shows one points gift passed in as the "detail" extra: its cost, its image, and a web page
 * loaded from its URL. The redeem button is enabled only when the stored pay-point balance covers
 * the cost. Pressing it opens IntegeralConvertActivity with the same gift under "gift" and closes
 * this screen.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.IntegeralShopEntity;

public class IntegralDetailActivity extends BaseActivity implements View.OnClickListener {
	private TextView gift_detail_point; // 积分数量
	private Button gift_detail_btn; // 兑换按钮
	private WebView gift_detail_web; // 礼品详情显示部分
	private ImageView gift_detail_img; // 礼品图片
	private WebSettings settings;
	private Context context = this;
	private IntegeralShopEntity giftCenterSonEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_detail);
		giftCenterSonEntity = (IntegeralShopEntity) getIntent().getSerializableExtra("detail");
		initView();
		setListener();
		initInfo();
	}

	private void initView() {
		bindExit();
		setHeadName("兑换详情");
		gift_detail_point = (TextView) findViewById(R.id.gift_detail_point);
		gift_detail_btn = (Button) findViewById(R.id.gift_detail_btn);
		gift_detail_web = (WebView) findViewById(R.id.gift_detail_web);
		gift_detail_web.getSettings().setAppCacheEnabled(true);
		// The WebView application cache is capped at 1024*1024*50 = 52,428,800 bytes.
		gift_detail_web.getSettings().setAppCacheMaxSize(1024 * 1024 * 50);
		gift_detail_web.getSettings().setJavaScriptEnabled(true);
		gift_detail_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
		gift_detail_web.getSettings().setLoadsImagesAutomatically(true); // 支持自动加载图片
		gift_detail_img = (ImageView) findViewById(R.id.gift_detail_img);

	}

	private void setListener() {
		gift_detail_btn.setOnClickListener(this);
	}

	private void initInfo() {
		String payPoint = PreferredApplication.UserPF.readUserPayPoint();
		// An empty stored balance counts as 0. Any other non-numeric value makes Float.valueOf
		// throw NumberFormatException.
		Float c = payPoint.isEmpty() ? 0f : Float.valueOf(payPoint);

		gift_detail_point.setText(giftCenterSonEntity.getIntegral() + "积分");

		// For example, a balance of 500 and a cost of 300 enables the button. A balance of 200 and
		// a cost of 300 takes the else branch.
		if (c - giftCenterSonEntity.getIntegral() >= 0) {
			gift_detail_btn.setText(" 立即兑换  ");
			gift_detail_btn.setClickable(true);
			gift_detail_btn.setBackgroundResource(R.drawable.login_loginbtn);
		} else {
			// The gap becomes a double, so it displays with a decimal part, e.g. "还差100.0积分".
			double d = giftCenterSonEntity.getIntegral() - c;
			gift_detail_btn.setText("还差" + d + "积分");
			// setOnClickListener makes a view clickable, so this must run after setListener, as it
			// does in onCreate, or the button would stay pressable.
			gift_detail_btn.setClickable(false);
			gift_detail_btn.setBackgroundColor(context.getResources().getColor(R.color.gift_detail_button));
		}

		settings = gift_detail_web.getSettings();
		gift_detail_web.loadUrl(giftCenterSonEntity.getUrl());
		ImageLoader.getInstance().displayImage(giftCenterSonEntity.getPic(), gift_detail_img);
		settings.setJavaScriptEnabled(true);// 设置webView是否支持JS
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gift_detail_btn:
			Intent intent = new Intent(context, IntegeralConvertActivity.class);
			intent.putExtra("gift", giftCenterSonEntity);
			startActivity(intent);
			// Closing this screen means going back from the convert screen skips the detail page.
			finish();
			break;
		}
	}
}

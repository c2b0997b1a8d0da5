/*
 * Splash screen that either jumps straight to the tab home screen or shows a welcome image and
 * then routes on. When the welcome flag reads "0" it leaves at once. Otherwise a privacy popup
 * must be accepted before init() runs. init() picks the welcome image, then either schedules the
 * guide screen (first run of this version code) or loads an ad, starts a visible countdown and
 * schedules the home screen. All delayed jumps go through mHandler messages, so the skip area and
 * onDestroy can cancel a pending GO_HOME together with the countdown Timer.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.fragment.TabMainActivity;
import com.obveria.jmyx.utils.JPushUtil;
import com.obveria.network.action.BaseAction;
import com.obveria.network.application.BaseApplication;
import com.obveria.network.utils.Base64Util;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 欢迎界面的Activity
 */
public class MainActivity extends FragmentActivity {
	public static MainActivity splashActivity;
	// 应用初次启动的延迟
	private static final long FIRST_SPLASH_DELAY_MILLIS = 1 * 1000;
	// SplashActivity.java 跳转到其他页面
	private static final int GO_HOME = 1000;
	// 正常启动的延迟
	private static final long SPLASH_DELAY_MILLIS = 5 * 1000;
	// 应用首次启动
	private static final int GO_GUIDE = 1001;
	private Context context = this;
	private ImageView splash_img;
	private Button btn_login_yz;
	private LinearLayout ll_jump;
	private String resultStr;
	private ViewGroup.LayoutParams layoutParams;
	private int width;
	private ImageView iv_guanggao;
	/**
	 * Countdown shown on the skip button: it starts at 3 and stops changing once it reaches 0, so
	 * the label reads " 3", " 2", " 1" and then stays at " 1" until the activity leaves.
	 */
	int djs = 3;
	private TextView popWindowNo, popWindowTv, popWindowYes;
	private PopupWindow popupWindow;
	/**
	 * Held so onDestroy can stop the ticking; only set on the returning-launch path of init(), so
	 * it stays null otherwise.
	 */
	private Timer countdownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// A welcome flag of "0" skips the whole splash, including the privacy popup and city
		// defaults, and opens the home tabs directly.
		if (BaseApplication.BASE_SHAREPREFERENCE.readIsShowWelcome().equals(
				"0")) {
			goHome();
		} else {
			splash_img = (ImageView) findViewById(R.id.splash_img);
			btn_login_yz = (Button) findViewById(R.id.btn_jump);
			ll_jump = (LinearLayout) findViewById(R.id.ll_jump);
			iv_guanggao = (ImageView) findViewById(R.id.iv_guanggao);
			PreferredApplication.UserPF.saveCity_id("5802"); // 绥化市
			PreferredApplication.UserPF.saveCityName("绥化市");
			initView();
			// Until consent is stored, init() is held back: the popup appears 500 ms later over a
			// window dimmed to half opacity, and init() then runs only from the agree button.
			if (!PreferredApplication.UserPF.readYinSi()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						bgAlpha(0.5f);
						showInfoPopup();
					}
				}, 500);
			} else {
				init();
			}
		}
	}

	/**
	 * Fetches the ad, which arrives Base64-encoded; after decoding, the image URL is read from
	 * obj.advertisement_img and loaded into an ad view sized to the full display width with 1.47
	 * times that as height, e.g. 1080 px wide gives (int) 1587.6 = 1587 px tall.
	 */
	private void initHttp() {
		String url = BaseAction.SERVER + "/action/Ac_base/advertisement_html";
		RequestParams params = new RequestParams(url);
		x.http().get(params, new Callback.CommonCallback<String>() {
			public JSONObject jsonArray;

			@Override
			public void onSuccess(String result) {
				resultStr = Base64Util.decryptBASE64(result);
				Log.d("zcyzcy", resultStr);
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				width = wm.getDefaultDisplay().getWidth();
				layoutParams = iv_guanggao.getLayoutParams();
				layoutParams.width = width;
				layoutParams.height = (int) (width * 1.47);
				iv_guanggao.setLayoutParams(layoutParams);
				ImageLoader.getInstance().displayImage(FastJsonUtils.getStr(FastJsonUtils.getStr(resultStr, "obj"),"advertisement_img"), iv_guanggao);
			}

			// Failures show nothing; the splash still moves on, because GO_HOME is scheduled
			// independently of this request.
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				Toast.makeText(context, "请求超时", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void init() {
		long beginTime = new Date().getTime();
		// A non-"0" welcome type whose stored window strictly contains the current time (both
		// bounds exclusive) keeps the stored welcome path; in every other case the path is reset
		// to the bundled drawable URI before it is displayed.
		if (!BaseApplication.BASE_SHAREPREFERENCE.readWelcomeType().equals("0")) {
			if (BaseApplication.BASE_SHAREPREFERENCE.readWelcomeBeginTime() < beginTime
					&& beginTime < BaseApplication.BASE_SHAREPREFERENCE
							.readWelcomeEndTime()) {
				initLis();
			} else {
				BaseApplication.BASE_SHAREPREFERENCE
						.saveWelcomePath("drawable://2131427528");
			}
		} else {
			BaseApplication.BASE_SHAREPREFERENCE
					.saveWelcomePath("drawable://2131427528");
		}
		Log.d("MainActivity", BaseApplication.BASE_SHAREPREFERENCE
				.readWelcomePath());
		ImageLoader.getInstance().displayImage(
				BaseApplication.BASE_SHAREPREFERENCE.readWelcomePath(),
				splash_img);
		// A stored version lower than the current version code means a first launch or an upgrade:
		// the ad and skip area are hidden, the new code is saved so the guide shows once per
		// version, and the guide opens after 1 s.
		int tag = SystemUtil.getVersionCode(this);
		if (PreferredApplication.UserPF.readAppVersion() < tag) {
			// 首次启动或版本更新后进入引导界面
			iv_guanggao.setVisibility(View.GONE);
			ll_jump.setVisibility(View.GONE);
			PreferredApplication.UserPF.saveAppVersion(tag);
			mHandler.sendEmptyMessageDelayed(GO_GUIDE, FIRST_SPLASH_DELAY_MILLIS);
			if(!PreferredApplication.UserPF.readIsLogin()){
				// When no user is logged in, the push alias is set with an empty string.
				JPushUtil.setAlias(getApplicationContext(),"",false);
			}
		} else {
			initHttp();//调用Http广告接口
			// Returning launch: the ad loads, the countdown ticks every second starting
			// immediately, and home opens after 5 s unless the skip area is tapped first.
			final Timer timer = new Timer();
			countdownTimer = timer;
			ll_jump.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent2 = new Intent(context, TabMainActivity.class);
					context.startActivity(intent2);
					// Removing the pending GO_HOME and cancelling the timer before finishing keeps
					// the delayed message from starting a second TabMainActivity.
					mHandler.removeMessages(GO_HOME);
					timer.cancel();
					finish();
				}
			});
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// TimerTask runs on the timer's background thread, so the label change is
					// posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (djs > 0) {
								btn_login_yz.setText(" " + djs);
								djs--;
							}
						}
					});
				}
			}, 0, 1000);
			mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		}
	}

	private void initLis() {
		String url = BaseApplication.BASE_SHAREPREFERENCE
				.readSkipUrl();
		if (url != null) {
			if (url.startsWith("http")) {
			}
		}
	}

	/**
	 * Handler:跳转到不同界面
	 */
	private Handler mHandler = new Handler() {
		// Created while the activity is constructed on the main thread, so its messages, and the
		// jumps they trigger, run on the main thread.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GO_HOME:
				goHome();// 跳转会默认界面
				break;
			case GO_GUIDE:
				goGuide();// 跳转到引导界面
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 跳转到默认界面
	 */
	private void goHome() {
		// finish() removes the splash from the back stack, so pressing back on the next screen
		// does not return here.
		startActivity(new Intent(MainActivity.this, TabMainActivity.class));
		finish();
	}

	/**
	 * 跳转到引导界面
	 */
	private void goGuide() {
		startActivity(new Intent(MainActivity.this, GuideActivity.class));
		finish();
	}

	private void initView() {
	}

	@Override
	protected void onDestroy() {
		// Cancels the pending home jump and the countdown so neither fires after the activity is
		// gone.
		mHandler.removeMessages(GO_HOME);
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		super.onDestroy();
	}

	/** 隐私政策弹出框初始化 */
	private void showInfoPopup() {
		// The popup and its views are built once and reused; listeners are reattached on each
		// call. Not focusable and not outside-touchable, so only its own buttons close it.
		if (popupWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.popup_yinsi, null);
			bindPopupInfoView(view);
			popupWindow = new PopupWindow(view);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					bgAlpha(1f); // 关闭的时候透明度恢复正常
				}
			});
			// 设置弹出窗口的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(false);// false 背景不能获取焦点
		}
		//不同意退出
		popWindowNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				// Declining closes the splash without storing consent, so the popup appears again
				// on the next launch.
				finish();
			}
		});
		//隐私政策弹框
		popWindowTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WebViewActivity.class);
				intent.putExtra("WEB_TITLE", "隐私政策");
				intent.putExtra("URL", BaseAction.SERVER + "/yinsi.html");
				startActivity(intent);
			}
		});
		//同意按钮执行
		popWindowYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
					bgAlpha(1f);
				}
				// Consent is stored first, push is initialized only after agreement, then init()
				// continues the normal splash flow.
				PreferredApplication.UserPF.saveYinSi(true);//传给SharePreferen的值为true,表示用户输入了同意
				PreferredApplication.initJPush(PreferredApplication.INSTANCE);
				init();
			}
		});
		// A popup already on screen is dismissed and the dim restored before showing it again, so
		// only one instance is visible.
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
			bgAlpha(1f); // 关闭的时候透明度恢复正常
		}
		popupWindow.showAtLocation(getWindow()
				.getDecorView(), Gravity.CENTER, 0, 0);
	}
	/** 绑定ID */
	private void bindPopupInfoView(View popupView) {
		popWindowTv = (TextView) popupView.findViewById(R.id.popup_yinsi_tv);
		popWindowNo = (TextView) popupView.findViewById(R.id.popup_yinsi_no);
		popWindowYes = (TextView) popupView.findViewById(R.id.popup_yinsi_yes);
	}
	/** 设置添加屏幕的背景透明度 */
	private void bgAlpha(float alpha) {
		// Changes the alpha of the whole activity window: 0.5f dims the screen behind the popup,
		// 1f restores it.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = alpha;  // 0.0-1.0
		getWindow().setAttributes(lp);
	}
}

/*
 * Runs the errands home screen. It loads carousel images through getPlayImg into PostData, which
 * appends the parsed entries and rebuilds the slider. Three tiles open the buy, deliver and
 * run-errand screens. onResume rewires the tiles on each resume: while logged out, taps go to
 * LoginActivity with a prompt.
 */
package com.obveria.jmyx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.obveria.jmyx.R;
import com.obveria.jmyx.action.AppAction;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.jmyx.base.BaseActivity;
import com.obveria.jmyx.entity.RunErrandsSilEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>全民跑腿 <br />
 */
public class RunErrandsActivity extends BaseActivity implements OnClickListener {
	private Context context;
	private LinearLayout daimai_lin, daisong_lin, paotui_lin;
	private SliderLayout run_errand_slider_img;
	/**
	 * Only ever grows through addAll; setSilder rebuilds every slide from it.
	 */
	private List<RunErrandsSilEntity> silderLists = new ArrayList<RunErrandsSilEntity>();
	private PostData postData = new PostData();// 轮播图数据
	private TostClickLis tostLis = new TostClickLis();// 提示登录的监听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_run_errands);
		// Assigned before anything else in onCreate, since the views, listeners and request all
		// use it.
		context = RunErrandsActivity.this;
		initView();
		initDate();
		initLis();
		// Issued once per activity instance; the result arrives asynchronously in postData.
		AppAction.getInstance().getPlayImg(context, postData);
	}

	private void initView() {
		daimai_lin = (LinearLayout) findViewById(R.id.daimai_lin);
		daisong_lin = (LinearLayout) findViewById(R.id.daisong_lin);
		paotui_lin = (LinearLayout) findViewById(R.id.paotui_lin);
		run_errand_slider_img = (SliderLayout) findViewById(R.id.run_errand_slider_img);
	}

	private void initDate() {
		bindExit();
		setHeadName("全民跑腿");
	}

	/**
	 * These assignments are replaced in onResume, which runs after onCreate, so the login state
	 * there decides which listener the tiles keep.
	 */
	private void initLis() {
		daimai_lin.setOnClickListener(this);
		daisong_lin.setOnClickListener(this);
		paotui_lin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so returning from LoginActivity after logging in switches the
		// tiles back to the real handler.
		if (PreferredApplication.UserPF.readIsLogin() == true) {
			daimai_lin.setOnClickListener(this);
			daisong_lin.setOnClickListener(this);
			paotui_lin.setOnClickListener(this);
		} else {
			daimai_lin.setOnClickListener(tostLis);
			daisong_lin.setOnClickListener(tostLis);
			paotui_lin.setOnClickListener(tostLis);
		}
	}

	private class PostData extends HttpResponseHandler {
		@Override
		public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
			List<RunErrandsSilEntity> lists = FastJsonUtils.getObjectsList(entity.getObj(), RunErrandsSilEntity.class);
			silderLists.addAll(lists);
			setSilder();
		}

		@Override
		public void onResponeseFail(Throwable arg0, String arg1) {
			super.onResponeseFail(arg0, arg1);
			ToastUtils.show(context, arg1);
		}

		@Override
		public void onFinish() {
			super.onFinish();
		}
	}

	private void setSilder() {
		// Clearing first keeps a rebuild from duplicating slides; an empty list leaves the slider
		// empty and the indicator unchanged.
		run_errand_slider_img.removeAllSliders();
		if (silderLists != null && silderLists.size() > 0) {
			for (int i = 0; i < silderLists.size(); i++) {
				RunErrandsSilEntity data = silderLists.get(i);
				DefaultSliderView sliderLayout = new DefaultSliderView(context);
				// Each slide gets a fresh Bundle holding its index under "position", and no click
				// listener.
				sliderLayout.image(data.getPic()).bundle(new Bundle()).setOnSliderClickListener(null);
				sliderLayout.getBundle().putInt("position", i);
				run_errand_slider_img.addSlider(sliderLayout);
			}
			run_errand_slider_img.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	@Override
	public void onClick(View v) {
		// A single intent is reused; setClass picks the target per tile, and unknown ids start
		// nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.daimai_lin:
				intent.setClass(context, DaimaiActivity.class);
				startActivity(intent);
				break;
			case R.id.daisong_lin:
				intent.setClass(context, DaisongActivity.class);
				startActivity(intent);
				break;
			case R.id.paotui_lin:
				intent.setClass(context, IwantPaotuiActivity.class);
				startActivity(intent);
				break;

			default:
				break;
		}
	}

	public class TostClickLis implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the login screen, then shows the login-required toast.
			Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			ToastUtil.Show(context, "请登录后操作");
		}
	}
}

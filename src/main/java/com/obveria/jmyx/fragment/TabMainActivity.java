/*
 * The main tab host: an indicator bar over a ViewPager whose four pages are the shared instances
 * of the home, discover, shop-cart and profile fragments. A loading dialog appears in onCreate and
 * is closed when a "slow" broadcast arrives. The receiver for that broadcast is registered in
 * onCreate and unregistered in onDestroy. onNewIntent selects a tab from the "tab_index" extra,
 * and entering the cart tab sends a "price" broadcast. The back key exits only when pressed twice
 * within two seconds.
 */
package com.obveria.jmyx.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widgt.dialog.RunManProgressDialog;
import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.jmyx.R;
import com.obveria.jmyx.app.PreferredApplication;

/**
 * 首页
 */
@SuppressWarnings("All")
public class TabMainActivity extends FragmentActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
	private IndicatorViewPager indicatorViewPager;
	/**
	 * The time of the last "press again" prompt. It starts at 0, so the first back press always
	 * prompts.
	 */
	private long mExitTime;
	private RunManProgressDialog progressDialog;
	private HomeFragment firstFragment;
	private CartFragment cartFragment;
	private ShopCartFragment cartnewFragment;
	private SendFragment sendFragment;
	private MeFragment meFragment;
	private Boolean update = true;
	private Context context = this;

	/**
	 * Closes the loading dialog when the "slow" action is broadcast, which is the only thing in
	 * this class that ends the dialog before onDestroy.
	 */
	private BroadcastReceiver grow = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			dismissProgressDialog();

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("slow");
		// Paired with unregisterReceiver in onDestroy, so the receiver lives only as long as this
		// activity.
		context.registerReceiver(grow, intentFilter);
		showProgressDialog(R.string.please_wait);
		final ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		// A limit of 4 is at least pages minus one (3), so all four fragments stay alive once
		// created.
		viewPager.setOffscreenPageLimit(4);
		indicatorViewPager.setPagePrepareNumber(0); //设置预加载限制
		indicatorViewPager.setCurrentItem(0, false); // 首次定位到第零页

		indicatorViewPager.setOnIndicatorPageChangeListener(this);
	}

	/**
	 * Creates the dialog at most once; later show and dismiss calls reuse the same object.
	 */
	private void createProgressDialog() {
		if (progressDialog != null) {
			return;
		}
		progressDialog = new RunManProgressDialog(context);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
	}

	public void showProgressDialog(int resId) {
		createProgressDialog();
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		// Guards against a dismiss call made before any dialog has been created.
		if (progressDialog == null) {
			return;
		}
		progressDialog.dismiss();
	}
	@Override
	public void onDestroy() {
		dismissProgressDialog();
		super.onDestroy();
		context.unregisterReceiver(grow);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	private void doubleExit() {
        // Example: a press at t=10000 with mExitTime 0 gives a difference above 2000, so it
        // prompts and records 10000. A press at 11500 (difference 1500) exits; a press at 12500
        // (difference 2500) would prompt again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            ToastUtil.Show(TabMainActivity.this,"再按一次,退出程序");
            mExitTime = System.currentTimeMillis();
        } else {
            System.exit(0);
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed. Only the first, non-repeated press counts, and only
		// when the fragment back stack is empty does it go toward exiting.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() == 0) {
				if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
					doubleExit();
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String type = "";
		// The values "0", "1" and "2" select that page; "3", a missing extra or any other value
		// leaves the current page as it is.
		if (intent.getStringExtra("tab_index") != null) {
			type = intent.getStringExtra("tab_index").toString();
		}
		try {
			if ("2".equals(type)) {
				indicatorViewPager.setCurrentItem(2,false);
				// After jumping to the cart page, the "price" broadcast is sent so that listeners
				// can refresh prices.
				sendBroadcast(new Intent("price"));
			}else if ("0".equals(type)) {
				indicatorViewPager.setCurrentItem(0,false);
			}else if ("1".equals(type)) {
				indicatorViewPager.setCurrentItem(1,false);
			}else if ("3".equals(type)) {
			}
		} catch (Exception ignored) {

		}
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// On entering page 2 with at least one row in the cart database, "price" is broadcast
		// after a 1000 ms delay, posted through a Handler on the calling thread's looper.
		if(currentItem == 2 && PreferredApplication.shopCartDb.queryAll().size()!=0) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent("price");
					sendBroadcast(intent);
				}
			},1000);
		}
	}

	/**
	 * Builds the four tabs. The tab names are all empty strings, so each tab shows only its icon,
	 * and getCount follows the length of the icon array.
	 */
	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
		private String[] tabNames = { "", "","",""};
		private int[] tabIcons = { R.drawable.maintab_1_selector, R.drawable.maintab_5_selector,
				R.drawable.maintab_3_selector, R.drawable.maintab_4_selector };
		private LayoutInflater inflater;
		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}
		@Override
		public int getCount() {
			return tabIcons.length;
		}
		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// A recycled tab view is reused when one is passed in; otherwise a new one is inflated
			// from tab_main.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			Fragment fragment = null;
			switch (position) {
				case 0:
					firstFragment = HomeFragment.getInstance();
					fragment = firstFragment;
					break;
				case 1:
					sendFragment = SendFragment.getInstance();
					fragment = sendFragment;
					break;
				case 2:
					cartnewFragment = ShopCartFragment.getInstance();
					fragment = cartnewFragment;
					break;
				case 3:
					meFragment = MeFragment.getInstance();
					fragment = meFragment;
					break;
				default:
					break;
			}
			return fragment;
		}
	}
}

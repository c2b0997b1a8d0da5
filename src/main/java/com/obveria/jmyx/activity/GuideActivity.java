/*
 * Shows three full-screen guide images in a swipeable pager and moves on to the home tabs when the
 * start button is pressed. Each page is a plain ImageView created on demand and removed when the
 * pager discards it.
 */
package com.obveria.jmyx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obveria.jmyx.R;
import com.obveria.jmyx.fragment.TabMainActivity;

/**
 * 引导界面: first launch or after an upgrade; its button goes on to the home tabs.
 */
public class GuideActivity extends FragmentActivity {
	private int[] pages = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		findViewById(R.id.guide_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
		ViewPager pager = (ViewPager) findViewById(R.id.guide_pager);
		// The page object is the ImageView itself, so isViewFromObject compares identity and
		// destroyItem removes that same view.
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GuideActivity.this);
				// FIT_XY stretches each image to the full pager size, ignoring its aspect ratio.
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setImageResource(pages[position]);
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/**
	 * 跳转到默认界面
	 */
	private void goHome() {
		// finish takes the guide off the back stack, so back from the home tabs does not return
		// here.
		startActivity(new Intent(GuideActivity.this, TabMainActivity.class));
		finish();
	}
}

/*
 * Binds an Indicator tab row to a ViewPager in both directions. A tab tap moves the pager without
 * animation. Each page change the pager reports selects the matching tab and gives the listener
 * the old and new index. The constructor installs both listeners once, and setAdapter builds the
 * tabs and fragment pages from one adapter. current keeps the last page index so the previous one
 * can be reported.
 */
package com.indicator.view.indicator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/** Keeps an Indicator and a ViewPager on the same page, both ways. */
public class IndicatorViewPager {

    public interface OnIndicatorPageChangeListener {
        void onIndicatorPageChange(int preItem, int currentItem);
    }

    /** Gives each page its tab view and its fragment. */
    public static abstract class IndicatorFragmentPagerAdapter {
        private final FragmentPagerAdapter pagerAdapter;

        public IndicatorFragmentPagerAdapter(FragmentManager fragmentManager) {
            // FragmentPagerAdapter keeps created fragments in the FragmentManager, so
            // getFragmentForPage is asked only for pages not yet made.
            pagerAdapter = new FragmentPagerAdapter(fragmentManager) {
                @Override
                public Fragment getItem(int position) {
                    return getFragmentForPage(position);
                }

                @Override
                public int getCount() {
                    return IndicatorFragmentPagerAdapter.this.getCount();
                }
            };
        }

        public abstract int getCount();

        public abstract View getViewForTab(int position, View convertView, ViewGroup container);

        public abstract Fragment getFragmentForPage(int position);
    }

    private final Indicator indicator;
    private final ViewPager viewPager;
    private OnIndicatorPageChangeListener onIndicatorPageChangeListener;
    private int current;

    public IndicatorViewPager(Indicator indicator, ViewPager viewPager) {
        this.indicator = indicator;
        this.viewPager = viewPager;
        indicator.setOnItemSelectListener(new Indicator.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int select, int preSelect) {
                // Moving the pager leads to onPageSelected below, which updates current and
                // notifies the listener; the Indicator has already selected the tab.
                IndicatorViewPager.this.viewPager.setCurrentItem(select, false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // pre is the page before this change; right after setAdapter it is the page
                // current was set to there.
                int pre = current;
                current = position;
                IndicatorViewPager.this.indicator.setCurrentItem(position);
                if (onIndicatorPageChangeListener != null) {
                    onIndicatorPageChangeListener.onIndicatorPageChange(pre, position);
                }
            }
        });
    }

    public void setAdapter(IndicatorFragmentPagerAdapter adapter) {
        List<View> tabs = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            tabs.add(adapter.getViewForTab(i, null, indicator));
        }
        indicator.setTabs(tabs);
        viewPager.setAdapter(adapter.pagerAdapter);
        // Tab selection and current are synced to the page the pager is on once the new adapter is
        // in place.
        indicator.setCurrentItem(viewPager.getCurrentItem());
        current = viewPager.getCurrentItem();
    }

    /** Pages kept ready on each side of the current one; below 1 keeps the pager's own limit. */
    public void setPagePrepareNumber(int number) {
        if (number >= 1) {
            viewPager.setOffscreenPageLimit(number);
        }
    }

    /**
     * The tab is selected directly as well, so it matches even when the pager reports no page
     * change.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        viewPager.setCurrentItem(item, smoothScroll);
        indicator.setCurrentItem(item);
    }

    public void setOnIndicatorPageChangeListener(OnIndicatorPageChangeListener listener) {
        onIndicatorPageChangeListener = listener;
    }
}

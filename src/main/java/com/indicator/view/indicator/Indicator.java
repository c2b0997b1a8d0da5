package com.indicator.view.indicator;

import android.view.View;

import java.util.List;

/** A row of tabs that shows which page is current and reports taps on its tabs. */
public interface Indicator {

    interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }

    void setTabs(List<View> tabs);

    void setCurrentItem(int position);

    int getCurrentItem();

    void setOnItemSelectListener(OnItemSelectedListener listener);
}

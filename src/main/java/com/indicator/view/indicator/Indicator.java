/*
 * Lays the given tab views out in one row of equal widths and marks one as selected. A tap selects
 * the tab, then gives the listener its index and the previous one, which is -1 before any
 * selection. mCurrent survives setTabs, so new tabs keep the same index selected.
 */
package com.indicator.view.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/** A row of equal tabs that marks the current one selected and reports taps on them. */
public class Indicator extends LinearLayout {

    public interface OnItemSelectedListener {
        void onItemSelected(int select, int preSelect);
    }

    private int mCurrent = -1;
    private OnItemSelectedListener mListener;

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Old tabs are removed; each new tab gets a click listener bound to its index and an equal
     * share of the width.
     */
    public void setTabs(List<View> tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int position = i;
            View tab = tabs.get(i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous index must be read before setCurrentItem overwrites mCurrent.
                    int pre = mCurrent;
                    setCurrentItem(position);
                    if (mListener != null) {
                        mListener.onItemSelected(position, pre);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        if (mCurrent >= 0) {
            setCurrentItem(mCurrent);
        }
    }

    /**
     * Selection works through setSelected, so tabs need selected-state drawables to show it; an
     * out-of-range position is stored but leaves no tab selected.
     */
    public void setCurrentItem(int position) {
        mCurrent = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        mListener = listener;
    }
}

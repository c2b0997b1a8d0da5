package com.obveria.jmyx.activity;

import android.view.View;
import android.widget.ListView;

import com.obveria.jmyx.ServerTestBase;

/** Reads list rows as a user sees them. */
public abstract class MarketTestBase extends ServerTestBase {

    /** Lays the list out and returns the row view of item i. */
    protected static View row(ListView list, int i) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected static int items(ListView list) {
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}

package com.obveria.jmyx.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A grid that shows all its rows instead of scrolling (the same as MyGridview). */
public class NoScrollGridView extends MyGridview {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

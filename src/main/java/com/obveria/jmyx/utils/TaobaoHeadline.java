package com.obveria.jmyx.utils;

import android.content.Context;
import android.util.AttributeSet;

/** The scrolling headline bar: the same view as MarqueeView. */
public class TaobaoHeadline extends MarqueeView {

    public TaobaoHeadline(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

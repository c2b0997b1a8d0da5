package com.obveria.jmyx.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.obveria.jmyx.utils.countdowntime.CountdownView;

/** The flash-sale timer: the same view as CountdownView. */
public class CountDownTimerView extends CountdownView {

    public CountDownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

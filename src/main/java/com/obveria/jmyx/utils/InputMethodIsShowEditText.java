/*
 * Sees key events before the input method does, reports a back release to an optional listener,
 * then lets normal handling continue.
 */
package com.obveria.jmyx.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

/** An EditText that tells its BackListener when back closes the keyboard over it. */
public class InputMethodIsShowEditText extends EditText {

    public interface BackListener {
        void back(TextView view);
    }

    private BackListener backListener;

    public InputMethodIsShowEditText(Context context) {
        super(context);
    }

    public InputMethodIsShowEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP fires, so one back press gives one callback; with no listener set,
        // nothing is reported.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            backListener.back(this);
        }
        // Passing the event on keeps the default behaviour, so the keyboard still closes.
        return super.onKeyPreIme(keyCode, event);
    }
}

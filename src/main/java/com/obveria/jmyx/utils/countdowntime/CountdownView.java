/*
 * Counts down with an android CountDownTimer that ticks each second, and shows the time left.
 * start replaces any running timer and records the end on the elapsed-realtime clock. Detaching
 * cancels the timer but keeps it referenced, so reattaching restarts from the time still left.
 * onFinish clears it, so an ended countdown does not restart.
 */
package com.obveria.jmyx.utils.countdowntime;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/** Shows the time left as HH:mm:ss, counting down each second, and reports the end. */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private CountDownTimer timer;
    private long endTime;
    private OnCountdownEndListener onCountdownEndListener;

    public CountdownView(Context context) {
        super(context);
        show(0);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show(0);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        onCountdownEndListener = listener;
    }

    public void start(long millis) {
        if (timer != null) {
            timer.cancel();
        }
        show(millis);
        // A negative length counts as zero, which finishes straight away and still calls the end
        // listener.
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        timer = new CountDownTimer(Math.max(0, millis), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                show(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                show(0);
                timer = null;
                if (onCountdownEndListener != null) {
                    onCountdownEndListener.onEnd(CountdownView.this);
                }
            }
        };
        timer.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer != null) {
            // If the end passed while detached, start clamps the negative rest to zero, then shows
            // zero and reports the end.
            start(endTime - SystemClock.elapsedRealtime());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    private void show(long millis) {
        // Seconds round up, so 1500 ms shows 00:00:02 and 00:00:00 appears only at the end.
        // 3661000 ms shows 01:01:01. Hours have no cap, so 100 hours print as 100:00:00.
        long seconds = (Math.max(0, millis) + 999) / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }
}

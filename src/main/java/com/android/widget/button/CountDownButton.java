/*
 * Puts a button into a 60-second cooldown. init stores the button and its current label, and must
 * run before start. start disables it and counts down each second, and onFinish re-enables it with
 * the stored label.
 */
package com.android.widget.button;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/** After start() the button is disabled for 60 seconds and shows the seconds left. */
public class CountDownButton {
    private static final int SECONDS = 60;
    private Button button;
    private CharSequence text;
    private CountDownTimer timer;

    public void init(Context context, Button button) {
        this.button = button;
        this.text = button.getText();
    }

    public void start() {
        // Restarting cancels the running timer so two timers never write to the same button.
        if (timer != null) {
            timer.cancel();
        }
        button.setEnabled(false);
        button.setText(SECONDS + "秒");
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 58400 ms left shows 59 and any positive remainder shows at least
                // 1.
                button.setText((millisUntilFinished + 999) / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(text);
                timer = null;
            }
        };
        timer.start();
    }
}

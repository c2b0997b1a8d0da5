/*
 * Drives two countdown widgets on Robolectric's paused main looper, using idleFor to advance fake
 * time so each tick runs without real waiting. The first test checks a CountdownView's hh:mm:ss
 * text and that its end listener runs once, receiving the view itself. The second checks that a
 * CountDownButton disables its button, shows the seconds left, then enables it again with its
 * earlier text.
 */
package com.obveria.jmyx.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Button;

import com.android.widget.button.CountDownButton;
import com.obveria.jmyx.utils.countdowntime.CountdownView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    @Test
    public void countdownViewShowsTimeLeftAndReportsTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownView view = new CountdownView(activity);
        final List<CountdownView> ended = new ArrayList<>();
        view.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                ended.add(cv);
            }
        });

        // 3,723,000 ms is 3,723 s, that is 1 h 2 min 3 s, so the text must read 01:02:03 before
        // any fake time passes.
        view.start(3_723_000);
        assertEquals("01:02:03", view.getText().toString());
        // 3,000 s is still short of the 3,723 s total, so the listener must not have run yet; the
        // further 800 s then carries time past the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3_000));
        assertTrue(ended.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(800));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(1, ended.size());
        assertSame(view, ended.get(0));
    }

    @Test
    public void codeButtonIsBlockedForAMinuteThenRestored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        button.setText("获取验证码");
        CountDownButton countDown = new CountDownButton();
        countDown.init(activity, button);

        countDown.start();
        assertFalse(button.isEnabled());
        // With 30 s gone and 30 s left, the count started at 60; the further 31 s passes the end,
        // so the button must be enabled and show its text from before start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("30秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}

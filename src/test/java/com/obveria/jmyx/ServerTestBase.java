package com.obveria.jmyx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obveria.jmyx.app.PreferredApplication;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.stubserver.AccountApi;
import com.obveria.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Starts a fresh replacement server per test on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected StubServer server;
    protected Context context;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(0, new File("stubs/server-data")).start();
        BaseAction.SERVER = server.base;
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The state the login screen leaves for this seeded user, on both sides. */
    protected JSONObject signIn(String id) {
        return signIn(server, id);
    }

    static JSONObject signIn(StubServer server, String id) {
        JSONObject user = server.area(AccountApi.class).byId(id);
        user.put("session_key", "key" + id);
        PreferredApplication.UserPF.saveUserId(id);
        PreferredApplication.UserPF.saveSessionKey("key" + id);
        PreferredApplication.UserPF.saveIsLogin(true);
        return user;
    }

    /** A finger's tap on the middle of the view: the touch goes to its window, as a real one does; a list answers once its row has shown pressed. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        touch(view.getRootView(), x, y, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A finger down at (x, y) of the view, moved to (toX, toY) and lifted. */
    protected static void touch(View view, float x, float y, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** Whether some of the view shows on its screen, inside the bounds of all its parents. */
    protected static boolean onScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /** Idles the main looper until done holds; answers are posted to it from another thread. */
    protected void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Makes a request with a recording handler and waits for its answer. */
    protected Answer call(Consumer<Answer> request) throws InterruptedException {
        final Answer answer = new Answer();
        request.accept(answer);
        waitFor(() -> answer.answered);
        return answer;
    }

    /** Records what a request's callbacks received. */
    public static class Answer extends HttpResponseHandler<BaseJsonEntity> {
        public int status;
        public BaseJsonEntity success;
        public BaseJsonEntity failure;
        public Throwable error;
        public String content;
        public boolean answered;

        @Override
        public void onResponeseSucess(int statusCode, BaseJsonEntity entity) {
            status = statusCode;
            success = entity;
        }

        @Override
        public void onResponeseFail(BaseJsonEntity entity) {
            failure = entity;
            super.onResponeseFail(entity);
        }

        @Override
        public void onResponeseFail(Throwable error, String content) {
            this.error = error;
            this.content = content;
            answered = true;
        }

        @Override
        public void onFinish() {
            answered = true;
        }
    }
}

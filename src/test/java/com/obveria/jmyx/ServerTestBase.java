package com.obveria.jmyx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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

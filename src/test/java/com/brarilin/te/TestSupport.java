package com.brarilin.te;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.ui.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import stub.backend.Api;

/** Shared by the tests: runs the app's main looper while it waits on the backend stand-in. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Runs the main looper, moving the app's clock on with real time, until the condition holds;
     * fails after the timeout.
     */
    public static void waitFor(String what, long timeoutMillis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, 10000, condition);
    }

    /** Runs the main looper for a while of the app's time, as a person would wait on a screen. */
    public static void runFor(long millis) throws Exception {
        for (long step = 0; step < millis; step += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Waits until the app starts another screen and returns that intent. */
    public static Intent nextStarted() throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("a screen to be started", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Waits for the app to start the given screen, then opens it as the system would. */
    public static <T extends Activity> T open(Class<T> screen) throws Exception {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The texts a screen shows, one line each, for the start command and failure messages. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(":");
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) out.append("\n  ").append(text);
            else if (hint != null && hint.length() > 0) out.append("\n  (").append(hint).append(")");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The translator 13800000001 logs in (the app and IM) and comes online on the home screen. */
    public static ActivityController<JoberAcceptActivity> comeOnline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppLogic.login(login, false, "13800000001", "123456", AppLogic.LOGINTYPENAME, "", "", "", "", new ApiClientListener() {
            public void successDo(String result, int statusCode) { }

            public void errorDo() { }
        });
        waitFor("the login", () -> AppLogic.isLogin(app) && StatusCode.LOGINED.equals(NIMClient.getStatus()));
        login.finish();
        ActivityController<JoberAcceptActivity> home = Robolectric.buildActivity(JoberAcceptActivity.class).setup();
        waitFor("the translator online", () -> "1".equals(Api.translators.get(0).status));
        runFor(300);
        shadowOf(app).clearNextStartedActivities();
        return home;
    }

    /** A customer's call to the backend stand-in. */
    public static JsonObject customer(String path, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(String.format(APIConfig.API_URL, path)).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        }
    }
}

/*
 * Checks the home screen, JoberAcceptActivity, after a login run through AppLogic against
 * BackendServer. It covers figures, profile, avatar, appointments, online state and heartbeat,
 * voice setup, the update check, the back key and services. Each test calls home() first, which
 * starts the server, runs SplashActivity, logs in through LoginActivity and builds the home screen
 * into the shared controller. Assertions read Api's records, such as me() for the translator, and
 * the views, waiting with waitFor and moving the main looper clock with idleFor where timing
 * matters. The 1000dp screen height lets the three appointment rows be laid out at once. tearDown
 * logs IM out and clears TwilioManager's instance so the next test starts without them.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.core.TwilioManager;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.service.GrayService;
import com.brarilin.te.service.IOL8Service;
import com.brarilin.te.ui.AppointmentWebViewActivity;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.SplashActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import stub.backend.Api;
import stub.backend.BackendServer;

/** The home screen (JoberAcceptActivity) after a login, with the backend stand-in running. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeTest {
    /**
     * Shared with tearDown; tests that destroy it rebuild it or leave it destroyed, and tearDown's
     * isDestroyed check then skips it.
     */
    private ActivityController<JoberAcceptActivity> controller;

    @After
    public void tearDown() {
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        AppManager.getAppManager().finishAllActivity();
        NIMClient.getService(AuthService.class).logout();
        // Clears the Twilio singleton so the next test creates its own device.
        TwilioManager.mTwilioManager = null;
        BackendServer.stop();
    }

    /** Splash, a login through the app's own code, then the home screen as LoginActivity opens it. */
    private JoberAcceptActivity home(boolean storageGranted) throws Exception {
        // With storageGranted false, storage stays ungranted and the home screen asks for it.
        BackendServer.start();
        if (storageGranted) {
            shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = TestSupport.open(LoginActivity.class);
        // A one-element array lets the anonymous listener set it; errorDo leaves it false, so a
        // failed login never lets the wait below pass.
        final boolean[] done = new boolean[1];
        AppLogic.login(login, false, "13800000001", "123456", AppLogic.LOGINTYPENAME, "", "", "", "", new ApiClientListener() {
            public void successDo(String result, int statusCode) {
                done[0] = true;
            }

            public void errorDo() {
            }
        });
        waitFor("the login", () -> done[0]);
        // Built right after the success callback, so the home screen starts with the logged-in
        // user in place.
        controller = Robolectric.buildActivity(JoberAcceptActivity.class).setup();
        return controller.get();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Api.Translator me() {
        // The first translator at the server; the tests read the logged-in translator's status and
        // beats from it.
        return Api.translators.get(0);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(JoberAcceptActivity home, int id) {
        // Searches the whole window through the decor view.
        return text(home.getWindow().getDecorView(), id);
    }

    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        // DOWN at y 10, MOVE to 100 and 400, UP at 400, 50 ms apart at x 50: a 390 px drag down
        // from the top, taken as a pull to refresh.
        float[] ys = {10, 100, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            view.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    @Test
    public void showsProfileAndFigures() throws Exception {
        JoberAcceptActivity home = home(true);
        // Waits on the total figure, since the figures arrive after the screen is built; the other
        // values are read after it.
        waitFor("the figures", () -> "2 times".equals(text(home, R.id.joberAccpet_total_time)));
        assertEquals("Li Wei", text(home, R.id.joberAccpet_nick_name));
        LinearLayout lan = home.findViewById(R.id.joberAccpet_lan);
        assertEquals(3, lan.getChildCount());
        assertEquals("Chinese", ((TextView) lan.getChildAt(0)).getText().toString());
        assertEquals("Japanese", ((TextView) lan.getChildAt(2)).getText().toString());
        assertEquals("98 points", text(home, R.id.joberAccpet_use_times));
        assertEquals("4.3", text(home, R.id.joberAccpet_tv_comment));
        // The 0.3 delta lets a rating rounded to the bar's step still pass.
        assertEquals(4.3f, ((RatingBar) home.findViewById(R.id.joberAccpet_rb_comment)).getRating(), 0.3f);
        assertEquals("4.3", AppContext.getInstance().userCenterInfo.tranlatorStar);
        ImageView icon = home.findViewById(R.id.joberAccpet_icon);
        // The drawable must be a bitmap that ImageLoader's memory cache holds for me().image, so
        // it was loaded from the translator's image URL.
        waitFor("the avatar", () -> icon.getDrawable() instanceof BitmapDrawable
                && MemoryCacheUtils.findCachedBitmapsForImageUri(me().image, ImageLoader.getInstance().getMemoryCache())
                .contains(((BitmapDrawable) icon.getDrawable()).getBitmap()));
    }

    @Test
    public void appointmentsOpenAndRefresh() throws Exception {
        JoberAcceptActivity home = home(true);
        RecyclerView list = home.findViewById(R.id.jober_rlv_appointment);
        // Three appointments show, with their states in the order Not answered, Answered,
        // Completed.
        waitFor("the appointments", () -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("User: Zhang San", text(first, R.id.appointment_tv_username));
        assertEquals("Language: English", text(first, R.id.appointment_tv_tarlan));
        assertEquals("Not answered", text(first, R.id.appointment_tv_state));
        assertEquals("Answered", text(list.getChildAt(1), R.id.appointment_tv_state));
        assertEquals("Completed", text(list.getChildAt(2), R.id.appointment_tv_state));

        first.performClick();
        Intent intent = TestSupport.nextStarted();
        // The click passes appointment id A1 in the BUNDLE extra; the page built from it loads
        // HTTP_APPOINTMENT with a query that includes appointmentId=A1.
        assertEquals("A1", intent.getBundleExtra(APIConfig.Constant.BUNDLE).getString(ActToActExtra.APPOINTMENT_ID));
        AppointmentWebViewActivity page = Robolectric.buildActivity(AppointmentWebViewActivity.class, intent).setup().get();
        String url = shadowOf(page.mWebView).getLastLoadedUrl();
        assertTrue(url, url.startsWith(String.format(APIConfig.API_URL, APIConfig.Url.HTTP_APPOINTMENT) + "?"));
        assertTrue(url, url.contains("appointmentId=A1&"));

        // the server's list empties; a pull from the top shows that
        synchronized (Api.class) {
            // Cleared under Api's class lock, as the update test does before changing Api.app.
            Api.appointments.clear();
        }
        pullDown(home.findViewById(R.id.jober_srv_appointment));
        waitFor("the empty list", () -> list.getChildCount() == 0);
    }

    @Test
    public void goesOnlineBeatsAndGoesOffline() throws Exception {
        JoberAcceptActivity home = home(true);
        // The handler and beat runnable are private, so they are read by reflection; beating is
        // true while the beat is queued on the handler.
        java.lang.reflect.Field handler = JoberAcceptActivity.class.getDeclaredField("mhandler");
        java.lang.reflect.Field beat = JoberAcceptActivity.class.getDeclaredField("mRunnable");
        handler.setAccessible(true);
        beat.setAccessible(true);
        Callable<Boolean> beating = () -> ((Handler) handler.get(home)).hasCallbacks((Runnable) beat.get(home));
        // the reply to state 1 schedules the first beat
        waitFor("state 1 at the server", () -> "1".equals(me().status) && beating.call());
        long first = me().lastBeat;
        // 20 s of main looper time runs the queued beat, so lastBeat grows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("the next beat", () -> me().lastBeat > first);

        // with IM logged out, the next beat logs in again
        NIMClient.getService(AuthService.class).logout();
        // The next beat finds IM logged out and logs it back in, so the status returns to LOGINED.
        long second = me().lastBeat;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("the beat after", () -> me().lastBeat > second);
        waitFor("IM logged in again", () -> StatusCode.LOGINED.equals(NIMClient.getStatus()));

        // Destroying the home screen sends state 0; after that reply no beat stays queued, and 20
        // s more plus 300 ms leave lastBeat unchanged.
        controller.pause().stop().destroy();
        waitFor("state 0 at the server", () -> "0".equals(me().status));
        // the reply to state 0 cancels the next beat
        waitFor("the beat cancelled", () -> !beating.call());
        long last = me().lastBeat;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        runFor(300);
        assertEquals(last, me().lastBeat);
    }

    @Test
    public void aFailedStartIsToldAndTheBeatGoesOnline() throws Exception {
        home(true);
        // The first home screen is destroyed to reach state 0 before the failing start.
        controller.pause().stop().destroy();
        waitFor("state 0 at the server", () -> "0".equals(me().status));
        // Every heartbeat now gets a 500 with an empty body; the rebuilt home screen shows the
        // net_busy toast. Once the handler is restored, the beat 20 s later reaches state 1.
        BackendServer.Handler state = BackendServer.route(BackendServer.API + "conversation/heartbeat",
                req -> new BackendServer.Resp(500, "text/plain", new byte[0]));
        controller = Robolectric.buildActivity(JoberAcceptActivity.class).setup();
        waitFor("the notice", () -> app().getString(R.string.net_busy).equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.route(BackendServer.API + "conversation/heartbeat", state);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        waitFor("state 1 at the server", () -> "1".equals(me().status));
    }

    @Test
    public void voiceDeviceAtStart() throws Exception {
        // Both are cleared first, so the waits below only pass on values set during this start.
        AppContext.token = null;
        AppContext.countryId = null;
        home(true);
        waitFor("the Twilio token", () -> AppContext.token != null && AppContext.token.startsWith("standin-capability-1001"));
        assertEquals("127.0.0.1", AppContext.ip);
        assertFalse(AppContext.utcTimestamp.isEmpty());
        waitFor("the country", () -> "CN".equals(AppContext.countryId));
        // clientDevice is private; a non-null value shows the Twilio device was created.
        java.lang.reflect.Field device = TwilioManager.class.getDeclaredField("clientDevice");
        device.setAccessible(true);
        assertNotNull(device.get(TwilioManager.getInstant()));
    }

    @Test
    public void updateCheckAfterTheStoragePermission() throws Exception {
        JoberAcceptActivity home = home(false);
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage ungranted, the home screen asks for it, read first in the order.
        assertEquals(asked[0], shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // Request code 1 with both denied shows the setting_storage_tips toast and no update
        // check.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        runFor(200);
        assertEquals(home.getString(R.string.setting_storage_tips), ShadowToast.getTextOfLatestToast());

        // Granted, the update check runs but shows no dialog while the server's version is
        // current; after currentVersion is set to "99", the next grant shows the update dialog.
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        runFor(1000);
        assertNull("silent when up to date", ShadowDialog.getLatestDialog());
        synchronized (Api.class) {
            Api.app.addProperty("currentVersion", "99");
        }
        home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void backTwiceLeaves() throws Exception {
        JoberAcceptActivity home = home(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back shows back_exit_tips and keeps the screen. A second back 2100 ms later is
        // too late and starts over. A third one 1000 ms after that finishes the screen.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        runFor(100);
        assertEquals(home.getString(R.string.back_exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("too late for a second back", home.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void servicesStartAndStopWithTheScreen() throws Exception {
        home(true);
        HashMap<String, Boolean> started = new HashMap<>();
        // Drains every started service; the map is used as a set of class names.
        for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) started.put(i.getComponent().getClassName(), true);
        assertTrue(started.containsKey(IOL8Service.class.getName()));
        assertTrue(started.containsKey(GrayService.class.getName()));
        // Destroying the home screen stops both services.
        controller.pause().stop().destroy();
        HashMap<String, Boolean> stopped = new HashMap<>();
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) stopped.put(i.getComponent().getClassName(), true);
        assertTrue(stopped.containsKey(IOL8Service.class.getName()));
        assertTrue(stopped.containsKey(GrayService.class.getName()));

        // both already running: not started again
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{IOL8Service.class, GrayService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app(), c);
            running.add(info);
        }
        // ShadowActivityManager now reports both services as running, so a fresh home screen
        // starts neither.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);
        controller = Robolectric.buildActivity(JoberAcceptActivity.class).setup();
        assertNull(shadowOf(app()).getNextStartedService());
    }
}

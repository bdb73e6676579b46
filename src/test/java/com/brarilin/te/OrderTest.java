/*
 * Tests the order flow end to end under Robolectric, against a local backend that is started fresh
 * for each test. A customer order placed through customer() reaches the logged-in home screen,
 * which opens the order screen and starts the ring. The tests then accept, reject, withdraw or
 * background that order and check the started intents, dialogs, result codes, notifications, wake
 * locks and EventBus posts. setUp must finish, bringing the home screen online, before any step
 * runs. tearDown unregisters the subscriber, closes every screen, stops the ring and stops the
 * backend, so the next test starts from nothing.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.customer;
import static com.brarilin.te.TestSupport.nextStarted;
import static com.brarilin.te.TestSupport.open;
import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioRecord;
import android.os.Bundle;
import android.os.Looper;
import android.os.PowerManager;
import android.view.WindowManager;
import android.widget.TextView;

import com.brarilin.te.bean.PushMessage;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.http.bean.CustomInfoBean;
import com.brarilin.te.logic.AppLogic;
import com.brarilin.te.ui.AcceptOrderActivity;
import com.brarilin.te.ui.DialogueActivity;
import com.brarilin.te.ui.GetOrderActivity;
import com.brarilin.te.ui.JoberAcceptActivity;
import com.brarilin.te.ui.SplashActivity;
import com.brarilin.te.util.MediaPlayTools;
import com.brarilin.te.util.Utils;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import stub.backend.Api;
import stub.backend.BackendServer;
import stub.backend.ImRelay;

/**
 * The shadow below is installed for every test in the class, so any AudioRecord the app builds
 * goes through it and not through native code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OrderTest.ShadowMicrophone.class)
public class OrderTest {
    /** The microphone as on a phone: it records only with the permission (isHasPermission tries it). */
    @Implements(AudioRecord.class)
    public static class ShadowMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // A positive size, so the app's query for a minimum buffer size gets a usable value
            // instead of an error code.
            return 4096;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            // The permission is checked when recording starts, not when the recorder is built, so
            // denying or granting it part way through a test changes the outcome.
            return RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED ? AudioRecord.SUCCESS : AudioRecord.ERROR;
        }
    }

    /** What the app posts on its EventBus to the home screen. */
    public static class Posts {
        /**
         * Holds the messages in the order they were posted; JUnit builds a new test instance per
         * test, so it starts empty each time.
         */
        final List<String> seen = new ArrayList<>();

        /**
         * EventBus dispatches by parameter type, so only String events are recorded here; the Map
         * posted in the notification test is not.
         */
        @Subscribe
        public void onEvent(String message) {
            seen.add(message);
        }
    }

    /**
     * Kept so tests can tell when an order is treated as arriving in the background (paused and
     * stopped) or in the foreground.
     */
    private Application app;
    private ActivityController<JoberAcceptActivity> home;
    private final Posts posts = new Posts();

    /** The translator 13800000001 logs in and comes online on the home screen. */
    @Before
    public void setUp() throws Exception {
        // The backend must be up before comeOnline, because logging in and coming online talk to
        // it.
        BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // Granted before anything runs, so storage setup can proceed and ShadowMicrophone reports
        // a successful start; tests that need a denial revoke RECORD_AUDIO themselves.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Utils.initDataToSDCard(app);
        // Registers the ring file with a 60000 ms duration and no preparation delay, so the ring
        // can play and isPlaying stays true while a test runs.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.VOICE_PATH + "avchat_ring.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        home = TestSupport.comeOnline();
        // Registered after coming online, so only posts made during the test body land in seen;
        // this is why assertions can expect exactly one element.
        EventBus.getDefault().register(posts);
    }

    @After
    public void tearDown() {
        // EventBus.getDefault() outlives the test, so without this the old subscriber would keep
        // collecting in later tests.
        EventBus.getDefault().unregister(posts);
        // The guard avoids driving an already destroyed home screen through pause, stop and
        // destroy a second time.
        if (home != null && !home.get().isDestroyed()) home.pause().stop().destroy();
        AppManager.getAppManager().finishAllActivity();
        // The ring is a shared singleton and would otherwise still report playing in the next
        // test.
        MediaPlayTools.getInstance().stop();
        BackendServer.stop();
    }

    @Test
    public void orderRingsOnTheHomeScreen() throws Exception {
        JsonObject none = customer("customer/order", "account", "cust1002", "srcLangId", "4", "tarLangId", "5");
        // Language pair 4 to 5 has no translator online, so the order is refused with this
        // message.
        assertEquals("No translator is online for this language pair", none.get("msg").getAsString());
        // Gives a push time to arrive, so the two checks below prove that nothing was started and
        // nothing rang.
        runFor(700);
        assertNull(shadowOf(home.get()).getNextStartedActivityForResult());
        assertFalse(MediaPlayTools.getInstance().isPlaying());

        String flowId = order("cust1001");
        // peek leaves the intent queued; the get on the next line then consumes it.
        waitFor("the order screen", () -> shadowOf(home.get()).peekNextStartedActivityForResult() != null);
        assertEquals(100, shadowOf(home.get()).getNextStartedActivityForResult().requestCode);
        GetOrderActivity screen = open(GetOrderActivity.class);
        // The order screen's PushMessage carries the same flowId the backend returned for the
        // order.
        assertEquals(flowId, push(screen).flowId);
        assertEquals("orderMsg", push(screen).msgType);
        assertTrue(MediaPlayTools.getInstance().isPlaying());
    }

    @Test
    public void anOrderSecondInABatchOpensItsScreen() throws Exception {
        String me = AppContext.getInstance().user.translatorId;
        Map<String, Object> push = new HashMap<>();
        push.put("msgType", "orderMsg");
        push.put("flowId", "F9");
        synchronized (ImRelay.class) { // both wait for the same poll
            ImRelay.pushTip("cust1001", me, "hello", null);
            ImRelay.pushTip(AppConfig.PUSH_SERVICE_ID, me, "", push);
        }
        waitFor("the order screen", () -> shadowOf(home.get()).peekNextStartedActivityForResult() != null);
        assertEquals("F9", JoberAcceptActivity.flowId);
    }

    @Test
    public void acceptSendsTheTipsAndOpensTheDialogue() throws Exception {
        String flowId = order("cust1001");
        GetOrderActivity screen = open(GetOrderActivity.class);
        screen.findViewById(R.id.get_order_call_dial).performClick();
        assertFalse(MediaPlayTools.getInstance().isPlaying());
        Intent dialogue = nextStarted();
        assertEquals(DialogueActivity.class.getName(), dialogue.getComponent().getClassName());
        CustomInfoBean info = (CustomInfoBean) dialogue.getBundleExtra(APIConfig.Constant.BUNDLE).getSerializable(ActToActExtra.CUSTOMINFOBEAN);
        assertEquals(flowId, info.flowId);
        assertEquals("cust1001", info.callerId);
        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("goto_dialogue"), posts.seen);
        // First waits for the tip code as a quoted JSON value; the next check then requires the
        // code joined to this order's flowId by a hyphen.
        waitFor("the got-order tips", () -> customer("customer/messages", "account", "cust1001").toString()
                .contains("\"" + AppConfig.TRANSLATOR_GETED_ORDER + "\""));
        assertTrue(customer("customer/messages", "account", "cust1001").toString()
                .contains(AppConfig.TRANSLATOR_GETED_ORDER + "-" + flowId));
    }

    @Test
    public void acceptingAWithdrawnOrderShowsTheMessage() throws Exception {
        String flowId = order("cust1001");
        GetOrderActivity screen = open(GetOrderActivity.class);
        // The order is withdrawn on the backend before the translator taps accept.
        customer("customer/cancelOrder", "flowId", flowId);
        screen.findViewById(R.id.get_order_call_dial).performClick();
        // Waits for the text as well as the dialog, so the assertion below does not read an empty
        // message.
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_context)).getText().length() > 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This order has been taken or withdrawn",
                ((TextView) dialog.findViewById(R.id.tv_dialog_context)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_right).performClick();
        assertTrue(screen.isFinishing());
        // The order screen finishes with result code 11, the same code a rejection gives below.
        assertEquals(11, shadowOf(screen).getResultCode());
        assertEquals(Collections.singletonList("finish"), posts.seen);
        // startedScreens drains the queue, so this shows no screen, not even the dialogue, was
        // started.
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void acceptWaitsForTheRecordPermission() throws Exception {
        // Denied before the order, so the permission check on accept fails and a runtime request
        // is made.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        order("cust1001");
        GetOrderActivity screen = open(GetOrderActivity.class);
        screen.findViewById(R.id.get_order_call_dial).performClick();
        waitFor("the permission request", () -> shadowOf(screen).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        String[] asked = {Manifest.permission.RECORD_AUDIO};
        // Simulates the user's answer by calling the callback directly with the request code the
        // test expects (0).
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        runFor(300);
        assertFalse(startedScreens().contains(DialogueActivity.class.getName()));
        // After a denial the accept button stays usable, so the user can retry once the permission
        // is given.
        assertTrue(screen.findViewById(R.id.get_order_call_dial).isClickable());

        // Granted before the callback, so ShadowMicrophone's start succeeds when the app re-checks
        // the microphone.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(DialogueActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void acceptAgainOnceTheMessagingLoginIsBack() throws Exception {
        order("cust1001");
        GetOrderActivity screen = open(GetOrderActivity.class);
        // Logging out of the messaging SDK before accepting makes the app show the net_busy notice
        // instead of opening the dialogue.
        NIMClient.getService(AuthService.class).logout();
        screen.findViewById(R.id.get_order_call_dial).performClick();
        waitFor("the notice", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && app.getString(R.string.net_busy).equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_context)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_right).performClick();
        // Confirming the notice leads to a new login; accept only works once the status is LOGINED
        // again.
        waitFor("the login", () -> StatusCode.LOGINED.equals(NIMClient.getStatus()));
        screen.findViewById(R.id.get_order_call_dial).performClick();
        assertEquals(DialogueActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void rejectGivesTheOrderBackAndWaitsForTheNext() throws Exception {
        String flowId = order("cust1001");
        GetOrderActivity screen = open(GetOrderActivity.class);
        screen.findViewById(R.id.get_order_call_exit).performClick();
        waitFor("the screen to close", screen::isFinishing);
        assertEquals(11, shadowOf(screen).getResultCode());
        assertFalse(MediaPlayTools.getInstance().isPlaying());
        // Rejection returns the order to the backend's waiting state, not to another state, before
        // a new order is placed.
        waitFor("the order to wait again", () -> Api.orders.stream().anyMatch(o -> flowId.equals(o.flowId) && "waiting".equals(o.state)));

        String next = order("cust1002");
        GetOrderActivity again = open(GetOrderActivity.class);
        assertEquals(next, push(again).flowId);
    }

    @Test
    public void orderInTheBackgroundNotifiesAndOpensOnReturn() throws Exception {
        // The home-key broadcast plus pause and stop put the app in the background before the
        // order arrives.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        home.pause().stop();
        String flowId = order("cust1001");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // In the background the order posts notification id 1 and rings, but opens no screen.
        waitFor("the notification", () -> shadowOf(manager).getNotification(1) != null);
        assertTrue(MediaPlayTools.getInstance().isPlaying());
        assertNull(shadowOf(app).getNextStartedActivity());

        home.restart().resume();
        GetOrderActivity screen = open(GetOrderActivity.class);
        assertEquals(flowId, push(screen).flowId);
        // Opening the order screen cancels the notification.
        assertNull(shadowOf(manager).getNotification(1));

        // the order is withdrawn and another comes while its screen is still up: no second screen
        customer("customer/cancelOrder", "flowId", flowId);
        String next = order("cust1002");
        // The static flowId moves to the new order, but no second order screen is started while
        // the first is still up.
        waitFor("the next order", () -> next.equals(JoberAcceptActivity.flowId));
        assertTrue(startedScreens().isEmpty());
    }

    @Test
    public void screenOnAfterAnOrderBringsTheHomeScreenBack() throws Exception {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        shadowOf(power).setIsScreenOn(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        home.pause().stop();
        // Clears earlier locks, so getLatestWakeLock can only return one taken for this order.
        ShadowPowerManager.clearWakeLocks();
        String flowId = order("cust1001");
        waitFor("the wake-up", () -> ShadowPowerManager.getLatestWakeLock() != null);
        PowerManager.WakeLock bright = ShadowPowerManager.getLatestWakeLock();
        assertTrue(bright.isHeld());
        assertTrue(startedScreens().isEmpty());
        // Eleven seconds of main-looper time is enough for the wake lock to be released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse("the screen may go off again", bright.isHeld());

        shadowOf(power).setIsScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        AcceptOrderActivity lock = open(AcceptOrderActivity.class);
        // The lock screen activity sets FLAG_SHOW_WHEN_LOCKED, so it can show over the keyguard;
        // the mask test checks only that bit.
        assertTrue((lock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
        // The lock screen only forwards to the home screen and finishes; the order screen is
        // opened from home after it resumes.
        assertEquals(JoberAcceptActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(lock.isFinishing());
        home.restart().resume();
        GetOrderActivity screen = open(GetOrderActivity.class);
        assertEquals(flowId, push(screen).flowId);
    }

    @Test
    public void tapOnAMessageNotificationOpensTheHomeScreenWithItsData() throws Exception {
        Map<String, String> message = new HashMap<>();
        message.put("userType", AppLogic.USERTYPETRANSLATOR);
        message.put("msgType", "news");
        message.put("title", "A new notice");
        message.put("contentAndroidData", "N1");
        // A Map posted on EventBus becomes a notification; two are posted so the test can show the
        // tapped one's data is used, not the latest.
        EventBus.getDefault().post(message);
        Map<String, String> later = new HashMap<>(message);
        later.put("msgType", "comment");
        later.put("title", "A later message");
        later.put("contentAndroidData", "C1");
        EventBus.getDefault().post(later);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification posted = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "A new notice".equals(shadowOf(n).getContentTitle().toString())).findFirst().get();
        // Sending the content PendingIntent records the started activity, which the splash screen
        // then forwards to home with the bundle.
        posted.contentIntent.send();

        open(SplashActivity.class);
        Intent next = nextStarted();
        assertEquals(JoberAcceptActivity.class.getName(), next.getComponent().getClassName());
        Bundle bundle = next.getBundleExtra(APIConfig.Constant.BUNDLE);
        assertEquals("news", bundle.getString("msgType"));
        assertEquals("N1", bundle.getString("contentAndroidData"));
    }

    /** The customer places an order for Chinese - English; returns its flowId. */
    private static String order(String account) throws Exception {
        JsonObject answer = customer("customer/order", "account", account, "srcLangId", "1", "tarLangId", "2");
        // The JSON is the failure message, so a refused order shows the server's answer; "1" means
        // the order was accepted.
        assertEquals(answer.toString(), "1", answer.get("result").getAsString());
        return answer.getAsJsonObject("data").get("flowId").getAsString();
    }

    private static PushMessage push(GetOrderActivity screen) {
        // The order screen gets its push in the BUNDLE extra under the key "pushmessage".
        return (PushMessage) screen.getIntent().getBundleExtra(APIConfig.Constant.BUNDLE).getSerializable("pushmessage");
    }

    /** The screens started since the last look (activities only, by class name). */
    private List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as implicit ones, are skipped.
            if (i.getComponent() != null) names.add(i.getComponent().getClassName());
        }
        return names;
    }
}

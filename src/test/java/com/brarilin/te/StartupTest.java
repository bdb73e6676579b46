/*
 * Checks the app's start-up under Robolectric, from the launcher screen to login. One test shows
 * that the splash screen fills the language list and stores the ad text when the test backend is
 * running. One shows that login still opens when the backend is down. One shows that a later start
 * with a cached ad shows a single countdown. Each test builds SplashActivity and then lets
 * TestSupport run the main looper until the expected screen is started. The backend is stopped
 * after every test, so a test that never starts it runs against no server.
 */
package com.brarilin.te;

import static com.brarilin.te.TestSupport.open;
import static com.brarilin.te.TestSupport.runFor;
import static com.brarilin.te.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.brarilin.te.constant.SPContant;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.ui.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stub.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @After
    public void tearDown() {
        // This runs even when a test fails, so a test that never calls BackendServer.start, such
        // as the server-down case, finds no server left over from an earlier test.
        BackendServer.stop();
    }

    @Test
    public void splashLoadsLanguagesAndOpensLogin() throws Exception {
        BackendServer.start();
        Robolectric.buildActivity(SplashActivity.class).setup();
        LoginActivity login = open(LoginActivity.class);
        assertNotNull(login);
        assertFalse(AppContext.getInstance().languageList.isEmpty());
        // A non-empty value read back from preferences shows that the splash screen cached the ad
        // text it received.
        assertFalse(PreferenceHelper.readString(login, SPContant.FILENAME, SPContant.AD_CONTENT).isEmpty());
    }

    @Test
    public void splashReachesLoginWithTheServerDown() throws Exception {
        // The backend is not started here, so every call the splash screen makes fails and it must
        // still move on to login.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertNotNull(open(LoginActivity.class));
    }

    @Test
    public void cachedAdShowsTheCountdown() throws Exception {
        BackendServer.start();
        // The first start only fills the ad cache and is left at login. Only the splash screen
        // built after it has an ad to show.
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(LoginActivity.class).finish();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        TextView time = splash.findViewById(R.id.splash_tv_time);
        waitFor("the ad", () -> splash.findViewById(R.id.splash_ll_skip).getVisibility() == View.VISIBLE);
        // The countdown starts at 5.
        assertEquals(splash.getString(R.string.splash_time, "5"), time.getText().toString());
        controller.pause().stop().restart().start().resume(); // home, then back: still one countdown
        // About 2.1 seconds of app time takes the count from 5 to 3. A lower number would mean the
        // restart added a second countdown.
        runFor(2100);
        assertEquals(splash.getString(R.string.splash_time, "3"), time.getText().toString());
        // Tapping the ad image opens the advertisement web screen.
        splash.findViewById(R.id.splash_iv_ad).performClick();
        assertEquals("com.brarilin.te.ui.AdvertisementWebViewActivity",
                TestSupport.nextStarted().getComponent().getClassName());

        // back during the countdown: no next screen opens later
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor("the ad", () -> left.get().findViewById(R.id.splash_ll_skip).getVisibility() == View.VISIBLE);
        // The screen is destroyed while the countdown is still running. After 5.5 seconds of
        // looper time, which is past a 5-second count, nothing may have been started.
        left.pause().stop().destroy();
        runFor(5500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

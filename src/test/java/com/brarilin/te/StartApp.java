package com.brarilin.te;

import android.app.Activity;
import android.content.Intent;

import com.brarilin.te.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.backend.BackendServer;

/**
 * The start command (see README): starts the backend stand-in, then the app from its launcher
 * screen under Robolectric, and prints what each screen shows as the start-up chain runs.
 * Not part of the test suite (its name does not end in Test).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        BackendServer.start();
        System.out.println("backend stand-in on " + BackendServer.BASE);
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(TestSupport.describe(screen));
        for (int i = 0; i < 5; i++) {
            Intent next;
            try {
                next = TestSupport.nextStarted();
            } catch (AssertionError nothingMore) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            TestSupport.runFor(2000);
            System.out.println(TestSupport.describe(screen));
        }
        BackendServer.stop();
    }
}

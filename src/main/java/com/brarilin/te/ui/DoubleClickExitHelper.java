/*
 * Makes the Back key close the app only when it is pressed twice within EXIT_INTERVAL. The first
 * press sets isOnKeyBacking, shows a hint and schedules onBackTimeRunnable to clear the flag after
 * the interval. A second press that finds the flag still set cancels that runnable and finishes
 * every activity known to AppManager.
 */
package com.brarilin.te.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.brarilin.te.AppManager;
import com.brarilin.te.R;
import com.brarilin.te.util.ToastUtil;

/**
 * Back twice to leave: the first back toasts a hint, a second one within 2 s closes the app.
 */
public class DoubleClickExitHelper {

    private static final long EXIT_INTERVAL = 2000;

    private final Activity mActivity;
    /**
     * Bound to the main looper, so the reset runs on the UI thread, the same thread where key
     * events arrive.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isOnKeyBacking;

    private final Runnable onBackTimeRunnable = new Runnable() {
        @Override
        public void run() {
            isOnKeyBacking = false;
        }
    };

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (isOnKeyBacking) {
            mHandler.removeCallbacks(onBackTimeRunnable);
            isOnKeyBacking = false;
            AppManager.getAppManager().finishAllActivity();
            mActivity.finish();
        } else {
            isOnKeyBacking = true;
            ToastUtil.showMessage(R.string.back_exit_tips);
            mHandler.postDelayed(onBackTimeRunnable, EXIT_INTERVAL);
        }
        // Every Back press is consumed, including the first one, so the activity does not go back
        // on its own.
        return true;
    }
}

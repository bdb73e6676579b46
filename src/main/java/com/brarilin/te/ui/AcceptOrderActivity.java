package com.brarilin.te.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.brarilin.te.base.BaseActivity;

/**
 * Opened by JoberAcceptActivity when the screen comes on after an order arrived: it shows over the
 * lock screen and brings the home screen back, which then opens the order.
 */
public class AcceptOrderActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        initView();
        initData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // JoberAcceptActivity is singleTask, so this brings the existing home screen to the front.
        goActivity(JoberAcceptActivity.class, true);
    }
}

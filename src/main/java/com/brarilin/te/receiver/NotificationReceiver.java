package com.brarilin.te.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brarilin.te.ui.SplashActivity;

/**
 * Gets the tap on a message notification and opens the app at SplashActivity with the
 * notification's msgType and contentAndroidData in a bundle under BUNDLE.
 */
public class NotificationReceiver extends BroadcastReceiver {

    public static final String BUNDLE = "notification_bundle";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        bundle.putString("msgType", intent.getStringExtra("msgType"));
        bundle.putString("contentAndroidData", intent.getStringExtra("contentAndroidData"));
        Intent splash = new Intent(context, SplashActivity.class);
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        splash.putExtra(BUNDLE, bundle);
        context.startActivity(splash);
    }
}

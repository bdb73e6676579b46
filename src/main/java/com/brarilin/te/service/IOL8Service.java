package com.brarilin.te.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brarilin.te.util.TLog;

/**
 * Keeps the app's process running while the translator takes orders; the system starts it
 * again if it is killed.
 */
public class IOL8Service extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.log("IOL8Service started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

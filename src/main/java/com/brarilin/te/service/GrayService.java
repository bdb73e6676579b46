package com.brarilin.te.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brarilin.te.util.TLog;

/**
 * A second service that keeps the process up while the home screen is open; the system starts
 * it again if it is killed.
 */
public class GrayService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        TLog.log("GrayService started");
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

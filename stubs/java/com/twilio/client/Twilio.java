/* Stand-in for the Twilio Client SDK (not to be had here): a plain voice device that carries no audio. */
package com.twilio.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Twilio {
    private static int logLevel;

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    /** Reports ready on the main thread. */
    public static void initialize(Context context, final InitListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitialized();
            }
        });
    }

    public static Device createDevice(String capabilityToken, DeviceListener listener) {
        return new Device(capabilityToken, listener);
    }
}

/* Stand-in for the Twilio Client SDK (not to be had here): a plain voice device that carries no audio. */
package com.twilio.client;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** Starts listening when created; connect places a Connection. */
public class Device {
    private String capabilityToken;

    Device(String capabilityToken, final DeviceListener listener) {
        this.capabilityToken = capabilityToken;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartListening(Device.this);
            }
        });
    }

    public void updateCapabilityToken(String capabilityToken) {
        this.capabilityToken = capabilityToken;
    }

    /** Reports connecting, then connected, on the main thread. */
    public Connection connect(Map<String, String> parameters, ConnectionListener listener) {
        final Connection connection = new Connection(parameters, listener);
        connection.open();
        return connection;
    }
}

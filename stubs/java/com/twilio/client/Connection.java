/* Stand-in for the Twilio Client SDK (not to be had here): a plain voice device that carries no audio. */
package com.twilio.client;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** One call placed by a Device. */
public class Connection {
    private final Map<String, String> parameters;
    private final ConnectionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean muted;

    Connection(Map<String, String> parameters, ConnectionListener listener) {
        this.parameters = parameters;
        this.listener = listener;
    }

    void open() {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onConnecting(Connection.this);
                connected = true;
                listener.onConnected(Connection.this);
            }
        });
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /** Reports disconnected on the main thread. */
    public void disconnect() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    connected = false;
                    listener.onDisconnected(Connection.this);
                }
            }
        });
    }
}

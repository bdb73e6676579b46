/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;

/** Entry point: init, services (all served by RelayClient) and the login status. */
public class NIMClient {
    /** Starts afresh (no login, no observers); logs in at once when login info is given. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        RelayClient.get().reset();
        AVChatManager.getInstance().reset();
        if (info != null) {
            RelayClient.get().login(info);
        }
    }

    /** The stand-in posts no status bar notifications, so there is nothing to switch. */
    public static void toggleNotification(boolean on) {
    }

    /** The stand-in posts no status bar notifications, so it needs no texts. */
    public static void updateStrings(NimStrings strings) {
    }

    public static <T> T getService(Class<T> service) {
        return service.cast(RelayClient.get());
    }

    public static StatusCode getStatus() {
        return RelayClient.get().status();
    }
}

/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.auth;

/** Another client of the same account that is logged in at the relay (e.g. a desktop client). */
public class OnlineClient {
    private final String clientId;
    private final String clientType;

    public OnlineClient(String clientId, String clientType) {
        this.clientId = clientId;
        this.clientType = clientType;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientType() {
        return clientType;
    }
}

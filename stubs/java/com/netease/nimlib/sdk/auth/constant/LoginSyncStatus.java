/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.auth.constant;

/** Around the first fetch of waiting messages after a login. */
public enum LoginSyncStatus {
    BEGIN_SYNC, SYNC_COMPLETED
}

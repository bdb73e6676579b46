/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk;

/** Login state of this client at the relay. */
public enum StatusCode {
    UNLOGIN, LOGINING, LOGINED,
    /** The same account logged in on another device. */
    KICKOUT,
    FORBIDDEN
}

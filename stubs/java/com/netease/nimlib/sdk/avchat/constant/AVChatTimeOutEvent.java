/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatTimeOutEvent {
    /** The callee did not answer in time. */
    OUTGOING_TIMEOUT
}

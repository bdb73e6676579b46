/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/** The callee's answer to a call. */
public class AVChatCalleeAckEvent {
    private final AVChatEventType event;
    private final boolean deviceReady;

    public AVChatCalleeAckEvent(AVChatEventType event, boolean deviceReady) {
        this.event = event;
        this.deviceReady = deviceReady;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    /** Whether the callee's audio device started, so the call can go on. */
    public boolean isDeviceReady() {
        return deviceReady;
    }
}

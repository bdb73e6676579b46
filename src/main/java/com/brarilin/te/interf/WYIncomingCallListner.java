/*
 * A single callback that hands the listener the AVChatData of an incoming call.
 */
package com.brarilin.te.interf;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

public interface WYIncomingCallListner {
    void  incomingData(AVChatData avChatData );
}

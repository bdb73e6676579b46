/*
 * The success callback delivers the AVChatData of a placed call; errorDo receives an error code
 * string.
 */
package com.brarilin.te.interf;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

public interface WYCallListener {
    void  successDo(AVChatData avChatData );
    void  errorDo(String errorCode );
}

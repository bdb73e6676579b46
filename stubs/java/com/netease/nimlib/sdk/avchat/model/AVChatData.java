/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

/** A call: the other account, the relay's call id and the call type. */
public class AVChatData {
    private final String account;
    private final String chatId;
    private final AVChatType chatType;

    public AVChatData(String account, String chatId, AVChatType chatType) {
        this.account = account;
        this.chatId = chatId;
        this.chatType = chatType;
    }
}

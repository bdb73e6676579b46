/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.avchat.model;

/** A notice about a call from the other side (here: it hung up). */
public class AVChatCommonEvent {
    private final String account;
    private final String chatId;

    public AVChatCommonEvent(String account, String chatId) {
        this.account = account;
        this.chatId = chatId;
    }
}

/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.RelayClient;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MsgAttachment;

import java.io.File;

/** Builds messages from the account logged in here to sessionId. */
public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        IMMessage m = new IMMessage(RelayClient.account(), sessionId, MsgTypeEnum.text, null);
        m.setContent(text);
        return m;
    }

    public static IMMessage createTipMessage(String sessionId, SessionTypeEnum sessionType) {
        return new IMMessage(RelayClient.account(), sessionId, MsgTypeEnum.tip, null);
    }

    /** The file is uploaded to the relay when the message is sent. */
    public static IMMessage createImageMessage(String sessionId, SessionTypeEnum sessionType, File file, String displayName) {
        IMMessage m = new IMMessage(RelayClient.account(), sessionId, MsgTypeEnum.image, new MsgAttachment(file, null));
        m.setContent(displayName);
        return m;
    }
}

/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.msg.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;
import java.util.UUID;

/**
 * A P2P message. On the relay it is {"uuid","from","to","type","content","ext","attach":{"url"},"time"}.
 */
public class IMMessage {
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private String uuid;
    private String sessionId;
    private String fromAccount;
    private MsgTypeEnum msgType;
    private String content;
    private Map<String, Object> remoteExtension;
    private MsgAttachment attachment;
    private long time;

    /** A new message from one account to another (the session). */
    public IMMessage(String fromAccount, String sessionId, MsgTypeEnum msgType, MsgAttachment attachment) {
        // In the NIM SDK, IMMessage is an interface and messages come from MessageBuilder; this
        // stub is a class that sets its own random uuid and send time.
        this.uuid = UUID.randomUUID().toString();
        this.fromAccount = fromAccount;
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.attachment = attachment;
        this.time = System.currentTimeMillis();
    }

    private IMMessage() {
    }

    public String getUuid() {
        return uuid;
    }

    /** The other account of the conversation. */
    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    /** The relay's form of this message. */
    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("uuid", uuid);
        o.addProperty("from", fromAccount);
        o.addProperty("to", sessionId);
        o.addProperty("type", msgType.name());
        o.addProperty("content", content);
        if (remoteExtension != null) o.add("ext", GSON.toJsonTree(remoteExtension));
        if (attachment != null) o.add("attach", GSON.fromJson(attachment.toJson(true), JsonObject.class));
        o.addProperty("time", time);
        return o;
    }

    /** A message read from the relay; me is the account logged in here (to name the session). */
    public static IMMessage fromJson(JsonObject o, String me) {
        IMMessage m = new IMMessage();
        m.uuid = str(o, "uuid");
        m.fromAccount = str(o, "from");
        String to = str(o, "to");
        m.sessionId = m.fromAccount != null && m.fromAccount.equals(me) ? to : m.fromAccount;
        m.msgType = MsgTypeEnum.valueOf(str(o, "type"));
        m.content = str(o, "content");
        if (o.has("ext") && o.get("ext").isJsonObject()) {
            m.remoteExtension = GSON.fromJson(o.get("ext"), new TypeToken<Map<String, Object>>() {
            }.getType());
        }
        if (o.has("attach") && o.get("attach").isJsonObject()) {
            m.attachment = new MsgAttachment(null, str(o.getAsJsonObject("attach"), "url"));
        }
        m.time = o.has("time") ? o.get("time").getAsLong() : 0;
        return m;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }
}

/* Stand-in for the NetEase NIM SDK (not to be had here): a client of the backend stand-in's IM relay. */
package com.netease.nimlib.sdk.msg.model;

import com.google.gson.JsonObject;

import java.io.File;

/** An image attached to a message: the local file until uploaded, then its URL at the relay. */
public class MsgAttachment {
    private final File file;
    private String url;

    public MsgAttachment(File file, String url) {
        this.file = file;
        this.url = url;
    }

    /** The local file to upload (null for a received image). */
    public File getFile() {
        return file;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** {"url":...} */
    public String toJson(boolean send) {
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return o.toString();
    }
}

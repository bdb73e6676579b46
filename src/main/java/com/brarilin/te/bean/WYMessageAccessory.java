package com.brarilin.te.bean;

/**
 * The JSON of a received picture's attachment, {"url": ...}.
 */
public class WYMessageAccessory {

    private String url;

    public String getUrl() {
        return url;
    }
}

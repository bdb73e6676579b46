package com.brarilin.te.bean;

/**
 * The voice client's name and what calls it may make and take.
 */
public class ClientProfile {

    private String name;
    private boolean allowOutgoing;
    private boolean allowIncoming;

    public ClientProfile(String name, boolean allowOutgoing, boolean allowIncoming) {
        this.name = name;
        this.allowOutgoing = allowOutgoing;
        this.allowIncoming = allowIncoming;
    }

    public String getName() {
        return name;
    }

    public boolean isAllowOutgoing() {
        return allowOutgoing;
    }

    public boolean isAllowIncoming() {
        return allowIncoming;
    }
}

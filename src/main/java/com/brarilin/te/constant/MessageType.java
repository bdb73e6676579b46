package com.brarilin.te.constant;

/**
 * The kind of a chat message (DialogueMessage.messageType).
 */
public class MessageType {
    public static final int TEXT = 0;
    public static final int IMAGE = 1;
}

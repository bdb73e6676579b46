package com.brarilin.te.constant;

/**
 * Which side of the chat a message shows on (DialogueMessage.msgRec): 0 is a message received
 * from the other party (left), 1 one this app sent (right).
 */
public class MessageSource {
    public static final int INTERPRETERS = 0;
    public static final int USER = 1;
}

package com.brarilin.te.constant;

/**
 * Bundle key telling a call screen which screen opened it.
 */
public class ToDialogueActSrc {
    public static final String KEYWORD = "to_dialogue_src";
}

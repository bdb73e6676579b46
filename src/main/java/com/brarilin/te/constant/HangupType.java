package com.brarilin.te.constant;

/**
 * What ended a call, handed to DialogueActivity.hangupCallTips.
 */
public class HangupType {
    public static final String WY_HANGUP = "WY_HANGUP";
    public static final String WY_TIPS_HANGUP = "WY_TIPS_HANGUP";
    public static final String TWILIO_HANGUP = "TWILIO_HANGUP";
}

package com.brarilin.te.constant;

/**
 * Keys of the values one screen hands to another in its bundle.
 */
public class ActToActExtra {
    public static final String APPOINTMENT_ID = "appointment_id";
    public static final String CUSTOMINFOBEAN = "custominfobean";
    public static final String TRANSLATOR_ID = "translator_id";
}

/*
 * Response whose data reports translatorStatus as text, with string constants for the codes 0 to
 * 3; compare them using equals, not ==.
 */
package com.brarilin.te.http.result;

public class TranslatorStateResult extends BaseResult {

    public final static String ONLINE = "1";
    public final static String BUSY = "2";
    public final static String OFFLIN = "0";
    public final static String LEAVE = "3";

    public ReturnData data;


    public class ReturnData {
        public String translatorStatus;
    }
}

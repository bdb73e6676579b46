/*
 * Response whose data holds a description text and a colour value string.
 */
package com.brarilin.te.http.result;

public class OnlineTranslatorResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public String onlineDesc;
        public String colorValue;
    }
}

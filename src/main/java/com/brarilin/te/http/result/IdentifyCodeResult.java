/*
 * Response whose data returns one identifyCode string.
 */
package com.brarilin.te.http.result;

public class IdentifyCodeResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String identifyCode;
    }
}

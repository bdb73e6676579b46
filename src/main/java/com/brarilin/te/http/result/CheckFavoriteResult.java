/*
 * Response whose data holds a single id string, null when absent.
 */
package com.brarilin.te.http.result;

public class CheckFavoriteResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public String id;
    }
}

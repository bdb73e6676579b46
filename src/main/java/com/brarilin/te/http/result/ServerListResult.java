/*
 * Response whose data list is a single string, not a collection.
 */
package com.brarilin.te.http.result;

public class ServerListResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String list;
    }
}

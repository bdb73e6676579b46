/*
 * Response whose nested data carries only an id string.
 */
package com.brarilin.te.http.result;

public class CollectResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public String id;

    }
}

/*
 * Response whose data type declares no fields, so only BaseResult's status matters.
 */
package com.brarilin.te.http.result;

public class SaveChatHistoryResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
    }
}

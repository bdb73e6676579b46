/*
 * Response with three string constants and nested data carrying allocateState, flowId and its own
 * msg, which is separate from BaseResult's msg.
 */
package com.brarilin.te.http.result;

public class CallResult extends BaseResult {
    public static final String NONE_ONLINE = "None_Online";
    public static final String ALLOCATED = "Allocated";
    public static final String TR_BUSY = "TR_BUSY";

    public ReturnData data;

    public class ReturnData {
        public String allocateState;
        public String flowId;
        public String msg;
    }

}

/*
 * Response whose data holds two counts and a toActivate value, all as strings.
 */
package com.brarilin.te.http.result;

public class PermissionToActivateResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String inUseNum;
        public String notEffectiveNum;
        public String toActivate;
    }
}

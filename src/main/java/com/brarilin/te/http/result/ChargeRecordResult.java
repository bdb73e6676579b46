/*
 * Response whose data wraps a list of ChargeRecordBean items, null when not set.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.ChargeRecordBean;

import java.util.ArrayList;

public class ChargeRecordResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public ArrayList<ChargeRecordBean> list;
    }
}

/*
 * Response whose data wraps a list of AvailableSetBean entries; the list is null until assigned.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.AvailableSetBean;

import java.util.ArrayList;

public class AvailableSetResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<AvailableSetBean> list;
    }
}

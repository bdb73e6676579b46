/*
 * Response with a list of TouchBalanceBean entries and an int totalCount, which defaults to 0,
 * unlike the string counts elsewhere.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.TouchBalanceBean;

import java.util.ArrayList;

public class TouchBalanceResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public int totalCount;
        public ArrayList<TouchBalanceBean> list;
    }
}

/*
 * Response whose data wraps a list of PoliceNewsBean items from com.brarilin.te.bean.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.bean.PoliceNewsBean;

import java.util.ArrayList;

public class PoliceNewsListResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<PoliceNewsBean> list;
    }
}

/*
 * Response whose data wraps a list of PackageBean entries, null until assigned.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.PackageBean;

import java.util.ArrayList;

public class PackageResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<PackageBean> list;
    }
}

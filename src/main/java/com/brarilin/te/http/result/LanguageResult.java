/*
 * Response whose data wraps a list of LanguageBean entries, each an ID and a name.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.LanguageBean;

import java.util.ArrayList;

public class LanguageResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public ArrayList<LanguageBean> list;
    }
}

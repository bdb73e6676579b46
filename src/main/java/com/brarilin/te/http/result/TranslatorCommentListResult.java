/*
 * Response whose data wraps a list of TranslatorCommentBean items from com.brarilin.te.bean.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.bean.TranslatorCommentBean;

import java.util.ArrayList;

public class TranslatorCommentListResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public ArrayList<TranslatorCommentBean> list;
    }
}

/*
 * Response with a list of ChatHistoryListBean rows and a string totalCount, which is kept apart
 * from the list and not taken from its size.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.ChatHistoryListBean;

import java.util.ArrayList;

public class ChatHistoryListResult extends BaseResult {
    public ReturnData data;
    public class ReturnData{
        public String totalCount;
        public ArrayList<ChatHistoryListBean> list;
    }
}

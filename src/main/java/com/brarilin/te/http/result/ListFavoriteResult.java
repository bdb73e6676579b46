/*
 * Response with a page of UserFavoriteTranslatorBean entries; startRow, endRow and count are
 * strings, so paging arithmetic needs parsing first.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.UserFavoriteTranslatorBean;

import java.util.ArrayList;

public class ListFavoriteResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {
        public ArrayList<UserFavoriteTranslatorBean> userFavoriteTranslatorList;
        public String startRow;
        public String endRow;
        public String count;
    }
}

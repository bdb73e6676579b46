/*
 * Response whose data is an AdResultData object.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.AdResultData;

/**
 * 广告信息获取
 */
public class ADContentResult extends BaseResult {

    public AdResultData data;
}

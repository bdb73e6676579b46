/*
 * Response whose data is a CustomInfoBean describing a service record.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.CustomInfoBean;

public class ConfirmOrderResult extends BaseResult {
    public CustomInfoBean data;
}

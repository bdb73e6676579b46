/*
 * Response carrying a HangCallBean, with three string status codes "0", "1" and "2" that must be
 * compared using equals.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.http.bean.HangCallBean;

public class HangCallResult extends BaseResult {
    //无需支付
    public final static String PAY_FINISH = "1";
    //需要支付
    public final static String pay_fail = "0";
    //支付中
    public final static String PAY_NO_FINISH = "2";
    public HangCallBean data;
}

package com.brarilin.te.bean;

/**
 * PayPal支付参数
 *
 */

public class PayPalBean {

    public String clientToken;//回传 首次请求支付接口返回 不可缺省
    public String buyId;//回传 首次请求支付接口返回 不可缺省
    public String totalFee;//回传 首次请求支付接口返回 不可缺省
    public String note;//回传 首次请求支付接口返回 不可缺省
    public String title;//回传 首次请求支付接口返回 不可缺省
    public String endURL;//支付成功后toast、跳转连接或重加载页面 sourceId
}

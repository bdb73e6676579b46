package com.brarilin.te.bean;

/**
 * 购买支付参数
 *
 */

public class BuyInfoBean {
    public String payInfo;//ali or wx支付参数
    public String endURL;//支付成功后toast、跳转连接或重加载页面
}

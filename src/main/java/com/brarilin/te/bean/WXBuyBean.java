package com.brarilin.te.bean;

/**
 * WeChat支付参数
 *
 */

public class WXBuyBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String attach; //必须
    public String sign;//回传 商户服务器返回
    public String orderCode;//回传 统一下单接口返回 不可缺省
    public String endURL;//支付成功后toast、跳转连接或重加载页面
}

/*
 * Response whose data holds the same settings as AllConfigBean, except that qiniu_baseUrl here has
 * no default and stays null unless set.
 */
package com.brarilin.te.http.result;

public class AllConfigResult extends BaseResult {
    public ReturnData data;

    public class ReturnData {
        public String qiniu_token;
        public String qiniu_baseUrl;
        //提现配置
        public String count_down_time;
        public String language_service_time;
        // 提现时间，"MONTH"、"DAY"
        public String draw_cash_time;
    }
}

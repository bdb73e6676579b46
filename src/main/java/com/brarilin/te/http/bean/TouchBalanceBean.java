package com.brarilin.te.http.bean;

/**
 * changeAmount covers both income and expense in one String field.
 */
public class TouchBalanceBean {
    public String id;
    //变更时间
    public String createTime;
    //变更来源
    public String changeSource;
    //收入  / 支出
    public String changeAmount;
    //提现状态
    public String withDrawStatus;
}

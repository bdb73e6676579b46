/*
 * Order, usage and money values kept as strings; every field here also appears, with the same
 * name, in HangCallBean.
 */
package com.brarilin.te.http.bean;

public class QueryUnpaidCallBean {

    public String orderId;

    public String packageRemain;

    public String currencies;

    public String unpaidUseTime;

    public String unpaidMoney;

    public String useTime;

    public String packageCost;
}

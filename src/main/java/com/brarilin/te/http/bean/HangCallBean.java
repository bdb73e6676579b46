/*
 * Serializable holder of order, usage and money values, all kept as strings, so amounts and
 * durations must be parsed before any arithmetic.
 */
package com.brarilin.te.http.bean;

import java.io.Serializable;

public class HangCallBean implements Serializable{

    public String orderId;

    public String packageRemain;

    public String currencies;

    public String payStatus;

    public String useTime;

    public String goodsId;

    public String unpaidUseTime;

    public String unpaidMoney;

    public String serviceOrderId;

    public String totalMoney;

    public String packageMoney;

    public String packageCost;
}

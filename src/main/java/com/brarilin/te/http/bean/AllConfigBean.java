/*
 * Mutable set of string settings; qiniu_baseUrl starts with a default that any assignment
 * replaces, and every other field starts as null.
 */
package com.brarilin.te.http.bean;

public class AllConfigBean {
    public String qiniu_token;
    public String count_down_time;
    public String language_service_time;
    public String qiniu_baseUrl = "http://cdn.example/";
    // 提现时间，"MONTH"、"DAY"
    public String draw_cash_time;
}

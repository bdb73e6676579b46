/*
 * Data holder of three public strings with no logic or defaults.
 */
package com.brarilin.te.http.bean;

public class ChargeRecordBean {
    public String name;
    public String content;
    public String detail;
}

/*
 * Plain holder of four string fields; toActivate and status are text, not numbers or flags.
 */
package com.brarilin.te.http.bean;

public class PackageBean {
    public String name;
    public String toActivate;
    public String status;
    //详情
    public String detail;

}

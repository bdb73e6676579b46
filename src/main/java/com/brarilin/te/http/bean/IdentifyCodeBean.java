/*
 * Four public string fields with null defaults and no logic.
 */
package com.brarilin.te.http.bean;

public class IdentifyCodeBean {
    //电话 / 邮箱
    public String phone;
    public String email;
    public String type;
    public String scene;

}

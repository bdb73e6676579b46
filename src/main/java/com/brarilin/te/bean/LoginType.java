package com.brarilin.te.bean;

/**
 * Describe: 登录方式标志位
 */
public class LoginType {
    public static int PHONE_ACCOUNT = 1;//手机号登录
    public static int EMAIL_ACCOUNT = 2;//邮箱登录
    public static int ACCOUNT_UNDESIRABLE = -1;//账号非法
}

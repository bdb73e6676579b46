package com.brarilin.te.http.bean;

/**
 * status 0 here is not TranslatorStateResult.OFFLIN, so don't reuse those constants for it.
 */
public class ServerBean {
    public String ip;
    public String nation;
    //0: 达到上线, 1: 空闲, 2: 繁忙   , 3离开
    public String status;
}

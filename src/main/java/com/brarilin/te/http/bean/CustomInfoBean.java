package com.brarilin.te.http.bean;

import java.io.Serializable;

/**
 * Serializable without an explicit serialVersionUID, so adding or removing fields changes the
 * computed ID and older serialized copies no longer read.
 */
public class CustomInfoBean implements Serializable {

    public String serviceType;

    //（王者版：123456；普通版：中文；0001_0003的格式表示 ；服务类型可以无服务语种）
    public String sourceLanguageId;

    public String targetLanguageId;

    //流水号（APP上传过来）
    public String flowId;

    //译者ID
    public String translatorId;

    //服务质量得分的金额 （0.00 [0.12]）
    public String extraParams;

    //用户
    public String callerId;

    //用户的电话号码
    public String clientCallerId;

    //来源类型 APP/phone
    public String linkType;

    //开始时间
    public String startTime;

    //结束时间
    public String endTime;

    //实际接待时间（用户ID进入会议室时间）
    public String createTime;

    //接待时长 s
    public String duration;

    //是否为有效服务（用户在有效服务时间内挂断为无效服务，此时译者不计费）
    public String msg; //true /false
}

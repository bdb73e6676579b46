/*
 * Account statistics kept as strings; the four tranlator fields start as "0", so an unset value
 * reads as zero rather than null, while the user fields start as null.
 */
package com.brarilin.te.http.bean;

public class UserCenterBean {
    /**
     * 用户已使用时长
     */
    public String userUseMinutes;
    /**
     * 用户可用剩余通话时间(分钟)
     */
    public String userRemainMinutes;
    /**
     * 用户呼叫总次数
     */
    public String userCallTimes;

    public String honor;

    /**
     * 获取用户设置的语种
     */
    public String userInvolvelangIds;

    //译者提供服务时长
    public String tranlatorServiceMinutes = "0";

    //译者提供服务次数
    public String tranlatorServiceTimes = "0";

    //译者账户余额 (元)
    public String tranlatorBalance = "0";
    //译者服务得分
    public String tranlatorStar = "0";
}

/*
 * Response type whose data carries account statistics plus three appointment lists, each null
 * until assigned. ReturnData mirrors UserCenterBean's fields, but tranlatorBalance and
 * tranlatorStar here start as null rather than "0", so code that moves values between the two must
 * not assume a zero default.
 */
package com.brarilin.te.http.result;

import com.brarilin.te.bean.UserAppointment;

import java.util.ArrayList;

public class AccountCenterResult extends BaseResult {

    public ReturnData data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing AccountCenterResult.
     */
    public class ReturnData {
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
        public String tranlatorBalance;

        //译者服务得分
        public String tranlatorStar;

        //待应答
        public ArrayList<UserAppointment> responseList;
        //待服务
        public ArrayList<UserAppointment> acceptableList;
        //待点评
        public ArrayList<UserAppointment> finishList;
    }
}

/*
 * Response whose nested data repeats every field of HangCallBean under the same names, so a change
 * to one must be copied by hand to the other; the smaller QueryUnpaidCallBean lacks payStatus,
 * goodsId, serviceOrderId, totalMoney and packageMoney.
 */
package com.brarilin.te.http.result;

public class QueryUnpaidCallResult extends BaseResult {

    public ReturnData data;

    public class ReturnData {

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
}

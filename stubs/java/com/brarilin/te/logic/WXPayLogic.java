// Stand-in for the project's WeChat pay logic (logic.WXPayLogic): the WeChat pay SDK behind it is not
// served here, so this billing stand-in never pays. Every payment answers unpaid and the user is told.
package com.brarilin.te.logic;

import android.app.Activity;

import com.brarilin.te.R;
import com.brarilin.te.bean.WXBuyBean;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;

public class WXPayLogic {

    private final Activity activity;
    private final WXBuyBean bean;

    public WXPayLogic(Activity activity, WXBuyBean bean) {
        this.activity = activity;
        this.bean = bean;
    }

    /**
     * Would hand the order to WeChat; here the order stays unpaid and a toast says so.
     */
    public void WxPay(String params) {
        TLog.error("WeChat pay not available, order " + (bean == null ? "" : bean.orderCode) + " stays unpaid");
        ToastUtil.showMessage(activity.getString(R.string.wx_pay_unavailable));
    }
}

/*
 * Validates account, password, phone, email and verification-code input for the login and
 * registration screens, showing a toast and returning early on the first failed check. loginCheck
 * sorts a filled-in account into email or phone using the same regex helpers that the
 * three-argument checkEmpty uses for its format checks. Each helper compiles its pattern on every
 * call, and the methods share no state.
 */
package com.brarilin.te.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.brarilin.te.R;
import com.brarilin.te.bean.LoginType;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册或登录判定数据合法性工具类
 */
public class LoginAndRegistUtil {

    /**
     * 验证登录合法性
     *
     * @param userAccount
     * @param userPsw
     */
    public static int loginCheck(Context mContext, String userAccount, String userPsw) {
        Resources res = mContext.getResources();
        String strAccountEmpty = res.getString(R.string.toast_account_empty);
        String strPswEmpty = res.getString(R.string.toast_psw_empty);
        // The account is checked before the password, so when both are empty only the account
        // toast appears.
        if (TextUtils.isEmpty(userAccount)) {
            ToastUtil.showMessage(strAccountEmpty);
            return LoginType.ACCOUNT_UNDESIRABLE;
        } else if (TextUtils.isEmpty(userPsw)) {
            ToastUtil.showMessage(strPswEmpty);
            return LoginType.ACCOUNT_UNDESIRABLE;
        } else {
            // Email is tried before phone, and an account that fits neither format falls through
            // to the final return.
            if (checkEMAail(userAccount)) {
                return LoginType.EMAIL_ACCOUNT;
            } else if (checkPhone(userAccount)) {
                return LoginType.PHONE_ACCOUNT;
            }
        }
        // Reached when both fields are filled but the account is neither an email nor a phone
        // number, e.g. "abc"; no toast is shown on this path and the caller gets 0.
        return 0;
    }

    /**
     * 验证判断手机号是合法性
     *
     * @param s
     * @return
     */
    public static boolean checkPhone(String s) {
        // Matches exactly 11 digits whose first digit is 1: "10000000000" passes, while
        // "1000000000" (10 digits) and "20000000000" fail.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(s);
        return m.matches();
    }

    /**
     * 验证判断邮箱的合法性
     *
     * @param s
     * @return
     */
    public static boolean checkEMAail(String s) {
        Pattern p = Pattern.compile("^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
        Matcher m = p.matcher(s);
        return m.matches();

    }

    /**
     * 利用正则表达式判断字符串是否是数字
     *
     * @param str
     * @return boolean true是数字
     */
    public static boolean isNumeric(String str) {
        // The star allows zero digits, so an empty string returns true; signs, spaces and decimal
        // points return false.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

    /**
     * 验证账号和验证码不为空
     *
     * @param userName
     * @param code
     * @return true合法
     */
    public static boolean checkEmpty(String userName, String code) {
        // Only the first empty field is reported, the account before the code.
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.showMessage(R.string.toast_account_empty);
        } else if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage(R.string.toast_code_empty);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 验证手机号或邮箱不为空且格式正确，验证码不为空
     *
     * @param userName
     * @param code
     * @param type
     * @return true合法
     */
    public static boolean checkEmpty(String userName, String code, String type) {

        // Any type other than "Phone" is treated as email; the checks run as emptiness, then
        // format, then code, and stop at the first failure with its own toast.
        if (type.equals("Phone")) {
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showMessage(R.string.toast_phone_empty);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showMessage(R.string.toast_email_empty);
                return false;
            }
        }
        if (type.equals("Phone")) {
            if (!checkPhone(userName)) {
                ToastUtil.showMessage(R.string.toast_phone_error);
                return false;
            }
        } else {
            if (!checkEMAail(userName)) {
                ToastUtil.showMessage(R.string.toast_email_error);
                return false;
            }
        }
        // Reached only after the account has passed both its emptiness and format checks.
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showMessage(R.string.toast_code_empty);
        } else {
            return true;
        }
        return false;
    }


}

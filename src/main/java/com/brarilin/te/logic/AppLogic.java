/*
 * Static account helpers that call the server and keep the results. Each request method builds a
 * parameter map, shows a progress dialog, posts through ApiHttpClient and parses the JSON reply
 * with Gson; a result of "1" means success. On a successful login or registration, the raw reply
 * and a JSON copy of the credentials go into preferences, the AppContext user is set, and
 * WYIMManager logs into the IM service with the translator id through the shared mLoginCallback.
 * getIdentifyCode stores the server's verification code, and isVerifyCode later checks a typed
 * code against it before a login or password reset. The static fields userId, Time and countdown
 * are shared across calls and threads.
 */
package com.brarilin.te.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarilin.te.AppContext;
import com.brarilin.te.R;
import com.brarilin.te.api.ApiClientHelper;
import com.brarilin.te.api.ApiHttpClient;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.SPContant;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.http.bean.UserInfoBean;
import com.brarilin.te.http.result.IdentifyCodeResult;
import com.brarilin.te.http.result.LoginResult;
import com.brarilin.te.interf.ApiClientListener;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.util.LoginAndRegistUtil;
import com.brarilin.te.util.TLog;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.util.Utils;
import com.loopj.android.http.RequestParams;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 应用处理请求后的回调
 */
public class AppLogic {
    /**
     * These values are sent as type or regType and compared with equals in this class. TYPEPHONE
     * selects the phone parameter, and every other type sends the address as email.
     */
    public static String TYPEPHONE = "Phone";//手机验证码
    public static String TYPEEMAIL = "Email";//邮箱验证码
    public static String SCENEREGISTER = "Register";//注册短信验证
    public static String SCENEMODIFY = "Modify";//修改短信验证
    public static String SCENEFIND = "Find";//短信验证码 找回密码
    public static String LOGINTYPENAME = "Phone";//默认登陆

    public static String USERTYPECONSUMER = "Consumer";//用户角色 消费者
    public static String USERTYPETRANSLATOR = "Translator";//用户角色 译员
    public static String ONLINE = "ON";//上线
    public static String OFFLINE = "OFF";//下线
    public static String PartTime = "PartTime";//兼职译员
    public static String FullTime = "FullTime";//全职译员
    /**
     * TIME is the countdown length in seconds. Time holds the live value, which is reset to TIME
     * when getIdentifyCode starts and again when a countdown thread ends.
     */
    public static int TIME = 60;
    public static int Time;
    /** The latest countdown thread; only it counts Time down. */
    private static volatile int countdown;
    /**
     * The translator id from the last login. login sets it before starting the IM login, and
     * mLoginCallback reads it when retrying.
     */
    private static String userId;

    /**
     * 登录操作
     */
    public static void login(final Activity context,
                             final boolean isDialogShow,
                             final String userAccount,
                             final String userPSW,
                             final String loginType,
                             final String threePartId,
                             final String nickName,
                             final String imageUrl,
                             String identifyCode,
                             final ApiClientListener apiClientListener) {

        // The code is checked only when one is given, so password logins skip this step. A failed
        // check calls errorDo before any dialog appears or any request is sent.
        if (!TextUtils.isEmpty(identifyCode)) {
            // The stored value is "code;millis&account"; isVerifyCode checks it and toasts code_invalid.
            if (!isVerifyCode(context, userAccount, identifyCode)) {
                apiClientListener.errorDo();
                return;
            }
        }
        // A saved login passes the stored MD5 itself (32 hex digits); typed passwords and codes are
        // shorter.
        final String newUserPSW = userPSW.matches("[0-9a-f]{32}") ? userPSW : Utils.MD5(userPSW);
        Map<String, String> map = HttpCore.getSignParam(context);
        map.put("loginType", loginType);
        map.put("loginName", userAccount);
        map.put("password", newUserPSW);
        map.put("nickName", nickName);
        map.put("image", imageUrl);
        RequestParams params = HttpCore.getRequestParams(map);
        // The dialog is shown only when asked for, and both callbacks dismiss it only under the
        // same flag.
        if (isDialogShow) {
            DialogUtils.createIOLLogoProgress(context, "", true);
        }
        ApiHttpClient.getData(APIConfig.Url.HTTPURL_LOGIN, params, new ApiHttpClient.HttpcallBack() {
            @Override
            public void OnSuccess(int statusCode, String responseJson) {
                if (isDialogShow) {
                    DialogUtils.dismiss(context);
                }
                Gson gson = new Gson();
                TLog.error(responseJson);
                // If the result is anything other than "1", errorDo runs and the server's msg is
                // shown; nothing is stored in that case.
                LoginResult loginResult = gson.fromJson(responseJson, LoginResult.class);
                if ("1".equals(loginResult.result)) {
                    // The raw reply is kept under USER so getUserInfoBean can rebuild the user
                    // later. USER_CURRENT records which account logged in.
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.USER, responseJson);
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.USER_CURRENT, userAccount);
                    // userId must be set before the IM login starts, because retries from
                    // mLoginCallback read it.
                    userId = loginResult.data.translatorId;
                    TLog.error("用户id"+userId);
                    WYIMManager.getInstance().login(userId, userId, mLoginCallback);
                    //赋值应用的全局变量
                    AppContext appContext = (AppContext) context.getApplication();
                    UserInfoBean user = loginResult.data;

                    appContext.user = user;

                    //保存账号信息
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("loginType", loginType);
                        jsonObject.put("loginName", userAccount);
                        jsonObject.put("password", newUserPSW);
                        jsonObject.put("thirdPartId", threePartId);
                        jsonObject.put("nickName", nickName);
                        jsonObject.put("image", imageUrl);
                        jsonObject.put("userId", user.translatorId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.USERLOGIN, jsonObject.toString());
                    // successDo runs before the customer-service user update is sent.
                    apiClientListener.successDo(responseJson, statusCode);
                    //客服用户登录
                    ApiClientHelper.addOrUpdateAppUserInfo(context);
                } else {
                    apiClientListener.errorDo();
                    ToastUtil.showMessage(loginResult.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorInfo) {
                // On a network failure, errorDo runs and the dialog is closed; nothing is stored.
                apiClientListener.errorDo();
                if (isDialogShow) {
                    DialogUtils.dismiss(context);
                }
            }
        });
    }

    /**
     * 网易云信登录回调，失败时最多重试登录两次
     */
    public static    RequestCallback<LoginInfo>  mLoginCallback=new RequestCallback<LoginInfo>() {
        // One counter is shared by every IM login that uses this callback, from both login and
        // register. It counts failures in a row.
        int failedLogins=0;
        @Override
        public void onSuccess(LoginInfo loginInfo) {
            TLog.error("网易登录界面登录成功");
            // A success clears the counter, so later failures start counting again from zero.
            failedLogins=0;
        }

        @Override
        public void onFailed(int i) {
            // Trace: the first failure sets the counter to 1 and retries, the second sets it to 2
            // and retries, and the third reaches 3, resets to 0 and stops. Each retry uses the
            // current userId.
            failedLogins++;
            if(failedLogins<3) {
                WYIMManager.getInstance().login(userId, userId, mLoginCallback);
            }else{
                failedLogins=0;
            }
            TLog.error("网易登录界面登录失败");
        }

        @Override
        public void onException(Throwable throwable) {
            // Exceptions neither retry nor change the counter.
            TLog.error("网易登录界面登录异常");
        }
    };


    /**
     * 注册
     *
     * @param context
     * @param pwd
     * @param regType
     */
    public static void register(final Activity context, String pwd, final String regType, final String phone, final String nickname) {
        // Unlike login, this hashes the password every time; it never passes a 32-hex value
        // through.
        final String newpwd = Utils.MD5(pwd);
        // Registration starts from getDefaultParam, while the other requests here start from
        // getSignParam.
        Map<String, String> map = HttpCore.getDefaultParam(context);
        RequestParams params = new RequestParams(map);
        params.put("regType", regType);
        // Any regType other than TYPEPHONE sends the phone argument as email, both here and in the
        // saved JSON below.
        if (regType.equals(AppLogic.TYPEPHONE)) {
            params.put("phone", phone);
        } else {
            params.put("email", phone);
        }
        params.put("pwd", newpwd);
        params.put("nickName", nickname);
        DialogUtils.createLogoProgress(context,"");
        ApiHttpClient.getData(APIConfig.Url.HTTPURL_REGISTER, params, new ApiHttpClient.HttpcallBack() {
            @Override
            public void OnSuccess(int statusCode, String responseJson) {
                DialogUtils.dismiss(context);
                Gson gson = new Gson();
                LoginResult loginResult = gson.fromJson(responseJson, LoginResult.class);
                // On success this stores the data as login does, then opens LoginActivity and
                // finishes the current screen. On failure it only shows the server's msg.
                if ("1".equals(loginResult.result)) {
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.USER, responseJson);
                    WYIMManager.getInstance().login(loginResult.data.translatorId, loginResult.data.translatorId, mLoginCallback);
                    AppContext.getInstance().user = loginResult.data; //赋值应用的全局变量
                    //保存账号信息
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("regType", regType);
                        if (regType.equals(AppLogic.TYPEPHONE)) {
                            jsonObject.put("phone", phone);
                        } else {
                            jsonObject.put("email", phone);
                        }
                        jsonObject.put("pwd", newpwd);
                        jsonObject.put("nickName", nickname);
                        jsonObject.put("userId", loginResult.data.translatorId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    PreferenceHelper.write(context, SPContant.FILENAME, SPContant.USERLOGIN, jsonObject.toString());
                    ApiClientHelper.addOrUpdateAppUserInfo(context);
                    context.startActivity(new Intent(context, LoginActivity.class));
                    context.finish();
                } else {
                    ToastUtil.showMessage(loginResult.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorInfo) {
                // A network failure only shows a toast; this method has no listener to notify.
                DialogUtils.dismiss(context);
                ToastUtil.showMessage(R.string.net_error);
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param context
     * @param type
     * @param username
     * @param scene
     */
    public static void getIdentifyCode(final Activity context,
                                       final String type,
                                       String username,
                                       final String scene,
                                       final TextView textview) {
        // Time is reset before any check, so a call made while a countdown runs sets the count
        // back to TIME even if the input is rejected below.
        Time = TIME;
        // The checks run in order: empty phone, empty email, invalid phone, invalid email. A type
        // that matches neither constant goes straight to the request and is sent as email.
        if (TextUtils.isEmpty(username) && TYPEPHONE.equals(type)) {
            ToastUtil.showMessage(R.string.toast_phone_empty);
        } else if (TextUtils.isEmpty(username) && TYPEEMAIL.equals(type)) {
            ToastUtil.showMessage(R.string.toast_email_empty);
        } else if (TYPEPHONE.equals(type) && !LoginAndRegistUtil.checkPhone(username)) {
            ToastUtil.showMessage(R.string.toast_phone_error);
        } else if (TYPEEMAIL.equals(type) && !LoginAndRegistUtil.checkEMAail(username)) {
            ToastUtil.showMessage(R.string.toast_email_error);
        } else {
            Map<String, String> map = HttpCore.getSignParam(context);
            map.put("type", type);
            if (TYPEPHONE.equals(type)) {
                map.put("phone", username);
            } else {
                map.put("email", username);
            }
            map.put("scene", scene);
            DialogUtils.createLogoProgress(context,"");
            ApiHttpClient.getData(APIConfig.Url.HTTPURL_GETVERIFYCODE, map, new ApiHttpClient.HttpcallBack() {
                @Override
                public void OnSuccess(int statusCode, String responseJson) {
                    DialogUtils.dismiss(context);
                    Gson gson = new Gson();
                    IdentifyCodeResult codeResult = gson.fromJson(responseJson, IdentifyCodeResult.class);
                    if ("1".equals(codeResult.result)) {
                        // The server's code is written as received to IDENTIFYCODE, which
                        // isVerifyCode later reads back and parses.
                        final String verifyCode=codeResult.data.identifyCode;
                        PreferenceHelper.write(context,SPContant.FILENAME,SPContant.IDENTIFYCODE,verifyCode);
                        if(type.equals(TYPEPHONE))
                            ToastUtil.showMessage(R.string.getcode_succes_phone);
                        else
                            ToastUtil.showMessage(R.string.getcode_succes_email);
                        // The button stays disabled until the countdown thread enables it again.
                        textview.setEnabled(false);
                        // 开启一个线程，倒计时结束后恢复按钮
                        final int mine = ++countdown;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                // The loop ends only when Time is exactly 0.
                                while (Time != 0) {

                                    // The text is set through runOnUiThread because this loop runs
                                    // on a worker thread.
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            textview.setText(Time + "s");
                                        }
                                    });

                                    try {
                                        Thread.sleep(1000);
                                        // The decrement comes after the sleep, so with TIME at 60
                                        // the button shows 60s down to 1s, one second apart, and
                                        // then resets.
                                        if (mine == countdown) Time--;
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        textview.setEnabled(true);
                                        textview.setText(R.string.login_get_identifying_code);
                                        if (type.equals(AppLogic.TYPEPHONE) && scene.equals(AppLogic.SCENEREGISTER)
                                                && context != null && !context.isFinishing()) {
                                        }
                                    }
                                });
                                // This resets Time so the next countdown starts from TIME again.
                                Time = TIME;
                            }
                        }).start();

                    } else {
                        ToastUtil.showMessage(codeResult.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorInfo) {
                    DialogUtils.dismiss(context);
                    ToastUtil.showMessage(R.string.net_error);
                }
            });
        }
    }


    /**
     * 找回密码
     */
    public static void findPassword(final Activity context, final String type, String username, final String newpwd, String identifyCode) {
        // The checks run in order and stop at the first failure with a toast: empty account, empty
        // password, a space in the password, empty code, bad length, then the stored-code check.
        if (TextUtils.isEmpty(username)) {
            if (TYPEPHONE.equals(type)) {
                ToastUtil.showMessage(R.string.toast_phone_empty);
            } else {
                ToastUtil.showMessage(R.string.toast_email_empty);
            }
        } else if (TextUtils.isEmpty(newpwd)) {
            ToastUtil.showMessage(R.string.toast_psw_empty);
        } else if (newpwd.contains(" ")) {
            ToastUtil.showMessage(R.string.password_contain_space);
        } else if (TextUtils.isEmpty(identifyCode)) {
            ToastUtil.showMessage(R.string.toast_code_empty);
        } else if (newpwd.getBytes().length < 6 || newpwd.getBytes().length > 16) {
            ToastUtil.showMessage(R.string.input_longinpassword_hint);
        } else if (isVerifyCode(context, username, identifyCode)) {
            final String newUserPSW = Utils.MD5(newpwd);
            Map<String, String> map = HttpCore.getSignParam(context);
            map.put("type", type);
            if (AppLogic.TYPEPHONE.equals(type)) {
                map.put("phone", username);
            } else {
                map.put("email", username);
            }
            map.put("pwd", newUserPSW);
            map.put("identifyCode", identifyCode);
            DialogUtils.createLogoProgress(context,"");
            ApiHttpClient.getData(APIConfig.Url.HTTPURL_FIND, map, new ApiHttpClient.HttpcallBack() {
                @Override
                public void OnSuccess(int statusCode, String responseJson) {
                    DialogUtils.dismiss(context);
                    Gson gson = new Gson();
                    LoginResult findResult = gson.fromJson(responseJson, LoginResult.class);
                    // On success the screen closes; otherwise it stays open and shows the server's
                    // msg.
                    if ("1".equals(findResult.result)) {
                        ToastUtil.showMessage(R.string.modify_success);
                        context.finish();
                    } else {
                        ToastUtil.showMessage(findResult.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, String errorInfo) {
                    ToastUtil.showMessage(R.string.net_error);
                    DialogUtils.dismiss(context);
                }
            });
        }
    }

    /**
     * 修改基础信息
     *
     * @param context
     * @param image    头像
     * @param nickName 昵称
     * @param email    邮箱
     * @param phone    电话
     */
    public static void updateUserInfo(final Activity context, String image, String nickName, String email, String phone, final ApiClientListener apiClientListener) {
        Map<String, String> map = HttpCore.getSignParam(context);
        // Null or empty fields are left out of the request, so only the given fields are sent.
        if (image != null && !TextUtils.isEmpty(image)) {
            map.put("image", image);
        }
        if (nickName != null && !TextUtils.isEmpty(nickName)) {
            map.put("nickName", nickName);
        }
        if (email != null && !TextUtils.isEmpty(email)) {
            map.put("email", email);
        }
        if (phone != null && !TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        DialogUtils.createLogoProgress(context,"");
        ApiHttpClient.getData(APIConfig.Url.HTTPURL_UPDATE, map, new ApiHttpClient.HttpcallBack() {
            @Override
            public void OnSuccess(int statusCode, String responseJson) {
                DialogUtils.dismiss(context);
                Gson gson = new Gson();
                LoginResult updateResult = gson.fromJson(responseJson, LoginResult.class);
                // A result other than "1" only shows a toast and calls neither listener method.
                // Only onFailure calls errorDo.
                if ("1".equals(updateResult.result)) {
                    apiClientListener.successDo(responseJson, statusCode);
                } else {
                    ToastUtil.showMessage(updateResult.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorInfo) {
                apiClientListener.errorDo();
                DialogUtils.dismiss(context);
            }
        });
    }

    /**
     * 判断 验证码是否有效
     *
     * @param activity
     * @param username 用户唯一标示
     * @return
     */
    public static boolean isVerifyCode(Activity activity, String username, String identifyCode) {
        boolean isvalid = false;

        // This reads the value that getIdentifyCode wrote to IDENTIFYCODE.
        String storedValue = PreferenceHelper.readString(activity, SPContant.FILENAME, SPContant.IDENTIFYCODE);
        if (TextUtils.isEmpty(storedValue)) {
            ToastUtil.showMessage(R.string.code_invalid);
        } else {

            // The code is the text before ";", the time is between ";" and "&", and the account is
            // after "&". For example, "4821;T&acct" gives code 4821, issue time T in millis and
            // account "acct".
            String storedCode = storedValue.substring(0, storedValue.indexOf(";"));//验证码
            long issuedMillis = Long.parseLong(storedValue.substring(storedValue.indexOf(";") + 1, storedValue.indexOf("&")));//时间戳
            String storedAccount = storedValue.substring(storedValue.indexOf("&") + 1, storedValue.length());//手机号或者邮箱
            // All three must hold: the same code, at most 2*60*60*1000 = 7,200,000 ms (two hours)
            // since issue, and the same account. A code issued 7,200,001 ms ago fails.
            if (storedCode.equals(identifyCode) && System.currentTimeMillis() - issuedMillis <= 2 * 60 * 60 * 1000 && username.equals(storedAccount)) {
                isvalid = true;
            }
            // Every failure shows code_invalid here, so callers don't need their own message.
            if (!isvalid) {
                ToastUtil.showMessage(R.string.code_invalid);
            }
        }
        return isvalid;
    }

    /**
     * 将jsonResult转换成bean
     * @param jsonResult 登录接口返回的json
     * @return
     */
    public static UserInfoBean getUserInfoBean(String jsonResult){
        UserInfoBean userInfoBean =null;
        Gson gson = new Gson();
        // Null input returns null; otherwise the method returns the data field of the parsed
        // reply, such as the USER value written by login or register.
        if(jsonResult!=null){
           LoginResult loginResult = gson.fromJson(jsonResult,LoginResult.class);
            userInfoBean=loginResult.data;
        }
        return userInfoBean;
    }

    /**
     * 判断用户是否登录
     * @param context
     * @return
     */
    public static boolean isLogin(Context context){
        AppContext appContext = AppContext.getInstance();
        // The user counts as logged in only when the AppContext user exists and has a non-empty
        // translatorId.
        return appContext.user != null && !TextUtils.isEmpty(appContext.user.translatorId);
    }

    /**
     * 退出后清除相关数据
     * @param context
     */
    public static void logoutClearData(Context context){
        // This removes both stored login records and the in-memory user; USER_CURRENT and
        // IDENTIFYCODE stay in place.
        PreferenceHelper.remove(context,SPContant.FILENAME, SPContant.USER);
        PreferenceHelper.remove(context,SPContant.FILENAME, SPContant.USERLOGIN);
        AppContext.getInstance().user  = null;

        //如果已登录网易云信  则退出
        StatusCode status = NIMClient.getStatus();
        // The IM logout runs only when the client reports LOGINED.
        if (StatusCode.LOGINED.equals(status)) {
            WYIMManager.getInstance().logout();
        }

    }
}

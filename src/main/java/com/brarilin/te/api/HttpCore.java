/*
 * Builds the parameter maps the app sends with its HTTP requests and signs them. getDefaultParam
 * and getSignParam both gather device, version, locale and user fields. getSignParam also adds the
 * app secret and a clock-adjusted timestamp, and it skips empty values. getRequestParams then
 * stamps the map, signs it and strips the secret. createLinkString renders a map as a sorted query
 * string.
 */
package com.brarilin.te.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.brarilin.te.AppContext;
import com.brarilin.te.util.DeviceInfoUtil;
import com.brarilin.te.util.SignUtils;
import com.brarilin.te.util.TDevice;
import com.brarilin.te.util.TLog;
import com.loopj.android.http.RequestParams;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ 此处获取用户登录和未登录的全部数据
 */
public class HttpCore {
    public static UploadManager mUploadManager;

    /**
     * Must run before mUploadManager is used, since the field stays null until then; each call
     * replaces it with a new default-configured uploader.
     */
    public static void UploadManagerInit(){
        mUploadManager = new UploadManager(new Configuration.Builder().build());
    }
    //默认数据
    public static Map<String, String> getDefaultParam(Context context) {
        Map<String, String> paramMapLogin = new HashMap<>();
        paramMapLogin.put("appKey", AppContext.appKey);
        paramMapLogin.put("appVersion", "" + TDevice.getVersionName());
        paramMapLogin.put("appVersionB", "" + TDevice.getVersionCode(context));
        paramMapLogin.put("deviceModel", Build.MODEL);
        paramMapLogin.put("sysVersion", Build.VERSION.RELEASE);
        //系统类型（1：IOS 2：Android）
        paramMapLogin.put("system", "2");
        paramMapLogin.put("udid", DeviceInfoUtil.getUniqueNumber(context));
        String systemLanguage = AppContext.getInstance().systemLanguage;
        TLog.error(systemLanguage);
        // These are substring checks made in this order, so any tag containing zh, such as zh-TW,
        // maps to zh_CN; unmatched languages pass through unchanged.
        if (systemLanguage.contains("zh")) {
            paramMapLogin.put("locale", "zh_CN");
        } else if (systemLanguage.contains("en")) {
            paramMapLogin.put("locale", "en_US");
        } else if (systemLanguage.contains("ko")) {
            paramMapLogin.put("locale", "ko_KR");
        } else if (systemLanguage.contains("ja")) {
            paramMapLogin.put("locale", "ja_JP");
        } else {
            paramMapLogin.put("locale", systemLanguage);
        }
        // Unlike in getSignParam, the key is always present here, with an empty value when no user
        // is logged in.
        String userId = "";
        if (AppContext.getInstance().user != null)
            userId = AppContext.getInstance().user.translatorId;
        paramMapLogin.put("userId", userId);
        return paramMapLogin;
    }

    public static RequestParams getRequestParams(Map<String, String> signMap) {
        // Overwrites any earlier timeStamp so the signature covers the current one; the caller's
        // map is changed and gains timeStamp and sign.
        String timeStamp = "" + SignUtils.getUTCTimeStamp();
        signMap.put("timeStamp", timeStamp);
        // The sign is computed while appSecret is still in the map, so the secret shapes the
        // signature but is removed from the params that are sent.
        String sign = SignUtils.signByMD5(signMap);
        signMap.put("sign", sign);
        RequestParams params = new RequestParams(signMap);
        params.remove("appSecret");
        return params;
    }

    public static Map<String, String> getSignParam(Context context) {
        long currentTime = System.currentTimeMillis();
        Map<String, String> signMap = new HashMap<>();
        if (!TextUtils.isEmpty(AppContext.appKey))
            signMap.put("appKey", AppContext.appKey);
        if (!TextUtils.isEmpty(AppContext.appSecret))
            signMap.put("appSecret", AppContext.appSecret);
        if (!TextUtils.isEmpty("" + AppContext.currentTimestamp))
            signMap.put("timeStamp", "" + (currentTime - Long.parseLong(AppContext.currentTimestamp) + Long.parseLong(AppContext.utcTimestamp)));
        if (!TextUtils.isEmpty("" + TDevice.getVersionName()))
            signMap.put("appVersion", "" + TDevice.getVersionName());
        if (!TextUtils.isEmpty("" + TDevice.getVersionCode(context)))
            signMap.put("appVersionB", "" + TDevice.getVersionCode(context));
        if (!TextUtils.isEmpty(Build.MODEL))
            signMap.put("deviceModel", Build.MODEL);
        if (!TextUtils.isEmpty(Build.VERSION.RELEASE))
            signMap.put("sysVersion", Build.VERSION.RELEASE);
        if (!TextUtils.isEmpty(DeviceInfoUtil.getUniqueNumber(context)))
            signMap.put("udid", DeviceInfoUtil.getUniqueNumber(context));
        //系统类型（1：IOS 2：Android）
        signMap.put("system", "2");
        String systemLanguage = AppContext.getInstance().systemLanguage;
        TLog.error(systemLanguage);
        // Same mapping as getDefaultParam, except that an empty language adds no locale.
        if (systemLanguage.contains("zh")) {
            signMap.put("locale", "zh_CN");
        } else if (systemLanguage.contains("en")) {
            signMap.put("locale", "en_US");
        } else if (systemLanguage.contains("ko")) {
            signMap.put("locale", "ko_KR");
        } else if (systemLanguage.contains("ja")) {
            signMap.put("locale", "ja_JP");
        } else if (!TextUtils.isEmpty(systemLanguage))
            signMap.put("locale", systemLanguage);
        // With no user logged in, userId is left out entirely rather than sent empty.
        if (AppContext.getInstance().user != null)
            signMap.put("userId", AppContext.getInstance().user.translatorId);
        return signMap;
    }

    /**
     * 把数组所有元素排序，并按照“参数=参数值”的模式用“&”字符拼接成字符串
     *
     * @param params 需要排序并参与字符拼接的参数组
     * @return 拼接后字符串
     */
    public static String createLinkString(Map<String, String> params) {

        // Keys are sorted in String natural order, so {b=2, a=1} becomes a=1&b=2. An empty map
        // yields an empty string, and a null value is written as null.
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        String prestr = "";

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {//拼接时，不包括最后一个&字符
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }
}

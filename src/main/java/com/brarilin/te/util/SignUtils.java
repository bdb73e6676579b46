package com.brarilin.te.util;

import com.brarilin.te.AppContext;
import com.brarilin.te.api.HttpCore;

import java.util.Map;

/**
 * The request's time and sign.
 */
public class SignUtils {

    /**
     * The server's time in milliseconds: the local time moved by the offset saved when the server
     * last told its time (AppContext.currentTimestamp / utcTimestamp).
     */
    public static long getUTCTimeStamp() {
        return System.currentTimeMillis() - Long.parseLong(AppContext.currentTimestamp)
                + Long.parseLong(AppContext.utcTimestamp);
    }

    /**
     * MD5 (lower-case hex) of the sorted "key=value&..." string of the map.
     */
    public static String signByMD5(Map<String, String> signMap) {
        return Utils.MD5(HttpCore.createLinkString(signMap));
    }
}

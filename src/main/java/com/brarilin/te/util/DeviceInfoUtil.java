package com.brarilin.te.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.brarilin.te.AppContext;

/**
 * Facts about the phone.
 */
public class DeviceInfoUtil {

    /**
     * The device's Android id, or the id of this installation where there is none.
     */
    public static String getUniqueNumber(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = AppContext.getInstance().getAppId();
        }
        return id;
    }
}

/*
 * Reads the installed app's version code from the package manager and its version name from the
 * application's package info.
 */
package com.brarilin.te.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brarilin.te.AppContext;

/**
 * Facts about the installed app.
 */
public class TDevice {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 0 is returned when the package manager cannot find this package.
            return 0;
        }
    }

    public static String getVersionName() {
        return AppContext.getInstance().getPackageInfo().versionName;
    }
}

/*
 * Routes app logging to android.util.Log at the debug, error, info, verbose and warn levels, all
 * under one fixed tag except the two-argument log. Each method checks the shared DEBUG flag first,
 * so setting it to false silences them all.
 */
package com.brarilin.te.util;

import android.util.Log;

/**
 * Log日志输出
 */
public class TLog
{
    /**
     * Public and mutable, and read on every call, so a change takes effect immediately.
     */
    public static boolean DEBUG = true;
    public static final String LOG_TAG = "te_log";

    public static final void analytics(String text)
    {
        if (DEBUG)
        {
            Log.d(LOG_TAG, text);
        }
    }

    public static final void error(String text)
    {
        if (DEBUG)
        {
            // Concatenating with "" turns a null text into "null" before it is logged.
            Log.e(LOG_TAG, "" + text);
        }
    }
    public static final void log(String text)
    {
        if (DEBUG)
        {
            Log.i(LOG_TAG, text);
        }
    }
    public static final void log(String tag, String text)
    {
        if (DEBUG)
        {
            Log.i(tag, text);
        }
    }
    public static final void logv(String text)
    {
        if (DEBUG)
        {
            Log.v(LOG_TAG, text);
        }
    }

    public static final void warn(String text)
    {
        if (DEBUG)
        {
            Log.w(LOG_TAG, text);
        }
    }


}

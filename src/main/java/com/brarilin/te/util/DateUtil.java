/*
 * Provides static date helpers built on one shared "yyyy-MM-dd" formatter, which uses the device's
 * default time zone. Several methods turn a moment into the start of its day by formatting it with
 * that formatter and parsing it back. getDateString instead uses the fixed GMT+8 zone in tz to
 * build "today", "yesterday", same-year or full-date labels, in a layout chosen by the SHOW_TYPE_*
 * constants.
 */
package com.brarilin.te.util;

import android.content.Context;

import com.brarilin.te.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期格式化帮助类
 */
public class DateUtil {
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000.
     */
    private static final long ONEDAY = 86400000;

    /**
     * Values for the type argument of getDateString; any value not tested there, SHOW_TYPE_ALL
     * included, takes the final else of each branch, the longest form with seconds.
     */
    public static final int SHOW_TYPE_SIMPLE = 0;
    public static final int SHOW_TYPE_COMPLEX = 1;
    public static final int SHOW_TYPE_ALL = 2;
    public static final int SHOW_TYPE_CALL_LOG = 3;
    public static final int SHOW_TYPE_CALL_DETAIL = 4;

    /**
     * tz is used only by getDateString. yearFormat is created without a zone, so it formats and
     * parses in the device's default zone.
     */
    public static final TimeZone tz;    // 时区
    public static final SimpleDateFormat yearFormat;
    static {
        tz = TimeZone.getTimeZone("GMT+8:00");
        yearFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    /**
     * Formatting now as yyyy-MM-dd and parsing it back drops the time of day, giving today's
     * midnight in the default zone. If the parse fails, 0 is returned.
     */
    public static long getCurrentDayTime(){
        Date date = new Date(System.currentTimeMillis());
        String todayFormat = yearFormat.format(date);
        long currentDayMills = 0;
        try {
            currentDayMills = yearFormat.parse(todayFormat).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDayMills;
    }

    /**
     * 获得网络时间
     */
    public static String getNetworkTime() {
        // The local clock is the fallback: if the URL or the connection throws, ld keeps this
        // value.
        long ld = System.currentTimeMillis();
        URL url;
        try {
            url = new URL("http://www.time.ac.cn/");
            URLConnection uc;
            uc = url.openConnection();
            uc.connect();
            // getDate reads the HTTP Date header of the response as epoch milliseconds.
            ld = uc.getDate();
            ((HttpURLConnection) uc).disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Date date = new Date(ld);
        String formatDate = yearFormat.format(date);
        TLog.log("formatDate = " + formatDate);
        return formatDate;
    }

    /**
     * 获得网络时间
     */
    public static long getNetWorkTime() {
        // Same lookup as getNetworkTime but against a different host. It returns the parsed
        // midnight of that day as milliseconds rather than the string, and returns 0 if the parse
        // fails.
        long ld = System.currentTimeMillis();
        URL url;
        try {
            url = new URL("http://www.bjtime.cn");
            URLConnection uc;
            uc = url.openConnection();
            uc.connect();
            ld = uc.getDate();
            ((HttpURLConnection) uc).disconnect();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Date date = new Date(ld);
        String formatDate = yearFormat.format(date);
        TLog.log("formatDate = " + formatDate);
        long currentDayMills = 0;
        try {
            currentDayMills = yearFormat.parse(formatDate).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDayMills;
    }


    // 将年月日转换为字符串
    public static String formatDate(int year, int month, int day) {
        // 创建Date date对象
        Date date = new Date(year - 1900, month, day);
        // The Date constructor takes the year minus 1900 and a zero-based month, so
        // formatDate(2020, 0, 5) yields "2020-01-05".
        return yearFormat.format(date);
    }

    public static String getCurrentTimeStr(){
        DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        System.out.println(simpleDateFormat.format(new Date()));
        // The date is formatted again here instead of reusing the printed value, so the returned
        // text is taken from a second reading of the clock.
        return simpleDateFormat.format(new Date());
    }

    /**
     * 根据给定的年月日获得对应的long类型
     */
    public static long getDateMills(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);

        // Cleared first, so the given day starts at midnight instead of keeping the current time.
        calendar.clear();
        // The month is zero-based as in Calendar, so (2021, 2, 1) means 1 March at 00:00.
        calendar.set(year, month, day);

        TimeZone defaultZone = TimeZone.getDefault();
        calendar.setTimeZone(defaultZone);

        return calendar.getTimeInMillis();
    }

    /**
     * 根据long日期生成适当的日期格式
     *
     * @param time long日期
     * @param type 日期格式，取值为 SHOW_TYPE_* 常量
     */
    public static String getDateString(Context context, long time, int type) {
        // Both calendars use the fixed GMT+8 zone, so the hours and dates shown are GMT+8
        // wall-clock values, whatever the device zone is.
        Calendar day_c = Calendar.getInstance(tz);
        day_c.setTimeInMillis(time);
        long current_time = System.currentTimeMillis();
        Calendar current_c = Calendar.getInstance(tz);
        current_c.setTimeInMillis(current_time);

        int current_year = current_c.get(Calendar.YEAR);
        int year = day_c.get(Calendar.YEAR);
        int month = day_c.get(Calendar.MONTH) + 1;
        int days = day_c.get(Calendar.DAY_OF_MONTH);
        int hours = day_c.get(Calendar.HOUR_OF_DAY);
        int min = day_c.get(Calendar.MINUTE);
        int sec = day_c.get(Calendar.SECOND);

        // 与当前时间相差时间距离
        long elapsed = current_time - time;
        // 与当天零点时间相差时间距离 (midnight in tz, the zone the hours and dates are shown in)
        long sinceMidnight = (current_time + tz.getOffset(current_time)) % ONEDAY;

        String yesterday = context.getResources().getString(R.string.yesterday);
        String year_str = context.getResources().getString(R.string.year);
        String month_str = context.getResources().getString(R.string.month);
        String day_str = context.getResources().getString(R.string.day);
        String today = context.getResources().getString(R.string.today);
        String date;

        // Future times have elapsed of zero or less, so they skip both relative branches and are
        // labelled by year like any older date.
        if (elapsed < sinceMidnight && elapsed > 0) { // 时间相差在当天零点之前，即今天
            if (type == SHOW_TYPE_SIMPLE) {
                // Each "< 10 ? \"0\" + n : n" pads to two digits, so 9 h 5 min becomes "09:05".
                date = (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else if (type == SHOW_TYPE_COMPLEX) {
                date = today + "  " + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else if (type == SHOW_TYPE_CALL_LOG) {
                date = today + "  " + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else if (type == SHOW_TYPE_CALL_DETAIL) {
                date = today + "  ";
            } else {
                date = (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
            }
        } else if (elapsed < ONEDAY + sinceMidnight && elapsed > 0) { // 时间相差在昨天零点之前，即昨天
            if (type == SHOW_TYPE_SIMPLE || type == SHOW_TYPE_CALL_DETAIL) {
                date = yesterday + "  ";
            } else if (type == SHOW_TYPE_COMPLEX) {
                date = yesterday + "  " + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else if (type == SHOW_TYPE_CALL_LOG) {
                date = yesterday + "  " + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else {
                date = yesterday + "  " + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min) + ":"
                        + (sec < 10 ? "0" + sec : sec);
            }
        } else if (year == current_year) {// 在今年之内
            if (type == SHOW_TYPE_SIMPLE) {
                date = (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days);
            } else if (type == SHOW_TYPE_COMPLEX) {
                date = (month < 10 ? "0" + month : month) + month_str + (days < 10 ? "0" + days : days) + day_str;
            } else if (type == SHOW_TYPE_CALL_LOG || type == SHOW_TYPE_COMPLEX) {
                date = (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days) + " "
                        + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min);
            } else if (type == SHOW_TYPE_CALL_DETAIL) {
                date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days);
            } else {
                date = (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days) + "  "
                        + (hours < 10 ? "0" + hours : hours) + ":" + (min < 10 ? "0" + min : min) + ":"
                        + (sec < 10 ? "0" + sec : sec);
            }
        } else {// 不在今年之内
            if (type == SHOW_TYPE_SIMPLE) {
                date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days);
            } else if (type == SHOW_TYPE_COMPLEX) {
                date = year + year_str + (month < 10 ? "0" + month : month) + month_str
                        + (days < 10 ? "0" + days : days) + day_str;
            } else if (type == SHOW_TYPE_CALL_LOG || type == SHOW_TYPE_COMPLEX) {
                date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days) + "  ";
            } else if (type == SHOW_TYPE_CALL_DETAIL) {
                date = year + "/" + (month < 10 ? "0" + month : month) + "/" + (days < 10 ? "0" + days : days);
            } else {
                date = year + year_str + (month < 10 ? "0" + month : month) + month_str
                        + (days < 10 ? "0" + days : days) + day_str + " " + (hours < 10 ? "0" + hours : hours) + ":"
                        + (min < 10 ? "0" + min : min) + ":" + (sec < 10 ? "0" + sec : sec);
            }
        }
        return date;
    }

    public static long getCurrentTime() {
        // Returns the current time in whole seconds, not milliseconds.
        return System.currentTimeMillis() / 1000;
    }

    public static long getActiveTimelong(String date) {
        Date d;
        long activeTimeLong = 0;
        try {
            d = yearFormat.parse(date);
            activeTimeLong = d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input falls back to the current time rather than 0. Valid input gives
            // that day's midnight in the default zone.
            activeTimeLong = System.currentTimeMillis();
        }
        return activeTimeLong;
    }
    public static String getTimeFromLong(long time) {
        // Minutes are not rolled into hours: 125,000 ms gives "2 m 5 s", 3,700,000 ms gives "61 m
        // 40 s", and 45,000 ms gives "45 s".
        int second = (int) time / 1000;
        int s = second % 60;
        int m = second / 60;
        return m == 0 ? s + " s" : m + " m " + s + " s";
    }
}

/*
 * Static helpers that parse, format and compare times with SimpleDateFormat, the China locale and
 * the default time zone. Parsing helpers return null, 0 or an empty string instead of throwing
 * when the text does not match the pattern. getTimeRemain takes a seconds timestamp and compares
 * it with the clamped clock from getSysTime to build a relative Chinese label, and uses formatted
 * dates for older times. Every call builds its own formatter, so no formatter state is shared
 * between calls.
 */
package com.baidu.paddle.lite.baoyi.ocr.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * 固定格式的格式化
     * Y 年
     * M 月
     * d 日
     * H 时
     * m 分
     * s 秒
     */
    public static final String FORMAT_DEFAULT = "yyyy-MM-dd HH:mm:ss";
    /**
     * 用于展示的格式化
     */
    public static final String FORMAT_SHOW = "yyyy年MM月dd日";
    /**
     * 用于判断的格式化
     */
    public static final String FORMAT_CHECK = "yyyy-MM-dd";


    /**
     * 这一天发布
     * 上一天发布：昨天
     * 更早之前：日期
     */
    public static final long TIME_DAY = 24 * 60 * 60 * 1000;


    /**
     * Returns null when the text does not match formatStr; parsing starts at the beginning of the
     * text, and trailing text after a match is ignored.
     */
    public static Date getDate(String timeStr, String formatStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatStr, Locale.CHINA);
        Date date = null;
        try {
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            return null;
        }
        return date;
    }

    /***
     * 时间转化为日期
     */
    public static int getDay(long time) {
        // Integer division counts whole UTC days since the epoch, with no zone offset: 90,000,000
        // ms gives 1. Negative times round toward zero.
        return (int)(time / TIME_DAY);
    }

    /**
     * 取得系统时间，限制在 1901-01-01 到 2050-01-01 之间
     */
    public static long getSysTime() {
        // Both bounds are parsed again on each call, at local midnight in the default zone.
        long minTime = getTime("1901-01-01", FORMAT_CHECK);
        long maxTime = getTime("2050-01-01", FORMAT_CHECK);
        long nowTime = System.currentTimeMillis();
        if (nowTime < minTime) {
            return minTime;
        }
        if (nowTime > maxTime) {
            return maxTime;
        }
        return nowTime;
    }

    /**
     * 通过long型获取时间值
     */
    public static String getTime(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat HHmmss = new SimpleDateFormat(format, Locale.CHINA);
        return HHmmss.format(date);
    }


    public static String getTimeRemain(String timeStr) {
        try {
            // Text that is not a whole number prints the stack trace and yields an empty string.
            return getTimeRemain(Long.parseLong(timeStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 通过long型获取时间值
     */
    public static long getTimeShift(long time, String format) {
        Date date = new Date(time);
        SimpleDateFormat HHmmss = new SimpleDateFormat(format, Locale.CHINA);
        HHmmss.format(date);
        return date.getTime();
    }

    /**
     * 得到距离现在的时间
     *
     * @param time 秒级时间戳
     */
    public static String getTimeRemain(long time) {
        long systemTime = TimeUtil.getSysTime();
        // Converts seconds to milliseconds so the value is on the same scale as systemTime.
        time *= 1000;
        // The absolute difference gives a future time the same minute and hour labels as a past
        // time.
        long distanceTime = Math.abs(systemTime - time) / 1000;
        // Days are counted from local midnight: each time is shifted by its zone offset first.
        long days = (systemTime + TimeZone.getDefault().getOffset(systemTime)) / TIME_DAY - (time + TimeZone.getDefault().getOffset(time)) / TIME_DAY;
        // A time 90 seconds ago gives distanceTime 90, which falls to the next branch and produces
        // "1分前".
        if (distanceTime < 60) {
            return "刚刚";
        } else if (distanceTime < 60 * 60) {
            return (distanceTime / 60) + "分前";
        } else if (days == 0) {
            return (distanceTime / 3600) + "时前";
        } else if (days == 1) {
            return "昨天" + TimeUtil.getTime(time, " HH:mm");
        } else {
            // Compares the four-digit years as strings, so times within the current year drop the
            // year.
            if (TimeUtil.getTime(systemTime, "yyyy").equals(TimeUtil.getTime(time, "yyyy"))) {
                return TimeUtil.getTime(time, "MM月dd日 HH:mm");
            } else {
                return TimeUtil.getTime(time, "yyyy年MM月dd日 HH:mm");
            }
        }
    }

    /**
     * A parse failure returns 0, which callers cannot tell apart from the epoch itself.
     */
    public static long getTime(String dateString, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        long time = 0;
        try {
            Date date = sdf.parse(dateString);
            time = date.getTime();
        } catch (ParseException e) {
            return 0;
        }
        return time;
    }

    /**
     * Parses with formatIn and then re-formats with formatOut. For example, FORMAT_CHECK text
     * becomes FORMAT_SHOW text.
     */
    public static String getTime(String dateString, String formatIn, String formatOut) {
        SimpleDateFormat sdf = new SimpleDateFormat(formatIn, Locale.CHINA);
        String date = "";
        try {
            Date dateT = sdf.parse(dateString);
            sdf = new SimpleDateFormat(formatOut, Locale.CHINA);
            date = sdf.format(dateT);
        } catch (ParseException e) {
            return "";
        }
        return date;
    }


    /**
     * Keeps only the date part of FORMAT_DEFAULT text by re-formatting it with FORMAT_CHECK.
     */
    public static String getTime(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DEFAULT, Locale.CHINA);
        try {
            Date date = sdf.parse(dateString);
            sdf = new SimpleDateFormat(FORMAT_CHECK, Locale.CHINA);
            dateString = sdf.format(date);
        } catch (ParseException e) {
            return "";
        }
        return dateString;
    }

    public static String getTime(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            // An exception from format, such as one caused by a null date, returns null.
            String time = sdf.format(date);
            return time;
        } catch (Exception e) {
            return null;
        }
    }
}

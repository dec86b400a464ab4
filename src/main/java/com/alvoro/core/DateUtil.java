package com.alvoro.core;

import android.content.Context;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates and times for display. The server sends times as "yyyy-MM-dd HH:mm:ss" in UTC (or as
 * milliseconds); they are shown in the phone's time zone.
 */
public final class DateUtil {

    public static final String PATTERN_FULL = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private DateUtil() {
    }

    private static SimpleDateFormat local(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** The milliseconds of a UTC "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") text, or -1. */
    public static long parseMillis(String utcTime) {
        if (TextUtils.isEmpty(utcTime)) {
            return -1;
        }
        String pattern = utcTime.trim().length() <= 10 ? "yyyy-MM-dd" : PATTERN_FULL;
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = format.parse(utcTime.trim());
            return date == null ? -1 : date.getTime();
        } catch (ParseException e) {
            return -1;
        }
    }

    /** A UTC "yyyy-MM-dd HH:mm:ss" as the same text in the phone's time zone; other text stays. */
    public static String toLocalTime(String utcTime) {
        long millis = parseMillis(utcTime);
        return millis < 0 ? (utcTime == null ? "" : utcTime) : local(PATTERN_FULL).format(new Date(millis));
    }

    private static String formatUtc(String utcTime, String pattern) {
        long millis = parseMillis(utcTime);
        return millis < 0 ? (utcTime == null ? "" : utcTime) : local(pattern).format(new Date(millis));
    }

    /**
     * How long ago: "刚刚" under a minute, "N分钟前" under an hour, "N小时前" under a day, then
     * "MM-dd HH:mm" within the year and "yyyy-MM-dd" before it.
     */
    public static String formatTime(String utcTime) {
        long millis = parseMillis(utcTime);
        return millis < 0 ? (utcTime == null ? "" : utcTime) : formatAgo(millis);
    }

    /** The time left of a countdown in milliseconds, as "HH:mm:ss" (the mall order's pay countdown). */
    public static String formatTime(long millis) {
        return formatTimer(millis);
    }

    private static String formatAgo(long millis) {
        long diff = System.currentTimeMillis() - millis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        String pattern = then.get(Calendar.YEAR) == now.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd";
        return local(pattern).format(new Date(millis));
    }

    public static String format(String utcTime) {
        return formatTime(utcTime);
    }

    public static String formatPublishTime(String utcTime) {
        return formatTime(utcTime);
    }

    public static String formatMsgDate(String utcTime) {
        return formatTime(utcTime);
    }

    /** A UTC time as "yyyy-MM-dd". */
    public static String formatDate(String utcTime) {
        return formatUtc(utcTime, "yyyy-MM-dd");
    }

    /** The milliseconds as "yyyy-MM-dd". */
    public static String formatDate(long millis) {
        return local("yyyy-MM-dd").format(new Date(millis));
    }

    /** A UTC date as "MM-dd". */
    public static String formatData(String utcDate) {
        return formatUtc(utcDate, "MM-dd");
    }

    /** A UTC match start as "MM-dd HH:mm". */
    public static String formatTime_3(String utcTime) {
        return formatUtc(utcTime, "MM-dd HH:mm");
    }

    /** Seconds since 1970 (or milliseconds) as "HH:mm". */
    public static String formatTimestamp(long timestamp) {
        long millis = timestamp < 100000000000L ? timestamp * 1000 : timestamp;
        return local("HH:mm").format(new Date(millis));
    }

    /** Today plus the given number of days as "yyyy-MM-dd". */
    public static String getDateString(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return local("yyyy-MM-dd").format(calendar.getTime());
    }

    /** The header of a day in a match list: "yyyy-MM-dd 周X" of a local "yyyy-MM-dd HH:mm:ss". */
    public static String formatDateHead(Context context, String localTime) {
        if (TextUtils.isEmpty(localTime)) {
            return "";
        }
        String day = localTime.split(" ")[0];
        try {
            Date date = local("yyyy-MM-dd").parse(day);
            if (date == null) {
                return day;
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return day + " " + WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return day;
        }
    }

    /** A countdown as "HH:mm:ss". */
    public static String formatTimer(long millis) {
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static String formatDuration(long millis) {
        return formatTimer(millis);
    }
}

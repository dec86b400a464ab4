package com.alvoro.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times of news, comments, chats and matches for display (UTC server times shown in
 * the phone's time zone, see {@link DateUtil}).
 */
public final class DateFormatUtils {

    private DateFormatUtils() {
    }

    /** How long ago a UTC time was ("刚刚", "N分钟前", ...); a time still to come as "MM-dd HH:mm". */
    public static String formatTime(String utcTime) {
        return DateUtil.parseMillis(utcTime) > System.currentTimeMillis() ? formatMatchDate(utcTime) : DateUtil.formatTime(utcTime);
    }

    /** How long ago the milliseconds were. */
    public static String formatTime(long millis) {
        return DateUtil.formatTime(toUtcText(millis));
    }

    public static String formatCommentTime(String utcTime) {
        return DateUtil.formatTime(utcTime);
    }

    public static String formatPublishTime(String utcTime) {
        return DateUtil.formatTime(utcTime);
    }

    public static String format(String utcTime) {
        return DateUtil.formatTime(utcTime);
    }

    /** The milliseconds (a chat message time) as "HH:mm". */
    public static String format(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(String utcTime) {
        return DateUtil.formatDate(utcTime);
    }

    public static String formatDate(long millis) {
        return DateUtil.formatDate(millis);
    }

    public static String formatDate(Date date) {
        return date == null ? "" : formatDate(date.getTime());
    }

    /** A UTC time in the given pattern of the phone's time zone. */
    public static String formatDate(String utcTime, String pattern) {
        long millis = DateUtil.parseMillis(utcTime);
        return millis < 0 ? (utcTime == null ? "" : utcTime)
                : new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A UTC day as "MM月dd日". */
    public static String formatDay(String utcTime) {
        return formatDate(utcTime, "MM月dd日");
    }

    /** A UTC match start as "MM-dd HH:mm". */
    public static String formatMatchDate(String utcTime) {
        return formatDate(utcTime, "MM-dd HH:mm");
    }

    /** The first time that can be read, as "MM-dd HH:mm"; the second is tried when the first is not a time. */
    public static String formatMatchDate(String utcTime, String otherTime) {
        return DateUtil.parseMillis(utcTime) >= 0 ? formatMatchDate(utcTime) : formatMatchDate(otherTime);
    }

    /** A UTC match start as "HH:mm", or the default text when there is no time to show. */
    public static String formatMatchTime(String utcTime, String defaultText) {
        return DateUtil.parseMillis(utcTime) < 0 ? defaultText : formatDate(utcTime, "HH:mm");
    }

    private static String toUtcText(long millis) {
        SimpleDateFormat format = new SimpleDateFormat(DateUtil.PATTERN_FULL, Locale.US);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

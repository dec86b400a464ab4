package com.alvoro.core;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Match and message times of the server (UTC "yyyy-MM-dd HH:mm:ss") in the phone's time zone. */
public final class TimeUtils {

    private TimeUtils() {
    }

    private static String format(String utcTime, String pattern) {
        long millis = DateUtil.parseMillis(utcTime);
        if (millis < 0) {
            return utcTime == null ? "" : utcTime;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A match start as "HH:mm". */
    public static String formatStartTime(String utcTime) {
        return format(utcTime, "HH:mm");
    }

    /** A message time as "yyyy-MM-dd HH:mm". */
    public static String formatDate(String utcTime) {
        return format(utcTime, "yyyy-MM-dd HH:mm");
    }

    /** A length in milliseconds in the given pattern, e.g. "mm:ss" for a video's duration. */
    public static String formatMillis(long millis, String pattern) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

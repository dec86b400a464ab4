package com.alvoro.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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
}

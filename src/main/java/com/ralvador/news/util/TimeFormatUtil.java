package com.ralvador.news.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats play times and clock times, and reads durations given as "h:mm:ss", "mm:ss" or seconds.
 */
public class TimeFormatUtil {

    /** A span of time in milliseconds, e.g. "mm:ss" gives "03:25"; not shifted by the time zone. */
    public static String format(long millis, String pattern) throws java.text.ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(millis));
    }

    /** A point in time in milliseconds, in the local time zone. */
    public static String formatTime(long millis, String pattern) throws java.text.ParseException {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The pattern a player shows its times in for a video of the given length (ms): hours only from an hour up. */
    public static String formatPattern(long duration) {
        return duration >= 60L * 60L * 1000L ? "%02d:%02d:%02d" : "%02d:%02d";
    }

    /** A play position (ms) written with a pattern of formatPattern, e.g. 65000 as "01:05". */
    public static String formatTime(String pattern, int millis) {
        if (pattern == null) {
            pattern = formatPattern(millis);
        }
        int seconds = Math.max(millis, 0) / 1000;
        if (pattern.equals("%02d:%02d:%02d")) {
            return String.format(Locale.US, pattern, seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, pattern, seconds / 60, seconds % 60);
    }

    /** Seconds of a duration written as "h:mm:ss", "mm:ss" or a number of seconds; 0 when unreadable. */
    public static int parseDuration(String duration) {
        if (TextUtils.isEmpty(duration)) {
            return 0;
        }
        int seconds = 0;
        try {
            for (String part : duration.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return seconds;
    }

    public static int formatDuration(String duration) {
        return parseDuration(duration);
    }
}

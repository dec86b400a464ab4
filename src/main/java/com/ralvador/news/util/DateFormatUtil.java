package com.ralvador.news.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as text. */
public class DateFormatUtil {

    /** The time (milliseconds) in the pattern, e.g. "HH:mm". */
    public static String formatDate(long timestamp, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String format(long timestamp, String pattern) {
        return formatDate(timestamp, pattern);
    }

    /** A match start "yyyy-MM-dd HH:mm:ss" as "MM-dd HH:mm"; other text is returned as it is. */
    public static String formatMatchTime(String startPlay) {
        if (startPlay == null) {
            return "";
        }
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(startPlay);
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            return startPlay;
        }
    }
}

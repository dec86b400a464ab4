package com.ralvador.news.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Formats the server's match times ("yyyy-MM-dd HH:mm:ss", or a date alone) with another pattern. */
public class TimeFormatter {

    /** The time in the given pattern; a time that can't be read throws ParseException. */
    public static String formatDate(String time, String pattern) throws ParseException {
        if (time == null) {
            return null;
        }
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time.trim());
        } catch (ParseException e) {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(time.trim());
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}

package com.ralvador.news.util;

import java.util.Locale;

/**
 * Price texts and lenient number reading.
 */
public class NumberUtil {

    public static int parseInt(Object value) {
        return NumberUtils.parseInt(value);
    }

    public static long parseLong(Object value) {
        return NumberUtils.toLong(value);
    }

    /** A price with two decimals, e.g. 12.5 gives "12.50". */
    public static String format(float price) {
        return String.format(Locale.US, "%.2f", price);
    }

    public static String format(double price) {
        return String.format(Locale.US, "%.2f", price);
    }

    /** Typed text with blanks around it removed. */
    public static String format(String text) {
        return text == null ? "" : text.trim();
    }

    /** A price without needless decimals, e.g. 12.0 gives "12", 12.5 gives "12.5". */
    public static String formatPrice(float price) {
        String s = format(price);
        if (s.endsWith(".00")) {
            return s.substring(0, s.length() - 3);
        }
        return s.endsWith("0") ? s.substring(0, s.length() - 1) : s;
    }
}

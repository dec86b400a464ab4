package com.ralvador.news.util;

import java.nio.charset.Charset;

/**
 * Lenient number reading (null, blank or bad text gives 0) and short number texts.
 */
public class NumberUtils {

    public static int parseInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException e2) {
                return 0;
            }
        }
    }

    public static int toInt(Object value) {
        return parseInt(value);
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** 12345 gives "1.2万", 123456789 gives "1.2亿", smaller numbers stay as they are. */
    public static String formatNumber(Object value) {
        long n = toLong(value);
        if (n >= 100000000L) {
            return trimZero(n / 100000000.0) + "亿";
        }
        if (n >= 10000L) {
            return trimZero(n / 10000.0) + "万";
        }
        return String.valueOf(n);
    }

    private static String trimZero(double d) {
        String s = String.format(java.util.Locale.US, "%.1f", Math.floor(d * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    /** The note text with surrounding blanks and runs of blank lines folded to one line break. */
    public static String formatNote(String note) {
        if (note == null) {
            return "";
        }
        return note.trim().replaceAll("(\\r?\\n\\s*){2,}", "\n");
    }

    /** The longest start of text that takes at most maxBytes bytes in the default charset. */
    public static String truncateBytes(String text, int maxBytes) {
        Charset cs = Charset.defaultCharset();
        StringBuilder sb = new StringBuilder();
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            int len = ch.getBytes(cs).length;
            if (bytes + len > maxBytes) {
                break;
            }
            sb.append(ch);
            bytes += len;
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}

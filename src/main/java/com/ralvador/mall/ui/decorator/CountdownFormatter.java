package com.ralvador.mall.ui.decorator;

import java.util.Locale;

/**
 * Formats a sale countdown: "D天HH:MM:SS" when a day or more is left, else "HH:MM:SS". A negative
 * value reads as zero.
 */
public class CountdownFormatter {

    public static String format(int seconds) {
        int s = Math.max(0, seconds);
        int days = s / 86400;
        String time = String.format(Locale.US, "%02d:%02d:%02d", s % 86400 / 3600, s % 3600 / 60, s % 60);
        return days > 0 ? days + "天" + time : time;
    }
}

package com.ralvador.news.util;

import android.content.Context;

/** The same conversions as {@link DensityUtils}, under the name the older screens use. */
public class DensityUtil {

    /** The phone number as the app shows it: the digits between the first three and the last four masked. */
    public static String formatPhone(String phone) {
        if (phone == null || phone.length() < 8) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone.substring(0, 3));
        for (int i = 3; i < phone.length() - 4; i++) {
            masked.append('*');
        }
        return masked.append(phone.substring(phone.length() - 4)).toString();
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static boolean isGif(String url) {
        return AppUtils.isGifImage(url);
    }

    public static boolean isGifUrl(String url) {
        return AppUtils.isGifImage(url);
    }

    /** GIF pictures are shown from their original address, not from the thumb. */
    public static boolean useOriginalUrl(String url) {
        return AppUtils.isGifImage(url);
    }
}

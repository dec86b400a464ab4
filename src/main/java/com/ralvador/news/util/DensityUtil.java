package com.ralvador.news.util;

import android.content.Context;

/** The same conversions as {@link DensityUtils}, under the name the older screens use. */
public class DensityUtil {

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

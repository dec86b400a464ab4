package com.ralvador.news.util;

import android.content.Context;

/** dp to px, as {@link DensityUtils} converts it. */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dip2px(context, dp);
    }
}

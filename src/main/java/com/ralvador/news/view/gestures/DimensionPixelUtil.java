package com.ralvador.news.view.gestures;

import android.content.Context;

/** dp to pixels for the screen of the given context. */
public class DimensionPixelUtil {

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}

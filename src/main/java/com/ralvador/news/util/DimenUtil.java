package com.ralvador.news.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Status bar height and room for it at the top of a screen. */
public class DimenUtil {

    public static int getStatusBarHeight(Context context) {
        return AppUtils.getStatusBarHeight(context);
    }

    /** Pads the screen's content below the status bar, plus the given extra pixels. */
    public static void adjustStatusBar(Activity activity, int extra) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        if (root != null) {
            root.setPadding(root.getPaddingLeft(), getStatusBarHeight(activity) + extra,
                    root.getPaddingRight(), root.getPaddingBottom());
        }
    }
}

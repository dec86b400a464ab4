package com.ralvador.news.util;

import android.widget.TextView;

/**
 * Helpers for text views that run short effects.
 */
public class TextViewUtils {

    /** Ends any effect still running on the view and puts it back to its normal size. */
    public static void reset(TextView textView) {
        if (textView == null) {
            return;
        }
        textView.clearAnimation();
        textView.setScaleX(1f);
        textView.setScaleY(1f);
    }
}

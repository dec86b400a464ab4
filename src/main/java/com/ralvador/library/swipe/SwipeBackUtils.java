package com.ralvador.library.swipe;

import android.app.Activity;
import android.os.Build;

/**
 * Makes a swiped page see-through so that the page below shows while it slides away.
 */
public final class SwipeBackUtils {

    private SwipeBackUtils() {
    }

    /** Called when a swipe starts at the edge. */
    public static void prepareForSwipe(Activity activity) {
        makeTranslucent(activity);
    }

    /** Called before the page is slid out by code. */
    public static void prepareToFinish(Activity activity) {
        makeTranslucent(activity);
    }

    private static void makeTranslucent(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}

package com.ralvador.news.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Whether the app runs as a debuggable build. */
public class DebugUtils {

    public static boolean isDebug(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** The same, for the application context {@link AppUtils#init} keeps (false before it). */
    public static boolean isDebug() {
        return isDebug(AppUtils.appContext());
    }
}

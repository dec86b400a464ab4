/*
 * Reports which Android process the code runs in and reads the start-up tracer switch.
 * getStatusTag and isMainProcess both build on getProcessName, and isTracerEnabled reads the same
 * preferences file that PreferenceUtils manages.
 */
package com.ralvador.news.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/** Process facts and the switch of the start-up time tracer. */
public class PerformanceConfig {

    /**
     * On Android 9 and later the platform call gives the name directly. Earlier versions scan the
     * running processes for this pid, and when no match is found the package name is returned, so
     * isMainProcess then answers true.
     */
    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    /** "main" in the app's main process, else the process name. */
    public static String getStatusTag(Context context) {
        return isMainProcess(context) ? "main" : getProcessName(context);
    }

    /**
     * The switch is off until something stores true under "tracer_enabled".
     */
    public static boolean isTracerEnabled(Context context) {
        return PreferenceUtils.getPreferences(context).getBoolean("tracer_enabled", false);
    }
}

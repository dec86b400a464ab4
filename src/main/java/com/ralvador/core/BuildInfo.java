package com.ralvador.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ralvador.news.util.AppUtils;

/** What the running build is: a release (not debuggable) build, and its version code. */
public class BuildInfo {

    public static boolean isReleaseBuild() {
        Context context = AppContextHolder.getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static int getVersionCode() {
        return AppUtils.getVersionCode(AppContextHolder.getContext());
    }
}

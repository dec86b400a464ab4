/*
 * Answers whether the app with the given package name is installed by asking AppUtils.
 */
package com.ralvador.news.util;

import android.content.Context;

/** Whether another app is installed. */
public class AppInstalledUtil {

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isInstalled(context, packageName);
    }
}

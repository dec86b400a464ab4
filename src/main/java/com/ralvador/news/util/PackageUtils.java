/*
 * Tells whether another app is installed by asking the package manager for its package info, where
 * NameNotFoundException means it is not.
 */
package com.ralvador.news.util;

import android.content.Context;
import android.content.pm.PackageManager;

/** Checks for other apps on the device. */
public class PackageUtils {

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

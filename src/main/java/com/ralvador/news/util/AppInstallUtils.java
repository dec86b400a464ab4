package com.ralvador.news.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/** Whether another app is installed, and opening a link in it. */
public class AppInstallUtils {

    public static boolean isInstalled(Context context, String packageName) {
        return AppUtils.isInstalled(context, packageName);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isInstalled(context, packageName);
    }

    /** Opens the link in the given app; false (nothing opened) when the app is missing. */
    public static boolean openIfInstalled(Context context, String packageName, String url) {
        if (!isInstalled(context, packageName)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, AppUtils.parseUri(url));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}

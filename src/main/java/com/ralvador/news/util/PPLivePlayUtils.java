package com.ralvador.news.util;

import android.app.Activity;

/** Opens PP Sports (the PPTV sports app) when it is installed; stand-in for the PP Sports SDK's list page. */
public class PPLivePlayUtils {
    public static final String PACKAGE_NAME = "com.pplive.androidphone";

    /** Opens PP Sports' list page of the given kind (e.g. "toplist"); does nothing when not installed. */
    public static boolean toPPSportsListActivity(Activity activity, String page) {
        if (activity == null) {
            return false;
        }
        return AppInstallUtils.openIfInstalled(activity, PACKAGE_NAME, "pptvsports://page/" + page);
    }
}

package com.ralvador.news.util;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

/**
 * Starts the push service the app receives its pushes through.
 */
public class PushUtil {

    public static void init(Application application) {
        JPushInterface.init(application);
    }

    /**
     * The device fingerprint the anti-fraud SDK hands out for chat messages; that SDK is not part
     * of this build, so messages carry an empty fingerprint.
     */
    public static String getFingerprint() {
        return "";
    }
}

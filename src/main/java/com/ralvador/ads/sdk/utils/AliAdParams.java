package com.ralvador.ads.sdk.utils;

import android.os.Build;
import android.os.SystemClock;

/**
 * 广告请求的设备标记: boot_mark (when the system last booted) and update_mark (when the system
 * was built/updated), both in seconds.
 */
public class AliAdParams {

    public static String getNativeBoot() {
        long bootMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        return String.valueOf(bootMillis / 1000);
    }

    public static String getNativeUpdate() {
        return String.valueOf(Build.TIME / 1000);
    }
}

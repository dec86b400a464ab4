package com.ralvador.ads.sdk;

import android.content.Context;

/**
 * The device as the ad SDK sees it: its network and id for reports, and the ad files (videos,
 * zips) downloaded to it.
 */
public class DeviceInfo {

    /** Whether the ad file of url has been downloaded (VideoCacheThread). */
    public static boolean isCached(Context context, String url) {
        return AdsUtils.isCached(context, url);
    }

    /** The file the ad file of url is kept in once downloaded. */
    public static String getCachePath(Context context, String url) {
        return AdsUtils.getCachePath(context, url);
    }

    public static String getCachedPath(Context context, String url) {
        return getCachePath(context, url);
    }

    public static String getImei(Context context) {
        return LabelStyler.getImei(context);
    }

    /** "wifi", "4g" … as the ad server's reports name the network. */
    public static String getNetType(Context context) {
        return LabelStyler.getNetworkType(context);
    }
}

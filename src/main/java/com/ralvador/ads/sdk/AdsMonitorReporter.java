package com.ralvador.ads.sdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the monitor urls of an ad's deeplink: whether it opened the app, and why not
 * (__DP_RESULT__ 1 or 0, __DP_REASON__ the reason code).
 */
public class AdsMonitorReporter {

    public static void reportDeepLink(List<String> urls, boolean success, String reason) {
        if (urls == null || urls.isEmpty() || AdsUtils.appContext == null) {
            return;
        }
        ArrayList<String> filled = new ArrayList<>();
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                filled.add(url.replace("__DP_RESULT__", success ? "1" : "0").replace("__DP_REASON__", reason == null ? "" : reason));
            }
        }
        AdsService.sendAdsReport(AdsUtils.appContext, filled, null, 2);
    }

    /** reportDeepLink, as the native ads call it. */
    public static void report(List<String> urls, boolean success, String reason) {
        reportDeepLink(urls, success, reason);
    }

    /** The urls an ad gives for a deeplink that opened its app. */
    public static void reportDpSuccess(List<String> urls) {
        if (urls == null || urls.isEmpty() || AdsUtils.appContext == null) {
            return;
        }
        AdsService.sendAdsReport(AdsUtils.appContext, new ArrayList<>(urls), null, 2);
    }
}

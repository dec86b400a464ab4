// Stand-in for the UBiX ad SDK (com.ubixnow, vendor AAR not served): hands back the fill or error a run or test sets.
package com.ubixnow.core.api;

import android.content.Context;

public class UMNAdManager {
    /** Set once init ran with an app id. */
    public static boolean isInit;
    /** What the next ad load answers: a fill (with nextEcpm as its price) or, by default, no fill. */
    public static boolean nextFill;
    public static String nextEcpm;
    public static UMNError nextError;

    private static final UMNAdManager INSTANCE = new UMNAdManager();
    private UMNAdConfig config;

    public static UMNAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, UMNAdConfig config) {
        this.config = config;
        isInit = context != null && config != null && config.getAppId() != null && !config.getAppId().isEmpty();
    }

    public UMNAdConfig getConfig() {
        return config;
    }

    public static String getSdkVersion() {
        return "3.0.0";
    }

    /** The load result the stand-in gives: null for a fill, else the error. */
    public static UMNError takeResult() {
        if (nextFill) {
            return null;
        }
        return nextError != null ? nextError : new UMNError("40001", "no fill");
    }
}

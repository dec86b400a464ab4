// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, vendor AAR not served): hands back the fill or error a run or test sets.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    public static boolean sHasInit;
    private static SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    /** Init succeeds with a context and an app id. */
    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        sHasInit = context != null && sdkConfig != null && sdkConfig.appId != null && !sdkConfig.appId.isEmpty();
        if (sdkConfig != null && sdkConfig.initCallback != null) {
            if (sHasInit) sdkConfig.initCallback.onSuccess();
            else sdkConfig.initCallback.onFail(40001, "init failed");
        }
    }

    public static void start() {
        if (config != null && config.startCallback != null) {
            if (sHasInit) config.startCallback.onSuccess();
            else config.startCallback.onFail(40002, "start failed");
        }
    }

    public static void unInit() {
        sHasInit = false;
        config = null;
    }

    public static String getAppId() {
        return config == null ? null : config.appId;
    }

    public static String getSDKVersion() {
        return "3.3.0";
    }

    public static KsLoadManager getLoadManager() {
        return sHasInit ? LOAD_MANAGER : null;
    }

    public static void setPersonalRecommend(boolean enable) { }

    public static void setProgrammaticRecommend(boolean enable) { }
}

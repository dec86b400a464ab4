// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): the host side of custom adapters; it records what an adapter reports.
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    /** What the adapter reported: null while pending, then true (success) or false (failure). */
    public volatile Boolean initResult;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    public String getSdkInfo(Context context, Map<String, Object> config) {
        return "";
    }

    public final void callInitSuccess() {
        initResult = true;
    }

    public final void callInitFail(int code, String msg) {
        initResult = false;
    }
}

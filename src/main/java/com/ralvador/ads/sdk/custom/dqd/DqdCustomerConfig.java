/*
 * Reports initialization success to the mediation layer as soon as it is asked, after logging the
 * config and local extras. No network SDK is started, and the reported network version is a fixed
 * string.
 */
package com.ralvador.ads.sdk.custom.dqd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

import com.alvoro.core.Logger2;

public class DqdCustomerConfig extends MediationCustomInitLoader {
    private final static String TAG = "AdsCustomerAdapter";

    @Override
    public String getNetworkSdkVersion() {
        return "1.0";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig gmCustomConfig, Map<String, Object> localExtra) {
        Logger2.debug(TAG, "【DqdCustomerConfig】initializeADN [config]: " + gmCustomConfig.toString() + " , localExtra: " + localExtra);
        callInitSuccess();
    }
}

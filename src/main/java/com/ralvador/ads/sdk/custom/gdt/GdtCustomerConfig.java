/*
 * Initializes the GDT SDK with the mediation app id inside a task handed to ThreadUtils2, and
 * reports success to the mediation layer right after GDTAdSdk.init returns. The integrated GDT SDK
 * version is reported as the network version.
 */
package com.ralvador.ads.sdk.custom.gdt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.ralvador.ads.sdk.utils.ThreadUtils2;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;

import java.util.Map;

import com.alvoro.core.Logger2;

public class GdtCustomerConfig extends MediationCustomInitLoader {
    private final static String TAG = "AdsCustomerAdapter";

    @Override
    public String getNetworkSdkVersion() {
        return SDKStatus.getIntegrationSDKVersion();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig gmCustomConfig, Map<String, Object> localExtra) {
        Logger2.debug(TAG, "【GdtCustomerConfig】initializeADN [config]: " + gmCustomConfig.toString() + " , localExtra: " + localExtra);
        ThreadUtils2.run(new Runnable() {
            @Override
            public void run() {
                // Init and the success callback run in the same task, in this order, so success is
                // never reported before init has been called.
                GDTAdSdk.init(context, gmCustomConfig.getAppId());
                callInitSuccess();
            }
        });
    }
}

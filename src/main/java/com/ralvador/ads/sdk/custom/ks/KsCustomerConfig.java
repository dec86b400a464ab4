/*
 * Custom network init loader that starts KsAdSDK when the mediation layer calls initializeADN, and
 * reports that SDK's own version string. It logs the config, the local extras and the SDK's
 * sHasInit flag before init runs.
 */
package com.ralvador.ads.sdk.custom.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.ralvador.ads.sdk.ks.KsCustomControllerProvider;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.util.Map;

import com.alvoro.core.Logger2;

public class KsCustomerConfig extends MediationCustomInitLoader {
    private static final String TAG = "AdsCustomerAdapter";

    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        Logger2.log(TAG, "【KsCustomerConfig】initializeADN [config]: " + mediationCustomInitConfig + " , localExtra: " + map);
        Logger2.log(TAG, "[initializeADN] Ks初始化情况: " + KsAdSDK.sHasInit);
        // Builds the SdkConfig inline with download notifications on and debug off, and takes the
        // custom controller from KsCustomControllerProvider at each call.
        KsAdSDK.init(context, new SdkConfig.Builder()
                .appId("YOUR_KS_APP_ID")
                .appName("demoapp")
                .showNotification(true) //是否展示下载通知栏，true为展示，false为关闭
                .customController(KsCustomControllerProvider.getCustomController())
                .debug(false) //是否开启sdk调试模式，true为开启，false为关闭
                .build());
        // Success is reported as soon as KsAdSDK.init returns, without reading sHasInit again.
        callInitSuccess();
    }
}

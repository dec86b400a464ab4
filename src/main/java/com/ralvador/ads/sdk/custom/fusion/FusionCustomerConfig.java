/*
 * Starts the Fusion ad SDK when the mediation layer asks for network initialization, passing the
 * mediation app id and a privacy controller that withholds all device data. Initialization is
 * asynchronous: the mediation layer is told of success only from the SDK's success callback, so it
 * waits until that listener fires. The reported network version is a fixed string.
 */
package com.ralvador.ads.sdk.custom.fusion;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.pelvavik.fusionsdk.FusionAdSDK;
import com.pelvavik.fusionsdk.IFusionAdSDKListener;
import com.pelvavik.fusionsdk.controller.CustomController;
import com.pelvavik.fusionsdk.controller.FusionLocation;
import com.pelvavik.fusionsdk.model.FusionConfig;

import java.util.List;
import java.util.Map;

import com.alvoro.core.Logger2;

/**
 * 初始化融合SDK
 */
public class FusionCustomerConfig extends MediationCustomInitLoader {

    private final static String TAG = "AdsCustomerAdapter";

    @Override
    public String getNetworkSdkVersion() {
        return "1.0";
    }

    @Override
    public void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra) {
        Logger2.debug(TAG, "【FusionCustomerConfig】initializeADN [config]: " + config + " , localExtra: " + localExtra);
        FusionConfig fusionConfig = new FusionConfig.Builder()
                .appId(config.getAppId())
                .customController(new CustomController() {
                    @Override
                    public boolean isCanUseWifiState() {
                        return false;
                    }

                    @Override
                    public String getMacAddress() {
                        return null;
                    }

                    @Override
                    public FusionLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return false;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return false;
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return false;
                    }

                    @Override
                    public List<String> getInstalledPackages() {
                        return null;
                    }

                    @Override
                    public boolean isCanReadInstalledPackages() {
                        return false;
                    }
                })
                //启用直接下载模式
                .directDownloadNetworkType()
                .build();
        // The application context is cast to Application, so this relies on getApplicationContext
        // returning the app's Application instance; any other object here would throw
        // ClassCastException.
        FusionAdSDK.init((Application) context.getApplicationContext(), fusionConfig, new IFusionAdSDKListener() {
            @Override
            public void onSdkInitSuccess() {
                Logger2.debug(TAG, "【FusionCustomerConfig】initializeADN [onSdkInitSuccess]");
                // Success is signalled only here, once the SDK calls back, not when init returns.
                callInitSuccess();
            }

            @Override
            public void onSdkInitFail() {
                // Only logs; no init result is sent to the mediation layer from this path.
                Logger2.debug(TAG, "【FusionCustomerConfig】initializeADN [onSdkInitFail]");
            }
        });
    }
}

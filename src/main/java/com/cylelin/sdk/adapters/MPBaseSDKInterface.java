package com.cylelin.sdk.adapters;

import com.cylelin.ads.InternalSdkInitialListener;
import com.cylelin.configs.bean.InitSdkBean;

/**
 * An ad network's start-up adapter: starts the network SDK and reports the result through
 * onADNInitComplete.
 */
public interface MPBaseSDKInterface {
    void initOnSDKInit(InitSdkBean adapterSdkConfig, InternalSdkInitialListener sdkListener);

    String getNetworkSDKVersion();
}

/*
 * Lets the mediation layer start the mp SDK and read its version. initializeADN builds the SDK
 * configuration on a thread pool, with the app id taken from the mediation config, debug output
 * off and the privacy controller built below. It then starts the SDK asynchronously. Completion
 * and failure arrive later through the listener, so they are not reported when initializeADN
 * returns.
 */
package com.bytedance.msdk.adapter.mp;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.cylelin.sdk.MPSdkConfiguration;
import com.cylelin.sdk.CyleLinInitialListener;
import com.cylelin.sdk.CyleLinSdk;
import com.cylelin.sdk.UserPrivateController;

import java.util.List;
import java.util.Map;

public class MpCustomInit extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        // Reports the version string exposed by the SDK's companion object.
        return CyleLinSdk.Companion.getSDKVersion();
    }

    @Override
    public String getSdkInfo(Context context, Map<String, Object> config) {
        // Returns the same version with a prefix, for example "sdkver:" followed by that string.
        return "sdkver:"+CyleLinSdk.Companion.getSDKVersion();
    }

    @Override
    public void initializeADN(Context context,
                              MediationCustomInitConfig mediationCustomInitConfig,
                              Map<String, Object> customConfig) {
        // Initialization runs on a pool thread, so the calling thread is not blocked while the
        // configuration is built.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                String appId = mediationCustomInitConfig.getAppId();
                // Each initialization builds a fresh configuration and a fresh privacy controller.
                MPSdkConfiguration configuration = new MPSdkConfiguration.Builder(context)
                        .debug(false)
                        .userPrivateController(getUserPrivateController())
                        .appId(appId)
                        .build();
                CyleLinSdk.Companion.initialize(configuration, new CyleLinInitialListener() {
                    @Override
                    public void onInitComplete(String appId) {
                        if (appId == null || "".equals(appId))
                            callInitSuccess();
                    }

                    @Override
                    public void onInitFailure(Error error) {
                        // A failure is only logged with its message, and a null error logs
                        // nothing, so the mediation layer gets no callback from this path.
                        if (error != null) {
                            Log.i("CustomInit", "onInitFailure "+error.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Every override returns the superclass result, so the SDK sees the default answers of
     * UserPrivateController. Each method is the single place where one privacy answer can be
     * changed without affecting the others.
     */
    private UserPrivateController getUserPrivateController() {
        return new UserPrivateController() {
            @Override
            public boolean canReadInstalledPackages() {
                // Whether the SDK may read the installed-package list; getInstalledPackages below
                // supplies the list itself.
                return super.canReadInstalledPackages();
            }

            @Override
            public boolean canUseLocation() {
                return super.canUseLocation();
            }

            @Override
            public boolean canUsePhoneState() {
                return super.canUsePhoneState();
            }

            @Override
            public String[] getImeis() {
                // Device identifiers come from the base class as well; nothing is supplied from
                // the app here.
                return super.getImeis();
            }

            @Override
            public boolean isLimitPersonalAds() {
                return super.isLimitPersonalAds();
            }

            @Override
            public boolean isProgrammaticRecommend() {
                return super.isProgrammaticRecommend();
            }

            @Override
            public boolean canUseOaid() {
                return super.canUseOaid();
            }

            @Override
            public boolean canUseMacAddress() {
                return super.canUseMacAddress();
            }

            @Override
            public boolean canUseNetworkState() {
                return super.canUseNetworkState();
            }

            @Override
            public boolean canUseStoragePermission() {
                return super.canUseStoragePermission();
            }

            @Override
            public Location getLocation() {
                // The location given to the SDK is whatever the base implementation returns.
                return super.getLocation();
            }

            @Override
            public List<String> getInstalledPackages() {
                return super.getInstalledPackages();
            }

            @Override
            public String getMacAddress() {
                return super.getMacAddress();
            }

            @Override
            public String getOaid() {
                return super.getOaid();
            }

            @Override
            public String getAndroidId() {
                return super.getAndroidId();
            }
        };
    }

}

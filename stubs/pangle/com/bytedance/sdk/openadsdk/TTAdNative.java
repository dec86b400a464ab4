// Stand-in for the Pangle/GroMore mediation SDK (com.bytedance.sdk.openadsdk, vendor AAR not served): loads answer what TTAdSdk is set to hand back.
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}

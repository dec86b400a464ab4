package com.pelvavik.fusionsdk.ads.rewardvideo;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface RewardVideoAdListener {
    void onError(int code, String msg);
}

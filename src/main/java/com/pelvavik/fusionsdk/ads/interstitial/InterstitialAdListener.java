package com.pelvavik.fusionsdk.ads.interstitial;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface InterstitialAdListener {
    void onError(int code, String msg);
}

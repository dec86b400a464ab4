package com.pelvavik.fusionsdk.ads.banner;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface BannerAdListener {
    void onError(int code, String msg);
}

package com.pelvavik.fusionsdk.ads.video;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface FullScreenVideoAdListener {
    void onError(int code, String msg);
}

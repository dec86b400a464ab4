package com.pelvavik.fusionsdk.ads.nativ;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface NativeExpressAdListener {
    void onError(int code, String msg);
}

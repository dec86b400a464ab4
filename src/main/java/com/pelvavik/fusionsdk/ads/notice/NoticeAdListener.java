package com.pelvavik.fusionsdk.ads.notice;

/** Result of a load through FusionAdSDK; this format only reports failures so far. */
public interface NoticeAdListener {
    void onError(int code, String msg);
}

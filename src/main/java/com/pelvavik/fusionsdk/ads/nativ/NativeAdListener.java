/*
 * Hears a native load's ads or error, then the shows and clicks of each ad.
 */
package com.pelvavik.fusionsdk.ads.nativ;

import java.util.List;

public interface NativeAdListener {
    void onNativeAdLoad(List<NativeAd> nativeAds);

    void onError(int code, int extra, String msg);

    void onAdClicked(NativeAd nativeAd);

    void onAdShow(NativeAd nativeAd);
}

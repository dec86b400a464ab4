package com.ralvador.ads.sdk.jrtt;

import com.ralvador.ads.sdk.inter.AdsBase;

/**
 * jrtt 广告Model: the ad id and origin id it was loaded with; its SDK handles the click.
 */
public class JrttAdsModel extends AdsBase {

    private String adId;        // 广告位ID
    private String originId;    // 来源ID
    public com.bytedance.sdk.openadsdk.TTNativeExpressAd nativeAd; // SDK返回的广告

    public JrttAdsModel(String adId, String originId) {
        this.adId = adId;
        this.originId = originId;
    }

    @Override
    public String getPlatform() {
        return "jrtt";
    }

    public String getAdId() {
        return adId;
    }

    public String getOriginId() {
        return originId;
    }
}

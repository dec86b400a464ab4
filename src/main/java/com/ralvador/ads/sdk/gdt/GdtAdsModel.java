package com.ralvador.ads.sdk.gdt;

import com.ralvador.ads.sdk.inter.AdsBase;

/**
 * gdt 广告Model: the ad id and origin id it was loaded with; its SDK handles the click.
 */
public class GdtAdsModel extends AdsBase {

    private String adId;        // 广告位ID
    private String originId;    // 来源ID

    public GdtAdsModel(String adId, String originId) {
        this.adId = adId;
        this.originId = originId;
    }

    @Override
    public String getPlatform() {
        return "gdt";
    }

    public String getAdId() {
        return adId;
    }

    public String getOriginId() {
        return originId;
    }
}

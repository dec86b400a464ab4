package com.ralvador.ads.sdk.inter;

import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * Implementations must call onRequestCompleted on assembleAd when done, or the listener is never
 * notified.
 */
public interface NativeAdsRequest {
    /**
     * 给本地和线上请求提供对广告的加入
     *
     * @param ads        原始数据
     * @param assembleAd 加入后的结果给回这个方法
     */
    void joinAds(List<AdsModel> ads, NativeAdsResponseAssemble assembleAd);
}

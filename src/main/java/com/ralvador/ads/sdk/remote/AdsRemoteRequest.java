package com.ralvador.ads.sdk.remote;

import android.content.Context;

import com.ralvador.ads.sdk.inter.NativeAdsRequest;
import com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble;
import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * The online half of an ad assembly (线上请求) for requestId: the ads already in the list came
 * from the ad server, so it joins nothing more and completes at once.
 */
public class AdsRemoteRequest implements NativeAdsRequest {

    private final Context context;
    private final String requestId;

    public AdsRemoteRequest(Context context, String requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public void joinAds(List<AdsModel> ads, NativeAdsResponseAssemble assembleAd) {
        assembleAd.onRequestCompleted(this);
    }
}

package com.ralvador.ads.sdk.local;

import android.content.Context;

import com.ralvador.ads.sdk.inter.NativeAdsRequest;
import com.ralvador.ads.sdk.inter.NativeAdsResponseAssemble;
import com.ralvador.ads.sdk.model.AdsModel;

import java.util.List;

/**
 * The local half of an ad assembly (本地请求): the ads kept on the device for requestId. The app
 * keeps none, so the list stays as given and the request completes at once.
 */
public class AdsLocalRequest implements NativeAdsRequest {

    private final Context context;
    private final String requestId;

    public AdsLocalRequest(Context context, String requestId) {
        this.context = context;
        this.requestId = requestId;
    }

    @Override
    public void joinAds(List<AdsModel> ads, NativeAdsResponseAssemble assembleAd) {
        assembleAd.onRequestCompleted(this);
    }
}

package com.ralvador.ads.sdk.base;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvador.ads.sdk.model.AdsRequestModel;

/**
 * Base of the custom splash loaders (Bx, Dqd, Fusion, Gdt, Ks) that the mediation layer calls; the load's
 * state and clock are a CustomerLoad, its fields copied here for the subclasses.
 */
public abstract class BaseSplashAdapter extends MediationCustomSplashLoader {

    private final CustomerLoad mLoad = new CustomerLoad();

    protected Context mContext;
    /** The ad network's own slot id of this place. */
    protected String mSdkId;
    /** The mediation code id of the place. */
    protected String mPageId;
    /** The place as the app's own ad server knows it. */
    protected AdsRequestModel mAdsRequestModel;

    /** The log name of the adapter. */
    public abstract String getTag();

    /** The ad network this adapter loads from. */
    public abstract String getOrigin();

    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        mLoad.start(getTag(), getOrigin(), getBiddingType(), context, adSlot, serviceConfig);
        mContext = mLoad.context;
        mSdkId = mLoad.sdkId;
        mPageId = mLoad.pageId;
        mAdsRequestModel = mLoad.requestModel;
    }

    public boolean isBidding() {
        return CustomerLoad.isBidding(getBiddingType());
    }

    public long calculateUseTime() {
        return mLoad.useTime(getTag());
    }
}

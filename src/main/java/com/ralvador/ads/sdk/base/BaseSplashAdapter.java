package com.ralvador.ads.sdk.base;

import android.content.Context;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvador.ads.sdk.model.AdsRequestModel;

import com.alvoro.core.Logger2;

/**
 * Base of the custom splash loaders (Bx, Dqd, Fusion, Gdt, Ks) that the mediation layer calls.
 * load keeps the context, the slot and the network's slot id (mSdkId) of the request, and starts
 * the clock that calculateUseTime reads when the network answers.
 */
public abstract class BaseSplashAdapter extends MediationCustomSplashLoader {

    protected static final String LOG_TAG = "AdsCustomerAdapter";

    protected Context mContext;
    protected AdSlot mAdSlot;
    protected MediationCustomServiceConfig mServiceConfig;
    /** The ad network's own slot id of this place. */
    protected String mSdkId;
    /** The mediation code id of the place. */
    protected String mPageId;
    /** The place as the app's own ad server knows it (id: network slot id, typeId: code id). */
    protected AdsRequestModel mAdsRequestModel;
    /** When load began (elapsedRealtime), and how long the network took to answer, in ms. */
    protected long mLoadStartTime;
    protected long mUseTime = -1;

    /** The log name of the adapter. */
    public abstract String getTag();

    /** The ad network this adapter loads from. */
    public abstract String getOrigin();

    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        mContext = context;
        mAdSlot = adSlot;
        mServiceConfig = serviceConfig;
        mSdkId = serviceConfig == null ? null : serviceConfig.getADNNetworkSlotId();
        mPageId = adSlot == null ? null : adSlot.getCodeId();
        mAdsRequestModel = new AdsRequestModel(null, mPageId, mSdkId);
        mLoadStartTime = SystemClock.elapsedRealtime();
        mUseTime = -1;
        Logger2.debug(LOG_TAG, "【" + getTag() + "】[load] origin: " + getOrigin() + " & sdkId: " + mSdkId + " & biddingType: " + getBiddingType());
    }

    /** Client or server bidding: the network's price goes to the mediation. */
    public boolean isBidding() {
        return getBiddingType() == 1 || getBiddingType() == 2;
    }

    /** How long the network took since load; kept in mUseTime and logged. */
    public long calculateUseTime() {
        mUseTime = SystemClock.elapsedRealtime() - mLoadStartTime;
        Logger2.debug(LOG_TAG, "【" + getTag() + "】[useTime] " + mUseTime + " ms");
        return mUseTime;
    }
}

package com.ralvador.ads.sdk.base;

import android.content.Context;
import android.os.SystemClock;

import com.alvoro.core.Logger2;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.ralvador.ads.sdk.model.AdsRequestModel;

/**
 * One load of a custom ad loader (native, splash or interstitial) that the mediation layer
 * calls: the context, the slot and the network's slot id (sdkId) of the request, and the clock
 * that useTime reads when the network answers.
 */
public final class CustomerLoad {

    static final String LOG_TAG = "AdsCustomerAdapter";

    public Context context;
    public String sdkId;
    /** The mediation code id of the place. */
    public String pageId;
    /** The place as the app's own ad server knows it (id: network slot id, typeId: code id). */
    public AdsRequestModel requestModel;
    private long startTime;

    public void start(String tag, String origin, int biddingType, Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        this.context = context;
        sdkId = serviceConfig == null ? null : serviceConfig.getADNNetworkSlotId();
        pageId = adSlot == null ? null : adSlot.getCodeId();
        requestModel = new AdsRequestModel(null, pageId, sdkId);
        startTime = SystemClock.elapsedRealtime();
        Logger2.debug(LOG_TAG, "【" + tag + "】[load] origin: " + origin + " & sdkId: " + sdkId + " & biddingType: " + biddingType);
    }

    /** How long the network took since start, in ms; logged. */
    public long useTime(String tag) {
        long useTime = SystemClock.elapsedRealtime() - startTime;
        Logger2.debug(LOG_TAG, "【" + tag + "】[useTime] " + useTime + " ms");
        return useTime;
    }

    /** Client (1) or server (2) bidding: the network's price goes to the mediation. */
    public static boolean isBidding(int biddingType) {
        return biddingType == 1 || biddingType == 2;
    }
}

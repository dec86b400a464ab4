/*
 * Loads native ads through the Fusion SDK for a mediation custom adapter, wraps each usable result
 * in a FusionNativeAd and hands the list to the base adapter's load callbacks. The load needs the
 * activity held by DQDAds and fails at once without it. The anonymous listener keeps a map from
 * each Fusion ad to its wrapper, so later click and show events from the SDK reach the matching
 * wrapper. On error it reports a lost bid at price -1.0 and then the load failure.
 */
package com.ralvador.ads.sdk.custom.fusion

import android.app.Activity
import android.content.Context

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.BaseCustomerAdapter
import com.pelvavik.fusionsdk.FusionAdSDK
import com.pelvavik.fusionsdk.ads.nativ.NativeAd
import com.pelvavik.fusionsdk.ads.nativ.NativeAdListener
import com.pelvavik.fusionsdk.model.AdCode

import com.alvoro.core.Logger2

class FusionCustomerNative : BaseCustomerAdapter() {

    override fun getTag(): String {
        return "FusionCustomerNative"
    }

    override fun getOrigin(): String {
        return "1329"
    }

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        super.load(context, adSlot, serviceConfig)
        // Asks for up to three ads for the slot id taken from the service config. A null config
        // leaves the code id null.
        val adCode = AdCode.Builder()
            .setCodeId(serviceConfig?.adnNetworkSlotId)
            .setAdCount(3)
            .build()
        // Native ads are loaded against the current activity, so fail without one
        if (DQDAds.instance?.customCurrentActivity == null || (DQDAds.instance?.customCurrentActivity?.get() as? Activity) == null) {
            callLoadFail(-1, "activity is null")
            return
        }
        FusionAdSDK.loadNativeAd((DQDAds.instance?.customCurrentActivity?.get() as? Activity),
            adCode,
            object : NativeAdListener {
                // Links each Fusion ad to its wrapper for the click and show callbacks
                val map = mutableMapOf<NativeAd,FusionNativeAd>()
                override fun onNativeAdLoad(nativeAds: List<NativeAd>?) {
                    Logger2.debug("AdsCustomerAdapter", "【FusionCustomerNative】[onSuccess] ${nativeAds?.size}")
                    // Called first on both the success path and the error path, before any result
                    // is reported.
                    calculateUseTime()
                    val ads = arrayListOf<MediationCustomNativeAd>()
                    nativeAds?.onEach {
                        // The wrapper is built before the title check, so it is also made for ads
                        // that are then dropped. A null context throws here because of the !!
                        // operator.
                        val ad = FusionNativeAd(context!!, it)
                        if (it.title.isNullOrEmpty()) {
                            // Ads with a null or empty title are left out of both the result list
                            // and the map, so their click and show events find no wrapper.
                            return@onEach
                        }
                        Logger2.debug("AdsCustomerAdapter", "【FusionCustomerNative】自渲染 [isClientBidding]: ${ad.isClientBidding} & [isServerBidding]: ${ad.isServerBidding} & [ecpm]: ${it.ecpm} & [isBidding]: ${isBidding}")
                        if (isBidding) {
                            // A negative ecpm is clamped to zero. For example, -1.5 becomes 0.0
                            // and 12.0 stays 12.0.
                            ad.setBiddingPrice(it.ecpm.let { d -> if (d < 0) 0.0 else d })
                        }
                        Logger2.debug("AdsCustomerAdapter", "【FusionCustomerNative】自渲染 [url]:${it.imageUrl}")
                        Logger2.debug("AdsCustomerAdapter", "【FusionCustomerNative】自渲染 [nativeAds]:${it.title}")
                        if(it.imageUrls.size > 0){
                            Logger2.debug("AdsCustomerAdapter", "【FusionCustomerNative】自渲染 [url111]:${it.imageUrls[0]}")
                        }
                        // Falls back to the first entry of imageUrls when the single imageUrl is
                        // empty. The safe cast gives null if that entry is not a String.
                        if (it.imageUrl.isNullOrEmpty() && it.imageUrls.size > 0) {
                            ad.setImageUrl(it.imageUrls[0] as? String)
                        }
                        ads.add(ad)
                        try {
                            // Filling the map lets onAdClicked and onAdShow find the wrapper for
                            // the exact NativeAd instance the SDK passes back.
                            map[it] = ad
                        } catch (e: OutOfMemoryError) {
                            e.printStackTrace()
                        }
                    }
                    // If nativeAds was null or empty, or every ad was skipped, this method makes
                    // neither a success call nor a failure call.
                    if (ads.size > 0) {
                        callLoadSuccess(ads)
                    }
                }

                override fun onError(code: Int, extra: Int, msg: String?) {
                    Logger2.info("AdsCustomerAdapter", "【FusionCustomerNative】[onError] code: $code & msg: $msg")
                    calculateUseTime()
                    // Reports the bid as lost with price -1.0 before signalling the load failure.
                    receiveBidResult(false, -1.0, msg, null)
                    callLoadFail(code, msg)
                }

                override fun onAdClicked(nativeAd: NativeAd?) {
                    Logger2.debug(" FusionCustomerNative", "onAdClicked")
                    // The safe call ignores null ads and ads that are not in the map.
                    map[nativeAd]?.callAdClick()
                }

                override fun onAdShow(nativeAd: NativeAd?) {
                    Logger2.debug(" FusionCustomerNative", "FusionCustomerNative---onAdShow")
                    map[nativeAd]?.callAdShow()
                }
            })
    }
}

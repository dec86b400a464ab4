/*
 * Loads native ads from the ks SDK for a mediation custom adapter. After the base load runs, load
 * asks DQDAds to initialise the ks SDK, and only on init success does it request up to three
 * native ads for the numeric position id held in mSdkId. Each returned ad is wrapped in
 * KsNativeAdExt and, when isBidding, priced from its ecpm. The wrapped list then goes to
 * callLoadSuccess. An SDK error reports a lost bid and then callLoadFail.
 */
package com.ralvador.ads.sdk.custom.ks

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.BaseCustomerAdapter
import com.ralvador.ads.sdk.custom.Const
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import com.alvoro.core.Logger2

class KsCustomerNative : BaseCustomerAdapter() {
    override fun getTag(): String = "KsCustomerNative"

    override fun getOrigin(): String {
        return "ks"
    }

    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        super.load(context, adSlot, serviceConfig)
        DQDAds.initKsSdk(object : KsInitCallback {
            // An init failure is only logged, so neither callLoadSuccess nor callLoadFail is
            // called for this load.
            override fun onFail(p0: Int, p1: String?) {
                Logger2.debug(
                    "AdsCustomerAdapter",
                    "【$tag】ks 初始化失败: $p0 & $p1"
                )
            }

            override fun onSuccess() {
                Logger2.debug("AdsCustomerAdapter", "【$tag】ks 初始化成功")
                // A null id becomes 0, and 0 ends the load here without reporting any result.
                val posId = mSdkId?.toLong() ?: 0L
                if (posId == 0L) {
                    return
                }

                val scene = KsScene.Builder(posId)
                    .adNum(3)
                    .build()
                KsAdSDK.getLoadManager()?.loadNativeAd(scene, object : KsLoadManager.NativeAdListener {
                    override fun onError(p0: Int, msg: String?) {
                        Logger2.info("AdsCustomerAdapter", "【$tag】[onError] code: $p0 & msg: $msg")
                        calculateUseTime()
                        // 广告加载失败，对广告出价进行竞败上报
                        receiveBidResult(false, -1.0, msg, null)
                        callLoadFail(p0, msg)
                    }

                    override fun onNativeAdLoad(ads: List<KsNativeAd>?) {
                        Logger2.debug("AdsCustomerAdapter", "【$tag】[onSuccess] ${ads?.size}")
                        calculateUseTime()
                        val mediationNativeAds = ArrayList<MediationCustomNativeAd>()
                        ads?.forEach {
                            // Each wrapper is built with the context given to load.
                            var nativeAd = KsNativeAdExt(context!!, it)
                            Logger2.debug("AdsCustomerAdapter", "【$tag】自渲染 [isClientBidding]: ${nativeAd.isClientBidding} & [isServerBidding]: ${nativeAd.isServerBidding} & [ecpm]: ${it.ecpm} & [isBidding]: $isBidding")
                            if (isBidding) {
                                val ecpm = it.ecpm
                                // A negative ecpm is clamped, for example -1 gives 0.0 and 350
                                // gives 350.0. Without bidding, no price is set at all.
                                nativeAd.setBiddingPrice(if (ecpm < 0) 0.0 else ecpm.toDouble())
                            }
                            mediationNativeAds.add(nativeAd)
                        }
                        // Success is reported when at least one ad was wrapped; a null or empty
                        // list is a lost bid and a load failure, as on onError.
                        if (mediationNativeAds.size > 0) {
                            callLoadSuccess(mediationNativeAds)
                        } else {
                            receiveBidResult(false, -1.0, "no ad", null)
                            callLoadFail(Const.LOAD_ERROR, "no ad")
                        }
                    }
                })
            }
        })
    }

}

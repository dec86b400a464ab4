/*
 * Loads one self-rendered native ad from the ubixnow SDK and hands it to the mediation layer
 * through the base adapter. load sizes the ad to the screen width at 16:9 and takes the host
 * Activity from DQDAds. It then starts the SDK request, and the listener answers later. A valid
 * result is wrapped in a BxNativeAd, gets a bid price from the SDK's ecpm when the adapter is
 * bidding, and goes to callLoadSuccess. Errors, an invalid result or a missing Activity go to
 * callLoadFail instead.
 */
package com.ralvador.ads.sdk.custom.bx

import android.app.Activity
import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.DQDAds
import com.ralvador.ads.sdk.base.BaseCustomerAdapter
import com.ralvador.ads.sdk.AdsUtils
import com.ubixnow.adtype.nativead.api.UMNNativeAd
import com.ubixnow.adtype.nativead.api.UMNNativeAdBean
import com.ubixnow.adtype.nativead.api.UMNNativeListener
import com.ubixnow.adtype.nativead.api.UMNNativeParams
import com.ubixnow.core.api.UMNError
import com.alvoro.core.Logger2

class BxCustomerNative : BaseCustomerAdapter() {

    /**
     * Kept as a field so the listener can read ecpmInfo from the same ad after onLoaded.
     */
    private var mUMNNativeAd: UMNNativeAd? = null

    override fun getTag(): String = "BxCustomerNative"

    override fun getOrigin(): String = "1761"


    /**
     * Calls super.load first, then builds the request. For a 360dp-wide screen the size is 360dp
     * by 202.5dp (360 * 9 / 16), both converted to pixels.
     */
    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        super.load(context, adSlot, serviceConfig)
        com.alvoro.core.Logger2.logInfo("AdsCustomerAdapter", "【BxCustomerNative】[load]")

        // 宽度取屏幕宽度
        var width = AdsUtils.dpToPx(context, AdsUtils.screenWidthDp(context) * 1.0F)
        // 高度按 16:9 计算
        var height = AdsUtils.dpToPx(context, AdsUtils.screenWidthDp(context) * 9 / 16.0F)

        val extra = HashMap<String, Any>()
        // The adapter instance itself goes to the SDK under this key, through setExtra.
        extra["native_express_activity"] = this

        val params = UMNNativeParams.Builder()
            .setSlotId(serviceConfig?.adnNetworkSlotId)
            .setWidth(width)
            .setHeight(height)
            .setExtra(extra)
            .setAdStyle(1)
            .build()

        // The SDK ad is built only with a live Activity from the weak-style reference; otherwise
        // nothing is requested and load fails with -1.
        if(DQDAds.instance != null && DQDAds.instance?.customCurrentActivity != null && DQDAds.instance!!.customCurrentActivity?.get() != null){
            mUMNNativeAd = UMNNativeAd(DQDAds.instance?.customCurrentActivity?.get() as Activity?, params, object : UMNNativeListener {
                override fun onError(error: UMNError?) {
                    Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerNative】[onError] code: ${error?.code} & msg: ${error?.msg}")
                    calculateUseTime()
                    // SDK errors are reported with code -102 and the SDK message, which may be
                    // null.
                    callLoadFail(-102, error?.msg)
                }

                override fun onLoaded(bean: UMNNativeAdBean?) {
                    Logger2.logInfo("AdsCustomerAdapter", "【BxCustomerNative】[onSuccess]  & isValid: ${bean?.isValid()}")
                    calculateUseTime()
                    // A null or invalid bean is reported as a load failure.
                    if (bean != null && bean.isValid()) {
                        val list = mutableListOf<MediationCustomNativeAd>()
                        // BxNativeAd wraps the loaded bean; context is asserted non-null here.
                        val ad = BxNativeAd(context!!, bean)
                        Logger2.logInfo("AdsCustomerAdapter", "【BxCustomerNative】自渲染 [isClientBidding]: ${ad.isClientBidding} & [isServerBidding]: ${ad.isServerBidding} & [ecpm]: ${mUMNNativeAd?.ecpmInfo?.ecpm} & [isBidding]: $isBidding")
                        if (isBidding) {
                            try {
                                // A missing ecpm becomes 0.0 and a negative one is clamped to 0.0,
                                // so a value of -5 is sent as 0.0. Any exception while reading it
                                // also gives 0.0.
                                val ecpm = mUMNNativeAd?.ecpmInfo?.ecpm?.toDouble() ?: 0.0
                                if (ecpm < 0) {
                                    ad.biddingPrice = 0.0
                                } else {
                                    ad.biddingPrice = ecpm
                                }
                            } catch (e: Exception) {
                                ad.biddingPrice = 0.0
                                e.toString()
                            }
                        }
                        list.add(ad)
                        if (list.size > 0) {
                            callLoadSuccess(list)
                        }
                    } else {
                        // This uses the same -102 code as an SDK error, so callers cannot tell the
                        // two cases apart by code.
                        callLoadFail(-102, "native ad bean is null or invalid")
                    }
                }

            })
            mUMNNativeAd?.loadAd()
        }else{
            callLoadFail(-1, "activity is null")
            Logger2.logInfo("AdsCustomerAdapter", "【BxCustomerNative】[load-fail] activity is null")
        }
    }

}

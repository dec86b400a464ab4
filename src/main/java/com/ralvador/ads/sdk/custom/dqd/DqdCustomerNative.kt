/*
 * Loads dqd native ads for the mediation layer and reports the result through the base adapter.
 * load first runs the base load, then creates a DqdNativeUnifiedAD on a worker thread and requests
 * ads with mAdsRequestModel. Each returned NativeAdEx is wrapped in a DqdNativeAd. When bidding,
 * that ad gets a price from its ecpm. On failure the code records the elapsed time and reports
 * both a lost bid and a load error.
 */
package com.ralvador.ads.sdk.custom.dqd

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.base.BaseCustomerAdapter
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.alvoro.core.Logger2

/**
 * dqd 自渲染广告的自定义加载适配器
 */
class DqdCustomerNative : BaseCustomerAdapter() {

    /**
     * Replaced by a new instance on each load call.
     */
    private var mDqdNativeUnifiedAD: DqdNativeUnifiedAD? = null

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        super.load(context, adSlot, serviceConfig)
        ThreadUtils2.runOnWorkerThread {
            mDqdNativeUnifiedAD = DqdNativeUnifiedAD()
            mDqdNativeUnifiedAD?.loadNative(mAdsRequestModel, object : ONDqdNativeADListener {

                override fun onLoadFail(code: Int?, msg: String?) {
                    Logger2.info("AdsCustomerAdapter", "【$tag】[load]-[onError]  code: $code & msg: $msg")
                    calculateUseTime()
                    // A failed load is reported to bidding as a loss at price -1.0 before the load
                    // failure is sent. A null code falls back to Const.LOAD_ERROR.
                    receiveBidResult(false, -1.0, msg, null)
                    callLoadFail(code ?: Const.LOAD_ERROR, msg)
                }

                override fun onLoadSuccess(nativeAdList: MutableList<NativeAdEx>?) {
                    Logger2.info("AdsCustomerAdapter", "【$tag】[load]-[onSuccess]  size : ${nativeAdList?.size}")
                    calculateUseTime()
                    val customNativeAds = arrayListOf<MediationCustomNativeAd>()
                    nativeAdList?.forEach { nativeAdEx ->
                        val nativeAd = DqdNativeAd(nativeAdEx, mAdsRequestModel)
                        Logger2.verbose("AdsCustomerAdapter", "【$tag】自渲染 [isClientBidding]: ${nativeAd.isClientBidding} & [isServerBidding]: ${nativeAd.isServerBidding} & [ecpm]: ${nativeAdEx.adsModel?.ecpm} & [isBidding]: ${isBidding()}")
                        if (isBidding()) {
                            // A negative or missing ecpm becomes 0.0. For example, ecpm -5 gives
                            // 0.0, 120 gives 120.0 and null gives 0.0. When not bidding,
                            // biddingPrice is left unchanged.
                            nativeAd.biddingPrice = nativeAdEx.adsModel?.ecpm?.toDouble()?.let {
                                if (it < 0) {
                                    0.0
                                } else {
                                    it
                                }
                            } ?: 0.0
                        }
                        customNativeAds.add(nativeAd)
                    }
                    // A null or empty list reaches neither callLoadSuccess nor callLoadFail.
                    if (customNativeAds.size > 0) {
                        this@DqdCustomerNative.callLoadSuccess(customNativeAds)
                    }
                }
            })
        }
    }

    override fun getOrigin(): String {
        return "dqd"
    }

    override fun getTag(): String {
        return "DqdCustomerNative"
    }

}

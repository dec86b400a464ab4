/*
 * Loads a dqd splash ad and passes its lifecycle to the mediation layer through the base splash
 * adapter's callbacks. load runs the base load, then creates a DqdSplashAD on a worker thread and
 * requests an ad for mPageId and the network slot id. The listener maps click, dismiss, show and
 * errors onto the matching call methods. showAd is meant to follow a successful load: on the UI
 * thread it puts the splash view into the given container and starts it. isReadyCondition asks the
 * splash ad whether it is valid, with a bounded wait.
 */
package com.ralvador.ads.sdk.custom.dqd

import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.base.BaseSplashAdapter
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.alvoro.core.Logger2
import java.util.concurrent.TimeUnit

/**
 * dqd 开屏广告的自定义加载适配器
 */
class DqdCustomerSplash : BaseSplashAdapter() {
    /**
     * Null until the worker thread in load runs. showAd and isReadyCondition treat null as nothing
     * to show.
     */
    private var mSplashAD: DqdSplashAD? = null
    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        super.load(context, adSlot, serviceConfig)
        ThreadUtils2.runOnWorkerThread {
            mSplashAD = DqdSplashAD()
            mSplashAD?.loadSplashAD(context, mPageId,
                    serviceConfig?.adnNetworkSlotId,
                    object : ONDqdSplashADListener {
                        override fun onClick() {
                            Logger2.info("AdsCustomerAdapter", "【$tag】[load-onClick]")
                            callSplashAdClicked()
                        }

                        override fun onDismiss() {
                            Logger2.info("AdsCustomerAdapter", "【$tag】[load-onDismiss]")
                            // Any dismissal is reported as a skip, whatever ended the splash.
                            callSplashAdSkip()
                        }

                        override fun onLoadFail(errorCode: Int?, msg: String?) {
                            Logger2.debug("AdsCustomerAdapter", "【$tag】[load-onError] code: $errorCode & msg: $msg")
                            calculateUseTime()
                            receiveBidResult(false, -1.0, msg, null)
                            callLoadFail(errorCode ?: Const.LOAD_ERROR, msg)
                        }

                        override fun onLoadSuccess(price: Double) {
                            Logger2.debug("AdsCustomerAdapter", "【$tag】[load-onLoadSuccess] ecpm: $price")
                            calculateUseTime()
                            // The price from the SDK is passed straight to callLoadSuccess, with
                            // no clamping.
                            callLoadSuccess(price)
                        }

                        override fun onShow() {
                            Logger2.info("AdsCustomerAdapter", "【$tag】[load-onShow]")
                            callSplashAdShow()
                        }

                        override fun onShowError(errorCode: Int?, msg: String?) {
                            Logger2.info("AdsCustomerAdapter", "【$tag】[load-onShowError]")
                            // A show error goes through the load-failure path with Const.AD_ERROR
                            // as the fallback code. No bid result is reported for it.
                            callLoadFail(errorCode ?: Const.AD_ERROR, msg)
                        }
                    }
            )
        }
    }

    /**
     * 是否为客户端竞价
     */
    fun isClientBidding(): Boolean {
        // Only 1 and 2 are recognized, so any other biddingType makes both this and
        // isServerBidding false.
        return biddingType == 1
    }

    /**
     * 是否为服务端竞价
     */
    fun isServerBidding(): Boolean {
        return biddingType == 2
    }



    /**
     * Waits up to 500 ms for a pool thread. A null ad, an invalid ad, a timeout or any exception
     * all give not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return try {
            ThreadUtils2.runOnThreadPool {
                if (mSplashAD?.isValid(mContext) == true) {
                    return@runOnThreadPool MediationConstant.AdIsReadyStatus.AD_IS_READY
                }
                return@runOnThreadPool MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }.get(500, TimeUnit.MILLISECONDS) as MediationConstant.AdIsReadyStatus
        } catch (e: Exception) {
            e.printStackTrace()
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }


    override fun showAd(container: ViewGroup?) {
        Logger2.info("AdsCustomerAdapter", "【$tag】[showAd]")
        ThreadUtils2.runOnUiThread {
            if (mSplashAD != null) {
                if (container != null) {
                    // The container is cleared so the splash view is its only child, filling it in
                    // both directions, before showAD starts it. A null container or null mSplashAD
                    // leaves everything as it was.
                    container.removeAllViews()
                    container.addView(mSplashAD?.dqdSplashAdView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    mSplashAD?.dqdSplashAdView?.showAD()
                }
            }
        }
    }

    override fun getOrigin(): String {
        return "dqd"
    }

    override fun getTag(): String {
        return "DqdCustomerSplash"
    }
}

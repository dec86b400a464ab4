/*
 * Wraps a ubixnow splash ad as a mediation splash adapter. load switches to the main thread, sizes
 * the splash to the full screen in pixels, and creates the SDK ad with a listener. That listener
 * maps exposure, click, dismiss, load success with its ecpm, and load error onto the base-class
 * callbacks. isReadyCondition asks the SDK ad whether it is still valid, with a time limit. showAd
 * puts the ad into a caller's container on the UI thread. showAd does nothing until load has
 * created mSplashAD.
 */
package com.ralvador.ads.sdk.custom.bx

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.AdsUtils
import com.ralvador.ads.sdk.base.BaseSplashAdapter
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNError
import com.alvoro.core.Logger2
import java.util.concurrent.TimeUnit

class BxCustomerSplash : BaseSplashAdapter() {

    var mSplashAD: UMNSplashAd? = null

    override fun getTag(): String = "BxCustomerSplash"

    override fun getOrigin(): String = "1761"

    /**
     * biddingType 1 means client bidding, and 2, in isServerBidding, means server bidding.
     */
    fun isClientBidding(): Boolean {
        return this.biddingType == 1
    }

    /**
     * The validity check runs on the thread pool, and the caller waits at most 500 ms for it. A
     * timeout or any other exception yields AD_IS_NOT_READY. A null mSplashAD, or one that is no
     * longer valid, also yields not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        val condition =
            ThreadUtils2.runOnThreadPool({
                if (mSplashAD != null && mSplashAD!!.isValid) {
                    MediationConstant.AdIsReadyStatus.AD_IS_READY
                } else {
                    MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
                }
            })
        return try {
            condition[500, TimeUnit.MILLISECONDS] as MediationConstant.AdIsReadyStatus
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    fun isServerBidding(): Boolean {
        return this.biddingType == 2
    }

    override fun load(context: Context?, adSlot: AdSlot?, serviceConfig: MediationCustomServiceConfig?) {
        super.load(context, adSlot, serviceConfig)
        Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerSplash】[load]")
        ThreadUtils2.runOnMainThread {

            val extra = HashMap<String, Any>()

            val params = UMNSplashParams.Builder()
                .setSlotId(serviceConfig?.adnNetworkSlotId)
                .setSplashHeight(AdsUtils.screenHeightPx(context))
                .setSplashWidth(AdsUtils.screenWidthPx(context))
                .setExtra(extra)
                .build()

            // The context passed to load must be an Activity, or this cast throws.
            mSplashAD = UMNSplashAd(context as Activity, params, object : UMNSplashListener {
                override fun onAdClicked() {
                    Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerSplash】[load-onClick]")
                    callSplashAdClicked()
                }

                override fun onAdDismiss(isDismissed: Boolean) {
                    Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerSplash】[load-dismiss]")
                    callSplashAdDismiss()
                }

                override fun onAdExposure() {
                    Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerSplash】[load-onShow]")
                    callSplashAdShow()
                }

                override fun onAdLoadSuccess(info: UMNSplashInfo?) {
                    // A missing ecpm is reported as 0.0, and that value goes straight to
                    // callLoadSuccess.
                    val ecpm = mSplashAD?.ecpmInfo?.ecpm?.toDouble() ?: 0.0
                    Logger2.logError("AdsCustomerAdapter", "【BxCustomerSplash】[load-onLoadSuccess] ecpm: $ecpm")
                    calculateUseTime()
                    callLoadSuccess(ecpm)
                }

                override fun onError(error: UMNError?) {
                    Logger2.logError("AdsCustomerAdapter", "【BxCustomerSplash】[load-onError]  code: ${error?.code} & msg: ${error?.msg}")
                    // Load errors use code -101, which tells them apart from the native adapter's
                    // -102.
                    callLoadFail(-101, error?.msg)
                }

                override fun showError(error: UMNError?) {
                    // Show errors are only logged and are not forwarded to any base-class
                    // callback.
                    Logger2.logError("AdsCustomerAdapter", "【FusionCustomerSplash】[load-showError]  code: ${error?.code} & msg: ${error?.msg}")
                }

            })
            mSplashAD?.loadAd()
        }
    }

    override fun showAd(container: ViewGroup?) {
        Logger2.logDebug("AdsCustomerAdapter", "【BxCustomerSplash】[showAd]")
        ThreadUtils2.runOnUiThread {
            // A null container or an unloaded ad makes this a no-op. Clearing the container first
            // leaves the splash as its only child.
            if (mSplashAD != null && container != null) {
                container.removeAllViews()
                mSplashAD?.show(container)
            }
        }
    }
}

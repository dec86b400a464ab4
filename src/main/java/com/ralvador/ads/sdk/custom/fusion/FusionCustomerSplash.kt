/*
 * Loads a single splash ad through the Fusion SDK on a worker thread, stores it when the listener
 * reports success and later shows it in a caller's container on the UI thread. mSplashAD is
 * written only by the listener's load callback, and it is read by isReadyCondition and showAd.
 * Readiness and showing therefore depend on an earlier successful load. The listener forwards
 * load, show, click and close events to the BaseSplashAdapter callbacks and passes the ad's ecpm
 * with success.
 */
package com.ralvador.ads.sdk.custom.fusion

import android.content.Context
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.base.BaseSplashAdapter
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.pelvavik.fusionsdk.FusionAdSDK
import com.pelvavik.fusionsdk.ads.splash.SplashAd2
import com.pelvavik.fusionsdk.ads.splash.SplashAd2Listener
import com.pelvavik.fusionsdk.model.AdCode

import java.util.concurrent.TimeUnit

import com.alvoro.core.Logger2

class FusionCustomerSplash : BaseSplashAdapter() {

    /**
     * Null until onSplashAdLoad runs. Each later successful load replaces it.
     */
    private var mSplashAD: SplashAd2? = null


    override fun getTag(): String {
        return "FusionCustomerSplash"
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
        // The SDK load call runs on the ThreadUtils2 executor rather than on the caller's thread.
        ThreadUtils2.execute(Runnable {
            FusionAdSDK.loadSplashAd2(
                context,
                AdCode.Builder().setCodeId(
                    serviceConfig?.adnNetworkSlotId
                ).build(),
                mSplashAdListener
            )
        })
    }

    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        // The check runs on the thread pool while the caller waits at most 500 ms. A timeout or
        // any other exception from get counts as not ready.
        val future = ThreadUtils2.runOnThreadPool({
            // Ready only when an ad has loaded and still reports isValid.
            if (mSplashAD != null && mSplashAD!!.isValid)
                MediationConstant.AdIsReadyStatus.AD_IS_READY
            else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        })
        return try {
            future.get(500, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * A bidding type of 1 means client bidding and 2 means server bidding. Any other value makes
     * both methods return false.
     */
    fun isClientBidding(): Boolean {
        return getBiddingType() == 1
    }

    fun isServerBidding(): Boolean {
        return getBiddingType() == 2
    }


    /**
     * A single listener instance belongs to this adapter and is passed to every load call.
     */
    private val mSplashAdListener: SplashAd2Listener = object : SplashAd2Listener{
        override fun onSplashAdLoad(ad: SplashAd2) {
            Logger2.log("AdsCustomerAdapter", "【FusionCustomerSplash】[load-onLoadSuccess] ecpm: ${ad.ecpm}")
            mSplashAD = ad
            calculateUseTime()
            callLoadSuccess(ad.ecpm)
        }

        override fun onError(type: Int, code: Int, msg: String) {
            Logger2.log("AdsCustomerAdapter", "【FusionCustomerSplash】[load-onError] type: $type code: $code & msg: $msg")
            calculateUseTime()
            // As in the native adapter, the bid is reported lost at -1.0 before the load failure.
            receiveBidResult(false, -1.0, msg, null)
            callLoadFail(code, msg)
        }

        override fun onAdShow() {
            Logger2.info("AdsCustomerAdapter", "【FusionCustomerSplash】[load-onShow]")
            callSplashAdShow()
        }

        override fun onAdClicked() {
            Logger2.info("AdsCustomerAdapter", "【FusionCustomerSplash】[load-onClick]")
            callSplashAdClicked()
        }

        override fun onAdClosed() {
            Logger2.info("AdsCustomerAdapter", "【onAdClosed】[load-onDismiss]")
            // Closing the ad is reported to the base adapter as a skip.
            callSplashAdSkip()
        }

        override fun onAdExposure() {
            // Exposure is only logged, while showing is reported from onAdShow.
            Logger2.info("AdsCustomerAdapter", "【FusionCustomerSplash】[load-onAdExposure]")
        }

    }

    override fun showAd(container: ViewGroup?) {
        Logger2.info("AdsCustomerAdapter", "【FusionCustomerSplash】[showAd]")
        ThreadUtils2.runOnUiThread(Runnable {
            // If there is no valid ad or the container is null, nothing is shown and no callback
            // is made.
            if (mSplashAD != null && container != null && mSplashAD!!.isValid) {
                // The container is cleared so the splash view becomes its only content.
                container.removeAllViews()
                mSplashAD?.showAd(container)
            }
        })
    }

}

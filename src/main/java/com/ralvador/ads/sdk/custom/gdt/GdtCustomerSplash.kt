/*
 * Adapts a GDT splash ad to the mediation custom-adapter base class. Load builds the SDK ad on a
 * worker thread and only fetches it, and the inner listener reports the result through the base
 * class's load, show, click and dismiss callbacks. Showing happens later, on the UI thread, into
 * the caller's container. Readiness is polled on a thread pool. After onDestroy clears the ad,
 * showAd does nothing and the readiness check reports not ready.
 */
package com.ralvador.ads.sdk.custom.gdt

import android.content.Context
import android.os.SystemClock
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.MediationConstant
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.ralvador.ads.sdk.base.BaseSplashAdapter
import com.ralvador.ads.sdk.custom.Const
import com.ralvador.ads.sdk.utils.ThreadUtils2
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

import java.util.concurrent.TimeUnit

import com.alvoro.core.Logger2

class GdtCustomerSplash : BaseSplashAdapter() {

    private var mSplashAD: SplashAD? = null
    private var isLoadSuccess: Boolean = false

    override fun load(
        context: Context?,
        adSlot: AdSlot?,
        serviceConfig: MediationCustomServiceConfig?
    ) {
        super.load(context, adSlot, serviceConfig)
        ThreadUtils2.execute {
            mSplashAD = SplashAD(
                context,
                serviceConfig?.adnNetworkSlotId,
                GdtSplashListener(this),
                3000
            )
            // Fetch-only loading: the ad is not rendered here, so showAd must be called once the
            // listener reports a successful load.
            mSplashAD?.fetchAdOnly()
        }
    }

    override fun getOrigin(): String = "gdt"

    override fun getTag(): String = TAG

    override fun showAd(container: ViewGroup?) {
        ThreadUtils2.runOnUiThread {
            // Covers a destroyed or never-created ad, and a missing container.
            if (mSplashAD == null || container == null) return@runOnUiThread
            // Clears whatever the container already holds, so the splash is its only child.
            container.removeAllViews()
            mSplashAD?.showAd(container)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSplashAD = null
    }

    /**
     * Validity is checked on the thread pool and awaited for at most 500 ms. A timeout or any
     * other exception is printed and reported as not ready.
     */
    override fun isReadyCondition(): MediationConstant.AdIsReadyStatus {
        return try {
            ThreadUtils2.runOnThreadPool {
                if (mSplashAD != null && mSplashAD?.isValid == true) MediationConstant.AdIsReadyStatus.AD_IS_READY
                else MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
            }.get(
                500,
                TimeUnit.MILLISECONDS
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY
        }
    }

    /**
     * Only onADLoaded uses this, to decide whether a load success carries an eCPM.
     */
    fun isClientBidding() = biddingType == 1

    fun isServerBidding() =
        biddingType == 2

    companion object {
        const val TAG = "GdtCustomerSplash"
    }

    inner class GdtSplashListener(val splash: GdtCustomerSplash) : SplashADListener {
        override fun onADDismissed() {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onADDismissed]")
            splash.callSplashAdDismiss()
        }

        /**
         * A failed load is reported first as a lost bid priced -1.0, then as a load failure. It
         * uses the SDK's code and message, or Const.LOAD_ERROR with "no ad" when the error is
         * null.
         */
        override fun onNoAD(adError: AdError?) {
            calculateUseTime()
            receiveBidResult(false, -1.0, adError?.errorMsg, null)
            isLoadSuccess = false
            if (adError != null) {
                Logger2.d(
                    "AdsCustomerAdapter",
                    "【$TAG】[onNoAD] errorCode = ${adError.errorCode} errorMessage = ${adError.errorMsg}"
                )
                callLoadFail(adError.errorCode, adError.errorMsg)
            } else {
                callLoadFail(Const.LOAD_ERROR, "no ad")
            }
        }

        override fun onADClicked() {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onADClicked]")
            splash.callSplashAdClicked()
        }

        override fun onADTick(l: Long) {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onADTick]")
        }

        override fun onADPresent() {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onADPresent]")
        }

        override fun onADExposure() {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onADExposure]")
            splash.callSplashAdShow()
        }

        override fun onADLoaded(expireTimestamp: Long) {
            Logger2.d("AdsCustomerAdapter", "【$TAG】[onSuccess] ${splash.isClientBidding()}")
            calculateUseTime()
            // The ad must have more than 1000 ms left before it expires. For example, with an
            // expiry of 10500 and a clock of 10000, only 500 ms remain, so the load fails as
            // expired.
            if (expireTimestamp - SystemClock.elapsedRealtime() > 1 * 1000) {
                isLoadSuccess = true
                if (splash.isClientBidding()) {
                    // A missing eCPM becomes 0.0, and a negative one is clamped to 0.0, so -5 is
                    // reported as 0.0.
                    val ecpm = mSplashAD?.ecpm?.toDouble() ?: 0.0
                    Logger2.d("AdsCustomerAdapter", "【$TAG [ecpm]:${if (ecpm < 0.0) 0.0 else ecpm}")
                    callLoadSuccess(if (ecpm < 0.0) 0.0 else ecpm)
                } else {
                    callLoadSuccess()
                }
            } else {
                isLoadSuccess = false
                callLoadFail(Const.LOAD_ERROR, "ad has expired")
            }
        }
    }
}

/*
 * Wraps an InterstitialAdManager for full-screen ads. The constructor creates the manager and an
 * InterstitialCallbacks object, and initializes the manager with the unit id, context and
 * callbacks only when the SDK is already initialized. load retries that initialization if the
 * manager has no ad view and then loads at the constructor's size; isAdReady and show are passed
 * straight to the manager. InterstitialCallbacks forwards every manager event, including
 * dismissal, to the listener set through setAdListener, if one is set.
 */
package com.cylelin.ads

import android.content.Context
import com.cylelin.ads.listeners.MPInterstitialAdListener
import com.cylelin.base.AdFormat
import com.cylelin.base.InterstitialAdManager
import com.cylelin.base.SdkCore
import com.cylelin.utils.Logger
import java.util.HashMap

class MPInterstitialAd(private var mContext: Context, private var adUnitId: String, private val mAdSize: AdSize) {
    private var adListener: MPInterstitialAdListener? = null
    private val callbacks: InterstitialCallbacks
    private val adManager: InterstitialAdManager

    init {
        // Both vals are assigned before the SDK check, so they are always set, even when the SDK
        // is not ready.
        adManager = InterstitialAdManager()
        callbacks = InterstitialCallbacks(this)
        if (!SdkCore.instance.isInitialized()) {
            Logger.iLog(
                "[CyleLin]",
                "Please initialize the SDK before creating " + AdFormat.InterstitialFormat.Interstitial.format() + " ad !"
            )
        } else {
        Logger.iLog(
            "[CyleLin]",
            "creating " + AdFormat.InterstitialFormat.Interstitial.format() + " ad with id " + adUnitId
        )
        initializeAdManager()
        }
    }

    /**
     * On an empty unit id this returns false and leaves the manager uninitialized; load relies on
     * that result.
     */
    private fun initializeAdManager(): Boolean {
        if (adUnitId.isEmpty()) {
            Logger.iLog(
                "[CyleLin]",
                AdFormat.InterstitialFormat.Interstitial.format() + " placement id is invalid ,please correct it."
            )
            return false
        } else if (mContext == null) {
            Logger.iLog(
                "[CyleLin]",
                AdFormat.InterstitialFormat.Interstitial.format() + " context is null ,please correct it."
            )
            return false
        } else {
            adManager.initialize(adUnitId, mContext, callbacks)
            return true
        }
    }

    fun destroy() {
        adManager.destroy()
    }

    fun getEcpm(): Int {
        return adManager.getEcpm()
    }

    /**
     * Passes the manager's readiness through so callers can check it before show, which does no
     * check of its own.
     */
    fun isAdReady(): Boolean {
        return adManager.isAdReady()
    }

    fun load() {
        // Because the id and context are kept as properties, this retry can initialize the manager
        // if the SDK became ready after construction.
        if (adManager.getAdView() != null || initializeAdManager()) {
            adManager.load(mAdSize)
        } else {
            Logger.iLog(
                "[CyleLin]",
                "Please check the configuration when creating MPInterstitial ad."
            )
        }
    }

    fun setAdListener(adListener: MPInterstitialAdListener) {
        this.adListener = adListener
    }

    fun show() {
        // Delegates entirely to the manager; the outcome is reported through onAdDisplayed or
        // onAdDisplayFailed.
        adManager.show()
    }


    /**
     * Every handler takes the publisher listener from the ad argument rather than from
     * interstitialAdRef, and forwards the same ad and arguments; an unset listener drops the
     * event.
     */
    class InterstitialCallbacks(var interstitialAdRef: MPInterstitialAd) :
        MPInterstitialAdListener() {
        override fun onAdDismissed(ad: MPInterstitialAd) {
            val listener = ad.adListener
            listener?.onAdDismissed(ad)
        }

        override fun onAdDisplayFailed(ad: MPInterstitialAd) {
            val listener = ad.adListener
            listener?.onAdDisplayFailed(ad)
        }

        override fun onAdDisplayed(ad: MPInterstitialAd) {
            val listener = ad.adListener
            listener?.onAdDisplayed(ad)
        }

        override fun onAdClicked(ad: MPInterstitialAd, params: HashMap<String, Any>) {
            val listener = ad.adListener
            listener?.onAdClicked(ad, params)
        }

        override fun onAdImpression(ad: MPInterstitialAd) {
            val listener = ad.adListener
            listener?.onAdImpression(ad)

        }

        override fun onAdLoadFailed(ad: MPInterstitialAd, status: MPAdRequestStatus) {
            val listener = ad.adListener
            listener?.onAdLoadFailed(ad, status)
        }

        override fun onAdLoadSucceeded(ad: MPInterstitialAd) {
            val listener = ad.adListener
            listener?.onAdLoadSucceeded(ad)

        }
    }
}

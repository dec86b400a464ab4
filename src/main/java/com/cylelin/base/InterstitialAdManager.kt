/*
 * Loads an interstitial placement through the shared AdLoadManager flow and shows the winning
 * interstitial adapter when asked. The calls go initialize, then load, then show, and isAdReady
 * lets the publisher check before showing. Load results and adapter events reach the callbacks
 * from initialize, each with interstitialAdRef.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPInterstitialAd
import com.cylelin.sdk.adapters.MPBaseInterstitialAdapter
import com.cylelin.sdk.adapters.MPInterstitialAdapterListener
import java.util.HashMap

class InterstitialAdManager : AdLoadManager<MPInterstitialAdapterListener>(AdapterRegistry.INTERSTITIAL) {
    /**
     * Null until initialize runs; every delivery is skipped while it is null.
     */
    private var callbacks: MPInterstitialAd.InterstitialCallbacks? = null

    fun initialize(adUnitId: String, context: Context, callbacks: MPInterstitialAd.InterstitialCallbacks) {
        setupBase(adUnitId, context)
        this.callbacks = callbacks
    }

    /** The ad unit once set up (non-null means initialize ran). */
    fun getAdView(): String? = adUnitId

    fun load(adSize: AdSize) = startLoad(adSize)

    /**
     * False when nothing has won yet, when the winner is not an interstitial adapter, or when the
     * adapter says it is not ready.
     */
    fun isAdReady(): Boolean = (winner as? MPBaseInterstitialAdapter)?.isReady() == true

    fun show() {
        val adapter = winner as? MPBaseInterstitialAdapter
        // show checks readiness itself, so calling it too early reports a display failure rather
        // than reaching the adapter.
        if (adapter == null || !adapter.isReady()) {
            callbacks?.let { it.onAdDisplayFailed(it.interstitialAdRef) }
            return
        }
        adapter.show()
    }

    override fun deliverLoaded() {
        callbacks?.let { it.onAdLoadSucceeded(it.interstitialAdRef) }
    }

    override fun deliverFailed(status: MPAdRequestStatus) {
        callbacks?.let { it.onAdLoadFailed(it.interstitialAdRef, status) }
    }

    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPInterstitialAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            // Events after the load are posted, while load results go straight to the callbacks
            // passed in by the base.
            override fun onAdImpression() = post { callbacks?.let { it.onAdImpression(it.interstitialAdRef) } }
            override fun onAdClicked() = post { callbacks?.let { it.onAdClicked(it.interstitialAdRef, HashMap()) } }
            override fun onAdDisplayed() = post { callbacks?.let { it.onAdDisplayed(it.interstitialAdRef) } }
            override fun onAdDisplayFailed() = post { callbacks?.let { it.onAdDisplayFailed(it.interstitialAdRef) } }
            override fun onAdDismissed() = post { callbacks?.let { it.onAdDismissed(it.interstitialAdRef) } }
        }
}

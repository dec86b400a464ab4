/*
 * Drives one splash placement. setup stores the unit id, context and publisher callbacks.
 * requestAd hands loading to the AdLoadManager base. showAd puts the winning adapter's splash into
 * the container taken from the ad view's configuration. Load results reach the publisher through
 * deliverLoaded and deliverFailed, while events from a showing ad go through post first. setup
 * must run before the other calls, because callbacks and adView stay null until it does, and
 * without them every callback is skipped.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPSplashAd
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.MPBaseSplashAdapter
import com.cylelin.sdk.adapters.MPSplashAdapterListener
import java.util.HashMap

class SplashAdManager : AdLoadManager<MPSplashAdapterListener>(AdapterRegistry.SPLASH) {
    private var callbacks: MPSplashAd.SplashCallbacks? = null
    private var adView: FeedAdView? = null

    fun setup(adUnitId: String, context: Context, callbacks: MPSplashAd.SplashCallbacks) {
        setupBase(adUnitId, context)
        this.callbacks = callbacks
        adView = FeedAdView()
    }

    fun getAdView(): FeedAdView? = adView

    fun requestAd(adSize: AdSize) = startLoad(adSize)

    /** Shows the loaded ad in the container given with showAd; without an ad, display fails. */
    fun showAd() {
        // Display fails if no adapter won the load, if the winner is not a splash adapter, or if
        // no context was set.
        val adapter = winner as? MPBaseSplashAdapter
        val ctx = context
        if (adapter == null || ctx == null) {
            callbacks?.let { it.onAdDisplayFailed(it.nativeRef) }
            return
        }
        // parentView is null when no container was configured, and it goes to the adapter as it
        // is.
        adapter.showSplashAdView(AdViewConfiguration(ctx, adView?.configuration?.parentView))
    }

    override fun deliverLoaded() {
        callbacks?.let { it.onAdLoadSucceeded(it.nativeRef) }
    }

    override fun deliverFailed(status: MPAdRequestStatus) {
        callbacks?.let { it.onAdLoadFailed(it.nativeRef, status) }
    }

    /**
     * Load outcomes go to the base's onLoaded and onFailed so the base can settle the winner. Each
     * other event passes the callbacks' own nativeRef, and a click carries an empty map.
     */
    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPSplashAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            override fun onAdImpression() = post { callbacks?.let { it.onAdImpression(it.nativeRef) } }
            override fun onAdClicked() = post { callbacks?.let { it.onAdClicked(it.nativeRef, HashMap()) } }
            override fun onAdDisplayed() = post { callbacks?.let { it.onAdDisplayed(it.nativeRef) } }
            override fun onAdDisplayFailed() = post { callbacks?.let { it.onAdDisplayFailed(it.nativeRef) } }
            override fun onAdDismissed() = post { callbacks?.let { it.onAdDismissed(it.nativeRef) } }
        }
}

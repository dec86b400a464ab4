/*
 * Loads a feed placement through the shared AdLoadManager flow, then shows the winning feed
 * adapter in the container the publisher set on its FeedAdView. Load results and adapter events
 * all go to the callbacks given to initialize, each tagged with inFeedAdAdRef. initialize must run
 * before display, because it creates the FeedAdView and stores the callbacks.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPFeedAd
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.MPBaseFeedAdapter
import com.cylelin.sdk.adapters.MPFeedAdapterListener
import java.util.HashMap

class FeedAdManager : AdLoadManager<MPFeedAdapterListener>(AdapterRegistry.FEED) {
    private var callbacks: MPFeedAd.FeedCallbacks? = null
    private var adView: FeedAdView? = null

    fun initialize(adUnitId: String, context: Context, callbacks: MPFeedAd.FeedCallbacks) {
        setupBase(adUnitId, context)
        this.callbacks = callbacks
        // A new FeedAdView is made on each call, so any configuration applied before initialize
        // runs again is lost.
        adView = FeedAdView()
    }

    fun getAdView(): FeedAdView? = adView

    fun load(adSize: AdSize) = startLoad(adSize)

    fun display() {
        val adapter = winner as? MPBaseFeedAdapter
        val ctx = context
        // With no feed winner or no context, display reports a display failure instead of showing
        // anything.
        if (adapter == null || ctx == null) {
            callbacks?.let { it.onAdDisplayFailed(it.inFeedAdAdRef) }
            return
        }
        // If no configuration has been applied, the adapter gets a null parent view.
        adapter.showInFeedAdView(AdViewConfiguration(ctx, adView?.configuration?.parentView))
    }

    override fun deliverLoaded() {
        callbacks?.let { it.onAdLoadSucceeded(it.inFeedAdAdRef) }
    }

    override fun deliverFailed(status: MPAdRequestStatus) {
        callbacks?.let { it.onAdLoadFailed(it.inFeedAdAdRef, status) }
    }

    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPFeedAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            // Only load results skip post; every other event is posted before it reaches the
            // callbacks.
            override fun onAdImpression() = post { callbacks?.let { it.onAdImpression(it.inFeedAdAdRef) } }
            override fun onAdClicked() = post { callbacks?.let { it.onAdClicked(it.inFeedAdAdRef, HashMap()) } }
            override fun onAdDisplayed() = post { callbacks?.let { it.onAdDisplayed(it.inFeedAdAdRef) } }
            override fun onAdDisplayFailed() = post { callbacks?.let { it.onAdDisplayFailed(it.inFeedAdAdRef) } }
            override fun onAdDismissed() = post { callbacks?.let { it.onAdDismissed(it.inFeedAdAdRef) } }
        }
}

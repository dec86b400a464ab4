/*
 * Loads a native placement through the shared AdLoadManager flow and hands every outcome to the
 * Events object given at construction. It stores no publisher callbacks of its own. It exposes the
 * winning adapter so that the caller can render it.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.sdk.adapters.MPBaseNativeAdapter
import com.cylelin.sdk.adapters.MPNativeAdapterListener

/**
 * Waterfall of a native placement; events go to the given listener of the MPNativeAd.
 */
class NativeAdManager(private val events: Events) : AdLoadManager<MPNativeAdapterListener>(AdapterRegistry.NATIVE) {

    interface Events {
        fun loaded()
        fun failed(status: MPAdRequestStatus)
        fun impression()
        fun clicked()
        fun displayed()
        fun displayFailed()
        fun dismissed()
    }

    fun initialize(adUnitId: String, context: Context) = setupBase(adUnitId, context)

    /**
     * The size may be null and is passed to startLoad as it is.
     */
    fun load(adSize: AdSize?) = startLoad(adSize)

    /**
     * Null when there is no winner or when the winner is not a native adapter.
     */
    fun adapter(): MPBaseNativeAdapter? = winner as? MPBaseNativeAdapter

    override fun deliverLoaded() = events.loaded()
    override fun deliverFailed(status: MPAdRequestStatus) = events.failed(status)

    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPNativeAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            // Only load results skip post; the remaining events are posted before they reach
            // Events.
            override fun onAdImpression() = post { events.impression() }
            override fun onAdClicked() = post { events.clicked() }
            override fun onAdDisplayed() = post { events.displayed() }
            override fun onAdDisplayFailed() = post { events.displayFailed() }
            override fun onAdDismissed() = post { events.dismissed() }
        }
}

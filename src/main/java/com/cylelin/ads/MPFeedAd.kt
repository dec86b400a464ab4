/*
 * Wraps a FeedAdManager for in-feed ads. The constructor builds the manager and a FeedCallbacks
 * object, and initializes the manager only if the SDK is already initialized. load retries
 * initialization when the manager has no ad view, then loads at the size fixed at construction;
 * show applies a view configuration and asks the manager to display. FeedCallbacks forwards each
 * manager event to the listener set through setAdListener, if there is one.
 */
package com.cylelin.ads

import android.content.Context
import com.cylelin.ads.listeners.MPFeedAdListener
import com.cylelin.base.AdFormat
import com.cylelin.base.FeedAdManager
import com.cylelin.base.FeedAdView
import com.cylelin.base.SdkCore
import com.cylelin.utils.Logger
import java.util.HashMap

class MPFeedAd(private var context: Context, private var adUnitId: String, private val mAdSize: AdSize) {

    private var adListener: MPFeedAdListener? = null
    private var callbacks: FeedCallbacks
    private var adManager: FeedAdManager

    init {
        // The manager and callbacks are assigned before the SDK check, so both exist even when
        // initialization is skipped.
        adManager = FeedAdManager()
        callbacks = FeedCallbacks(this)
        if (!SdkCore.instance.isInitialized()) {
            Logger.iLog("[CyleLin]", "Please initialize the SDK before creating " + AdFormat.FeedFormat.Feed.format() + " ad !")
        } else {
        Logger.iLog("[CyleLin]", "creating " + AdFormat.FeedFormat.Feed.format() + " ad with id " + adUnitId)
        initializeAdManager()
        }
    }

    /**
     * Returns false without touching the manager on an empty unit id, so load can log instead of
     * loading.
     */
    private fun initializeAdManager(): Boolean {
        if (adUnitId.isEmpty()) {
            Logger.iLog("[CyleLin]", AdFormat.FeedFormat.Feed.format() + " placement id is invalid ,please correct it.")
            return false
        } else if (context == null) {
            Logger.iLog("[CyleLin]", AdFormat.FeedFormat.Feed.format() + " context is null ,please correct it.")
            return false
        } else {
            adManager.initialize(adUnitId, context, callbacks)
            return true
        }
    }


    fun setAdListener(listener: MPFeedAdListener) {
        adListener = listener
    }

    fun destroy() {
        adManager.destroy()
    }


    fun getEcpm(): Int {
        return adManager.getEcpm()
    }

    fun load() {
        // The id and context are constructor properties that are kept whatever the SDK state, so
        // this retry can succeed once the SDK has been initialized after construction.
        if (adManager.getAdView() != null || initializeAdManager()) {
            adManager.load(mAdSize)
        } else {
            Logger.iLog("[CyleLin]", "Please check the configuration when creating InMeInFeed ad.")
        }
    }

    fun show(adViewConfiguration: MPAdViewConfiguration) {
        val adView: FeedAdView? = adManager.getAdView()
        // If the manager has no view yet, the configuration is skipped, but display is still
        // requested.
        adView?.applyViewConfiguration(adViewConfiguration)
        adManager.display()
    }


    /**
     * Each handler takes the listener from the ad argument and forwards the event unchanged; a
     * null listener drops the event.
     */
    class FeedCallbacks(var inFeedAdAdRef: MPFeedAd) : MPFeedAdListener() {
        override fun onAdDisplayFailed(ad: MPFeedAd) {
            val listener = ad.adListener
            listener?.onAdDisplayFailed(ad)
        }

        override fun onAdDisplayed(ad: MPFeedAd) {
            val listener = ad.adListener
            listener?.onAdDisplayed(ad)
        }

        override fun onAdClicked(ad: MPFeedAd, params: HashMap<String, Any>) {
            val listener = ad.adListener
            listener?.onAdClicked(ad, params)
        }

        override fun onAdImpression(ad: MPFeedAd) {
            val listener = ad.adListener
            listener?.onAdImpression(ad)
        }

        override fun onAdLoadFailed(ad: MPFeedAd, status: MPAdRequestStatus) {
            val listener = ad.adListener
            listener?.onAdLoadFailed(ad, status)
        }

        override fun onAdLoadSucceeded(ad: MPFeedAd) {
            val listener = ad.adListener
            listener?.onAdLoadSucceeded(ad)
        }
    }
}

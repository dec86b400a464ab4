/*
 * Receives a native ad's load, impression, click, display and video events. Every method is an
 * empty default, so a subclass overrides what it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPNativeAd
import java.util.HashMap

/**
 * Events of a MPNativeAd; every callback is optional.
 */
abstract class MPNativeAdListener {
    open fun onAdLoadSucceeded(ad: MPNativeAd) {}
    open fun onAdLoadFailed(ad: MPNativeAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPNativeAd) {}
    open fun onAdClicked(ad: MPNativeAd, params: HashMap<String, Any>) {}
    open fun onAdDisplayed(ad: MPNativeAd) {}
    open fun onAdDisplayFailed(ad: MPNativeAd) {}
    open fun onAdDismissed(ad: MPNativeAd) {}
    open fun onVideoStart(ad: MPNativeAd) {}
    open fun onVideoCompleted(ad: MPNativeAd) {}
    /**
     * Unlike the other callbacks, a video error passes only a message and not the ad.
     */
    open fun onVideoError(error: String) {}
}

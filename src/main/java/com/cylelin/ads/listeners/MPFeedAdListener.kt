/*
 * Receives a feed ad's load, impression, click and display events, each with the ad. Every method
 * is an empty default, so a subclass overrides just the ones it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPFeedAd
import java.util.HashMap

/**
 * Events of a MPFeedAd; every callback is optional.
 */
abstract class MPFeedAdListener {
    open fun onAdLoadSucceeded(ad: MPFeedAd) {}
    open fun onAdLoadFailed(ad: MPFeedAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPFeedAd) {}
    open fun onAdClicked(ad: MPFeedAd, params: HashMap<String, Any>) {}
    open fun onAdDisplayed(ad: MPFeedAd) {}
    open fun onAdDisplayFailed(ad: MPFeedAd) {}
    open fun onAdDismissed(ad: MPFeedAd) {}
}

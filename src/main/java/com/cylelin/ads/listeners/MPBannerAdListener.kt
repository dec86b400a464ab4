/*
 * Receives a banner ad's load, impression, click, collapse and expand events, each with the ad.
 * Every method is an empty default, so a subclass overrides only what it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPBannerAd
import java.util.HashMap

/**
 * Events of a MPBannerAd; every callback is optional.
 */
abstract class MPBannerAdListener {
    open fun onAdLoadSucceeded(ad: MPBannerAd) {}
    open fun onAdLoadFailed(ad: MPBannerAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPBannerAd) {}
    open fun onAdClicked(ad: MPBannerAd, params: HashMap<String, Any>) {}
    open fun onAdCollapsed(ad: MPBannerAd) {}
    open fun onAdExpanded(ad: MPBannerAd) {}
}

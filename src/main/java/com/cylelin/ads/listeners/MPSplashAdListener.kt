/*
 * Receives a splash ad's load, impression, click, display and dismissal events, each with the ad.
 * Every method is an empty default, so a subclass overrides only those it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPSplashAd
import java.util.HashMap

/**
 * Events of a MPSplashAd; every callback is optional.
 */
abstract class MPSplashAdListener {
    open fun onAdLoadSucceeded(ad: MPSplashAd) {}
    open fun onAdLoadFailed(ad: MPSplashAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPSplashAd) {}
    open fun onAdClicked(ad: MPSplashAd, params: HashMap<String, Any>) {}
    open fun onAdDisplayed(ad: MPSplashAd) {}
    open fun onAdDisplayFailed(ad: MPSplashAd) {}
    open fun onAdDismissed(ad: MPSplashAd) {}
}

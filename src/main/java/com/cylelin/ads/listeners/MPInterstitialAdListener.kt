/*
 * Receives an interstitial ad's events, from load through display and dismissal, each with the ad
 * itself. Every method does nothing by default, so a subclass overrides only those it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPInterstitialAd
import java.util.HashMap

/**
 * Events of a MPInterstitialAd; every callback is optional.
 */
abstract class MPInterstitialAdListener {
    open fun onAdLoadSucceeded(ad: MPInterstitialAd) {}
    open fun onAdLoadFailed(ad: MPInterstitialAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPInterstitialAd) {}
    open fun onAdClicked(ad: MPInterstitialAd, params: HashMap<String, Any>) {}
    open fun onAdDisplayed(ad: MPInterstitialAd) {}
    open fun onAdDisplayFailed(ad: MPInterstitialAd) {}
    open fun onAdDismissed(ad: MPInterstitialAd) {}
}

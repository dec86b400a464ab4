/*
 * Receives a rewarded video ad's load, display, reward and playback events. Every method is an
 * empty default, so a subclass overrides only what it needs.
 */
package com.cylelin.ads.listeners

import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPRewardedVideoAd
import java.util.HashMap

/**
 * Events of a MPRewardedVideoAd; every callback is optional.
 */
abstract class MPRewardedVideoAdListener {
    open fun onAdLoadSucceeded(ad: MPRewardedVideoAd) {}
    open fun onAdLoadFailed(ad: MPRewardedVideoAd, status: MPAdRequestStatus) {}
    open fun onAdImpression(ad: MPRewardedVideoAd) {}
    open fun onAdClicked(ad: MPRewardedVideoAd, params: HashMap<String, Any>) {}
    open fun onAdDisplayed(ad: MPRewardedVideoAd) {}
    open fun onAdDisplayFailed(ad: MPRewardedVideoAd) {}
    open fun onAdDismissed(ad: MPRewardedVideoAd) {}
    /**
     * rewards is nullable, so an override must handle a call with no reward map.
     */
    open fun onRewardsUnlocked(ad: MPRewardedVideoAd, rewards: Map<Any, Any>?) {}
    open fun onVideoPlayComplete(ad: MPRewardedVideoAd) {}
}

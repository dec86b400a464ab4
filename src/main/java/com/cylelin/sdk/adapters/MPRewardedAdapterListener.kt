/*
 * Extends interstitial callbacks with reward-unlock and video-complete notifications.
 */
package com.cylelin.sdk.adapters

interface MPRewardedAdapterListener : com.cylelin.sdk.adapters.MPInterstitialAdapterListener {
    fun onRewardsUnlocked(rewards: Map<Any, Any>?)
    fun onVideoPlayComplete()
}

/*
 * Loads a rewarded-video placement through the shared AdLoadManager flow and shows the winning
 * rewarded adapter when asked. setup stores the callbacks, requestAd starts a load sized to the
 * screen, and show hands over to the adapter. Load results and every adapter event, including
 * reward unlocks and play completion, reach the callbacks with rewardRef.
 */
package com.cylelin.base

import android.content.Context
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPRewardedVideoAd
import com.cylelin.sdk.adapters.MPBaseRewardedAdapter
import com.cylelin.sdk.adapters.MPRewardedAdapterListener
import java.util.HashMap

class RewardedAdManager : AdLoadManager<MPRewardedAdapterListener>(AdapterRegistry.REWARDED) {
    private var callbacks: MPRewardedVideoAd.RewardCallbacks? = null

    fun setup(adUnitId: String, context: Context, callbacks: MPRewardedVideoAd.RewardCallbacks) {
        setupBase(adUnitId, context)
        this.callbacks = callbacks
    }

    fun getAdView(): String? = adUnitId

    /** Rewarded videos fill the screen: the request carries the screen size in dp. */
    fun requestAd() {
        val dm = context?.resources?.displayMetrics
        // Pixels are turned into dp and truncated, so 1080 x 2340 px at density 3.0 gives 360 x
        // 780; with no context, the size is null.
        startLoad(if (dm == null) null else AdSize((dm.widthPixels / dm.density).toInt(), (dm.heightPixels / dm.density).toInt()))
    }

    fun isReady(): Boolean = (winner as? MPBaseRewardedAdapter)?.isReady() == true

    fun show() {
        val adapter = winner as? MPBaseRewardedAdapter
        // show does not check isReady first; it reports a failure only when there is no rewarded
        // winner.
        if (adapter == null) {
            callbacks?.let { it.onAdDisplayFailed(it.rewardRef) }
            return
        }
        adapter.show()
    }

    override fun deliverLoaded() {
        callbacks?.let { it.onAdLoadSucceeded(it.rewardRef) }
    }

    override fun deliverFailed(status: MPAdRequestStatus) {
        callbacks?.let { it.onAdLoadFailed(it.rewardRef, status) }
    }

    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPRewardedAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            // Events after the load are posted, while load results go straight to the callbacks
            // from the base.
            override fun onAdImpression() = post { callbacks?.let { it.onAdImpression(it.rewardRef) } }
            override fun onAdClicked() = post { callbacks?.let { it.onAdClicked(it.rewardRef, HashMap()) } }
            override fun onAdDisplayed() = post { callbacks?.let { it.onAdDisplayed(it.rewardRef) } }
            override fun onAdDisplayFailed() = post { callbacks?.let { it.onAdDisplayFailed(it.rewardRef) } }
            override fun onAdDismissed() = post { callbacks?.let { it.onAdDismissed(it.rewardRef) } }
            // The rewards map is passed on unchanged, including a null map.
            override fun onRewardsUnlocked(rewards: Map<Any, Any>?) = post { callbacks?.let { it.onRewardsUnlocked(it.rewardRef, rewards) } }
            override fun onVideoPlayComplete() = post { callbacks?.let { it.onVideoPlayComplete(it.rewardRef) } }
        }
}

/*
 * Wraps a RewardedAdManager for one rewarded video ad unit. The constructor sets the manager up
 * with the unit id, context and a RewardCallbacks object, but only if SdkCore is already
 * initialized. load() retries that setup when the manager has no ad view yet, then requests an ad;
 * show() displays it. The manager reports events to RewardCallbacks, which passes them to the
 * listener set with setAdListener. Events that arrive before a listener is set are ignored.
 */
package com.cylelin.ads

import android.content.Context
import com.cylelin.ads.listeners.MPRewardedVideoAdListener
import com.cylelin.base.AdFormat
import com.cylelin.base.RewardedAdManager
import com.cylelin.base.SdkCore
import com.cylelin.utils.Logger

/**
 * adunit interface for rewardedVideo Ad
 * 如：
 * val rewardedAd = MPRewardedVideoAd(this, "adUnitId")
 * rewardedAd.setAdListener(object: MPRewardedVideoAdListener() {
 *     override fun onAdLoadSucceeded(ad: MPRewardedVideoAd) { //加载成功
 *
 *     }
 *
 *     override fun onAdLoadFailed(ad: MPRewardedVideoAd, status: MPAdRequestStatus) { //加载失败
 *
 *     }
 *
 *     override fun onAdDisplayed(ad: MPRewardedVideoAd) { //展示
 *
 *     }
 *
 *     override fun onAdDisplayFailed(ad: MPRewardedVideoAd) { //展示失败
 *
 *     }
 *
 *     override fun onAdImpression(ad: MPRewardedVideoAd) { //曝光
 *
 *     }
 *
 *     override fun onVideoPlayComplete(ad: MPRewardedVideoAd) { //视频播放完成
 *
 *     }
 *
 *     override fun onRewardsUnlocked(ad: MPRewardedVideoAd, rewards: Map<Any, Any>?) { //奖励回调
 *
 *     }
 *
 *     override fun onAdClicked(ad: MPRewardedVideoAd, params: HashMap<String, Any>) { //点击
 *
 *     }
 *
 *     override fun onAdDismissed(ad: MPRewardedVideoAd) {
 *
 *     }
 * })
 * rewardedAd.load()
 */
class MPRewardedVideoAd(private val context: Context, private val adUnitId: String) {
    /**
     * The manager that does the loading, showing and eCPM work. All public methods except
     * setAdListener delegate to it.
     */
    private var adManager: RewardedAdManager = RewardedAdManager()
    /**
     * Handed to the manager in loadAd. It is the manager's only route back to this ad's listener.
     */
    private var callbacks: RewardCallbacks = RewardCallbacks(this)
    /**
     * Stays null until setAdListener is called. Callbacks use a null-safe call, so events that
     * arrive earlier do nothing.
     */
    private var listener: MPRewardedVideoAdListener? = null


    /**
     * If the SDK is not initialized, only a log line is written and the manager is left unset.
     * load() can still run the setup later.
     */
    init {
        if (!SdkCore.instance.isInitialized()) {
            Logger.iLog("[CyleLin]", "Please initialize the SDK before creating ${AdFormat.REWARDEDVIDEO.descriptor.displayName()} ad !")
        } else {
            Logger.iLog("[CyleLin]", "creating ${AdFormat.REWARDEDVIDEO.descriptor.displayName()} ad with id $adUnitId")
            loadAd()
        }
    }

    /**
     * Returns true once the id, context and callbacks have been passed to the manager. An empty id
     * returns false and skips setup. This runs from init and again from load() whenever the
     * manager still has no ad view.
     */
    private fun loadAd(): Boolean {
        if (adUnitId.isEmpty()) {
            Logger.iLog("[CyleLin]", "${AdFormat.REWARDEDVIDEO.descriptor.displayName()} placement id is invalid ,please correct it.")
            return false
        }

        if (context == null) {
            Logger.iLog("[CyleLin]", "${AdFormat.REWARDEDVIDEO.descriptor.displayName()} context is null ,please correct it.")
            return false
        }
        adManager.setup(adUnitId, context, callbacks)
        return true
    }

    fun destroy() {
        adManager.destroy()
    }

    fun getEcpm(): Int {
        return adManager.getEcpm()
    }

    fun isAdReady(): Boolean {
        return adManager.isReady()
    }

    /**
     * A non-null ad view is taken to mean setup already happened. Otherwise setup runs here first.
     * For example, with an empty id, loadAd returns false, so no request is made and only a log
     * line is written.
     */
    fun load() {
        val isAdSet: Boolean = adManager.getAdView() != null
        var ret: Boolean = isAdSet
        if (!isAdSet) {
            ret = loadAd()
        }
        if (ret) {
            adManager.requestAd()
        } else {
            Logger.iLog("[CyleLin]", "Please check the configuration when creating BMaxRewardedVideo ad.")
        }
    }

    fun setAdListener(adListener: MPRewardedVideoAdListener) {
        listener = adListener
    }

    fun show() {
        adManager.show()
    }

    /**
     * Each override forwards to the listener of the ad passed into the call, not to rewardRef.
     */
    class RewardCallbacks(var rewardRef: MPRewardedVideoAd) : MPRewardedVideoAdListener() {
        override fun onAdDismissed(ad: MPRewardedVideoAd) {
            ad.listener?.onAdDismissed(ad)
        }

        override fun onAdDisplayFailed(ad: MPRewardedVideoAd) {
            ad.listener?.onAdDisplayFailed(ad)
        }

        override fun onAdDisplayed(ad: MPRewardedVideoAd) {
            ad.listener?.onAdDisplayed(ad)
        }

        override fun onRewardsUnlocked(ad: MPRewardedVideoAd, rewards: Map<Any, Any>?) {
            ad.listener?.onRewardsUnlocked(ad, rewards)
        }

        override fun onVideoPlayComplete(ad: MPRewardedVideoAd) {
            ad.listener?.onVideoPlayComplete(ad)
        }

        override fun onAdClicked(ad: MPRewardedVideoAd, params: java.util.HashMap<String, Any>) {
            ad.listener?.onAdClicked(ad, params)
        }

        override fun onAdImpression(ad: MPRewardedVideoAd) {
            ad.listener?.onAdImpression(ad)
        }

        override fun onAdLoadFailed(ad: MPRewardedVideoAd, status: MPAdRequestStatus) {
            ad.listener?.onAdLoadFailed(ad, status)
        }

        override fun onAdLoadSucceeded(ad: MPRewardedVideoAd) {
            ad.listener?.onAdLoadSucceeded(ad)
        }
    }
}

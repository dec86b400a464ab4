/*
 * Wraps a SplashAdManager for one splash ad unit of a fixed AdSize. The constructor sets the
 * manager up with the unit id, context and a SplashCallbacks object, but only once SdkCore is
 * initialized. load() repeats that setup if the manager has no ad view, then requests an ad of the
 * stored size. showAd applies a view configuration before showing. SplashCallbacks passes manager
 * events on to the listener from setAdListener, and events before that are ignored.
 */
package com.cylelin.ads

import android.content.Context
import com.cylelin.ads.listeners.MPSplashAdListener
import com.cylelin.base.AdFormat
import com.cylelin.base.FeedAdView
import com.cylelin.base.SdkCore
import com.cylelin.base.SplashAdManager
import com.cylelin.utils.Logger

/**
 * splash interface
 * 如：
 * val splashAd = MPSplashAd(this, "adUnitId", adSize)
 * splashAd.setAdListener(object: MPSplashAdListener() {
 *     override fun onAdLoadSucceeded(ad: MPSplashAd) { //成功回调接口
 *         ad.showAd(adViewConfiguration)
 *     }
 *
 *     override fun onAdLoadFailed(ad: MPSplashAd, status: MPAdRequestStatus) { //失败回调接口
 *
 *     }
 *
 *     override fun onAdDisplayed(ad: MPSplashAd) { //展示
 *
 *     }
 *
 *     override fun onAdDisplayFailed(ad: MPSplashAd) { //失败回调接口
 *
 *     }
 *
 *     override fun onAdImpression(ad: MPSplashAd) { //曝光
 *
 *     }
 *
 *     override fun onAdClicked(ad: MPSplashAd, params: HashMap<String, Any>) { //点击
 *
 *     }
 *
 *     override fun onAdDismissed(ad: MPSplashAd) {
 *
 *     }
 * })
 * splashAd.load()
 */
class MPSplashAd(private var context: Context, private var adUnitId: String, private val mAdSize: AdSize) {
    /**
     * Most public calls delegate here. The same manager is used across repeated load() calls.
     */
    private var adManager: SplashAdManager = SplashAdManager()
    private var callbacks: SplashCallbacks = SplashCallbacks(this)
    /**
     * Stays null until setAdListener is called. Forwarded events are dropped while it is null.
     */
    private var listener: MPSplashAdListener? = null


    /**
     * Setup is skipped when the SDK is not ready, and load() may perform it later.
     */
    init {
        if (!SdkCore.instance.isInitialized()) {
            Logger.iLog("[CyleLin]", "Please initialize the SDK before creating ${AdFormat.SPLASH.descriptor.displayName()} ad !")
        } else {
            Logger.iLog("[CyleLin]", "creating ${AdFormat.SPLASH.descriptor.displayName()} ad with id $adUnitId .")
            loadAd()
        }
    }

    /**
     * Returns false without calling setup when the id is empty. Otherwise it registers the id,
     * context and callbacks with the manager and returns true.
     */
    private fun loadAd(): Boolean {
        if (adUnitId.isEmpty()) {
            Logger.iLog("[CyleLin]", "${AdFormat.SPLASH.descriptor.displayName()} placement id is invalid ,please correct it.")
            return false
        }

        if (context == null) {
            Logger.iLog("[CyleLin]", "${AdFormat.SPLASH.descriptor.displayName()} context is null ,please correct it.")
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

    /**
     * The size given at construction is sent with every request. Setup is re-run only while the
     * manager reports no ad view.
     */
    fun load() {
        val isAdSet: Boolean = adManager.getAdView() != null
        var ret: Boolean = isAdSet
        if (!isAdSet) {
            ret = loadAd()
        }
        if (ret) {
            adManager.requestAd(mAdSize)
        } else {
            Logger.iLog("[CyleLin]", "Please check the configuration when creating BMaxSplash ad.")
        }
    }

    fun setAdListener(listener: MPSplashAdListener) {
        this.listener = listener
    }

    /**
     * 展示广告
     * @param adViewConfiguration configuration
     */
    fun showAd(adViewConfiguration: MPAdViewConfiguration) {
        // The configuration is applied only when the manager already has a view. Without one,
        // showAd on the manager is still called, just without the configuration.
        val nativeAdView: FeedAdView? = adManager.getAdView()
        if (nativeAdView != null) {
            nativeAdView.applyConfiguration(adViewConfiguration)
        }
        adManager.showAd()
    }

    /**
     * Every override forwards to the listener of the ad passed in by the manager. nativeRef is not
     * read here.
     */
    class SplashCallbacks(var nativeRef: MPSplashAd): MPSplashAdListener() {
        override fun onAdDismissed(ad: MPSplashAd) {
            ad.listener?.onAdDismissed(ad)
        }

        override fun onAdDisplayFailed(ad: MPSplashAd) {
            ad.listener?.onAdDisplayFailed(ad)
        }

        override fun onAdDisplayed(ad: MPSplashAd) {
            ad.listener?.onAdDisplayed(ad)
        }

        override fun onAdClicked(ad: MPSplashAd, params: java.util.HashMap<String, Any>) {
            ad.listener?.onAdClicked(ad, params)
        }

        override fun onAdImpression(ad: MPSplashAd) {
            ad.listener?.onAdImpression(ad)
        }

        override fun onAdLoadFailed(ad: MPSplashAd, status: MPAdRequestStatus) {
            ad.listener?.onAdLoadFailed(ad, status)
        }

        override fun onAdLoadSucceeded(ad: MPSplashAd) {
            ad.listener?.onAdLoadSucceeded(ad)
        }

    }
}

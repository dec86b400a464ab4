/*
 * Gives a publisher one self-rendered native ad. load() checks that the SDK is ready, then has a
 * NativeAdManager fetch the ad for the placement and size. The manager's events come back through
 * an anonymous Events object, which passes each one, with this ad, to the listener set at that
 * moment. After a load, the material, price, view registration and playback calls all go to the
 * manager's adapter, and they do nothing while it has none.
 */
package com.cylelin.ads

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.cylelin.ads.listeners.MPNativeAdListener
import com.cylelin.base.NativeAdManager
import com.cylelin.base.SdkCore
import com.cylelin.utils.Logger
import java.util.HashMap

/**
 * Self-rendered native ad: load(), then getAdNativeData() for the material and
 * registerNativeView() on the publisher's own view.
 */
class MPNativeAd(private val context: Context, private val adUnitId: String, private val adSize: AdSize?) {
    private var listener: MPNativeAdListener? = null
    private val adManager = NativeAdManager(object : NativeAdManager.Events {
        override fun loaded() { listener?.onAdLoadSucceeded(this@MPNativeAd) }
        override fun failed(status: MPAdRequestStatus) { listener?.onAdLoadFailed(this@MPNativeAd, status) }
        override fun impression() { listener?.onAdImpression(this@MPNativeAd) }
        // A click is reported with an empty parameter map.
        override fun clicked() { listener?.onAdClicked(this@MPNativeAd, HashMap()) }
        override fun displayed() { listener?.onAdDisplayed(this@MPNativeAd) }
        override fun displayFailed() { listener?.onAdDisplayFailed(this@MPNativeAd) }
        override fun dismissed() { listener?.onAdDismissed(this@MPNativeAd) }
    })

    fun setAdListener(listener: MPNativeAdListener?) {
        this.listener = listener
    }

    fun load() {
        // An uninitialized SDK or an empty placement id fails the load at once with InternalError,
        // and the manager is not touched.
        if (!SdkCore.instance.isInitialized() || adUnitId.isEmpty()) {
            Logger.iLog("[CyleLin]", "Please initialize the SDK and give a placement id before loading a native ad.")
            listener?.onAdLoadFailed(this, MPAdRequestStatus.InternalError)
            return
        }
        adManager.initialize(adUnitId, context)
        adManager.load(adSize)
    }

    /**
     * Null while the manager has no adapter.
     */
    fun getAdNativeData(): MPNativeData? = adManager.adapter()?.getNativeAdData()

    fun getEcpm(): Int = adManager.getEcpm()

    fun registerNativeView(adView: ViewGroup?, clickViews: MutableList<View>?, closeViews: MutableList<View>?) {
        adManager.adapter()?.registerNativeView(adView, clickViews, closeViews, null)
    }

    fun resume() { adManager.adapter()?.resume() }
    fun pause() { adManager.adapter()?.pause() }
    fun startVideo() { adManager.adapter()?.startVideo() }
    fun pauseVideo() { adManager.adapter()?.pauseVideo() }
    fun stopVideo() { adManager.adapter()?.stopVideo() }

    fun destroy() {
        adManager.destroy()
    }
}

/*
 * Loads one banner placement through the shared AdLoadManager flow and puts the winning adapter's
 * banner view into the MPBannerAd. The banner is held weakly, so load deliveries and adapter
 * events are dropped once it has been collected. The view is placed only while the attached flag
 * is set, and onAttach tries the placement again, so a banner that loaded before it was attached
 * still gets its view.
 */
package com.cylelin.base

import android.content.Context
import android.view.ViewGroup
import com.cylelin.ads.AdSize
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.ads.MPBannerAd
import com.cylelin.sdk.adapters.MPBannerAdapterListener
import com.cylelin.sdk.adapters.MPBaseBannerAdapter
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Loads a banner into its MPBannerAd; the banner view goes in while the banner is attached.
 */
class BannerAdManager(private val bannerRef: WeakReference<MPBannerAd>) :
    AdLoadManager<MPBannerAdapterListener>(AdapterRegistry.BANNER) {
    private var callbacks: MPBannerAd.BannerCallbacks? = null
    /**
     * Set by onAttach and cleared by onDetach; while it is false, onAdLoaded leaves the banner
     * untouched.
     */
    private var attached = false

    fun initialize(adUnitId: String, context: Context, callbacks: MPBannerAd.BannerCallbacks) {
        setupBase(adUnitId, context)
        this.callbacks = callbacks
    }

    fun getAdView(): String? = adUnitId

    fun load(adSize: AdSize) = startLoad(adSize)

    fun onAttach() {
        attached = true
        onAdLoaded()
    }

    fun onDetach() {
        attached = false
    }

    /** Puts the winner's banner view into the banner, once loaded and attached. */
    fun onAdLoaded() {
        val banner = bannerRef.get() ?: return
        val view = (winner as? MPBaseBannerAdapter)?.getBannerView() ?: return
        // Because of the parent check, a repeated call, such as an attach after the view is
        // already placed, leaves the view where it is.
        if (!attached || view.parent === banner) return
        (view.parent as? ViewGroup)?.removeView(view)
        banner.removeAllViews()
        banner.addView(view)
    }

    override fun deliverLoaded() {
        val banner = bannerRef.get() ?: return
        callbacks?.onAdLoadSucceeded(banner)
    }

    override fun deliverFailed(status: MPAdRequestStatus) {
        val banner = bannerRef.get() ?: return
        callbacks?.onAdLoadFailed(banner, status)
    }

    override fun createAdapterListener(onLoaded: () -> Unit, onFailed: (MPAdRequestStatus) -> Unit) =
        object : MPBannerAdapterListener {
            override fun onLoadSuccess() = onLoaded()
            override fun onLoadFailed(status: MPAdRequestStatus) = onFailed(status)
            // Events after the load go through post and are dropped if the banner has been
            // collected by then.
            override fun onAdImpression() = post { bannerRef.get()?.let { callbacks?.onAdImpression(it) } }
            override fun onAdClicked() = post { bannerRef.get()?.let { callbacks?.onAdClicked(it, HashMap()) } }
            override fun onAdCollapsed() = post { bannerRef.get()?.let { callbacks?.onAdCollapsed(it) } }
            override fun onAdExpanded() = post { bannerRef.get()?.let { callbacks?.onAdExpanded(it) } }
        }
}

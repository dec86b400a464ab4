/*
 * A RelativeLayout that hosts a banner ad. At construction it checks that the SDK is initialized,
 * then passes the unit id, the context and a BannerCallbacks object to a BannerAdManager. The ad
 * size it later loads with comes from setBannerSize, from the layout params on attach, or from the
 * first non-zero laid-out size reported by a global layout listener. BannerCallbacks receives the
 * manager's events and forwards each one to the publisher listener, if one is set; on a successful
 * load it notifies the manager first.
 */
package com.cylelin.ads

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import com.cylelin.ads.listeners.MPBannerAdListener
import com.cylelin.base.AdFormat
import com.cylelin.base.BannerAdManager
import com.cylelin.base.SdkCore
import com.cylelin.base.SizeUtils
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.utils.Log
import com.cylelin.utils.Logger
import java.lang.ref.WeakReference
import java.util.HashMap

class MPBannerAd(context: Context, adUnitId: String) : RelativeLayout(context) {
    private val mTAG = MPBannerAd::class.java.simpleName
    /**
     * Property initializers run in declaration order before the init block, so the manager exists
     * when BannerCallbacks is built from it, and both exist when initializeAdManager runs.
     */
    private var mAdManager: BannerAdManager = BannerAdManager(WeakReference(this))
    private var mBannerListener: BannerCallbacks =
        BannerCallbacks(WeakReference(this), WeakReference(mAdManager))
    private var mPubListener: MPBannerAdListener? = null
    /**
     * Stays unset until setBannerSize, attachment with layout params, or the layout observer
     * assigns it; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mAdSize: AdSize
    /**
     * Holds the pending layout listener so onDetachedFromWindow can remove it if no non-zero size
     * was ever seen.
     */
    private var mSizeObserver: ViewTreeObserver.OnGlobalLayoutListener? = null

    /**
     * Both fields are assigned only in the init branch where the SDK is initialized; otherwise
     * they stay null and every later initializeAdManager call returns false.
     */
    private var mAdUnitId: String? = null
    private var mContext: Context? = null

    enum class AnimationType {
        ANIMATION_OFF,
        SLIDE_FROM_LEFT,
        SLIDE_FROM_RIGHT,
        FLIP,
    }

    init {
        // When the SDK is not ready, only a log line is written and the manager is never
        // initialized here.
        if (!SdkCore.instance.isInitialized()) {
            Logger.iLog(
                "[CyleLin]",
                "Please initialize the SDK before creating " + AdFormat.BannerFormat.Banner.format() + " ad !"
            )
        } else {
            Logger.iLog(
                "[CyleLin]",
                "creating " + AdFormat.BannerFormat.Banner.format() + " ad with id " + adUnitId
            )
            mContext = context
            mAdUnitId = adUnitId
            initializeAdManager()
        }
    }

    private fun hasValidSize(): Boolean {
        // Checks layout params, not the measured size; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative, so such params count as invalid and make onAttachedToWindow fall back to the
        // layout observer.
        return layoutParams != null && layoutParams.height > 0 && layoutParams.width > 0
    }

    private fun initializeAdManager(): Boolean {
        // Returns false without touching the manager if the id is null or empty or the context is
        // null, so callers such as load can decide whether to proceed.
        if (mAdUnitId == null || mAdUnitId!!.isEmpty()) {
            Logger.iLog(
                "[CyleLin]",
                AdFormat.BannerFormat.Banner.format() + " placement id is invalid ,please correct it."
            )
            return false
        }

        if (mContext == null) {
            Logger.iLog(
                "[CyleLin]",
                AdFormat.BannerFormat.Banner.format() + " context is null ,please correct it."
            )
            return false
        }
        mAdManager.initialize(mAdUnitId!!, mContext!!, mBannerListener)

        return true
    }

    private fun setSizeFromLayoutParams() {
        if (layoutParams != null) {
            // Runs whenever params exist, even with the negative MATCH_PARENT or WRAP_CONTENT
            // values; in that case the observer overwrites the result once a real size is laid
            // out.
            val bannerWidth: Int = SizeUtils.pxToDp(layoutParams.width)
            val bannerHeight: Int = SizeUtils.pxToDp(layoutParams.height)
            mAdSize = AdSize(bannerWidth, bannerHeight)
        }
    }

    // Waits for layout passes until the banner has a non-zero size.
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private fun setupBannerSizeObserver() {
        // The listener is saved through also so it can be removed from outside;
        // removeOnGlobalLayoutListener is why the method targets Jelly Bean.
        viewTreeObserver
            .addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Uses the view's laid-out pixel width and height, which stay zero
                            // until a layout pass gives the view space.
                            if (width > 0 && height > 0) {
                                // Removed from inside the callback so it stops firing after the
                                // first non-zero size, which is stored as the ad size.
                                mAdSize = AdSize(SizeUtils.pxToDp(width), SizeUtils.pxToDp(height))
                                viewTreeObserver.removeOnGlobalLayoutListener(this)
                                mSizeObserver = null
                            }
                        } catch (ex: Exception) {
                            // Errors are logged and reported instead of escaping into the layout
                            // pass; if they occur before the removal, the listener stays
                            // registered and runs again on the next pass.
                            Log.e(
                                mTAG,
                                "InMeBanner.onGlobalLayout() handler threw unexpected error",
                                ex
                            )
                            CrashManager.fireCatchEvent(mTAG,"setupBannerSizeObserver",ex)
                        }
                    }
                }.also { mSizeObserver = it })
    }


    fun destroy() {
        mAdManager.destroy()
    }

    /**
     * Throws if no size has been set yet, because mAdSize is lateinit.
     */
    fun getAdSize(): AdSize {
        return mAdSize
    }

    fun getEcpm(): Int {
        return mAdManager.getEcpm()
    }

    fun load() {
        // A non-null ad view is treated as proof that the manager is already initialized;
        // otherwise initialization is retried, which can only succeed if the constructor stored
        // the id and context.
        val bannerLayout = mAdManager.getAdView()
        if (bannerLayout != null || initializeAdManager()) {
            // Requires mAdSize to be set already, for example by setBannerSize or by attaching
            // with sized layout params.
            mAdManager.load(mAdSize)
        } else {
            Logger.iLog(
                "[CyleLin]",
                "Please check the configuration when creating InMeBanner ad."
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The order matters: the size is taken from params first, and the observer is added only
        // when those params lack a positive width and height; the manager is told about the
        // attachment last.
        setSizeFromLayoutParams()
        if (!hasValidSize()) {
            setupBannerSizeObserver()
        }
        mAdManager.onAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes a still-pending size observer so it does not stay on this tree; a later
        // re-attach adds a new one if the params are still invalid.
        mSizeObserver?.let { viewTreeObserver.removeOnGlobalLayoutListener(it) }
        mSizeObserver = null
        mAdManager.onDetach()
    }


    /**
     * @param adListener to notify the publisher of ad events.
     */
    fun setAdListener(adListener: MPBannerAdListener) {
        mPubListener = adListener
    }


    /**
     * @param adSize the size of the banner ad
     */
    fun setBannerSize(adSize: AdSize) {
        // The size is stored even when it is not positive, but layout params are replaced only
        // when both sides are positive; for example, AdSize(320, 50) becomes params of dpToPx(320)
        // by dpToPx(50), which onAttachedToWindow converts back to dp.
        mAdSize = adSize
        if (mAdSize.getWidth() > 0 && mAdSize.getHeight() > 0) {
            val width: Int = SizeUtils.dpToPx(mAdSize.getWidth())
            val height: Int = SizeUtils.dpToPx(mAdSize.getHeight())
            layoutParams = RelativeLayout.LayoutParams(width, height)
        }
    }

    /**
     * Each handler reads the publisher listener from the ad passed in, not from bannerAdRef, and
     * does nothing when no listener is set.
     */
    class BannerCallbacks(
        var bannerAdRef: WeakReference<MPBannerAd>,
        var adManager: WeakReference<BannerAdManager>
    ) : MPBannerAdListener() {

        override fun onAdCollapsed(ad: MPBannerAd) {
            val listener = ad.mPubListener
            listener?.onAdCollapsed(ad)
        }

        override fun onAdExpanded(ad: MPBannerAd) {
            val listener = ad.mPubListener
            listener?.onAdExpanded(ad)
        }

        override fun onAdImpression(ad: MPBannerAd) {
            val listener = ad.mPubListener
            listener?.onAdImpression(ad)
        }

        override fun onAdLoadSucceeded(ad: MPBannerAd) {
            // The manager is notified before the publisher; if its weak reference has been
            // cleared, that step is skipped.
            adManager.get()?.onAdLoaded()
            val listener = ad.mPubListener
            listener?.onAdLoadSucceeded(ad)
        }

        override fun onAdLoadFailed(ad: MPBannerAd, status: MPAdRequestStatus) {
            val listener = ad.mPubListener
            listener?.onAdLoadFailed(ad, status)
        }

        override fun onAdClicked(ad: MPBannerAd, params: HashMap<String, Any>) {
            val listener = ad.mPubListener
            listener?.onAdClicked(ad, params)
        }
    }
}

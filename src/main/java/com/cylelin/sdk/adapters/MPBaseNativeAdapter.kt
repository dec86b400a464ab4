/*
 * Provides the shared base for native ad adapters. Subclasses must implement view registration,
 * while the data, media, shake, container and dialog-listener getters default to null and the
 * lifecycle and video controls default to no-ops, so a subclass overrides only what its platform
 * supports. Exposure goes through exposureHandle, which takes an AdapterInfo built lazily from
 * mAdapterConfig and passes it to NativeExposureHelper. That info is cached on its first
 * successful build, so mAdapterConfig must be set before the first exposure call, and later
 * changes to it are not seen.
 */
package com.cylelin.sdk.adapters

import android.view.View
import android.view.ViewGroup
import com.cylelin.utils.Log

abstract class MPBaseNativeAdapter : com.cylelin.sdk.adapters.MPBaseAdAdapter<com.cylelin.sdk.adapters.MPNativeAdapterListener>  {

    private val logTag: String = MPBaseNativeAdapter::class.java.simpleName

    override var adapterListener: com.cylelin.sdk.adapters.MPNativeAdapterListener? = null
    /**
     * Source of the request and placement fields copied into AdapterInfo; while it or its adInfo
     * is null, getAdapterInfo yields null.
     */
    var mAdapterConfig : com.cylelin.sdk.adapters.AdapterAdConfiguration? = null

    abstract fun registerNativeView(adView: ViewGroup?, clickViews: MutableList<View>?, closeViews: MutableList<View>?, directDownloadViews: MutableList<View>?)

    open fun getNativeAdData(adView: ViewGroup?): com.cylelin.ads.MPNativeData? {
        return null
    }

    open fun getNativeAdData(): com.cylelin.ads.MPNativeData? {
        return null
    }

    open fun getMediaView(): View? {
        return null
    }

    open fun getDownloadDialogClickListener(): com.cylelin.sdk.utils.DownloadDialogOnClickListener? {
        return null
    }

    open fun getShakeView(): View? {
        return null
    }

    open fun getCustomAdContainer(): ViewGroup? {
        return null
    }

    open fun resume() {

    }

    open fun pause() {

    }

    open fun startVideo() {}
    open fun pauseVideo() {}
    open fun stopVideo() {}

    private var adapterInfo: com.cylelin.base.AdapterInfo? = null

    private fun getAdapterInfo(): com.cylelin.base.AdapterInfo? {
        try {
            if (adapterInfo != null) return adapterInfo

            // Builds only when both config and adInfo exist; otherwise adapterInfo stays null and
            // the next call tries again. The format code here is taken from AdFormat.nativeSplash.
            mAdapterConfig?.adInfo?.let { adInfo ->
                adapterInfo = com.cylelin.base.AdapterInfo(
                        adInfo = com.cylelin.base.AdFormat.codes.codeOf(com.cylelin.base.AdFormat.nativeSplash.value),
                        requestId = mAdapterConfig!!.requestId,
                        isHbAd = mAdapterConfig!!.isHbAd ,
                        placementId = mAdapterConfig?.placementId,
                        tripartitePlatform = adInfo.tripartitePlatformName,
                        tripartitePlatformName = adInfo.tripartitePlatformName,
                        tripartitePlatformPlacementId = adInfo.tripartitePlatformPlacementId,
                        placementGroupId = adInfo.placementGroupId ,
                        placementGroupName = adInfo.placementGroupName
                )
            }

        } catch (e: Throwable) {
            Log.e(logTag, "getAdapterInfo err ", e)
        }

        return adapterInfo
    }

    //曝光处理
    fun exposureHandle(resourceType:Long, px: Int, r:Double, group: ViewGroup?): Int {
        return com.cylelin.base.NativeExposureHelper.handleExposure(resourceType, px, r.toFloat(), group, getAdapterInfo() )
    }

    override fun notifyWinLoss(cpm:Int ,price:Int? )
    {
        super.notifyWinLoss(cpm,price)
    }

    override fun notifyWinPrice(price:Int,cpm:Int  ){
        super.notifyWinPrice(price,cpm)
    }

    override fun destroy() {
        super.destroy()
    }

    override fun getEcpm(): Int {
        return super.getEcpm()
    }

}

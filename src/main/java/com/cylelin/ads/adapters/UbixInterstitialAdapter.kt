/*
 * Connects the Ubix interstitial SDK to the mediation layer's interstitial adapter contract. load
 * checks the placement id, ad size and Activity context, then builds slot params. createAd either
 * loads at once or first re-initialises the Ubix SDK, when the SDK's configured app id differs
 * from the placement's app id. startLoad creates the UMNInterstitalAd and passes its callbacks on
 * to adapterListener, setting mLoaded so that isReady can report readiness. show, getEcpm and
 * destroy then use the stored mAd and mContext, so load has to run first, and each step reports
 * exceptions to CrashManager instead of throwing them.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseInterstitialAdapter
import com.cylelin.sdk.adapters.MPInterstitialAdapterListener
import com.cylelin.utils.Logger
import com.ubixnow.adtype.interstital.api.UMNInterstitalAd
import com.ubixnow.adtype.interstital.api.UMNInterstitalListener
import com.ubixnow.adtype.interstital.api.UMNInterstitalParams
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo
import org.json.JSONObject

class UbixInterstitialAdapter : MPBaseInterstitialAdapter() {

    @JvmField
    val TAG: String = UbixInterstitialAdapter::class.java.simpleName
    @JvmField
    var mAd: UMNInterstitalAd? = null
    @JvmField
    var mContext: Activity? = null
    /**
     * Cleared at the start of every startLoad and on load error, and set only when Ubix reports
     * load success, so a stale success never marks a new ad as ready.
     */
    private var mLoaded: Boolean = false

    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: MPInterstitialAdapterListener
    ) {
        // A missing size becomes 0, so a null mAdSize or a size such as 600x0 fails the check
        // below before any SDK object is made.
        val width = adapterConfig.mAdSize?.width ?: 0
        val height = adapterConfig.mAdSize?.height ?: 0
        // These early failures go to the passed listener directly, because adapterListener has not
        // been assigned yet.
        if (adapterConfig.adInfo?.tripartitePlatformPlacementId == null || width <= 0 || height <= 0) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }

        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        var contentId: String
        var adnChannelName: String
        var appId: String?
        var params: UMNInterstitalParams
        try {
            // A null channel name makes the non-null assertion throw, and the catch below turns
            // that into a load failure with no SDK call.
            adnChannelName = adapterConfig.adInfo?.tripartitePlatformName!!
            appId = adapterConfig.adInfo?.tripartitePlatformAppId
            mContext = adapterConfig.mContext as Activity
            contentId = adapterConfig.adInfo?.tripartitePlatformPlacementId!!
            params = UMNInterstitalParams.Builder()
                .setSlotId(contentId)
                .setInterstitalHeight(height)
                .setInterstitalWidth(width).build()

        } catch (e: Exception) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId", MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(TAG, "load", e, JSONObject().put("msg","config adInfo tripartitePlatformPlacementId error").toString()
            )
            return
        }
        // Assigned only after the config passes, so callbacks from createAd, recheckAppId and
        // startLoad reach this listener.
        adapterListener = listener
        createAd(adnChannelName, appId, params, mContext)
    }

    private fun createAd(adnChannelName: String, appId: String?, params: UMNInterstitalParams, context: Activity?) {
        try {
            // A null context ends the call here with no listener callback, although load has
            // already ensured the context is an Activity.
            context ?: return
            // A null configAppId loads directly; if the SDK holds "A" and the placement's appId is
            // "B" or null, the SDK is re-initialised first.
            val configAppId: String? = UMNAdManager.getInstance().config?.appId
            // The Ubix SDK was initialised with another app id: re-initialise before loading.
            if (configAppId != null && configAppId != appId) {
                recheckAppId(adnChannelName, appId, params, context)
            } else {
                startLoad(context, params)
            }
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "createAd", e)
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    private fun recheckAppId(adnChannelName: String, appId: String?, params: UMNInterstitalParams, context: Activity?) {
        try {
            // Loading resumes only from onADNInitComplete: an error there reports a load failure,
            // otherwise startLoad runs with the same params and context.
            UbixSDKAdapter().initOnSDKInit(
                InitSdkBean().apply {
                    channelName = adnChannelName
                    initId = appId
                    this.context = context
                },
                object : InternalSdkInitialListener {
                    override fun onSDKInitFailure(error: Error?) {
                        TODO("Not yet implemented")
                    }

                    override fun onInitComplete(completeType: Int, msg: String?) {
                        TODO("Not yet implemented")
                    }

                    override fun onFetchConfigsComplete(
                        isSuccessful: Boolean,
                        msg: String?,
                        adnCount: Int
                    ) {
                        TODO("Not yet implemented")
                    }

                    override fun onADNInitComplete(channelName: String?, error: Error?) {
                        if (error != null) {
                            adapterListener?.onLoadFailed(MPAdRequestStatus.AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
                        } else {
                            startLoad(context, params)
                        }
                    }
                })
        }catch (e:Exception){
            CrashManager.fireCatchEvent(TAG, "recheckAppId", e)
            adapterListener?.onLoadFailed(MPAdRequestStatus.AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
        }
    }

    private fun startLoad(context: Activity?, params: UMNInterstitalParams) {
        try {
            // Reset before building the replacement ad so isReady stays false until this ad's own
            // success callback.
            mLoaded = false
            mAd = UMNInterstitalAd(context, params, object : UMNInterstitalListener {
                override fun onAdLoadSuccess(p0: UMNAdInfo?) {
                    mLoaded = true
                    adapterListener?.onLoadSuccess()
                }

                // The failure text joins the SDK code and message with the platform code and
                // message; a null error yields the text "null" for each field.
                override fun onError(error: UMNError?) {
                    mLoaded = false
                    adapterListener?.onLoadFailed(
                        MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                            "Ad load failed. ${error?.code} ${error?.msg} . ${error?.platFormCode} : ${error?.platFormMsg}."
                        )
                    )
                }

                override fun onAdExposure() {
                    adapterListener?.onAdImpression()
                }

                override fun onAdClicked() {
                    adapterListener?.onAdClicked()
                }

                override fun onAdDismiss() {
                    adapterListener?.onAdDismissed()
                }

                // A display error reports onAdDisplayFailed but leaves mLoaded unchanged, so
                // isReady can still return true afterwards.
                override fun showError(error: UMNError?) {
                    adapterListener?.onAdDisplayFailed()
                }
            })
            // The outcome arrives through the listener passed above, not through a return value.
            mAd?.loadAd()
        }catch (e:Exception){
            CrashManager.fireCatchEvent(TAG, "startLoad", e)
            adapterListener?.onLoadFailed(MPAdRequestStatus.AdapterAdRequestStatus.AdapterError("Ad load failed. create ad exception"))
        }
    }

    /**
     * mAd stays non-null after dismissal until destroy, so readiness rests on both conditions.
     */
    override fun isReady(): Boolean {
        return mAd != null && mLoaded
    }

    override fun show() {
        try {
            // onAdDisplayed is reported before the Ubix show call, and nothing reaches
            // adapterListener when mAd is null.
            mAd?.let {
                adapterListener?.onAdDisplayed()
                it.show(mContext)
            }
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "show", e)
        }
    }

    /**
     * When ecpmInfo exists and its ecpm string is non-empty, the parsed value is returned, for
     * example "350" gives 350. A null ecpmInfo falls back to super.getEcpm(). An empty string, or
     * one toInt cannot parse such as "12.5", leaves price at 0, since the exception is caught.
     */
    override fun getEcpm(): Int {
        var price = 0
        try {
            if (mAd?.ecpmInfo != null) {
                printLog("Interstitial!!.ecpm = ${mAd!!.ecpmInfo}")
                mAd?.ecpmInfo?.let {
                    if (it.ecpm != null && it.ecpm!!.isNotEmpty()) {
                        return it.ecpm!!.toInt()
                    }
                }
            } else {
                printLog("no price here")
                price = super.getEcpm()
            }
        }catch (e:Exception){
            CrashManager.fireCatchEvent(TAG, "getEcpm", e)
        }
        return price
    }

    override fun destroy() {
        // The base cleanup runs first, then the Ubix ad is released and mAd cleared, so isReady
        // returns false afterwards.
        super.destroy()
        try {
            mAd?.destroy()
            mAd = null
        }catch (e:Exception){
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }
    }

    private fun printLog(msg: String) {
        // Every message from this adapter is logged under one fixed tag.
        Logger.iLog("PosBidFlow UbixInterstitialAdapter", msg)
    }
}

/*
 * Wraps the Ubix splash SDK behind the MPBaseSplashAdapter contract so the mediation layer can
 * load, show, price and destroy one splash ad. Control enters at load, which checks the placement
 * id, the ad size and that the context is an Activity, builds UMNSplashParams, stores the listener
 * and calls createAd. createAd either loads at once or first re-initialises the SDK with the
 * placement's app id through recheckAppId, and both paths end in startLoad. startLoad keeps the
 * UMNSplashAd in mSplashAd and forwards SDK callbacks to adapterListener; showSplashAdView,
 * getEcpm and destroy later read mSplashAd.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import android.view.ViewGroup
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseSplashAdapter
import com.cylelin.sdk.adapters.MPSplashAdapterListener
import com.cylelin.utils.Logger
import com.ubixnow.adtype.splash.api.UMNSplashAd
import com.ubixnow.adtype.splash.api.UMNSplashInfo
import com.ubixnow.adtype.splash.api.UMNSplashListener
import com.ubixnow.adtype.splash.api.UMNSplashParams
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import org.json.JSONObject

/**
 * @Title: UbixSplashAdapter
 */
class UbixSplashAdapter : MPBaseSplashAdapter() {
    /**
     * Assigned only in startLoad and cleared in destroy; while it is null, showSplashAdView does
     * nothing and getEcpm falls back to the base class value.
     */
    var mSplashAd: UMNSplashAd? = null
    val TAG: String = UbixSplashAdapter::class.java.simpleName

    private fun printLog(msg: String) {
        Logger.iLog("PosBidFlow UbixSplashAdapter", msg)
    }

    private fun createAd(
        adnName: String?, appId: String?, parans: UMNSplashParams, shakeFlag: Int,
        activity: Activity?,
    ) {
        try {
            // The condition is also true when the SDK config itself is null. For example, with
            // configured app id "A", a request for "A" loads directly, while a request for "B"
            // goes through recheckAppId.
            if (UMNAdManager.getInstance().config?.appId == null ||
                UMNAdManager.getInstance().config?.appId == appId
            ) {
                // The !! throws if activity is null, and the catch below turns that into an
                // InvalidAdapterConfig failure; load always passes a non-null Activity.
                startLoad(activity!!, parans, shakeFlag)
            } else {
                recheckAppId(adnName, appId, parans, shakeFlag, activity)
            }
        } catch (e: Exception) {
            // Exceptions from either branch are reported here without a CrashManager event.
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE,
                )
            )
        }
    }

    private fun recheckAppId(
        adnName: String?, appId: String?, params: UMNSplashParams, shakeFlag: Int,
        activity: Activity?,
    ) {
        try {
            // The bean carries the channel name, the requested app id and the activity into
            // UbixSDKAdapter's initialisation.
            InitSdkBean().apply {
                channelName = adnName //渠道名称
                initId = appId //APPKEY
                context = activity //上下文
            }.also { bean ->
                UbixSDKAdapter().initOnSDKInit(bean, object : InternalSdkInitialListener {
                    override fun onSDKInitFailure(error: Error?) {
                        TODO("Not yet implemented")
                    }

                    override fun onFetchConfigsComplete(
                        isSuccessful: Boolean, msg: String?, adnCount: Int,
                    ) {
                        TODO("Not yet implemented")
                    }

                    override fun onInitComplete(completeType: Int, msg: String?) {
                        TODO("Not yet implemented")
                    }

                    // Of the four callbacks, only this one drives the load: an init error becomes
                    // an AdapterError, and success starts the load with the same params.
                    override fun onADNInitComplete(channelName: String?, error: Error?) {
                        if (error != null) {
                            adapterListener?.onLoadFailed(
                                MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                                    "Ad load failed. Ubix SDK init failed."
                                )
                            )
                        } else {
                            startLoad(activity!!, params, shakeFlag)
                        }
                    }
                })
            }
        } catch (e: Exception) {
            // Exceptions raised while building the bean or starting initialisation are logged and
            // reported with the same message as an init error.
            CrashManager.fireCatchEvent(TAG, "recheckAppId", e)
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                    "Ad load failed. Ubix SDK init failed."
                )
            )
        }
    }

    private fun startLoad(
        activity: Activity,
        params: UMNSplashParams,
        shakeFlag: Int,
    ) {
        try {
            // The listener maps SDK events onto adapter events: load success and error to
            // onLoadSuccess and onLoadFailed, exposure to onAdImpression, click to onAdClicked,
            // dismiss to onAdDismissed (its boolean is not used) and showError to
            // onAdDisplayFailed.
            mSplashAd = UMNSplashAd(activity, params,
                object : UMNSplashListener {
                    override fun onAdClicked() {
                        adapterListener?.onAdClicked()
                    }

                    override fun onAdDismiss(p0: Boolean) {
                        adapterListener?.onAdDismissed()
                    }

                    override fun onAdExposure() {
                        adapterListener?.onAdImpression()
                    }

                    override fun onAdLoadSuccess(p0: UMNSplashInfo?) {
                        adapterListener?.onLoadSuccess()
                    }

                    override fun onError(p0: UMNError?) {
                        // Combines the SDK's code and message with the platform code and message;
                        // a null error prints each part as "null".
                        adapterListener?.onLoadFailed(
                            MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                                "Ad load failed. ${p0?.code} ${p0?.msg} . ${p0?.platFormCode} : ${p0?.platFormMsg}."
                            )
                        )
                    }

                    override fun showError(p0: UMNError?) {
                        adapterListener?.onAdDisplayFailed()
                    }

                })


            // loadAd runs only after mSplashAd is assigned, so later calls to showSplashAdView and
            // getEcpm see this instance.
            mSplashAd?.loadAd()
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "startLoad", e)
            adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                    "Ad load failed. ${e.message}"
                )
            )
        }
    }


    override fun destroy() {
        // The base class is torn down first, then the SDK ad is released and the reference
        // dropped, so a later show or price call finds no ad.
        super.destroy()
        try {
            mSplashAd?.destroy()
            mSplashAd = null
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }

    }

    /**
     * Gets the price from the SDK's ecpmInfo string. For example, "350" returns 350, an empty or
     * null string returns 0, and "3.5" fails toInt, is reported and returns 0.
     */
    override fun getEcpm(): Int {
        var ecpm = 0
        try {
            mSplashAd?.let { ss ->
                if (ss.ecpmInfo != null) {
                    printLog("mSplashAd!!.ecpm = ${ss.ecpmInfo}")
                    // This return leaves getEcpm itself from inside the inline let, so the base
                    // class fallback below is skipped whenever ecpmInfo exists.
                    return if (ss.ecpmInfo.ecpm != null && ss.ecpmInfo.ecpm.isNotEmpty()) {
                        try {
                            ss.ecpmInfo.ecpm.toInt()
                        } catch (e: Exception) {
                            CrashManager.fireCatchEvent(TAG, "getEcpm", e)
                            0
                        }
                    } else 0
                }
            }
            // Reached only when no ad has been created or the ad has no ecpmInfo.
            printLog("no price here")
            ecpm = super.getEcpm()
        } catch (e: Exception) {
            // On an exception here, ecpm keeps its starting value and 0 is returned.
            CrashManager.fireCatchEvent(TAG, "createRewarded", e)
        }
        return ecpm
    }

    override fun showSplashAdView(adViewConfiguration: AdViewConfiguration) {
        try {
            // Both a parent view and a created ad are required; if either is missing, no callback
            // fires. onAdDisplayed is sent before show, so it is reported even if the SDK later
            // calls showError.
            adViewConfiguration.parentView?.let { viewGroup ->
                mSplashAd?.let { ss ->
                    adapterListener?.onAdDisplayed()
                    ss.show(viewGroup)
                }
            }

        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "showSplashAdView", e)
        }
    }

    override fun load(adapterConfig: AdapterAdConfiguration, listener: MPSplashAdapterListener) {
        // A missing size becomes 0, which the next check rejects.
        val width: Int = adapterConfig.mAdSize?.width ?: 0
        val height: Int = adapterConfig.mAdSize?.height ?: 0
        // Failures here go to the listener argument, because adapterListener is not set yet.
        if (adapterConfig.adInfo?.tripartitePlatformPlacementId == null || width <= 0 || height <= 0) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY,
                )
            )
            return
        }

        // UMNSplashAd is built with an Activity, so any other context is refused before the SDK is
        // touched.
        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE,
                )
            )
            return
        }

        val shakeFlag: Int
        val tripartiteName: String
        val tripartiteAppId: String?
        val activity: Activity
        val parans: UMNSplashParams
        try {
            // The config is stored before its fields are read, so it stays set even when the steps
            // below throw.
            mAdapterConfig = adapterConfig
            shakeFlag = adapterConfig.adInfo!!.shakeFlag
            tripartiteName = adapterConfig.adInfo!!.tripartitePlatformName
            tripartiteAppId = adapterConfig.adInfo!!.tripartitePlatformAppId
            activity = adapterConfig.mContext as Activity
            parans = UMNSplashParams.Builder()
                .setSlotId(adapterConfig.adInfo!!.tripartitePlatformPlacementId)
                .setSplashHeight(height)
                .setSplashWidth(width)
                .build()
        } catch (e: Exception) {
            // Any exception while reading adInfo or building params is reported as a bad placement
            // id format and logged with a JSON note.
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT,
                )
            )
            CrashManager.fireCatchEvent(
                TAG, "load", e,
                JSONObject()
                    .put("msg", "config adInfo tripartitePlatformPlacementId error")
                    .toString()
            )
            return
        }

        // The listener is assigned only after every check has passed, so SDK and init callbacks
        // from createAd report to it.
        adapterListener = listener

        createAd(tripartiteName, tripartiteAppId, parans, shakeFlag, activity)
    }
}

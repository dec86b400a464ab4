/*
 * Adapts the Ubix rewarded-video SDK to the mediation layer's rewarded-adapter contract, from load
 * through display, reward and cleanup. load validates the configuration, stores the context,
 * config and listener, builds the slot parameters, then hands off to startLoad. startLoad either
 * creates the ad directly or first re-initialises the SDK through recheckAppId when its app id
 * differs from the configured one. createRewarded builds the UMNRewardAd and relays each SDK
 * callback to the shared adapterListener. show, isReady, getEcpm and destroy all read or clear the
 * same mRewardVideoAD and mContext fields.
 */
package com.cylelin.ads.adapters

import android.app.Activity
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus.AdapterAdRequestStatus
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseRewardedAdapter
import com.cylelin.sdk.adapters.MPRewardedAdapterListener
import com.cylelin.utils.Log
import com.cylelin.utils.Logger
import com.ubixnow.adtype.reward.api.UMNRewardAd
import com.ubixnow.adtype.reward.api.UMNRewardListener
import com.ubixnow.adtype.reward.api.UMNRewardParams
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNError
import com.ubixnow.core.bean.UMNAdInfo
import org.json.JSONObject

class UbixRewardedAdapter : MPBaseRewardedAdapter() {
    @JvmField
    val TAG: String = UbixRewardedAdapter::class.java.simpleName
    /**
     * Set only by createRewarded and cleared by destroy; every other method treats null as "no
     * loaded ad".
     */
    @JvmField
    var mRewardVideoAD: UMNRewardAd? = null
    /**
     * Assigned in load once the context has passed the Activity check, and used both to build the
     * SDK ad and to show it.
     */
    @JvmField
    var mContext: Activity? = null

    /**
     * Returns the SDK's ecpm string parsed as an Int, for example "150" gives 150 and an empty
     * string gives 0. A non-integer value such as "1.5" throws NumberFormatException, which the
     * catch turns into 0. With no ad or no ecpm info, the base class value is used.
     */
    override fun getEcpm(): Int {
        return try {
            if (mRewardVideoAD != null
                && mRewardVideoAD!!.getEcpmInfo() != null
            ) {
                printLog("mRewardVideoAD!!.ecpm = " + mRewardVideoAD!!.getEcpmInfo()?.ecpm)
                if (mRewardVideoAD!!.getEcpmInfo().ecpm != null && mRewardVideoAD!!.getEcpmInfo().ecpm.length > 0) {
                    mRewardVideoAD!!.getEcpmInfo().ecpm.toInt()
                } else {
                    0
                }
            } else {
                printLog("no price here")
                super.getEcpm()
            }
        } catch (e: Exception) {
            // Any parsing or SDK failure is reported to the crash manager and yields a price of 0
            // rather than propagating.
            CrashManager.fireCatchEvent(TAG, "getEcpm", e)
            0
        }
    }



    override fun load(
        adapterConfig: AdapterAdConfiguration,
        listener: MPRewardedAdapterListener
    ) {
        // A missing ad size falls back to 0, which the check below rejects, so both dimensions
        // must be strictly positive.
        val rewardWidth = adapterConfig.mAdSize?.width ?: 0
        val rewardHeight = adapterConfig.mAdSize?.height ?: 0
        val placementId = adapterConfig.adInfo?.tripartitePlatformPlacementId
        if (placementId == null || rewardWidth <= 0 || rewardHeight <= 0) {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }
        // The Ubix ad is built and shown with an Activity, so any other Context type fails the
        // load here before any state is stored.
        if (adapterConfig.mContext !is Activity) {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "The context must be Activity, please check.",
                    AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
            return
        }
        if (adapterConfig.adInfo?.tripartitePlatformPlacementId == null) {
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }
        val adnName : String
        val appId : String?
        val rewardedAdParams : UMNRewardParams
        try {
            // The non-null assertion throws when the platform name is null. The catch below then
            // reports it as an invalid key format.
            adnName = adapterConfig.adInfo?.tripartitePlatformName!!
            appId = adapterConfig.adInfo?.tripartitePlatformAppId

            // These assignments must happen before startLoad, because later callbacks and show
            // read adapterListener and mContext from the fields rather than from parameters.
            mAdapterConfig = adapterConfig
            mContext = adapterConfig.mContext as Activity
            adapterListener = listener
            rewardedAdParams = UMNRewardParams.Builder()
                .setSlotId(adapterConfig.adInfo?.tripartitePlatformPlacementId)
                .setRewardHeight(rewardHeight)
                .setRewardWidth(rewardWidth)
                .build()
        } catch (e: Exception) {
            // A failure here ends the load before startLoad runs, so no SDK ad is created.
            listener.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId",
                    AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(
                TAG, "load", e, JSONObject()
                    .put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
            )
            return
        }
        // Runs outside the try block, so its own exceptions are handled inside startLoad.
        startLoad(adnName, appId, rewardedAdParams)
    }


    /**
     * Fails fast through onAdDisplayFailed when there is no ready ad or no context. Otherwise it
     * reports onAdDisplayed before asking the SDK to show, so listeners see the display event even
     * if the SDK show call later fails.
     */
    override fun show() {
        if (mRewardVideoAD == null || mContext == null || !isReady()) {
            if (adapterListener != null) {
                adapterListener!!.onAdDisplayFailed()
            }
            return
        }
        if (adapterListener != null) {
            adapterListener!!.onAdDisplayed()
        }
        mRewardVideoAD!!.show(mContext)
    }

    /**
     * Delegates readiness to the SDK ad's isValid flag, and is false once destroy has cleared the
     * ad.
     */
    override fun isReady(): Boolean {
        return if (mRewardVideoAD != null) {
            mRewardVideoAD!!.isValid
        } else false
    }

    private fun startLoad(
        adn: String?,
        appId: String?,
        params: UMNRewardParams
    ) {
        try {
            if (mContext != null) {
                val sdkAppId = UMNAdManager.getInstance().config?.appId
                // When the SDK config reports an app id that differs from this placement's app id,
                // the SDK is initialised again before loading. A null or matching id goes straight
                // to ad creation. When called from load, mContext is already non-null at this
                // point.
                if (sdkAppId != null && sdkAppId != appId) {
                    recheckAppId(adn, appId, params, mContext!!)
                } else {
                    createRewarded(params)
                }
            }
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "startLoad", e)
            adapterListener?.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    /**
     * Builds an InitSdkBean from the platform name, app id and activity and runs the Ubix SDK
     * adapter's init with it. Ad creation is deferred until the ADN-level init callback arrives.
     */
    private fun recheckAppId(
        adn: String?, appId: String?,
        params: UMNRewardParams,
        activity: Activity
    ) {
        try {
            val initSDKBean = InitSdkBean()
            initSDKBean.channelName = adn
            initSDKBean.initId = appId
            initSDKBean.context = activity
            UbixSDKAdapter().initOnSDKInit(initSDKBean, object : InternalSdkInitialListener{
                override fun onSDKInitFailure(error: Error?) {
                    TODO("Not yet implemented")
                }

                override fun onInitComplete(completeType: Int, msg: String?) {
                    TODO("Not yet implemented")
                }

                // Only this callback continues the load: an error fails it with an adapter error,
                // and success creates the ad with the original params.
                override fun onADNInitComplete(channelName: String?, error: Error?) {
                    if (error != null) {
                        adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
                    } else {
                        createRewarded(params)
                    }
                }

                override fun onFetchConfigsComplete(
                    isSuccessful: Boolean,
                    msg: String?,
                    adnCount: Int
                ) {
                    TODO("Not yet implemented")
                }
            })
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "recheckAppId", e)
            adapterListener?.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. Ubix SDK init failed."))
        }
    }

    /**
     * After the base cleanup, dropping both references releases the Activity and makes isReady
     * false, so a later show reports a display failure.
     */
    override fun destroy() {
        super.destroy()
        try {
            if (mRewardVideoAD != null) {
                mRewardVideoAD = null
            }
            if (mContext != null) {
                mContext = null
            }
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }
    }

    private fun createRewarded(
        params: UMNRewardParams
    ) {
        try {
            // Replaces any earlier ad instance. The listener maps SDK lifecycle events onto
            // adapterListener, checking each time because the listener field can be null.
            mRewardVideoAD = UMNRewardAd(mContext, params, object : UMNRewardListener {
                override fun onAdLoadSuccess(adInfo: UMNAdInfo?) {
                    if (adapterListener != null) {
                        adapterListener!!.onLoadSuccess()
                    }
                }

                // The SDK's show callback is forwarded as an impression, separate from the
                // onAdDisplayed already sent by show.
                override fun onAdShow() {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onAdShow"
                    )
                    if (adapterListener != null) {
                        adapterListener!!.onAdImpression()
                    }
                }

                override fun onAdDismiss() {
                    if (adapterListener != null) {
                        adapterListener!!.onAdDismissed()
                    }
                }

                override fun onAdClicked() {
                    if (adapterListener != null) {
                        adapterListener!!.onAdClicked()
                    }
                }

                // Every SDK error is forwarded as a load failure, with the code and platform code
                // and message folded into one text.
                override fun onError(error: UMNError?) {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onError ${error?.code} ${error?.code}. ${error?.platFormCode}: ${error?.platFormMsg}"
                    )
                    if (adapterListener != null) {
                        adapterListener!!.onLoadFailed(AdapterAdRequestStatus.AdapterError("Ad load failed. ${error?.code} ${error?.code}. ${error?.platFormCode}: ${error?.platFormMsg}."))
                    }
                }

                // Reward verification unlocks the reward without passing any reward details.
                override fun onRewardVerify() {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onRewardVerify"
                    )
                    if (adapterListener != null) {
                        adapterListener!!.onRewardsUnlocked(null)
                    }
                }

                override fun onVideoSkip() {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onVideoSkip"
                    )
                }

                override fun onVideoPlayStart() {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onVideoPlayStart"
                    )
                }

                override fun onVideoPlayComplete() {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onVideoPlayComplete"
                    )
                    if (adapterListener != null) {
                        adapterListener!!.onVideoPlayComplete()
                    }
                }

                // A playback error is reported as a display failure. Skip and play-start events
                // are only logged.
                override fun onVideoPlayError(error: UMNError?) {
                    Log.d(
                        TAG,
                        "UbixRewardedAdapter  onVideoPlayError"
                    )
                    if (adapterListener != null) {
                        adapterListener!!.onAdDisplayFailed()
                    }
                }
            })
            // Loading starts only after the ad object is stored, so the success callback and a
            // later isReady call see the same instance.
            mRewardVideoAD!!.loadAd()
        } catch (e: Exception) {
            CrashManager.fireCatchEvent(TAG, "createRewarded", e)
            adapterListener?.onLoadFailed(
                AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    /**
     * Writes price diagnostics under a fixed tag shared with the bid-flow logs, separate from TAG.
     */
    private fun printLog(msg: String) {
        Logger.iLog("PosBidFlow UbixRewardedAdapter", msg)
    }
}

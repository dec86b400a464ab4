/*
 * Wraps the KS splash screen SDK behind the mediation splash adapter base class. load checks the
 * placement id and ad size, stores the config and listener, and hands off to createKsAd.
 * createKsAd compares the app id the SDK already holds with the configured one, then either loads
 * at once or first re-initialises through KSSDKAdapter. A successful load keeps the
 * KsSplashScreenAd in mSplashAd and tells adapterListener; showSplashAdView then builds the ad
 * view into mView and attaches it to the caller's container. The bidding callbacks act only once
 * mView exists, so they depend on showSplashAdView having produced a view.
 */
package com.cylelin.ads.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import com.kwad.sdk.api.model.AdExposureFailedReason
import com.kwad.sdk.api.model.SplashAdExtraData
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.AdViewConfiguration
import com.cylelin.sdk.adapters.AdapterAdConfiguration
import com.cylelin.sdk.adapters.MPBaseSplashAdapter
import com.cylelin.sdk.adapters.MPSplashAdapterListener
import com.cylelin.utils.Log
import com.cylelin.utils.Logger
import org.json.JSONObject

class KSSplashAdapter : MPBaseSplashAdapter() {

    private val TAG = KSSplashAdapter::class.java.simpleName
    /**
     * Set only by the SDK load callback, and cleared by destroy; while it is null, getEcpm falls
     * back to the base class price.
     */
    private var mSplashAd: KsSplashScreenAd? = null
    /**
     * The rendered splash view. It gates both bidding notifications, so they are ignored until a
     * show has produced a view.
     */
    private var mView: View? = null

    private fun printLog(log: String) {
        Logger.iLog("PosBidFlow KSSplashAdapter", log)
    }

    /**
     * Reads the price from the loaded ad when there is one, e.g. an ad with ecpm 300 returns 300;
     * with no ad the base class value is returned.
     */
    override fun getEcpm(): Int {
        var ecpm: Int = 0
        mSplashAd?.let {
            printLog("mSplashAd!!.ecpm = ${it.ecpm}")
            ecpm = it.ecpm
        } ?: run {
            printLog("no price here")
            ecpm = super.getEcpm()
        }
        return ecpm
    }

    //支持bidding和传统类型的竞价结果
    override fun notifyWinLoss(reason: Int, winPrice: Int?) {
        mView?.let {
            printLog("notifyWinLoss reason=$reason,winPrice=$winPrice")
            // A null winPrice ends the whole method here, because let is inline and return leaves
            // notifyWinLoss. The reason argument is only logged.
            if (winPrice == null) return
            val bid = winPrice.toInt()
            winPrice?.let {
                // Shadows the method's reason parameter. The SDK receives this exposure-failure
                // object carrying the winning price, together with the code 2.
                val reason = AdExposureFailedReason().apply {
                    this.winEcpm = bid
                }
                mSplashAd?.reportAdExposureFailed(
                    2, reason
                )
            }
        }
    }


    override fun notifyWinPrice(winPrice: Int, losePrice: Int) {
        mView?.let {
            printLog("notifyWinPrice $winPrice, losePrice=$losePrice")
            // Only the winning price is passed to the ad; losePrice is just logged.
            mSplashAd?.setBidEcpm(winPrice.toInt())
        }
    }

    /**
     * Clearing both references after the base cleanup sends later getEcpm and notify calls down
     * their no-ad paths.
     */
    override fun destroy() {
        super.destroy()
        mView = null
        mSplashAd = null
    }

    override fun load(adapterConfig: AdapterAdConfiguration, listener: MPSplashAdapterListener) {
        val width: Int = adapterConfig.mAdSize?.width ?: 0
        val height = adapterConfig.mAdSize?.height ?: 0
        // A missing placement id, or an absent or non-positive size (an absent size reads as 0),
        // fails the load before any SDK call. Width and height are used nowhere else.
        if (adapterConfig.adInfo?.tripartitePlatformPlacementId == null || width <= 0 || height <= 0) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "Invalid adapter config, please check placementId or adSize.",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
                )
            )
            return
        }


        var placementId: Long = 0L
        var shakeFlag: Int = 0
        var adnName: String? = null
        var appId: String? = null
        var c: Context? = null
        try {//防止key值缺失或者格式错误crash产生
            // Stored before the parsing steps, so it stays set even if one of them throws;
            // showSplashAdView later reads adInfo from it.
            mAdapterConfig = adapterConfig
            // toLong throws on a non-numeric id, and !! throws when shakeFlag or the platform name
            // is absent. Both cases land in the catch, which reports a bad key format and fires a
            // crash event.
            placementId =
                adapterConfig.adInfo?.tripartitePlatformPlacementId!!.toLong()
            shakeFlag = adapterConfig.adInfo?.shakeFlag!!
            adnName = adapterConfig.adInfo?.tripartitePlatformName!!
            appId = adapterConfig.adInfo?.tripartitePlatformAppId
            c = adapterConfig.mContext
        } catch (e: Exception) {
            listener.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "PlacementId",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
                )
            )
            CrashManager.fireCatchEvent(
                TAG,
                "load",
                e,
                JSONObject().put("msg", "config adInfo tripartitePlatformPlacementId error").toString()
            )
            return
        }

        // The listener is stored only after validation passes, so the SDK callbacks report to this
        // load's caller.
        this.adapterListener = listener

        createKsAd(adnName, appId, placementId, shakeFlag, c)

    }

    //appId 不一致时用新的 appId 重新初始化后再加载
    private fun recheckAppId(
        adnName: String?,
        appId: String?,
        placementId: Long,
        shakeFlag: Int,
        c: Context?
    ) {
        // Builds the init request from the configured platform name, app id and context and hands
        // it to a new KSSDKAdapter. Loading continues only from onADNInitComplete, and an init
        // error there is reported as a load failure instead.
        val initSdkBean = InitSdkBean().apply {
            channelName = adnName
            initId = appId
            context = c
        }
        val listener = object : InternalSdkInitialListener {
            override fun onInitComplete(completeType: Int, msg: String?) {
                TODO("Not yet implemented")
            }

            override fun onADNInitComplete(channelName: String?, error: Error?) {
                if (error != null) {
                    adapterListener?.onLoadFailed(
                        MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                            "Ad load failed. KS SDK init failed."
                        )
                    )
                    return
                }
                startLoad(placementId, shakeFlag)
            }

            override fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int) {
                TODO("Not yet implemented")
            }

            override fun onSDKInitFailure(error: Error?) {
                TODO("Not yet implemented")
            }
        }
        KSSDKAdapter().initOnSDKInit(initSdkBean, listener)
    }

    private fun createKsAd(
        adnName: String?,
        appId: String?,
        placementId: Long,
        shakeFlag: Int,
        c: Context?
    ) {
        try {
            // A null existing id, or one equal to the configured appId, loads straight away; any
            // other id goes through re-initialisation first. Exceptions from these calls become a
            // custom-message load failure.
            val existId = KsAdSDK.getAppId()
            Log.i(TAG, "existId:" + existId + ",appId:" + appId)
            if (existId == null || existId == appId) {
                startLoad(placementId, shakeFlag)//id 一致
                return
            }
            //id 不一致 校验后再加载
            recheckAppId(adnName, appId, placementId, shakeFlag, c)
        } catch (e: Exception) {
            this.adapterListener?.onLoadFailed(
                MPAdRequestStatus.AdapterAdRequestStatus.InvalidAdapterConfig(
                    "create ad exception",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
            )
        }
    }

    private fun startLoad(placementId: Long, shakeFlag: Int) {
        // A shakeFlag of 2 disables shake; any other value leaves it enabled.
        val splashAdExtraData = SplashAdExtraData().apply {
            //设置是否禁用摇一摇
            this.setDisableShakeStatus(shakeFlag == 2)
        }
        val scene = KsScene.Builder(placementId).apply {
            this.setSplashExtraData(splashAdExtraData)
        }.build()

        // If getLoadManager returns null, nothing is requested and no callback ever fires.
        // onRequestResult is ignored, and onSplashScreenAdLoad stores whatever ad it receives,
        // even null, before reporting success.
        KsAdSDK.getLoadManager()?.loadSplashScreenAd(scene, object : KsLoadManager.SplashScreenAdListener {
            override fun onError(code: Int, msg: String?) {
                adapterListener?.onLoadFailed(
                    MPAdRequestStatus.AdapterAdRequestStatus.AdapterError(
                        "Ad load failed. $code $msg."
                    )
                )
            }

            override fun onRequestResult(adNumber: Int) {}

            override fun onSplashScreenAdLoad(splashScreenAd: KsSplashScreenAd?) {
                mSplashAd = splashScreenAd
                adapterListener?.onLoadSuccess()
            }
        })
    }

    //处理广告展示
    override fun showSplashAdView(adViewConfiguration: AdViewConfiguration) {
        // Without a parent view nothing is shown and the listener is not told.
        val container = adViewConfiguration.parentView ?: return
        mSplashAd?.let { ad ->
            mAdapterConfig?.adInfo?.let {
                // Constructed from four adInfo fields and the ad; the instance is not kept here.
                KSSplashExposureHandle(it.a3, it.a4, it.a2, it.a1, ad)
            }
            // A skip and a normal end both report onAdDismissed. Show start reports display and
            // impression back to back.
            mView = ad.getView(container.context, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
                override fun onAdShowStart() {
                    adapterListener?.onAdDisplayed()
                    adapterListener?.onAdImpression()
                }

                override fun onSkippedAd() {
                    adapterListener?.onAdDismissed()
                }
                

                override fun onAdShowEnd() {
                    adapterListener?.onAdDismissed()
                }

                override fun onDownloadTipsDialogShow() {}

                override fun onDownloadTipsDialogDismiss() {}

                override fun onDownloadTipsDialogCancel() {}

                override fun onAdClicked() {
                    adapterListener?.onAdClicked()
                }

                override fun onAdShowError(code: Int, extra: String?) {
                    adapterListener?.onAdDisplayFailed()
                }
            })
        }
        // The view is detached from any earlier parent first, because Android refuses to add a
        // view that already has a parent. It is then sized to fill the container.
        mView?.let {
            val parent = it.parent
            if (parent != null) {
                (parent as ViewGroup).removeView(it)
            }
            it.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            container.addView(it)

        }

    }

}

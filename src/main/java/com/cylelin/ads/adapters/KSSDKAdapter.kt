/*
 * Connects the Kuaishou ad SDK to the mediation layer: it starts the SDK from an InitSdkBean,
 * reports its version, and can restart it when its app id no longer matches. initOnSDKInit must
 * run first, because it stores the app id and context in mAppId and mContext; initKsSDK and
 * checkAppIdForCorrectness later read those fields to restart the SDK. Both init paths give the
 * SDK a KsCustomController built by getUserPrivateController. That controller checks the Utils
 * privacy flags before the SDK may read device data, and supplies stored values when a flag is
 * off.
 */
package com.cylelin.ads.adapters

import android.content.Context
import android.location.Location
import android.text.TextUtils
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsCustomController
import com.kwad.sdk.api.KsInitCallback
import com.kwad.sdk.api.SdkConfig
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus.AdapterAdRequestStatus
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.MPBaseSDKAdapter
import com.cylelin.utils.Log
import com.cylelin.utils.Utils
import org.json.JSONObject

/**
 * Kuaishou SDK initialization and version.
 */
class KSSDKAdapter : MPBaseSDKAdapter() {
    /**
     * Set only in initOnSDKInit; initKsSDK passes it to KsAdSDK.init, so a restart before the
     * first init passes null.
     */
    @JvmField
    var mContext: Context? = null
    @JvmField
    val TAG: String = KSSDKAdapter::class.java.simpleName
    /**
     * Last app id accepted by initOnSDKInit; checkAppIdForCorrectness uses it when the caller
     * passes an empty id.
     */
    @JvmField
    var mAppId: String = ""

    /**
     * 开发者如果想在调用SDK初始化接口之前自己控制用户隐私相关的权益，需要自己实现KsCustomController这个抽象类。 这个类中的权益依赖于主端的隐私设置去控制权益的开关。
     */
    private fun getUserPrivateController(): KsCustomController {
        // A new controller is built on each call, so each init gets one that reads the Utils flags
        // when the SDK queries it, not when it is built.
        return object : KsCustomController() {
            override fun canReadInstalledPackages(): Boolean {
                // Each can* check lets a false Utils flag win; only when the flag allows it does
                // the base class decide.
                if (!Utils.spGetCanReadInstalledPackages()) {
                    return false
                }
                return super.canReadInstalledPackages()
            }


            override fun canReadLocation(): Boolean {
                if (!Utils.spGetCanUseLocation()) {
                    return false
                }
                return super.canReadLocation()
            }

            override fun canUseMacAddress(): Boolean {
                if (!Utils.spGetCanUseMacAddress()) {
                    return false
                }
                return super.canUseMacAddress()
            }

            override fun canUseNetworkState(): Boolean {
                if (!Utils.spGetCanUseNetworkState()) {
                    return false
                }
                return super.canUseNetworkState()
            }

            override fun canUseOaid(): Boolean {
                if (!Utils.spGetCanUseOaid()) {
                    return false
                }
                return super.canUseOaid()
            }

            override fun canUsePhoneState(): Boolean {
                if (!Utils.spGetCanUsePhoneState()) {
                    return false
                }
                return super.canUsePhoneState()
            }

            override fun canUseStoragePermission(): Boolean {
                if (!Utils.spGetCanReadStoragePermission()) {
                    return false
                }
                return super.canUseStoragePermission()
            }

            override fun getAndroidId(): String? {
                // Calls this object's canUsePhoneState, so the stored Android id is used when the
                // Utils flag is off or when the base class itself says no.
                if (!canUsePhoneState()) {
                    return Utils.spGetAndroidId()
                }
                return super.getAndroidId()
            }

            override fun getImei(): String? {
                if (!canUsePhoneState()) {
                    val imeis: String? = Utils.spGetImeis()
                    // Only a single id is returned here; a stored value such as "111,222" contains
                    // a comma, so getImei falls through to super while getImeis returns ["111",
                    // "222"].
                    if (imeis != null && imeis.isNotEmpty() && !imeis.contains(",")) {
                        return imeis
                    }
                }
                return super.getImei()
            }

            override fun getImeis(): Array<String>? {
                if (!canUsePhoneState()) {
                    val imeis: String? = Utils.spGetImeis()
                    if (imeis != null) {
                        return imeis.split(",").toTypedArray()
                    }
                }
                return super.getImeis()
            }

            /**
             * Unlike the IMEI getters, this one and the three below check the Utils flag directly
             * instead of the overridden can* method.
             */
            override fun getInstalledPackages(): List<String>? {
                if (!Utils.spGetCanReadInstalledPackages()) {
                    return Utils.spGetInstallPackages()
                }
                return super.getInstalledPackages()
            }

            override fun getLocation(): Location? {
                if (!Utils.spGetCanUseLocation()) {
                    return Utils.spGetLocation()
                }
                return super.getLocation()
            }

            override fun getMacAddress(): String {
                if (!Utils.spGetCanUseMacAddress()) {
                    return Utils.spGetMacAddress()
                }
                return super.getMacAddress()
            }

            override fun getOaid(): String? {
                if (!Utils.spGetCanUseOaid()) {
                    return Utils.spGetOaidAsyc()
                }
                return super.getOaid()
            }
        }
    }

    /**
     * Returns true only when the chosen id equals the id the running SDK reports; a mismatch with
     * restart set starts a reinit but still returns false.
     */
    override fun checkAppIdForCorrectness(
        restart: Boolean,
        appId: String
    ): Boolean {
        var checkAppId = false
        try{
            Log.d(
                TAG,"checkAppIdForCorrectness  restart:${restart}   appId:${appId}   mAppId:${mAppId}   KsAdSDK.getAppId():${KsAdSDK.getAppId()}"
            )
            // The caller's appId takes precedence over mAppId. Example: appId "", mAppId "A", SDK
            // reports "B": "A" is compared with "B", the result is false, and with restart true
            // initKsSDK("A") runs.
            if(!TextUtils.isEmpty(mAppId) || !TextUtils.isEmpty(appId)){
                if(!TextUtils.isEmpty(appId)){
                    checkAppId = appId == KsAdSDK.getAppId()
                    if(restart && !checkAppId ){
                        Log.d(TAG,"-----checkAppIdForCorrectness  initSDK  appId:${appId}  -----")
                        initKsSDK(appId)
                    }
                }
                else if(!TextUtils.isEmpty(mAppId)){
                    checkAppId = mAppId == KsAdSDK.getAppId()
                    if(restart && !checkAppId){
                        Log.d(TAG,"-----checkAppIdForCorrectness  initSDK  mAppId:${mAppId}  -----")
                        initKsSDK(mAppId)
                    }
                }
            }
            // If anything above throws, the Throwable is logged and the method returns false,
            // since checkAppId only becomes true after a matching comparison.
            Log.d(TAG,"checkAppIdForCorrectness  checkAppId:${checkAppId}  ")
        }catch (e:Throwable) {
            Log.d(TAG,"checkAppIdForCorrectness error ",e)
        }
        return checkAppId
    }

    /**
     * Tears down the running SDK before configuring it again. The result goes only to the init
     * trackers, not to an InternalSdkInitialListener.
     */
    private fun initKsSDK(appId:String) {
        KsAdSDK.unInit()
        val config = SdkConfig.Builder()
            .appId(appId)
            .customController(getUserPrivateController())
            .setInitCallback(object : KsInitCallback{
                override fun onSuccess() {
                    Log.d(TAG,"-----initKsSDK  onSuccess  -----")
                    // The adnRepeat* event names keep restarts apart from the first init, which
                    // reports adnInitSuccess or adnInitFail.
                    fireADNInitTrackers("adnRepeatInitSuccess","KS","")
                }

                override fun onFail(code: Int, msg: String?) {
                    Log.d(TAG,"-----initKsSDK  onFail  code:${code}   msg:${msg} -----")
                    // Failure details are sent as a small JSON text holding the code and message
                    // as strings.
                    fireADNInitTrackers("adnRepeatInitFail","KS","{\"code\":\"${code}\",\"msg\":\"${msg}\"}")
                }

            })
            .build()
        // Uses the stored mContext, so this relies on initOnSDKInit having set it.
        KsAdSDK.init(mContext, config)

        // start follows init, matching the order used in initOnSDKInit.
        KsAdSDK.start()
    }

    /**
     * 获取快手的SDK版本
     */
    override fun getNetworkSDKVersion(): String {
        return KsAdSDK.getSDKVersion()
    }

    /**
     * 初始化快手SDK
     *
     * @param adapterSdkConfig SDK需要初始化的参数
     * @param sdkListener 初始化结果回调
     */
    override fun initOnSDKInit(
        adapterSdkConfig: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    ) {
        try{
            adapterSdkConfig.let {
                // A missing context fails at once, before any SDK call or field update.
                if (it.context == null) {
                    var message = AdapterAdRequestStatus.AdapterInitializationFailed("context is null", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE).message
                    sdkListener.onADNInitComplete(
                        it.channelName,
                        Error(message)
                    )
                    return
                }
                // A blank app id is rejected here; a missing one is reported below
                if(it.initId?.isBlank() == true){
                    var message = AdapterAdRequestStatus.AdapterInitializationFailed("AppId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY).message
                    sdkListener.onADNInitComplete(
                        it.channelName,
                        Error(message)
                    )
                    return
                }
                // mAppId and mContext are stored before init, so a later checkAppIdForCorrectness
                // can restart with them even if this start fails.
                it.initId?.let { appId ->
                    mAppId = appId
                    mContext = it.context
                    val config = SdkConfig.Builder()
                        .appId(appId)
                        .customController(getUserPrivateController())
                        .setStartCallback(object : KsInitCallback{
                            override fun onSuccess() {
                                Log.d(TAG," KsAdSDK init  onSuccess")
                                sdkListener.onADNInitComplete(
                                    it.channelName,
                                    null
                                )
                                fireADNInitTrackers("adnInitSuccess","KS","")
                            }

                            override fun onFail(code: Int, msg: String?) {
                                Log.d(TAG," KsAdSDK init  onFail  code:${code}  msg:${msg}  ")
                                var message = AdapterAdRequestStatus.AdapterInitializationFailed("${code} : ${msg}", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE).message
                                sdkListener.onADNInitComplete(
                                    it.channelName,
                                    Error(message)
                                )
                                fireADNInitTrackers("adnInitFail","KS","{\"code\":\"${code}\",\"msg\":\"${msg}\"}")
                            }
                        })
                        .build()
                    KsAdSDK.init(it.context, config)

                    // Personalized ads are turned on only when the limit flag is off; both
                    // recommendation settings are made between init and start.
                    KsAdSDK.setPersonalRecommend(!Utils.spGetIsLimitPersonalAds())
                    KsAdSDK.setProgrammaticRecommend(Utils.spGetIsProgrammaticRecommend())

                    // The start callback above fires from here, so the callback and the listener
                    // call depend on this line running.
                    KsAdSDK.start()
                } ?: run {
                    // A null initId is reported with INVALID_KEY_FORMAT, where a blank one uses
                    // INVALID_KEY.
                    var message = AdapterAdRequestStatus.AdapterInitializationFailed("AppId", AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT).message
                    sdkListener.onADNInitComplete(
                        it.channelName,
                        Error(message)
                    )
                }
            }
        }catch (e:Exception){
            // Only Exception is caught here, unlike the Throwable catch in
            // checkAppIdForCorrectness. The listener gets a generic message, and the exception
            // itself goes to fireCatchEvent.
            var message = AdapterAdRequestStatus.AdapterInitializationFailed("The KS SDK initialize failed.", AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE).message
            sdkListener.onADNInitComplete(
                adapterSdkConfig.channelName,
                Error(message)
            )
            fireCatchEvent(TAG,"initOnSDKInit",e,
                JSONObject().put("msg", "The KS SDK initialize failed.").toString())
        }

    }
}

/*
 * Adapts the Ubix ad SDK to the mediation base adapter. initOnSDKInit checks the context and init
 * id, stores them in mContext and mAppId, builds a UMNAdConfig and starts UMNAdManager, then
 * reports the outcome to the listener and the init trackers. Later, checkAppIdForCorrectness
 * compares an app id with the one in the manager's config and, when asked to restart,
 * re-initializes through initSDK, which passes mContext as set by initOnSDKInit. Both init paths
 * install the privacy config from getUserPrivateController, whose overrides query stored user
 * settings in Utils on every call.
 */
package com.cylelin.ads.adapters

import android.content.Context
import android.location.Location
import android.text.TextUtils
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.MPBaseSDKAdapter
import com.cylelin.signals.AppInfo
import com.cylelin.utils.Log
import com.cylelin.utils.Utils
import com.ubixnow.core.api.UMNAdConfig
import com.ubixnow.core.api.UMNAdManager
import com.ubixnow.core.api.UMNConfigUserInfo
import com.ubixnow.core.api.UMNPrivacyConfig
import java.util.HashMap

class UbixSDKAdapter : MPBaseSDKAdapter() {

    /**
     * Assigned only in initOnSDKInit and reused by initSDK, so a restart before initOnSDKInit has
     * stored a context passes null to the SDK.
     */
    @JvmField
    var mContext: Context? = null

    @JvmField
    val TAG: String = UbixSDKAdapter::class.java.simpleName

    /**
     * Empty until a non-blank init id is accepted; checkAppIdForCorrectness compares it only when
     * no app id is passed in.
     */
    @JvmField
    var mAppId: String = ""

    // Privacy config that only exposes device data the stored user settings allow
    private fun getUserPrivateController(): UMNPrivacyConfig {
        return object : UMNPrivacyConfig() {
            override fun appList(): Boolean {
                // The package list is offered only when the stored setting allows it and the base
                // config also agrees.
                return if (Utils.spGetCanReadInstalledPackages()) {
                    super.appList()
                } else false
            }

            /**
             * When phone-state use is allowed the base value is returned; otherwise the stored
             * Android id is supplied instead.
             */
            override fun getA(): String? {
                return if (isCanUsePhoneState()) {
                    super.getA()
                } else Utils.spGetAndroidId()
            }

            override fun getAppList(): MutableList<String>? {
                // Goes through the gated appList override above, so the base list is used only
                // when both checks pass; otherwise the stored package list is copied into a
                // mutable list, or null when none is stored.
                return if (appList()) {
                    super.getAppList()
                } else Utils.spGetInstallPackages()?.toMutableList()
            }

            override fun getDevImei(): String? {
                return if (isCanUsePhoneState()) {
                    super.getDevImei()
                } else {
                    val res = Utils.spGetImeis()
                    // A stored value is used only when it is non-empty and holds a single entry:
                    // "123" is returned, while "123,456" or an empty value falls back to the base
                    // value.
                    if (!res.isNullOrEmpty() && !res.contains(",")) {
                        res
                    } else {
                        super.getDevImei()
                    }
                }
            }

            override fun getLocation(): Location? {
                return if (isCanUseLocation()) {
                    super.getLocation()
                } else Utils.spGetLocation()
            }

            override fun getMacAddress(): String? {
                return if (isCanUseMacAddress()) {
                    super.getMacAddress()
                } else Utils.spGetMacAddress()
            }

            override fun getO(): String? {
                // isO here is the gated override below, so the base getO runs only when the stored
                // setting and the base config both allow it; otherwise the value from
                // Utils.spGetOaidAsyc is returned.
                return if (isO()) {
                    super.getO()
                } else Utils.spGetOaidAsyc()
            }

            override fun isA(): Boolean {
                // Tied to the phone-state gate rather than the base isA, so it switches together
                // with the branch in getA above.
                return isCanUsePhoneState()
            }

            /**
             * Each gated override here yields false whenever the stored setting forbids it and
             * otherwise defers to the base decision, so a stored setting can only narrow access,
             * never widen it.
             */
            override fun isCanUseLocation(): Boolean {
                return if (Utils.spGetCanUseLocation()) {
                    super.isCanUseLocation()
                } else false
            }

            override fun isCanUseMacAddress(): Boolean {
                return if (Utils.spGetCanUseMacAddress()) {
                    super.isCanUseMacAddress()
                } else false
            }

            override fun isCanUsePhoneState(): Boolean {
                return if (Utils.spGetCanUsePhoneState()) {
                    super.isCanUsePhoneState()
                } else false
            }

            override fun isCanUseWriteExternal(): Boolean {
                return if (Utils.spGetCanReadStoragePermission()) {
                    super.isCanUseWriteExternal()
                } else false
            }

            override fun isLimitPersonalAds(): Boolean {
                // Returns the stored choice directly without consulting the base config;
                // isProgrammaticRecommend below does the same.
                return Utils.spGetIsLimitPersonalAds()
            }

            override fun isO(): Boolean {
                return if (Utils.spGetCanUseOaid()) {
                    super.isO()
                } else false
            }

            override fun isProgrammaticRecommend(): Boolean {
                return Utils.spGetIsProgrammaticRecommend()
            }

            override fun isW(): Boolean {
                // Either stored setting, MAC address or network state, lets the base decision
                // through; with both false the result is false.
                return if (Utils.spGetCanUseMacAddress() || Utils.spGetCanUseNetworkState()) {
                    super.isW()
                } else false
            }
        }
    }


    override fun initOnSDKInit(
        adapterSdkConfig: InitSdkBean,
        sdkListener: InternalSdkInitialListener
    ) {
        // Each failure is reported through onADNInitComplete with an Error built from the status
        // message, and the method returns before any SDK call.
        if (adapterSdkConfig.getContext() == null) {
            val initError = MPAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "context is null",
                MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
            )
            sdkListener.onADNInitComplete(adapterSdkConfig.getChannelName(), Error(initError.message))
            return
        }
        // A blank id such as "  " is rejected here as INVALID_KEY; a null id passes this check,
        // because null == true is false, and reaches the run branch below as INVALID_KEY_FORMAT.
        if (adapterSdkConfig.getInitId()?.isBlank() == true) {
            val initError = MPAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "AppId",
                MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY
            )
            sdkListener.onADNInitComplete(adapterSdkConfig.getChannelName(), Error(initError.message))
            return
        }
        adapterSdkConfig.getInitId()?.let {
            mAppId = it
            mContext = adapterSdkConfig.getContext()
            // Unlike initSDK, this config carries no user info, only the app id and the privacy
            // controller.
            val config = UMNAdConfig.Builder()
                .setAppId(mAppId)
                .setDebug(false)
                .setPrivacyConfig(getUserPrivateController())
                .build()
            UMNAdManager.getInstance().init(
                mContext,
                config
            )
            // Success is read from the static isInit flag right after init returns, so the
            // listener is answered synchronously on the calling thread.
            if (UMNAdManager.isInit) {
                Log.d(TAG, " Ubix SDK init  onSuccess");
                sdkListener.onADNInitComplete(adapterSdkConfig.getChannelName(), null)
                fireADNInitTrackers("adnInitSuccess", "Ubix", "")
            } else {
                Log.d(TAG, " Ubix SDK init failed ");
                val initError = MPAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                    "Ubix SDK initialize failed",
                    MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.CUSTOM_MESSAGE
                )
                sdkListener.onADNInitComplete(adapterSdkConfig.getChannelName(), Error(initError.message))
                fireADNInitTrackers(
                    "adnInitFail",
                    "Ubix",
                    "Ubix SDK initialize failed without callback event"
                )
            }
        } ?: run {
            val initError = MPAdRequestStatus.AdapterAdRequestStatus.AdapterInitializationFailed(
                "AppId",
                MPAdRequestStatus.AdapterAdRequestStatus.KEYNAMESTATUS.INVALID_KEY_FORMAT
            )
            sdkListener.onADNInitComplete(adapterSdkConfig.getChannelName(), Error(initError.message))
            return
        }
    }

    override fun checkAppIdForCorrectness(restart: Boolean, appId: String): Boolean {
        var checkAppId = false
        try {
            // When the manager has no config, the logged config id is null.
            Log.d(
                TAG,
                "checkAppIdForCorrectness  restart:" + restart + "   appId:" + appId + "   mAppId:" + mAppId + "   UbixAdSDK.getAppId():" + UMNAdManager.getInstance()?.getConfig()?.appId
            );
            // A passed appId takes precedence over mAppId; with both empty the result stays false
            // and nothing is re-initialized.
            if (!TextUtils.isEmpty(mAppId) || !TextUtils.isEmpty(appId)) {
                if (!TextUtils.isEmpty(appId)) {
                    // For example, appId "x" against a config holding "y" gives false, and with
                    // restart true the SDK is started again with "x"; the return value still
                    // reports the mismatch found before that restart.
                    checkAppId = (appId == UMNAdManager.getInstance()?.getConfig()?.appId)
                    if (restart && !checkAppId) {
                        Log.d(TAG, "-----checkAppIdForCorrectness  initSDK  appId:" + appId + "  -----")
                        initSDK(appId)
                    }
                } else if (!TextUtils.isEmpty(mAppId)) {
                    checkAppId = (mAppId == UMNAdManager.getInstance()?.getConfig()?.appId)
                    if (restart && !checkAppId) {
                        Log.d(TAG, "-----checkAppIdForCorrectness  initSDK  mAppId:" + mAppId + "  -----")
                        initSDK(mAppId)
                    }
                }
            }
            Log.d(TAG, "checkAppIdForCorrectness  checkAppId:" + checkAppId + "  ");
        } catch (e3: Throwable) {
            // The throwable is logged and swallowed, and the method returns whatever checkAppId
            // held when it was thrown.
            Log.d(TAG, "checkAppIdForCorrectness error ", e3);
        }
        return checkAppId;
    }

    private fun initSDK(appId: String) {
        // Channel and sub-channel come from AppInfo; personal data is added as a single
        // "personData" entry only when AppInfo has it, otherwise no custom user info is set.
        val userInfo = UMNConfigUserInfo()
        userInfo.setChannel(AppInfo.getAppChannel())
        userInfo.setSubChannel(AppInfo.getAppSubchannel())
        val personData = AppInfo.getPersonalData()
        if (personData != null) {
            val customUserInfo: HashMap<String, String> = HashMap<String, String>()
            customUserInfo["personData"] = personData
            userInfo.setCustomUserInfo(customUserInfo)
        }
        val umnAdConfig = UMNAdConfig.Builder()
            .setAppId(appId)
            .setConfigUserInfo(userInfo)
            .setDebug(false)
            .setPrivacyConfig(getUserPrivateController())
            .build()
        UMNAdManager.getInstance().init(
            mContext,
            umnAdConfig
        )
        // On this path the outcome goes only to the repeat-init trackers; no listener is notified.
        if (UMNAdManager.isInit){
            Log.d(TAG, "--- Ubix SDK init  onSuccess---")
            fireADNInitTrackers("adnRepeatInitSuccess", "Ubix", "")
        }else{
            Log.d(TAG, " Ubix SDK init failed ")
            Log.d(TAG, "-----init Ubix SDK failed without callback")
            fireADNInitTrackers(
                "adnRepeatInitFail",
                "Ubix",
                ""
            )
        }
    }

    override fun getNetworkSDKVersion(): String {
        // Returns the version string straight from the Ubix SDK.
        return UMNAdManager.getSdkVersion()
    }
}

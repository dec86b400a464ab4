/*
 * Initializes the SDK through a companion object that acts as the public entry point, turning
 * several internal signals into one completion callback per initialize call. initialize stores the
 * app listener, resets counters, checks OS support, logs granted permissions, arms a two-second
 * main-thread timeout and hands off to SdkCore with an internal listener. Completion is reported
 * when enough ad networks finish, when none are configured, when SdkCore reports code 1, or on
 * timeout, whichever comes first.
 */
package com.cylelin.sdk

import android.os.Handler
import android.os.Looper
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.base.SdkConfig
import com.cylelin.base.SdkCore
import com.cylelin.base.SdkVersion
import com.cylelin.common.core.crash.CrashManager
import com.cylelin.utils.Log
import com.cylelin.utils.Logger

class CyleLinSdk {

    companion object : BaseMPInit() {

        private const val TAG = "CyleLin"

        /**
         * Set on every initialize call, even to null. With null, completion is never reported and
         * isCompleteCallBack stays false.
         */
        var mCyleLinInitialListener: CyleLinInitialListener? = null

        var isCompleteCallBack = false
        private var mainHandler: Handler? = Handler(Looper.getMainLooper())
        /**
         * Number of ad networks from the last config fetch. Unlike mADNInitComplete, it is not
         * reset by initialize.
         */
        var mAdnCount: Int = 0
        var mADNInitComplete: Int = 0

        override fun getSDKVersion(): String {
            return SdkVersion.getVersion()
        }

        override fun initialize(configuration: MPSdkConfiguration) {
            initialize(configuration, null)
        }

        override fun setAppChannel(channel: String) {
            SdkConfig.setAppChannel(channel)
        }

        override fun setAppSubchannel(channel: String) {
            SdkConfig.setAppSubchannel(channel)
        }

        override fun setOAIDCertPem(certpemStr: String) {
            SdkConfig.setOAIDCertPem(certpemStr)
        }

        override fun setPersonalData(data: String) {
            SdkConfig.setPersonalData(data)
        }

        override fun initialize(configuration: MPSdkConfiguration, listener: CyleLinInitialListener?) {
            if (configuration.isDebug()) {
                setLogLevel(LogLevel.DEBUG)
            }
            // Resetting these before processInit lets a repeat call report again and count ad
            // network inits from zero. The listener is stored first so that an OS failure reaches
            // it.
            isCompleteCallBack = false
            mADNInitComplete = 0
            mCyleLinInitialListener = listener
            Log.initLogOutputConfig()
            if (!processInit(configuration, internalListener)) {
                return
            }
            try {
                configuration.context?.let {
                    printGrantedPermissions(it, arrayOf("android.permission.INTERNET",
                        "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE"))
                }
            } catch (e: Exception) {
                CrashManager.fireCatchEvent(TAG, "initialize", e)
            }
            // After 2000 ms the app is told init completed with an empty message, even if ad
            // networks are still starting. Completion clears this pending callback first.
            mainHandler?.postDelayed(::onInitTimeout, 2_000)
            SdkCore.initialize(configuration, internalListener)
        }

        private fun onInitTimeout() {
            Log.d(TAG, "postDelayed  InitCompleteCallBack")
            notifyInitComplete("")
        }

        private var internalListener: InternalSdkInitialListener? = object : InternalSdkInitialListener {
            override fun onSDKInitFailure(error: Error?) {
                Log.d(TAG, "onSDKInitFailure  ${error?.message}")
                mCyleLinInitialListener?.onInitFailure(error)
            }

            override fun onFetchConfigsComplete(isSuccessful: Boolean, msg: String?, adnCount: Int) {
                Log.d(TAG, "onFetchConfigsComplete   isSuccessful:${isSuccessful}   adnCount:${adnCount}  msg: $msg ")
                mAdnCount = adnCount
                // With no ad networks to wait for, completion is reported at once with the fetch
                // message.
                if (adnCount <= 0) {
                    notifyInitComplete(msg)
                }
            }

            override fun onADNInitComplete(adnName: String?, error: Error?) {
                Log.d(TAG, "onADNInitComplete   adnName:${adnName}  ${error?.message}")
                if (error != null) {
                    Logger.log(2, "[CyleLin]", "sdk init error:${error.message}")
                }
                mADNInitComplete += 1
                // Waits for at most five networks: with 8 configured it completes on the fifth
                // report, with 3 on the third. Failed inits count too, and later reports find
                // isCompleteCallBack already set.
                if (mAdnCount >= 5 && mADNInitComplete == 5) {
                    notifyInitComplete("")
                } else if (mAdnCount == mADNInitComplete) {
                    notifyInitComplete("")
                }
            }

            override fun onInitComplete(code: Int, msg: String?) {
                Log.d(TAG, "onInitComplete  msg: $msg")
                when (code) {
                    1 -> {  // sdk初始化完成
                        notifyInitComplete(msg)
                    }
                }
            }
        }

        /**
         * The first caller sets the flag, removes the pending timeout and drops the handler before
         * calling the app. Later calls return without effect.
         */
        private fun notifyInitComplete(msg: String?) {
            if (mCyleLinInitialListener == null) return
            if (!isCompleteCallBack) {
                mainHandler?.removeCallbacksAndMessages(null)
                mainHandler = null
                isCompleteCallBack = true
                mCyleLinInitialListener?.onInitComplete(msg)
                Log.d(TAG, "Init Complete CallBack")
            }
        }

    }

    fun destroy() {
        try {
            mainHandler?.removeCallbacksAndMessages(null)
            mainHandler = null
        } catch (e: Exception) {
            Logger.log(3, TAG, "destroy e!")
            CrashManager.fireCatchEvent(TAG, "destroy", e)
        }
    }

}

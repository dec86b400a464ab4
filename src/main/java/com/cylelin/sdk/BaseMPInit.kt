/*
 * Holds the init steps shared by SDK entry points. Subclasses supply the version, the channel,
 * certificate and personal-data setters, and both initialize overloads. This base maps a LogLevel
 * onto Logger's numeric levels, logs which permissions are granted, and checks OS support before
 * setup.
 */
package com.cylelin.sdk

import android.content.Context
import com.cylelin.ads.InternalSdkInitialListener
import com.cylelin.ads.MPAdRequestStatus
import com.cylelin.base.OsSupport
import com.cylelin.utils.Logger
import com.cylelin.utils.PermissionUtils
import org.json.JSONException

abstract class BaseMPInit {

    abstract fun getSDKVersion() : String

    /**
     * Use default configuration to initialize sdk
     */
    abstract fun initialize(configuration: MPSdkConfiguration)

    abstract fun initialize(configuration: MPSdkConfiguration, listener: CyleLinInitialListener?)

    abstract fun setAppChannel(channel: String)

    abstract fun setAppSubchannel(channel: String)

    abstract fun setOAIDCertPem(certpemStr: String)

    abstract fun setPersonalData(data: String)

    /**
     * Maps NONE to 0, ERROR to 1, and anything else, DEBUG included, to 2.
     */
    fun setLogLevel(logLevel: LogLevel) {
        when(logLevel) {
            LogLevel.NONE -> {
                Logger.setLogLevel(0)
            }
            LogLevel.ERROR -> {
                Logger.setLogLevel(1)
            }
            else -> {
                Logger.setLogLevel(2)
            }
        }
    }

    @Throws(JSONException::class)
    fun printGrantedPermissions(context: Context, permissions: Array<String>) {
        val stringBuilder = StringBuilder("Permissions granted to SDK are :")
        for (permission in permissions) {
            if (PermissionUtils.hasPermission(context, permission)) {
                stringBuilder.append("\n").append(permission)
            }
        }
        Logger.log(2, "[CyleLin]", stringBuilder.toString())
    }

    /**
     * Returns false and reports failure through the listener when the OS is unsupported. That is
     * its only check, so true means only that the OS passed.
     */
    fun processInit(configuration: MPSdkConfiguration, listener: InternalSdkInitialListener?): Boolean {
        var isValid = true

        if (!OsSupport.isSupported()) {
            isValid = false
            val status: MPAdRequestStatus = MPAdRequestStatus.OSNotSupported
            Logger.log(1, "[CyleLin]", "Sdk failed to initialize - " + status.message)
            listener?.onSDKInitFailure(Error(status.message))
        }

        return isValid
    }

    enum class LogLevel {
        NONE, ERROR, DEBUG
    }

}

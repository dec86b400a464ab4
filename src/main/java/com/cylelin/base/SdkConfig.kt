package com.cylelin.base

import android.content.Context
import com.cylelin.utils.OaidBuryHelp

/**
 * Publisher-level settings of the SDK: app name and bundle, channel values, OAID certificate and
 * personal data.
 */
object SdkConfig {
    var appChannel: String? = null
        private set
    var appSubchannel: String? = null
        private set
    var personalData: String? = null
        private set
    private var certPem: String? = null
    private var appName: String? = null
    private var bundleId: String? = null

    fun setAppChannel(channel: String) {
        appChannel = channel
    }

    fun setAppSubchannel(channel: String) {
        appSubchannel = channel
    }

    fun setOAIDCertPem(pem: String) {
        certPem = pem
    }

    fun getCertPem(): String? = certPem

    fun setPersonalData(data: String) {
        personalData = data
    }

    fun getAppName(): String? = appName

    fun getBundleId(): String? = bundleId

    /**
     * Reads the app's name and package from the context.
     */
    fun config(context: Context) {
        bundleId = context.packageName
        appName = try {
            context.applicationInfo.loadLabel(context.packageManager).toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Application-level start: fills the app values and starts the OAID lookup.
     */
    fun init(context: Context) {
        config(context)
        OaidBuryHelp.initOaid(context)
    }
}

package com.cylelin.signals

import com.cylelin.base.SdkConfig

/**
 * App-level values the publisher set on the SDK (channel, sub-channel, personal data).
 */
object AppInfo {
    fun getAppChannel(): String? = SdkConfig.appChannel
    fun getAppSubchannel(): String? = SdkConfig.appSubchannel
    fun getPersonalData(): String? = SdkConfig.personalData
}

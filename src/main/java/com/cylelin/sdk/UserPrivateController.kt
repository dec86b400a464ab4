package com.cylelin.sdk

import android.location.Location

/**
 * Publisher's privacy choices handed to the SDK; every default allows the use and supplies no
 * value of its own.
 */
abstract class UserPrivateController {
    open fun canReadInstalledPackages(): Boolean = true
    open fun canUseLocation(): Boolean = true
    open fun canUsePhoneState(): Boolean = true
    open fun canUseOaid(): Boolean = true
    open fun canUseMacAddress(): Boolean = true
    open fun canUseNetworkState(): Boolean = true
    open fun canUseStoragePermission(): Boolean = true
    open fun isLimitPersonalAds(): Boolean = false
    open fun isProgrammaticRecommend(): Boolean = true
    open fun getImeis(): Array<String>? = null
    open fun getLocation(): Location? = null
    open fun getInstalledPackages(): List<String>? = null
    open fun getMacAddress(): String? = null
    open fun getOaid(): String? = null
    open fun getAndroidId(): String? = null
}

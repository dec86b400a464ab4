/*
 * Copies a UserPrivateController's choices into the flags stored through Utils; a null controller
 * changes nothing.
 */
package com.cylelin.base

import com.cylelin.sdk.UserPrivateController
import com.cylelin.utils.Utils

/**
 * Stores the publisher's privacy choices where the adapters read them (Utils sp flags). The
 * values the publisher supplies itself are stored when given.
 */
object PrivacySettings {
    fun update(controller: UserPrivateController?) {
        if (controller == null) return
        // Every permission flag is written on each call, so the stored flags follow the latest
        // controller.
        Utils.spPutCanUseLocation(controller.canUseLocation())
        Utils.spPutCanReadInstalledPackages(controller.canReadInstalledPackages())
        Utils.spPutIsLimitPersonalAds(controller.isLimitPersonalAds())
        Utils.spPutIsProgrammaticRecommend(controller.isProgrammaticRecommend())
        Utils.spPutCanUseNetworkState(controller.canUseNetworkState())
        Utils.spPutCanUsePhoneState(controller.canUsePhoneState())
        Utils.spPutCanUseOaid(controller.canUseOaid())
        Utils.spPutCanUseStoragePermission(controller.canUseStoragePermission())
        Utils.spPutCanUseMacAddress(controller.canUseMacAddress())
        // Data values are written only when non-null, so a null keeps whatever an earlier call
        // stored.
        controller.getOaid()?.let { Utils.spPutOaid(it) }
        controller.getAndroidId()?.let { Utils.spPutAndroidId(it) }
        controller.getMacAddress()?.let { Utils.spPutMacAddress(it) }
        // IMEIs are stored as one comma-joined string, so two values a and b become a,b.
        controller.getImeis()?.let { Utils.spPutImeis(it.joinToString(",")) }
        controller.getInstalledPackages()?.let { Utils.spPutInstallPackages(it) }
        controller.getLocation()?.let { Utils.spPutLocation(it) }
    }
}

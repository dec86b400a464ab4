package com.cylelin.utils.devices

import android.content.Context

/**
 * Reads the OAID through the device's MSA identifier service. No MSA provider is present on this
 * host, so the id is reported as null.
 */
object OaidHelper {
    private var certPem: String? = null

    interface AppIdsUpdater {
        fun OnIdsAvalid(oaid: String?)
    }

    fun setCertPem(pem: String?) {
        certPem = pem
    }

    fun getOaid(context: Context?, updater: AppIdsUpdater) {
        updater.OnIdsAvalid(null)
    }
}

/*
 * Reports whether the running app or its calling process holds a given permission, treating any
 * failed check as not granted.
 */
package com.cylelin.utils

import android.content.Context
import android.content.pm.PackageManager

import com.cylelin.common.core.crash.CrashManager

import org.json.JSONException
import org.json.JSONObject

object PermissionUtils {

    @JvmField
    val TAG = "PermissionUtils"

    @Throws(JSONException::class)
    fun hasPermission(
        context: Context,
        permission: String
    ): Boolean {
        // If the check throws, the exception is logged and reported to CrashManager, and the
        // result is false. The declared JSONException relates to building that report in the
        // catch.
        val permissionGranted: Boolean = try {
            PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission(permission)
        } catch (th: Exception) {
            Logger.iLog(TAG, "Exception occurred while checking for permission $permission", th)
            CrashManager.fireCatchEvent(Utils.TAG, "hasPermission", th, JSONObject().put("params", "permission : $permission").toString())
            false
        }

        return permissionGranted
    }
}

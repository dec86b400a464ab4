/*
 * True only when the active network reports connected; no connectivity service or no active
 * network gives false.
 */
package com.cylelin.base

import android.content.Context
import android.net.ConnectivityManager

object NetworkChecker {
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}

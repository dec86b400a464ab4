/*
 * Reports what kind of network is active and builds every other check on that one result:
 * availability, Wi-Fi, autoplay and images off on mobile data. getNetworkType reads the
 * capabilities of the active network, and a null context, a missing ConnectivityManager, no active
 * network or no capabilities all give TYPE_NONE. Two further checks walk an error's cause chain to
 * tell connection failures from other errors. Nothing is cached, so each call asks the system
 * again.
 */
package com.ralvador.news.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.io.IOException

/**
 * Network state: type 0 = Wi-Fi, 1 = mobile data, 2 = no network.
 */
object NetworkUtils {

    const val TYPE_WIFI = 0
    const val TYPE_MOBILE = 1
    const val TYPE_NONE = 2

    val instance: NetworkUtils
        get() = this

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val network = cm.activeNetwork ?: return null
        return cm.getNetworkCapabilities(network)
    }

    @JvmStatic
    fun getNetworkType(context: Context?): Int {
        val caps = capabilities(context) ?: return TYPE_NONE
        return when {
            // Ethernet counts as Wi-Fi here, so isWifi and isAutoPlay also hold on a wired
            // connection.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> TYPE_WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> TYPE_MOBILE
            // A network with another transport that still reports internet capability is also
            // treated as Wi-Fi rather than as no network.
            caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> TYPE_WIFI
            else -> TYPE_NONE
        }
    }

    @JvmStatic
    fun getNetworkState(context: Context?): Int = getNetworkType(context)

    @JvmStatic
    fun getNetTypeName(context: Context?): String = when (getNetworkType(context)) {
        TYPE_WIFI -> "WIFI"
        TYPE_MOBILE -> "MOBILE"
        else -> "NONE"
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean = getNetworkType(context) != TYPE_NONE

    @JvmStatic
    fun isAvailable(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?): Boolean = isNetworkAvailable(context)

    @JvmStatic
    fun isWifi(context: Context?): Boolean = getNetworkType(context) == TYPE_WIFI

    /** Videos in articles play by themselves on Wi-Fi only. */
    @JvmStatic
    fun isAutoPlay(context: Context?): Boolean = isWifi(context)

    /** Article images are left out on mobile data when the user chose so. */
    @JvmStatic
    fun isImageOff(context: Context?): Boolean =
        context != null && getNetworkType(context) == TYPE_MOBILE &&
            PreferenceUtils.getPreferences(context).getBoolean("image_off_on_mobile", false)

    /** A request error caused by the connection (no network, timeout, I/O), not by the server. */
    @JvmStatic
    fun isNetworkError(error: Throwable?): Boolean {
        var e: Throwable? = error
        while (e != null) {
            if (e is IOException) return true
            // Classes are matched by simple name only, and every superclass is checked, so a
            // subclass of any class named TimeoutError also counts.
            var c: Class<*>? = e.javaClass
            while (c != null) {
                when (c.simpleName) {
                    "NetworkError", "NoConnectionError", "TimeoutError" -> return true
                }
                c = c.superclass
            }
            // A cause that points to the throwable itself ends the walk instead of looping on it.
            e = if (e.cause === e) null else e.cause
        }
        return false
    }

    /** No connection at all (as opposed to a timeout or a server error). */
    @JvmStatic
    fun isNoConnectionError(error: Throwable?): Boolean {
        var e: Throwable? = error
        while (e != null) {
            // Only an unknown host or a refused connection counts here, so a timeout gives false.
            if (e is java.net.UnknownHostException || e is java.net.ConnectException) return true
            if (e.javaClass.simpleName == "NoConnectionError") return true
            e = if (e.cause === e) null else e.cause
        }
        return false
    }
}

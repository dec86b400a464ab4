/*
 * Turns a channel name and format into a class name through AdapterRegistry, then builds that
 * class by reflection with its no-argument constructor. The result is cast to the type the caller
 * wants. An unknown channel or format, a missing class, a failing constructor or a wrong type all
 * give null.
 */
package com.cylelin.base

import com.cylelin.configs.bean.InitSdkBean
import com.cylelin.sdk.adapters.MPBaseAdAdapter
import com.cylelin.sdk.adapters.MPBaseSDKInterface
import com.cylelin.utils.Log

/**
 * Creates adapters by class name from the registry; a network whose adapter is not in the build
 * gives null.
 */
object AdapterFactory {
    private const val TAG = "AdapterFactory"

    fun createAdapter(initSdkBean: InitSdkBean): MPBaseSDKInterface? =
        newInstance(AdapterRegistry.classOf(initSdkBean.channelName, AdapterRegistry.SDK)) as? MPBaseSDKInterface

    fun createAdAdapter(channelName: String?, format: String): MPBaseAdAdapter<*>? =
        newInstance(AdapterRegistry.classOf(channelName, format)) as? MPBaseAdAdapter<*>

    private fun newInstance(className: String?): Any? {
        if (className == null) return null
        return try {
            Class.forName(className).getDeclaredConstructor().newInstance()
        } catch (e: Throwable) {
            Log.e(TAG, "adapter $className not available", e)
            null
        }
    }
}

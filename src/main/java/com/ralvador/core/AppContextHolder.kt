package com.ralvador.core

import android.content.Context

/**
 * Holds the application context for the modules (also imported as com.alvoro.core.AppContextHolder).
 * The context is the one the Application gave [CoreApp.init].
 */
object AppContextHolder {

    @JvmStatic
    fun getContext(): Context = CoreApp.appContext()

    @JvmStatic
    fun getAppContext(): Context = CoreApp.appContext()

    @JvmStatic
    fun get(): Context = CoreApp.appContext()

    @JvmStatic
    fun getInstance(): AppContextHolder = this

    val instance: AppContextHolder
        @JvmName("instanceValue") get() = this

    @JvmStatic
    fun getComponent(): AppContextHolder = this

    @JvmStatic
    fun getActivityCount(): Int = CoreApp.activityCount()
}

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

    /** The app's navigation (set by the app on AppCore), or null before it is set. */
    @JvmStatic
    fun getRouter(): AppCore.RouterProxy? = AppCore.getInstance().routerProxy

    @JvmStatic
    fun getNavigator(): AppCore.RouterProxy? = getRouter()

    @JvmStatic
    fun getSchemeRouter(): AppCore.RouterProxy? = getRouter()

    @JvmStatic
    fun getSchemeHandler(): AppCore.RouterProxy? = getRouter()

    @JvmStatic
    fun getMallProvider(): AppCore.RouterProxy? = getRouter()

    @JvmStatic
    fun getModuleProvider(): AppCore.RouterProxy? = getRouter()

    /** Opens the web page in the app's web screen. */
    @JvmStatic
    fun openUrl(context: Context?, url: String?) {
        getRouter()?.openWebActivity(context, url, "")
    }

    @JvmStatic
    fun openScheme(context: Context?, scheme: String?) = AppCore.getInstance().openScheme(context, scheme)
}

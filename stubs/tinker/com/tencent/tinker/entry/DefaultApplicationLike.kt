// Stand-in for Tinker's com.tencent.tinker.entry.DefaultApplicationLike (tinker-android-lib, not served): no patching, only the delegation.
package com.tencent.tinker.entry

import android.app.Application
import android.content.Context
import android.content.Intent

/**
 * The application's logic, kept apart from the Application object that the manifest names; that
 * Application forwards its life cycle here.
 */
open class DefaultApplicationLike(
    application: Application?,
    val tinkerFlags: Int,
    val tinkerLoadVerifyFlag: Boolean,
    val applicationStartElapsedTime: Long,
    val applicationStartMillisTime: Long,
    val tinkerResultIntent: Intent?
) {

    private val app: Application? = application

    /** The Application that hands its life cycle here. */
    val application: Application
        get() = app!!

    /** Called from the Application's attachBaseContext. */
    open fun onBaseContextAttached(base: Context?) {
    }

    /** Called from the Application's onCreate. */
    open fun onCreate() {
    }

    /** Called from the Application's getBaseContext with the context it holds. */
    open fun getBaseContext(base: Context?): Context = base as Context
}

/*
 * Gives the app context from SdkEnvironment, or null until one is set.
 */
package com.cylelin.base

import android.content.Context

object ContextHolder {
    fun currentContext(): Context? = SdkEnvironment.getAppContext()
}

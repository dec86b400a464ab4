package com.cylelin.base

import com.cylelin.common.core.crash.CrashManager

/**
 * Records an uncaught exception for the crash report, then hands it to the handler that was
 * installed before.
 */
class CrashHandlerWrapper(private val defaultHandler: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(t: Thread, e: Throwable) {
        try {
            CrashManager.fireCrashEvent(t, e)
        } finally {
            defaultHandler?.uncaughtException(t, e)
        }
    }
}

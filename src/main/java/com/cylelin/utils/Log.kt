package com.cylelin.utils

/**
 * SDK debug log: writes to logcat only while outputLog is on (set from the SDK log level).
 */
object Log {
    @JvmField
    var outputLog: Boolean = false

    /**
     * Debug output follows the SDK log level: DEBUG or INTERNAL turn it on.
     */
    @JvmStatic
    fun initLogOutputConfig() {
        outputLog = Logger.sLogLevel >= Logger.InternalLogLevel.DEBUG
    }

    @JvmStatic
    @JvmOverloads
    fun d(tag: String?, msg: String?, t: Throwable? = null) {
        if (outputLog) android.util.Log.d(tag, msg ?: "", t)
    }

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        if (outputLog) android.util.Log.i(tag, msg ?: "")
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String?, msg: String?, t: Throwable? = null) {
        if (outputLog) android.util.Log.e(tag, msg ?: "", t)
    }
}

/*
 * Sends every log call through write to Log.println. The public names differ only in the priority
 * they pass: VERBOSE, DEBUG, INFO, WARN or ERROR. A null tag falls back to "Logger2". No state is
 * kept between calls.
 */
package com.alvoro.core

import android.util.Log

/**
 * Tagged logging to logcat. Every call takes a tag and one or more parts of the message,
 * which are joined with spaces.
 */
object Logger2 {

    val instance: Logger2
        @JvmName("instanceValue") get() = this

    val INSTANCE: Logger2
        @JvmName("instanceObject") get() = this

    /**
     * Each part goes through toString, so a null part shows as "null" and no parts give an empty
     * message. For example, ("id", 5) becomes "id 5".
     */
    private fun text(msg: Array<out Any?>): String = msg.joinToString(" ") { it.toString() }

    private fun write(priority: Int, tag: String?, msg: Array<out Any?>) {
        Log.println(priority, tag ?: "Logger2", text(msg))
    }

    @JvmStatic fun log(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun print(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun trace(tag: String?, vararg msg: Any?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun v(tag: String?, vararg msg: Any?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun verbose(tag: String?, vararg msg: Any?) = write(Log.VERBOSE, tag, msg)
    @JvmStatic fun d(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun debug(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun logDebug(tag: String?, vararg msg: Any?) = write(Log.DEBUG, tag, msg)
    @JvmStatic fun i(tag: String?, vararg msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun info(tag: String?, vararg msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun logInfo(tag: String?, vararg msg: Any?) = write(Log.INFO, tag, msg)
    @JvmStatic fun w(tag: String?, vararg msg: Any?) = write(Log.WARN, tag, msg)
    @JvmStatic fun warn(tag: String?, vararg msg: Any?) = write(Log.WARN, tag, msg)
    @JvmStatic fun e(tag: String?, vararg msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun error(tag: String?, vararg msg: Any?) = write(Log.ERROR, tag, msg)
    @JvmStatic fun logError(tag: String?, vararg msg: Any?) = write(Log.ERROR, tag, msg)
}

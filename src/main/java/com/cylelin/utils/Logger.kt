/*
 * Gates logcat output by severity. A message prints only when sLogLevel is at or above the call's
 * level, or when Log.outputLog is set, which opens every level. Error and debug output goes under
 * one fixed tag and drops the caller's tag. Internal output keeps the caller's tag as a prefix and
 * is split into chunks past 4000 characters.
 */
package com.cylelin.utils

class Logger {

    @Retention(AnnotationRetention.SOURCE)
    annotation class InternalLogLevel {
        companion object {
            const val NONE: Byte = 0x00
            const val ERROR: Byte = 0x01
            const val DEBUG: Byte = 0x02
            const val INTERNAL: Byte = 0x03
        }
    }

    companion object {
        const val PUBLISHER_FACING_LOGS_TAG = "[CyleLin]"

        /**
         * Defaults to NONE, so until setLogLevel is called only Log.outputLog turns output on.
         */
        @JvmField
        @InternalLogLevel
        var sLogLevel: Byte = InternalLogLevel.NONE

        /**
         * Also checks Log.outputLog itself, so with sLogLevel at INTERNAL but the flag off,
         * nothing is printed.
         */
        fun iLog(tag: String, message: String, throwable: Throwable? = null) {
            if (Log.outputLog)
                log(InternalLogLevel.INTERNAL, tag, message, throwable)
        }

        // Logcat truncates long entries, so output is split into 4000-character chunks
        private fun largeLog(tag: String, content: String) {
            if (content.length > 4000) {
                android.util.Log.d(tag, content.substring(0, 4000));
                // The rest recurses, so a 9000-character entry is written as 4000, 4000 and 1000
                // characters.
                val s = content.substring(4000)
                largeLog(tag, s);
            } else {
                android.util.Log.d(tag, content);
            }
        }

        /**
         * A level outside ERROR, DEBUG and INTERNAL, such as NONE, matches no branch and prints
         * nothing.
         */
        fun log(level: Byte, tag: String, message: String, throwable: Throwable? = null) {
            if (level == InternalLogLevel.ERROR) {
                if (InternalLogLevel.DEBUG == sLogLevel
                    || InternalLogLevel.ERROR == sLogLevel
                    || InternalLogLevel.INTERNAL == sLogLevel
                    || Log.outputLog
                ) {
                    android.util.Log.e(PUBLISHER_FACING_LOGS_TAG, "$message", throwable)
                }
            } else if (level == InternalLogLevel.DEBUG) {
                if (InternalLogLevel.DEBUG == sLogLevel
                    || InternalLogLevel.INTERNAL == sLogLevel
                    || Log.outputLog
                ) {
                    android.util.Log.d(PUBLISHER_FACING_LOGS_TAG, "$message", throwable)

                }
            } else if (level == InternalLogLevel.INTERNAL) {
                if (InternalLogLevel.INTERNAL == sLogLevel || Log.outputLog) {
                    if (message.length > 4000)
                        largeLog(PUBLISHER_FACING_LOGS_TAG, "${tag}   $message")
                    else
                        android.util.Log.d(PUBLISHER_FACING_LOGS_TAG, "${tag}   $message", throwable);
                }
            }
        }

        fun setLogLevel(logLevel: Byte) {
            sLogLevel = logLevel
        }

    }
}

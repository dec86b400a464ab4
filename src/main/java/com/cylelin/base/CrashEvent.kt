package com.cylelin.base

/**
 * A caught exception or crash, kept until it is reported. retryCount counts the sends left.
 */
data class CrashEvent(
    val crashName: String?,
    val crashThread: String?,
    val crashStack: String?,
    val crashMessage: String?,
    val crashType: String?,
    val remark: String? = "",
    var retryCount: Int = 3,
    val id: Long = System.nanoTime()
)

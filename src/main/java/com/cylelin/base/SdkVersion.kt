/*
 * The fixed SDK version string, sent in the common request fields.
 */
package com.cylelin.base

object SdkVersion {
    const val VERSION = "1.0.0"
    fun getVersion(): String = VERSION
}

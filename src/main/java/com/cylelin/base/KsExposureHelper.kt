/*
 * Reports KS exposure checks through ExposureReport, giving the ad only by its class's simple
 * name; splash checks use their own event type.
 */
package com.cylelin.base

/** Exposure checks of KS splash and rewarded ads. */
object KsExposureHelper {
    fun handleSplashExposure(zIndex: Long, x: Int, y: Float, r: Float, ad: Any?, info: AdapterInfo?) {
        ExposureReport.send("ksSplashExposure", mapOf("zIndex" to zIndex, "x" to x, "y" to y, "r" to r,
            "ad" to ad?.javaClass?.simpleName), info)
    }

    fun handleExposure(zIndex: Long, x: Int, y: Float, r: Float, ad: Any?, info: AdapterInfo?) {
        ExposureReport.send("ksExposure", mapOf("zIndex" to zIndex, "x" to x, "y" to y, "r" to r,
            "ad" to ad?.javaClass?.simpleName), info)
    }
}

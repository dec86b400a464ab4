package com.cylelin.base

import android.view.ViewGroup

/** Exposure checks of GDT splash and rewarded ads: reports layer, position and shown ratio. */
object GdtExposureHelper {
    fun handleExposure(zIndex: Long, x: Int, y: Float, r: Float, contentView: ViewGroup?, info: AdapterInfo?) {
        ExposureReport.send("gdtExposure", mapOf("zIndex" to zIndex, "x" to x, "y" to y, "r" to r,
            "shown" to (contentView?.isShown == true)), info)
    }

    fun handleExposure(zIndex: Long, x: Int, y: Float, r: Float, info: AdapterInfo?) {
        handleExposure(zIndex, x, y, r, null, info)
    }
}

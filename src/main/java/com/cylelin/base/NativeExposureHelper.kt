package com.cylelin.base

import android.graphics.Rect
import android.view.ViewGroup

/**
 * Exposure check of a native ad view: 1 when at least ratio r of the group is on screen, else 0.
 */
object NativeExposureHelper {
    fun handleExposure(resourceType: Long, px: Int, r: Float, group: ViewGroup?, info: AdapterInfo?): Int {
        if (group == null || !group.isShown || group.width <= 0 || group.height <= 0) return 0
        val rect = Rect()
        if (!group.getGlobalVisibleRect(rect)) return 0
        val shown = rect.width().toFloat() * rect.height() / (group.width.toFloat() * group.height)
        val result = if (shown >= r) 1 else 0
        ExposureReport.send("nativeExposure", mapOf("resourceType" to resourceType, "px" to px, "r" to r, "result" to result), info)
        return result
    }
}

/*
 * Converts between dp and px with the system display density, rounding to the nearest value.
 */
package com.cylelin.base

import android.content.res.Resources

object SizeUtils {
    fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    fun pxToDp(px: Int): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/*
 * Converts dp to pixels and reads screen size from display metrics.
 */
package com.cylelin.utils

import android.content.Context

object ViewUtil {
    @JvmStatic
    fun dip2px(context: Context, dp: Number): Int {
        // Adding 0.5 rounds: 10 dp at density 2.75 gives 28.
        return (dp.toFloat() * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}

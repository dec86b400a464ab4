package com.ralvador.news.util

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * dp and px conversions by the screen density of the given context (density 1 without one),
 * rounded to the nearest pixel.
 */
object DensityUtils {

    @JvmStatic
    val instance: DensityUtils
        get() = this

    private fun density(context: Context?): Float =
        context?.resources?.displayMetrics?.density ?: 1f

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = (dp * density(context) + 0.5f).toInt()

    @JvmStatic
    fun dip2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun dpToPx(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun dp(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun toPx(context: Context?, dp: Float): Int = dip2px(context, dp)

    @JvmStatic
    fun dpToPixel(context: Context?, dp: Double): Int = dip2px(context, dp.toFloat())

    @JvmStatic
    fun px2dip(context: Context?, px: Float): Int = (px / density(context) + 0.5f).toInt()

    @JvmStatic
    fun px2dip(context: Context?, px: Int): Int = px2dip(context, px.toFloat())

    @JvmStatic
    fun px2dp(context: Context?, px: Float): Int = px2dip(context, px)

    @JvmStatic
    fun px2dp(context: Context?, px: Int): Int = px2dip(context, px.toFloat())

    /** True when the address names a GIF (the large picture is shown then, not the thumb). */
    @JvmStatic
    fun isGif(url: String?): Boolean = AppUtils.isGifImage(url)

    @JvmStatic
    fun isGifUrl(url: String?): Boolean = AppUtils.isGifImage(url)

    /** True when the picture shows from its large image: a GIF (its thumb is a still). */
    @JvmStatic
    fun needsLargeImage(url: String?): Boolean = AppUtils.isGifImage(url)

    /** Lets the screen draw under a transparent status bar. */
    @JvmStatic
    fun setStatusBarTransparent(activity: Activity?, window: Window?) {
        val w = window ?: activity?.window ?: return
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        w.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        w.statusBarColor = Color.TRANSPARENT
    }
}

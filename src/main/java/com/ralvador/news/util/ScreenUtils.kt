package com.ralvador.news.util

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.DisplayMetrics
import android.view.Surface
import android.view.View
import android.view.WindowManager
import androidx.core.app.NotificationManagerCompat

/**
 * Screen sizes, ROM checks and storage space.
 */
object ScreenUtils {

    @JvmStatic
    fun getInstance(): ScreenUtils = this

    private fun metrics(context: Context): DisplayMetrics = context.resources.displayMetrics

    @JvmStatic
    fun getScreenWidth(context: Context): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = metrics(context).heightPixels

    @JvmStatic
    fun screenWidth(context: Context): Int = getScreenWidth(context)

    @JvmStatic
    fun screenHeight(context: Context): Int = getScreenHeight(context)

    /** {width, height} of the screen in pixels. */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray = intArrayOf(getScreenWidth(context), getScreenHeight(context))

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun statusBarHeight(context: Context): Int = getStatusBarHeight(context)

    /** Pixels of the given dp. */
    @JvmStatic
    fun dp2px(context: Context, dp: Float): Int = (dp * metrics(context).density + 0.5f).toInt()

    @JvmStatic
    fun dp(context: Context, dp: Float): Int = dp2px(context, dp)

    /** Height of the whole display, bars included. */
    @JvmStatic
    fun realScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return getScreenHeight(context)
        val real = DisplayMetrics()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealMetrics(real)
        return real.heightPixels
    }

    @JvmStatic
    fun getFullHeight(context: Context): Int = realScreenHeight(context)

    /** Height of the navigation bar below the content, 0 when the activity has none. */
    @JvmStatic
    fun getBottomOffset(activity: Activity): Int {
        val id = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0 && realScreenHeight(activity) > getScreenHeight(activity)) activity.resources.getDimensionPixelSize(id) else 0
    }

    /** Display rotation as Surface.ROTATION_0..ROTATION_270. */
    @JvmStatic
    fun getRotation(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager ?: return Surface.ROTATION_0
        @Suppress("DEPRECATION")
        return wm.defaultDisplay.rotation
    }

    /** 1 when the app may post notifications, 0 when the user turned them off. */
    @JvmStatic
    fun getNotificationStatus(context: Context): Int =
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) 1 else 0

    @JvmStatic
    fun isXiaomiDevice(): Boolean = "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)

    @JvmStatic
    fun isMiui(): Boolean = isXiaomiDevice() || !getSystemProperty("ro.miui.ui.version.name").isNullOrEmpty()

    @JvmStatic
    fun isMeizu(): Boolean = "meizu".equals(Build.MANUFACTURER, ignoreCase = true)

    @JvmStatic
    fun isFlyme(): Boolean = isMeizu() || Build.DISPLAY.orEmpty().lowercase().contains("flyme")

    /** A ROM that colours the status bar text its own way (MIUI, Flyme). */
    @JvmStatic
    fun isCustomRom(): Boolean = isMiui() || isFlyme()

    /** Android 8+, where starting background services from the background throws. */
    @JvmStatic
    fun isSpecialDevice(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    /** Devices whose push channel must be set up again when the screen turns on. */
    @JvmStatic
    fun isSupportedDevice(): Boolean = isMiui() || "huawei".equals(Build.MANUFACTURER, ignoreCase = true)

    /** Whether photos are turned upright from their EXIF orientation before display. */
    @JvmStatic
    fun isRotateEnabled(): Boolean = true

    /** Edge-to-edge devices (Android 11+ with a cut-out aware ROM) that need the translucent format. */
    @JvmStatic
    fun needTranslucentFormat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    @JvmStatic
    fun setTranslucentStatus(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = android.graphics.Color.TRANSPARENT
    }

    /** Free space of the external storage in MB. */
    @JvmStatic
    fun getAvailableSpace(): Long = getAvailableStorageSize() / (1024 * 1024)

    /** Free space of the external storage in bytes. */
    @JvmStatic
    fun getAvailableStorageSize(): Long {
        return try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
            0L
        }
    }

    private fun getSystemProperty(key: String): String? = try {
        val c = Class.forName("android.os.SystemProperties")
        c.getMethod("get", String::class.java).invoke(null, key) as? String
    } catch (e: Exception) {
        null
    }
}

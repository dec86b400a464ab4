/*
 * Sets the status-bar text color and the navigation-bar color for an activity.
 * setStatusBarTextColor is the entry point. On API 23 and later it sets system-UI flags; below
 * that it uses MIUI or Meizu reflective window flags. On other systems it makes the status bar
 * translucent and puts a colored tint view into the decor view. After any of these, it colors the
 * navigation bar from the shared darkNavigationBar switch. The three public shortcuts all pass
 * true.
 */
package com.ralvador.news.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import kotlin.jvm.JvmField
import kotlin.jvm.JvmStatic

object StatusBarTextColorHelper {
    /**
     * Shared by every call: it picks the navigation-bar color, the tint color below API 23, and on
     * API 23+ whether a dark-text request sets the light-status-bar flag.
     */
    @JvmField
    var darkNavigationBar = false

    /***
     * 创建一个TintView
     *
     * @param activity 当前页面
     * @param color    颜色值
     * @return 目标TintView
     */
    private fun createTintView(activity: Activity, color: Int): View {
        val tintView = View(activity)
        // The height comes from StatusBarUtils, so the tint covers only the status-bar strip.
        val parms = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(activity))
        tintView.layoutParams = parms
        tintView.setBackgroundColor(color)
        // The tag is the lookup key removeTintView uses to find this view on the next call.
        tintView.tag = STATUS_BAR_TAG
        return tintView
    }

    /***
     * 移除原来的TintView
     *
     * @param activity 当前页面
     */
    private fun removeTintView(activity: Activity?) {
        // A null activity or window throws a NullPointerException instead of returning quietly.
        val vp = (activity?.window?.decorView
                ?: throw NullPointerException("null cannot be cast to non-null type android.view.ViewGroup")) as ViewGroup
        // Every tint view is added only right after this removal, so calls through
        // setStatusBarTextColor leave at most one tagged view.
        val tintView = vp.findViewWithTag<View>(STATUS_BAR_TAG)
        if (tintView != null) {
            vp.removeView(tintView)
        }
    }

    /***
     * 调整ContentView子View的fitsSystemWindows和clipToPadding属性。
     * @param activity      当前页面
     * @param isExtend   页面ContentView 是否延伸到状态栏
     */
    private fun adjustContentViews(activity: Activity, isExtend: Boolean) {
        // Only direct children of the content frame are changed, and children that are not
        // ViewGroups are skipped.
        val contentView = activity.findViewById<ViewGroup>(android.R.id.content)
        val childCount = contentView.childCount
        for (i in 0 until childCount) {
            val contentChild = contentView.getChildAt(i)
            if (contentChild is ViewGroup) {
                contentChild.fitsSystemWindows = isExtend
                contentChild.clipToPadding = isExtend
            }
        }
    }

    const val TYPE_NONE = -1
    const val TYPE_MIUI = 1
    const val TYPE_MEIZU = 2
    const val TYPE_MARSHMALLOW = 3
    const val STATUS_BAR_TAG = 273

    @JvmStatic
    fun setDarkStatusBar(activity: Activity?) {
        setStatusBarTextColor(activity, true)
    }

    /** Light status bar with dark text (the former StatusBarTextColorHelper.java entry). */
    @JvmStatic
    fun setLightStatusBar(activity: Activity?) {
        setStatusBarTextColor(activity, true)
    }

    /** The page's status bar with dark text, as setLightStatusBar. */
    @JvmStatic
    fun apply(activity: Activity?) {
        setStatusBarTextColor(activity, true)
    }

    /**修改状态栏字体颜色值*/
    @JvmStatic
    fun setStatusBarTextColor(activity: Activity?, isColorDark: Boolean) {
        // A null, finishing or destroyed activity gets no change at all, including the navigation
        // bar.
        if (null != activity && !activity.isFinishing && !activity.isDestroyed) {
            // From API 23 on, the system-flag path is used even on MIUI or Meizu devices.
            if (Build.VERSION.SDK_INT >= 23) {
                MarshmallowImpl().setFontColor(activity, isColorDark)
            } else {
                if (ScreenUtils.isMiui()) {
                    MiuiImpl().setFontColor(activity, isColorDark)
                } else if (ScreenUtils.isMeizu()) {
                    MeizuImpl().setFontColor(activity, isColorDark)
                } else {
                    val window = activity.window
                    /**6.0以下其他系统：透明状态栏并添加TintView*/
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                    // The old tint view is removed first so repeated calls do not stack tint
                    // views.
                    removeTintView(activity)
                    val decorView = window.decorView as ViewGroup
                    if (isColorDark) {
                        decorView.addView(createTintView(activity, if (darkNavigationBar) -0x1000000 else -0x777778))
                    } else {
                        decorView.addView(createTintView(activity, Color.WHITE))
                    }
                    // Called with true whichever text color was asked for, so content children
                    // always fit system windows on this path.
                    adjustContentViews(activity, true)
                }
            }

            /**状态栏工具类全局处理底部导航栏颜色*/
            val window = activity.window
            if (!darkNavigationBar) {
                window.navigationBarColor = Color.WHITE
            } else {
                window.navigationBarColor = Color.BLACK
            }
        }
    }

    @Retention(AnnotationRetention.SOURCE)
    annotation class SystemType

    private interface FontColorStrategy {
        /**
         * Returns true when the change was applied; setStatusBarTextColor ignores the result.
         */
        fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean
    }

    private class MarshmallowImpl : FontColorStrategy {
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isFontColorDark) {
                    if (darkNavigationBar) {
                        // Assigning systemUiVisibility replaces any earlier flags; this branch
                        // leaves out LIGHT_STATUS_BAR, so the text is not switched to dark.
                        activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    } else {
                        val flag = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        activity.window.decorView.systemUiVisibility = flag
                    }
                } else {
                    //清除黑色字体
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
                true
            } else {
                false
            }
        }
    }

    private class MeizuImpl : FontColorStrategy {
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            val window = activity.window
            return if (window != null) {
                try {
                    val lp = window.attributes
                    // Both fields exist only on that vendor's builds; a missing field throws, and
                    // the catch turns it into false.
                    val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkFlag.isAccessible = true
                    meizuFlags.isAccessible = true
                    val bit = darkFlag.getInt(null)
                    var value = meizuFlags.getInt(lp)
                    // Sets or clears only the dark-icon bit and keeps every other bit in
                    // meizuFlags.
                    value = if (isFontColorDark) value or bit else value and bit.inv()
                    meizuFlags.setInt(lp, value)
                    // Assigning the attributes back is what makes the window apply the changed
                    // flags.
                    window.attributes = lp
                    true
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
            } else false
        }
    }

    private class MiuiImpl : FontColorStrategy {
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            val window = activity.window
            if (window != null) {
                val clazz: Class<*> = window.javaClass
                try {
                    val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    // The field is static, so the object passed to getInt is not used.
                    val darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    if (isFontColorDark) {
                        // The mask argument is the dark-mode flag in both branches; the first
                        // argument turns it on here and 0 turns it off below.
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag)
                    }
                    return true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return false
        }
    }
}

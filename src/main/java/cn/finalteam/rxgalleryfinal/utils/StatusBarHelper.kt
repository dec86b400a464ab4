/*
 * Sets status bar text colour and translucency for an activity. On Android M and later it uses the
 * platform flag; on older versions it uses reflection-based vendor implementations chosen by
 * Build.BRAND. translucentStatusBar picks the route itself. setFontColorDark and setFontColorLight
 * take an explicit SystemType and go through applyFontColor to one of the three StatusBarImpl
 * classes. The pre-M fallback draws its own background view, tagged with STATUS_BAR_TAG so it can
 * be found and replaced later.
 */
package cn.finalteam.rxgalleryfinal.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.annotation.IntDef

object StatusBarHelper {

    const val STATUS_BAR_TAG = 0x111
    const val MATCH_PARENT_WIDTH = ViewGroup.LayoutParams.MATCH_PARENT
    const val TYPE_MIUI = 1
    const val TYPE_MEIZU = 2
    const val TYPE_MARSHMALLOW = 3

    /**
     * On M and later, or on a matched brand, only the font is made dark, and the boolean returned
     * by setFontColor is ignored here.
     */
    fun translucentStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NativeStatusBarImpl().setFontColor(activity, true)
        } else if (isXiaomi()) {
            MiuiStatusBarImpl().setFontColor(activity, true)
        } else if (isMeizu()) {
            MeizuStatusBarImpl().setFontColor(activity, true)
        } else {
            val window = activity.window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Removing any earlier tagged view before adding a new one keeps repeated calls from
            // stacking several gray bars.
            removeStatusBarView(activity)
            val contentView = window.decorView as ViewGroup
            contentView.addView(createStatusBarView(activity, Color.GRAY))
            // Lets the content children take system-window padding so they sit below the added bar
            // instead of under it.
            setContentFitsSystemWindows(activity, true)
        }
    }

    private fun createStatusBarView(activity: Activity, color: Int): View {
        val statusBarView = View(activity)
        // Spans the full width at the status bar height, which is 0 when the dimension resource is
        // not found.
        val params = LinearLayout.LayoutParams(MATCH_PARENT_WIDTH, getStatusBarHeight(activity))
        statusBarView.layoutParams = params
        statusBarView.setBackgroundColor(color)
        statusBarView.tag = STATUS_BAR_TAG
        return statusBarView
    }

    private fun removeStatusBarView(activity: Activity) {
        val contentView = activity.window.decorView as ViewGroup
        val statusBarView = contentView.findViewWithTag<View>(STATUS_BAR_TAG)
        if (statusBarView != null) {
            contentView.removeView(statusBarView)
        }
    }

    private fun setContentFitsSystemWindows(activity: Activity, isExtend: Boolean) {
        val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
        val count = contentView.childCount
        // Only direct ViewGroup children of android.R.id.content are changed; plain views and
        // deeper descendants keep their settings.
        for (i in 0 until count) {
            val child = contentView.getChildAt(i)
            if (child is ViewGroup) {
                child.fitsSystemWindows = isExtend
                child.clipToPadding = isExtend
            }
        }
    }

    fun setFontColorDark(activity: Activity, @SystemType type: Int) {
        applyFontColor(activity, type, true)
    }

    fun setFontColorLight(activity: Activity, @SystemType type: Int) {
        applyFontColor(activity, type, false)
    }

    /**
     * A type other than the three constants matches no branch and does nothing.
     */
    private fun applyFontColor(activity: Activity, @SystemType type: Int, isFontColorDark: Boolean) {
        when (type) {
            TYPE_MIUI -> MiuiStatusBarImpl().setFontColor(activity, isFontColorDark)
            TYPE_MEIZU -> MeizuStatusBarImpl().setFontColor(activity, isFontColorDark)
            TYPE_MARSHMALLOW -> NativeStatusBarImpl().setFontColor(activity, isFontColorDark)
        }
    }

    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        // The dimension is looked up by name in the platform package; getIdentifier returns 0 when
        // it is absent, which leaves the height at 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = context.resources.getDimensionPixelSize(resourceId)
        }
        return statusBarHeight
    }

    fun isXiaomi(): Boolean {
        val brand = Build.BRAND
        return !TextUtils.isEmpty(brand) && brand.equals("xiaomi", ignoreCase = true)
    }

    fun isMeizu(): Boolean {
        val brand = Build.BRAND
        return !TextUtils.isEmpty(brand) && brand.equals("meizu", ignoreCase = true)
    }

    @IntDef(TYPE_MIUI, TYPE_MEIZU, TYPE_MARSHMALLOW)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SystemType

    interface StatusBarImpl {
        fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean
    }

    class MiuiStatusBarImpl : StatusBarImpl {
        /**
         * Returns true only if every reflective step succeeds; a missing class, field or method is
         * caught and yields false.
         */
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            var result = false
            val window = activity.window
            if (window != null) {
                val clazz = window.javaClass
                try {
                    var darkModeFlag = 0
                    val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
                    val field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                    darkModeFlag = field.getInt(layoutParams)
                    val extraFlagField = clazz.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                    // For dark text the flag is passed as both arguments; otherwise 0 is passed
                    // together with the flag.
                    if (isFontColorDark) {
                        extraFlagField.invoke(window, darkModeFlag, darkModeFlag)
                    } else {
                        extraFlagField.invoke(window, 0, darkModeFlag)
                    }
                    result = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return result
        }
    }

    class MeizuStatusBarImpl : StatusBarImpl {
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            var result = false
            val win = activity.window
            if (win != null) {
                try {
                    val lp = win.attributes
                    val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                    val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                    darkFlag.isAccessible = true
                    meizuFlags.isAccessible = true
                    val bit = darkFlag.getInt(null)
                    var value = meizuFlags.getInt(lp)
                    // Sets or clears only that bit: with value 0b0100 and bit 0b0010, dark gives
                    // 0b0110 and light gives 0b0100.
                    if (isFontColorDark) {
                        value = value or bit
                    } else {
                        value = value and bit.inv()
                    }
                    meizuFlags.setInt(lp, value)
                    // Reassigning the attributes is what makes the window apply the edited flags.
                    win.attributes = lp
                    result = true
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            return result
        }
    }

    class NativeStatusBarImpl : StatusBarImpl {
        override fun setFontColor(activity: Activity, isFontColorDark: Boolean): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (isFontColorDark) {
                    // The flags are assigned, not merged, so any other systemUiVisibility flags on
                    // the decor view are replaced. The light branch sets SYSTEM_UI_FLAG_VISIBLE,
                    // which is 0 and clears them all.
                    activity.window.decorView
                            .systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    activity.window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
                }
                return true
            }
            // Below M this returns false and changes nothing.
            return false
        }
    }
}

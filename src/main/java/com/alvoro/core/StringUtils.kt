/*
 * Collects stateless one-line helpers in one object. Most forward to CoreUtils, some use Kotlin's
 * null-aware checks directly, and getString, getFormattedString and getScreenRatio read through
 * CoreApp.appContext(). Many names are aliases of one another, such as the four dp conversions, or
 * isEmptyList and isListEmpty. instance, INSTANCE, Companion and getInstance all return this same
 * object.
 */
package com.alvoro.core

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import com.ralvador.core.CoreApp
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Null-safe helpers for texts, ids, lists and sizes, reached as StringUtils.x or
 * StringUtils.instance.x.
 */
object StringUtils {

    val instance: StringUtils
        @JvmName("instanceValue") get() = this

    val INSTANCE: StringUtils
        @JvmName("instanceObject") get() = this

    /**
     * Companion is an ordinary property here, so StringUtils.Companion.x reaches the same object.
     */
    val Companion: StringUtils
        @JvmName("companionObject") get() = this

    @JvmStatic
    fun getInstance(): StringUtils = this

    // ---- emptiness and sizes

    @JvmStatic
    fun isEmpty(value: Any?): Boolean = CoreUtils.isEmpty(value)

    @JvmStatic
    fun isNotEmpty(value: Any?): Boolean = !isEmpty(value)

    /**
     * Only null and length 0 count as empty, so "  " is not empty here, unlike with isBlank.
     */
    @JvmStatic
    fun isEmptyText(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyString(text: CharSequence?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun isBlank(text: CharSequence?): Boolean = text.isNullOrBlank()

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isEmptyList(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    @JvmStatic
    fun isListEmpty(list: Collection<*>?): Boolean = list.isNullOrEmpty()

    @JvmStatic
    fun isListNotEmpty(list: Collection<*>?): Boolean = !list.isNullOrEmpty()

    @JvmStatic
    fun size(value: Any?): Int = CoreUtils.size(value)

    @JvmStatic
    fun sizeOf(value: Any?): Int = CoreUtils.size(value)

    @JvmStatic
    fun getLength(text: CharSequence?): Int = text?.length ?: 0

    @JvmStatic
    fun getTextLength(text: CharSequence?): Int = text?.length ?: 0

    // ---- ids and schemes

    /** An id that is missing, empty or "0" names nothing. */
    @JvmStatic
    fun isInvalidId(id: String?): Boolean = id.isNullOrEmpty() || id == "0"

    /**
     * Same rule as isInvalidId: null, "" and "0" give true, while " 0" or "00" do not.
     */
    @JvmStatic
    fun isIdEmpty(id: String?): Boolean = isInvalidId(id)

    /**
     * parseId and toFavoriteKey make the same call, both passing 0L as the default to
     * CoreUtils.parseLong.
     */
    @JvmStatic
    fun parseId(id: String?): Long = CoreUtils.parseLong(id, 0L)

    @JvmStatic
    fun toFavoriteKey(id: String?): Long = CoreUtils.parseLong(id, 0L)

    @JvmStatic
    fun isValidScheme(scheme: String?): Boolean = !scheme.isNullOrEmpty() && scheme.contains("://")

    /** An ad video loops when it has no link to open. */
    @JvmStatic
    fun isLoop(link: String?): Boolean = link.isNullOrEmpty()

    // ---- texts

    @JvmStatic
    fun safeString(value: Any?): String = value?.toString() ?: ""

    /**
     * Null and "" both give the default, while a blank "  " is kept.
     */
    @JvmStatic
    fun defaultIfEmpty(value: String?, default: String): String = if (value.isNullOrEmpty()) default else value

    @JvmStatic
    fun formatText(text: CharSequence?): String = text?.toString()?.trim() ?: ""

    /**
     * The spread copies the array into a new list, so later changes to one do not reach the other.
     */
    @JvmStatic
    fun toArrayList(items: Array<String>): ArrayList<String> = arrayListOf(*items)

    /**
     * Reads through the app context, unlike Lang.getString, which calls CoreUtils.
     */
    @JvmStatic
    fun getString(resId: Int): String = CoreApp.appContext().getString(resId)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = CoreApp.appContext().getString(resId, *args)

    @JvmStatic
    fun getColor(resId: Int): Int = CoreUtils.getColor(resId)

    @JvmStatic
    fun getIntArg(bundle: Bundle?, key: String): Int = CoreUtils.getInt(bundle, key)

    // ---- numbers

    @JvmStatic
    fun parseInt(text: String?): Int = CoreUtils.parseInt(text)

    @JvmStatic
    fun parseInt(text: String?, default: Int): Int = CoreUtils.parseInt(text, default)

    @JvmStatic
    fun parseLong(text: String?): Long = CoreUtils.parseLong(text, 0L)

    @JvmStatic
    fun parseDouble(text: String?): Double = CoreUtils.parseDouble(text)

    /** The number rounded to one decimal place. */
    @JvmStatic
    fun f1(text: String?): Double =
        BigDecimal.valueOf(CoreUtils.parseDouble(text)).setScale(1, RoundingMode.HALF_UP).toDouble()

    @JvmStatic
    fun parseColor(text: String?): Int = CoreUtils.parseColor(text)

    // ---- sizes and views

    @JvmStatic
    fun dp2px(dp: Float): Int = CoreUtils.dp2px(dp)

    @JvmStatic
    fun dip2px(dp: Float): Int = CoreUtils.dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Float): Int = CoreUtils.dp2px(dp)

    @JvmStatic
    fun dp(dp: Float): Int = CoreUtils.dp2px(dp)

    @JvmStatic
    fun getScreenWidth(): Int = CoreUtils.getScreenWidth()

    @JvmStatic
    fun screenWidth(): Int = CoreUtils.getScreenWidth()

    /** Screen height divided by screen width. */
    @JvmStatic
    fun getScreenRatio(): Float {
        // A zero width gives 0 instead of dividing by it; for example, 2340 by 1080 pixels gives
        // about 2.17.
        val dm = CoreApp.appContext().resources.displayMetrics
        return if (dm.widthPixels == 0) 0f else dm.heightPixels.toFloat() / dm.widthPixels
    }

    @JvmStatic
    fun setRatioSize(view: View?, ratioW: Int, ratioH: Int, width: Int) = CoreUtils.setRatioSize(view, ratioW, ratioH, width)

    @JvmStatic
    fun setBackground(view: View?, drawable: Drawable?) {
        // A null view leaves nothing set, and a null drawable clears the background.
        view?.background = drawable
    }
}
